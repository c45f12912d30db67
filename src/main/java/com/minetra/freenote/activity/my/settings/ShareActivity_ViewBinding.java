/*
 * Looks up four views by id under a root view and stores them in ShareActivity's public fields.
 * unbind sets those fields to null and drops the target. After that, a second unbind throws.
 */
package com.minetra.freenote.activity.my.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.minetra.freenote.R;

public class ShareActivity_ViewBinding implements Unbinder {
  /**
   * Set to null on unbind, which is how a repeated unbind is detected.
   */
  public ShareActivity target;

  @UiThread
  public ShareActivity_ViewBinding(ShareActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // text names the field in that error.
    target.share_back = Utils.findRequiredViewAsType(source, R.id.share_back, "field 'share_back'", LinearLayout.class);
    target.share_pengyouquan = Utils.findRequiredViewAsType(source, R.id.share_pengyouquan, "field 'share_pengyouquan'", ImageView.class);
    target.share_haoyou = Utils.findRequiredViewAsType(source, R.id.share_haoyou, "field 'share_haoyou'", ImageView.class);
    target.qrcode_img = Utils.findRequiredViewAsType(source, R.id.qrcode_img, "field 'qrcode_img'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareActivity target = this.target;
    // A second unbind ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.share_back = null;
    target.share_pengyouquan = null;
    target.share_haoyou = null;
    target.qrcode_img = null;
  }
}
