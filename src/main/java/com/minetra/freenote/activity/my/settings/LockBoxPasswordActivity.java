/*
 * Reads two full entries from a PasswordView and keeps the first in firstPassword.
 * onPasswordEntered compares the second entry with it and either saves the password or clears
 * firstPassword and the view, so that the next entry counts as a first one again.
 */
package com.minetra.freenote.activity.my.settings;

import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.EncryptUtils;
import com.minetra.freenote.R;
import com.minetra.freenote.base.BaseActivity;
import com.minetra.freenote.view.freenote_bar.AbsFreenoteBar;
import com.minetra.freenote.view.freenote_bar.FreenoteNavigationBar;
import com.minetra.freenote.view.passwordview.PasswordView;

import app.note.core.util.DensityUtils;
import app.note.core.util.ToastUtils2;

/**
 * Sets the lock box's password: four digits typed twice. It is kept as its MD5 under
 * "freenote_config"/"lock_box_pwd", where PasswordDialog checks it, and the screen closes with
 * RESULT_OK. Two different entries start over.
 */
public class LockBoxPasswordActivity extends BaseActivity {
    public FreenoteNavigationBar titleBar;
    public TextView titleText;
    public PasswordView passwordView;
    /**
     * null while waiting for the first entry; holds the first entry while waiting for the repeat.
     */
    public String firstPassword;

    @Override
    public int getLayout() {
        return R.layout.activity_lock_box_password;
    }

    @Override
    public void initViews() {
        titleBar = findViewById(R.id.lock_pwd_bar);
        titleText = findViewById(R.id.lock_pwd_title);
        passwordView = findViewById(R.id.lock_pwd_view);
        titleBar.setmOnActionListener(new AbsFreenoteBar.OnActionListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onSave() {
            }
        });
        passwordView.setPasswordListener(new PasswordView.PasswordInputListener() {
            @Override
            public void onPasswordIncomplete(String pwd) {
            }

            @Override
            public void onPasswordComplete(String pwd) {
                // Only a complete entry counts; partial input and the check callback are ignored.
                onPasswordEntered(pwd);
            }

            @Override
            public void onPasswordChecked(String pwd, boolean isChecked) {
            }
        });
    }

    public final void onPasswordEntered(String password) {
        if (firstPassword == null) {
            firstPassword = password;
            titleText.setText(R.string.lockbox_pwd_again);
            // The view is emptied so the repeat is typed from scratch.
            passwordView.clearPassword();
        } else if (firstPassword.equals(password)) {
            // Only the hash is stored, and LockBoxActivity.hasPassword treats any non-empty value
            // as a set password.
            DensityUtils.putString(this, "freenote_config", "lock_box_pwd", EncryptUtils.encryptMD5ToString(password));
            ToastUtils2.show(this, "隐私箱密码设置成功", Toast.LENGTH_SHORT);
            // LockBoxActivity opens the box on RESULT_OK; leaving through the back button returns
            // no OK, and that screen then closes.
            setResult(RESULT_OK);
            finish();
        } else {
            // Reset so the next entry is treated as a new first one; for example, 1234 followed by
            // 1243 starts over.
            firstPassword = null;
            titleText.setText(R.string.lockbox_pwd_title);
            passwordView.clearPassword();
            ToastUtils2.show(this, "两次输入的密码不一致，请重新设置", Toast.LENGTH_SHORT);
        }
    }
}
