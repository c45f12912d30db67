/*
 * Binds fourteen views of the login layout into LoginActivity's fields in the constructor and
 * clears the same fields in unbind. The source must be the inflated root: each lookup is required
 * and throws when its id is missing or the view has another type, with the description string
 * naming the field. Once unbind has run, the binding is spent, and a second call throws.
 */
package com.minetra.freenote.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.minetra.freenote.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Copies each view of activity_login into the @BindView field of LoginActivity named for it (what
 * ButterKnife's processor makes of those fields).
 */
public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, so a null value marks a binding already cleared.
   */
  public LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // The string argument goes only into the exception message thrown on a missing or mistyped
    // view.
    target.input_phone_num = Utils.findRequiredViewAsType(source, R.id.input_phone_num, "field 'input_phone_num'", EditText.class);
    target.second_num = Utils.findRequiredViewAsType(source, R.id.second_num, "field 'second_num'", TextView.class);
    target.input_vcode_num = Utils.findRequiredViewAsType(source, R.id.input_vcode_num, "field 'input_vcode_num'", EditText.class);
    target.get_vcode = Utils.findRequiredViewAsType(source, R.id.get_vcode, "field 'get_vcode'", TextView.class);
    target.login_btn = Utils.findRequiredViewAsType(source, R.id.login_btn, "field 'login_btn'", TextView.class);
    target.login_back = Utils.findRequiredViewAsType(source, R.id.login_back, "field 'login_back'", ImageView.class);
    // Requested as CircleImageView, so the lookup fails if the layout holds a plain ImageView at
    // this id.
    target.activityLoginHistoryImg = Utils.findRequiredViewAsType(source, R.id.activity_login_history_img, "field 'activityLoginHistoryImg'", CircleImageView.class);
    // Both history ids must be ConstraintLayouts in the layout; another layout type fails the
    // required-type check.
    target.activityLoginHistoryClick = Utils.findRequiredViewAsType(source, R.id.activity_login_history_click, "field 'activityLoginHistoryClick'", ConstraintLayout.class);
    target.activityLoginHistoryLayout = Utils.findRequiredViewAsType(source, R.id.activity_login_history_layout, "field 'activityLoginHistoryLayout'", ConstraintLayout.class);
    target.activityLoginHistoryName = Utils.findRequiredViewAsType(source, R.id.activity_login_history_name, "field 'activityLoginHistoryName'", TextView.class);
    target.activityLoginHistoryLogin = Utils.findRequiredViewAsType(source, R.id.activity_login_history_login, "field 'activityLoginHistoryLogin'", ImageView.class);
    target.activityLoginUserAgreement = Utils.findRequiredViewAsType(source, R.id.activity_login_user_agreement, "field 'activityLoginUserAgreement'", TextView.class);
    target.activityLoginPrivacyAgreement = Utils.findRequiredViewAsType(source, R.id.activity_login_privacy_agreement, "field 'activityLoginPrivacyAgreement'", TextView.class);
    target.activityLoginOneClick = Utils.findRequiredViewAsType(source, R.id.activity_login_one_click, "field 'activityLoginOneClick'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before the field is cleared, so the activity is still reachable for the
    // nulling below.
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Mirrors the constructor field by field; a view added there needs a matching line here, or
    // the activity keeps holding that view after unbind.
    target.input_phone_num = null;
    target.second_num = null;
    target.input_vcode_num = null;
    target.get_vcode = null;
    target.login_btn = null;
    target.login_back = null;
    target.activityLoginHistoryImg = null;
    target.activityLoginHistoryClick = null;
    target.activityLoginHistoryLayout = null;
    target.activityLoginHistoryName = null;
    target.activityLoginHistoryLogin = null;
    target.activityLoginUserAgreement = null;
    target.activityLoginPrivacyAgreement = null;
    target.activityLoginOneClick = null;
  }
}
