/*
 * Binds ForgetPwdActivity's view fields by looking up each id in the given root view, and nulls
 * them again on unbind. The constructor assigns all eight fields at once with
 * findRequiredViewAsType, which throws with the quoted field description if a view is missing or
 * has another type. unbind clears the target reference first, so a second call throws instead of
 * running twice.
 */
package com.minetra.freenote.activity.my.settings.pwd;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minetra.freenote.R;
import com.minetra.freenote.view.freenote_bar.FreenoteNavigationBar;

public class ForgetPwdActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the bindings as cleared.
     */
    public ForgetPwdActivity target;

    @UiThread
    public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target, View source) {
        this.target = target;

        // The quoted field description is what appears in the exception when this id is missing or
        // has the wrong view type.
        target.forget_pwd_bar = Utils.findRequiredViewAsType(source, R.id.forget_pwd_bar, "field 'forget_pwd_bar'", FreenoteNavigationBar.class);
        target.forget_input_phone = Utils.findRequiredViewAsType(source, R.id.forget_input_phone, "field 'forget_input_phone'", EditText.class);
        target.forget_error_phone_num = Utils.findRequiredViewAsType(source, R.id.forget_error_phone_num, "field 'forget_error_phone_num'", TextView.class);
        target.forget_input_vcode = Utils.findRequiredViewAsType(source, R.id.forget_input_vcode, "field 'forget_input_vcode'", EditText.class);
        target.forget_second_num = Utils.findRequiredViewAsType(source, R.id.forget_second_num, "field 'forget_second_num'", TextView.class);
        target.forget_error_vcode_num = Utils.findRequiredViewAsType(source, R.id.forget_error_vcode_num, "field 'forget_error_vcode_num'", TextView.class);
        target.forget_confirm_btn = Utils.findRequiredViewAsType(source, R.id.forget_confirm_btn, "field 'forget_confirm_btn'", Button.class);
        target.forget_vcode_timer = Utils.findRequiredViewAsType(source, R.id.forget_vcode_timer, "field 'forget_vcode_timer'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ForgetPwdActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that any later unbind sees null and throws.
        this.target = null;

        // Nulling each field drops the activity's references to the views once the bindings are
        // released.
        target.forget_pwd_bar = null;
        target.forget_input_phone = null;
        target.forget_error_phone_num = null;
        target.forget_input_vcode = null;
        target.forget_second_num = null;
        target.forget_error_vcode_num = null;
        target.forget_confirm_btn = null;
        target.forget_vcode_timer = null;
    }
}
