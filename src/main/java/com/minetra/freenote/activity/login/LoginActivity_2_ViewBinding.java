/*
 * Connects LoginActivity_2's public view fields to the views of an inflated layout and releases
 * them again. The constructor looks up each view by id in source, checks its type and assigns it
 * to target. unbind drops the target reference and nulls the same eleven fields, so it can run
 * only once per binding.
 */
package com.minetra.freenote.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.minetra.freenote.R;

public class LoginActivity_2_ViewBinding implements Unbinder {
  public LoginActivity_2 target;

  @UiThread
  public LoginActivity_2_ViewBinding(LoginActivity_2 target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // message names the field.
    target.input_phone_num = Utils.findRequiredViewAsType(source, R.id.input_phone_num, "field 'input_phone_num'", EditText.class);
    target.input_vcode_num = Utils.findRequiredViewAsType(source, R.id.input_vcode_num, "field 'input_vcode_num'", EditText.class);
    target.get_vcode = Utils.findRequiredViewAsType(source, R.id.get_vcode, "field 'get_vcode'", TextView.class);
    target.login_btn = Utils.findRequiredViewAsType(source, R.id.login_btn, "field 'login_btn'", TextView.class);
    target.second_num = Utils.findRequiredViewAsType(source, R.id.second_num, "field 'second_num'", TextView.class);
    target.login_back = Utils.findRequiredViewAsType(source, R.id.login_back, "field 'login_back'", ImageView.class);
    target.activityLoginUserAgreement = Utils.findRequiredViewAsType(source, R.id.activity_login_user_agreement, "field 'activityLoginUserAgreement'", TextView.class);
    target.activityLoginPrivacyAgreement = Utils.findRequiredViewAsType(source, R.id.activity_login_privacy_agreement, "field 'activityLoginPrivacyAgreement'", TextView.class);
    target.lgoin_wx_logo = Utils.findRequiredViewAsType(source, R.id.lgoin_wx_logo, "field 'lgoin_wx_logo'", LinearLayout.class);
    target.quick_login_logo = Utils.findRequiredViewAsType(source, R.id.quick_login_logo, "field 'quick_login_logo'", LinearLayout.class);
    target.imageView11 = Utils.findRequiredViewAsType(source, R.id.imageView11, "field 'imageView11'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity_2 target = this.target;
    // A second call finds target already null and throws, so unbind must run exactly once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the binding no longer holds the activity.
    this.target = null;

    target.input_phone_num = null;
    target.input_vcode_num = null;
    target.get_vcode = null;
    target.login_btn = null;
    target.second_num = null;
    target.login_back = null;
    target.activityLoginUserAgreement = null;
    target.activityLoginPrivacyAgreement = null;
    target.lgoin_wx_logo = null;
    target.quick_login_logo = null;
    target.imageView11 = null;
  }
}
