/*
 * Binds an ImageView, a TextView and a ConstraintLayout from a login history row onto the public
 * fields of a UserHistoryAdapter, and nulls them on unbind. The fields live on the adapter rather
 * than a holder, so each new binding overwrites what an earlier source view set.
 */
package com.minetra.freenote.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.minetra.freenote.R;

public class UserHistoryAdapter_ViewBinding implements Unbinder {
  public UserHistoryAdapter target;

  @UiThread
  public UserHistoryAdapter_ViewBinding(UserHistoryAdapter target, View source) {
    this.target = target;

    // Lookups throw if an id is absent from source or has another view type, so source must hold
    // all three.
    target.activity_login_history_img = Utils.findRequiredViewAsType(source, R.id.activity_login_history_img, "field 'activity_login_history_img'", ImageView.class);
    target.activity_login_history_name = Utils.findRequiredViewAsType(source, R.id.activity_login_history_name, "field 'activity_login_history_name'", TextView.class);
    target.activity_login_history_click = Utils.findRequiredViewAsType(source, R.id.activity_login_history_click, "field 'activity_login_history_click'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserHistoryAdapter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activity_login_history_img = null;
    target.activity_login_history_name = null;
    target.activity_login_history_click = null;
  }
}
