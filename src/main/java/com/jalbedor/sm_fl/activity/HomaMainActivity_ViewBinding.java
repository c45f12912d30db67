/*
 * Connects a HomaMainActivity to its inflated layout. The constructor stores the activity, looks
 * up the required web container and back icon under source, and routes the icon's clicks to
 * target.onClick. unbind undoes this once, nulling the field and removing the listener.
 */
package com.jalbedor.sm_fl.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalbedor.sm_fl.R;

/**
 * Binds the web page's container of activity_homa_nain into webContainer and sends a click on the
 * back icon to HomaMainActivity.onClick; unbind drops both.
 */
public class HomaMainActivity_ViewBinding implements Unbinder {
  public HomaMainActivity target;

  public View view_iv_back;

  @UiThread
  public HomaMainActivity_ViewBinding(final HomaMainActivity target, View source) {
    this.target = target;

    target.webContainer = Utils.findRequiredViewAsType(source, R.id.web_container, "field 'webContainer'", RelativeLayout.class);
    // The back icon is kept in view_iv_back only so unbind can remove its listener. If the id is
    // missing, the lookup throws and its message names the quoted method.
    View view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view_iv_back = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomaMainActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webContainer = null;
    view_iv_back.setOnClickListener(null);
    view_iv_back = null;
  }
}
