/*
 * Shows a fixed-size dialog where the user types a lock password and checks it against a stored
 * MD5 string. PasswordView reports whether the input is complete, and only complete input gives
 * the confirm button its active look and lets a click run verifyPassword. The outcome updates the
 * title and goes to the PasswordCheckListener. Cancel hides the keyboard and dismisses, and a
 * forgot-password link shown only to logged-in users opens ForgetPwdActivity.
 */
package com.minetra.freenote.view.passwordview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.minetra.freenote.R;
import com.minetra.freenote.activity.my.settings.pwd.ForgetPwdActivity;

import com.blankj.utilcode.util.EncryptUtils;
import note.app.core.login.LoginManager;
import lib.app.common.util.DensityUtils;
import note.app.core.util.KeyboardUtils;

public class PasswordDialog extends Dialog {

    private PasswordView passwordView;
    private Button cancelButton, sureButton;
    private TextView forgetView,titleView;
    private PasswordCheckListener listener;
    private String inputPassword;//用户输入的密码
    /**
     * Despite its name this tracks whether the input is complete, not whether it is correct; the
     * PasswordView callbacks set it.
     */
    private boolean passwordCorrect;//是否输入完整
    /**
     * Replaced in onCreate by the title's own color, so the title can be restored after the red
     * wrong-password state.
     */
    private int normalTextColor=0xffffffff;

    public PasswordDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);

         View layout = View.inflate(getContext(), R.layout.password_dialog, null);
        setContentView(layout);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Posted to the layout so the keyboard request runs after the show event has been
                // handled and the view can take input.
                layout.post(new Runnable() {
                    @Override
                    public void run() {
                        KeyboardUtils.showSoftInput(passwordView);
                    }
                });
            }
        });
        titleView = findViewById(R.id.pwd_dialog_title);
        normalTextColor = titleView.getCurrentTextColor();
        passwordView=findViewById(R.id.dialog_pwd);
        passwordView.setPasswordListener(new PasswordView.PasswordInputListener() {
            @Override
            public void onPasswordIncomplete(String pwd) {
                // Rechecks completeness on the view itself before clearing the flag and greying
                // the confirm button.
                if(!passwordView.isInputComplete()){//输入不完整
                    passwordCorrect =false;
                    sureButton.setBackground(getContext().getResources().getDrawable(R.drawable.btn_unclick));
                }
            }

            @Override
            public void onPasswordComplete(String pwd) {//输入完整
                passwordCorrect=true;
                // Keeps the last complete input for verifyPassword.
                inputPassword=pwd;
                sureButton.setBackground(getContext().getResources().getDrawable(R.drawable.fn_dialog_right_btn_selector));
            }

            @Override
            public void onPasswordChecked(String pwd, boolean isChecked) {

            }
        });

        sureButton=findViewById(R.id.pwd_sure);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks on incomplete input are ignored, and the title feedback and keyboard
                // hiding happen only when a listener is set.
                if(passwordCorrect){
                    if(verifyPassword()){
                        if(listener!=null){
                            titleView.setText("密码正确");
                            titleView.setTextColor(normalTextColor);
                            KeyboardUtils.hideKeyboard(passwordView);
                            listener.onPasswordCorrect();
                        }
                    }else{
                        if(listener!=null){
                            titleView.setText("密码不正确");
                            titleView.setTextColor(Color.RED);
                            listener.onPasswordWrong();
                        }
                    }
                }
            }
        });
        // The flag starts false, so the confirm button opens with its disabled background.
        if(!passwordCorrect){//输入不完整
            sureButton.setBackground(getContext().getResources().getDrawable(R.drawable.btn_unclick));
        }

        cancelButton=findViewById(R.id.pwd_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard(passwordView);
                dismiss();
            }
        });

        forgetView = findViewById(R.id.forget_lock_pwd);

        // Checked once, when the dialog is created.
        if(LoginManager.getInstance().isLogin()){//登录了才显示忘记密码
            forgetView.setVisibility(View.VISIBLE);
        }else{
            forgetView.setVisibility(View.GONE);
        }

        forgetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//进入忘记密码界面
                Intent intent=new Intent(getContext(), ForgetPwdActivity.class);
                intent.putExtra("forgetType","lock_box");
                // The dialog is not dismissed, so it stays open behind the started activity.
                getContext().startActivity(intent);
            }
        });

    }

    @Override
    public void show(){
        // super.show creates the dialog on its first call, so the content exists before the window
        // attributes are changed below.
        super.show();
        //设置窗口宽高
        WindowManager.LayoutParams attr=getWindow().getAttributes();
        // The window becomes a 250 by 250 dp square, and with a transparent background only the
        // layout's own drawables show.
        attr.width= DensityUtils.dp2px(getContext(),250f);
        attr.height= DensityUtils.dp2px(getContext(),250f);
        getWindow().setAttributes(attr);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);//背景透明
    }

    /**
     * 验证用户输入密码是否和存在本地的密码一致
     *
     * @return true 输入密码正确，false 输入密码不正确
     */
    private boolean verifyPassword() {
        // Reads the stored value for lock_box_pwd from freenote_config, with an empty string as
        // the default.
        String lockPasswd = app.note.core.util.DensityUtils.getString(getContext(),"freenote_config", "lock_box_pwd","");
        // An empty stored value or empty input always fails, so no password is accepted until one
        // has been stored.
        if(TextUtils.isEmpty(lockPasswd)||TextUtils.isEmpty(inputPassword)){
            return false;
        }else{
            // The stored value is compared with EncryptUtils.encryptMD5ToString of the input, not with the raw input.
            return lockPasswd.equals(EncryptUtils.encryptMD5ToString(inputPassword));
        }
    }

    public void setListener(PasswordCheckListener listener){
        this.listener = listener;
    }

    /**
     * Called by the confirm button after a complete input is checked: one method for a match, one
     * for a mismatch.
     */
    public interface PasswordCheckListener{
        void onPasswordCorrect();
        void onPasswordWrong();
    }
}
