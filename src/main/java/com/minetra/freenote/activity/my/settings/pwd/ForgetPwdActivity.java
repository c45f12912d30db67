/*
 * Drives a verification screen where the user enters an 11-character phone number and a
 * 5-character code, asks the presenter to send that code, and opens a lock-reset screen once the
 * check succeeds. Text watchers keep phone and vcode in step with the inputs, and focus listeners
 * show or hide the error labels. The send-code click and the confirm click both pass through
 * hasPhoneError, which writes the phone into msgReqInfo and loginInfo before any presenter call. A
 * 60-second countdown on handler blocks resending until it runs out and is cancelled in onDestroy,
 * and the presenter answers through showMsg and showLoginCheck.
 */
package com.minetra.freenote.activity.my.settings.pwd;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.minetra.freenote.R;
import com.minetra.freenote.activity.home.PresenterActivity;
import com.minetra.freenote.activity.my.settings.GestureLockActivity;
import com.minetra.freenote.activity.my.settings.LockBoxPasswordActivity;
import com.minetra.freenote.bean.LoginInfo;
import com.minetra.freenote.bean.MsgInfo;
import com.minetra.freenote.bean.MsgReqInfo;
import com.minetra.freenote.presenter.MsgPresenter;
import com.minetra.freenote.view.freenote_bar.AbsFreenoteBar;
import com.minetra.freenote.view.freenote_bar.FreenoteNavigationBar;

import app.note.core.contract.MsgView;
import app.note.core.handler.TimerHandler;
import app.note.core.util.DensityUtils;
import app.note.core.util.LogUtils;
import app.note.core.util.ToastUtils2;

/**
 * The activity is also the MsgView, so the presenter's results come back to the showMsg and
 * showLoginCheck overrides below.
 */
public class ForgetPwdActivity extends PresenterActivity<MsgView, MsgPresenter> implements MsgView {
    public FreenoteNavigationBar forget_pwd_bar;
    public EditText forget_input_phone;// 输入手机号
    public TextView forget_error_phone_num;// 验证手机号是否有误

    public EditText forget_input_vcode;// 输入验证码
    public TextView forget_second_num;// 验证码倒计时
    public TextView forget_error_vcode_num;// 验证码有误

    public Button forget_confirm_btn;// 确定按钮
    public TextView forget_vcode_timer;// 验证码

    /**
     * Mirrors the phone input on every edit; it stays null until the first keystroke.
     */
    public String phone;
    /**
     * True only while phone has exactly 11 characters; the send-code click checks it.
     */
    public boolean phoneValid;

    public int countdown;
    /**
     * False from the moment a code is sent until the countdown reaches zero.
     */
    public boolean canResend;
    public Runnable timerRunnable;
    public TimerHandler handler;
    /**
     * Latest text of the code input, read by the confirm click; null until the first edit.
     */
    public String vcode;

    /**
     * Both request beans are created once in initViews and reused, with fresh values written on
     * each hasPhoneError or confirm.
     */
    public MsgReqInfo msgReqInfo;
    public LoginInfo loginInfo;
    /**
     * Picks the screen opened after a successful check.
     */
    public String forgetType;


    @Override
    public int getLayout() {
        return R.layout.activity_forget_pwd_lock;
    }


    @Override
    public MsgPresenter createPresenter() {
        return new MsgPresenter();
    }


    @Override
    public void loadData() {
    }


    @Override
    public void initViews() {
        // Same starting value the timer restores after each run, so every countdown lasts 60
        // seconds.
        countdown = 60;
        canResend = true;
        forget_second_num.setText("" + countdown + "s");
        // The handler must exist before startTimer posts to it.
        handler = new TimerHandler(ForgetPwdActivity.this);
        loginInfo = new LoginInfo();
        msgReqInfo = new MsgReqInfo();
        initTitleBar();
        forget_error_phone_num.setVisibility(View.INVISIBLE);
        forget_error_vcode_num.setVisibility(View.INVISIBLE);
        // This is null when the extra is absent. showLoginCheck then treats it as gesture.
        forgetType = getIntent().getStringExtra("forgetType");
        bindPhoneInput();
        bindVcodeInput();
        bindConfirmButton();
    }

    public final void initTitleBar() {
        // actionbar
        forget_pwd_bar.setmOnActionListener(new AbsFreenoteBar.OnActionListener() {
            @Override
            public void onSave() {
            }

            @Override
            public void onBack() {
                finish();
            }
        });
    }


    public final void bindPhoneInput() {
        // 填写手机号码
        forget_input_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                phone = s.toString();
                // Typing the 11th character turns the send-code label to its active color, and
                // removing one switches it back to gray.
                if (phone.length() == 11) {
                    phoneValid = true;
                    forget_vcode_timer.setTextColor(getResources().getColor(R.color.color_6296E8));
                } else {
                    phoneValid = false;
                    forget_vcode_timer.setTextColor(getResources().getColor(R.color.common_gray_cc));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The error label changes only when focus leaves the field, and empty input hides it, so
        // an untouched field shows no error.
        forget_input_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String phoneText = ((EditText) v).getText().toString();
                if (!hasFocus) {
                    if (!TextUtils.isEmpty(phoneText) && phoneText.length() != 11) {
                        forget_error_phone_num.setVisibility(View.VISIBLE);
                    } else {
                        forget_error_phone_num.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    public final void bindVcodeInput() {
        // 填写验证码
        forget_input_vcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                vcode = s.toString();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        forget_input_vcode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String codeText = ((EditText) v).getText().toString();
                    // Same rule for the code: non-empty and not exactly 5 characters shows the
                    // error.
                    if (!TextUtils.isEmpty(codeText) && codeText.length() != 5) {
                        forget_error_vcode_num.setVisibility(View.VISIBLE);
                    } else {
                        forget_error_vcode_num.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        // 获取验证码
        forget_vcode_timer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guards run cheapest first, and hasPhoneError comes last because passing it
                // fills msgReqInfo with the phone and app name that sendMsg needs.
                if (!canResend) {
                    return;
                }
                if (!phoneValid) {
                    return;
                }
                if (hasPhoneError()) {
                    return;
                }
                presenter.sendMsg(msgReqInfo);
                startTimer();
                // Cleared after startTimer on the same UI thread, so no second click can slip in
                // between.
                canResend = false;
                LogUtils.log("get_vcode" + canResend);
            }
        });

    }

    /**
     * Each tick lowers countdown and reposts itself 1000 ms later, so from 60 the label shows 59s
     * down to 1s. On the 60th tick it hides the label, resets to 60 and re-enables resending.
     */
    public final void startTimer() {
        forget_second_num.setVisibility(View.VISIBLE);
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                if (--countdown == 0) {
                    // The "0s" text is overwritten at once; the label is hidden on the same tick.
                    forget_second_num.setText(countdown + "s");
                    forget_second_num.setVisibility(View.INVISIBLE);
                    countdown = 60;
                    forget_second_num.setText("" + countdown + "s");
                    canResend = true;
                    LogUtils.log("doTimer" + canResend);
                } else {
                    forget_second_num.setText(countdown + "s");
                    handler.postDelayed(this, 1000);
                }
            }
        };
        handler.postDelayed(timerRunnable, 1000);
    }

    /**
     * Checks the entered phone number and, if valid, copies it into the request beans.
     *
     * @return true if the phone number is invalid
     */
    public final boolean hasPhoneError() {
        // Returns true and shows a toast for null, empty or non-11-character input. Returning
        // false writes the phone into both beans, which the callers rely on before they use them.
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            ToastUtils2.show(this, "无效手机号", Toast.LENGTH_SHORT);
            return true;
        }
        msgReqInfo.setMobile(phone);
        msgReqInfo.setAppName(DensityUtils.getAppName(this.getApplicationContext()));
        loginInfo.setMobile(phone);
        return false;
    }


    @Override
    public void showMsg(MsgInfo msgInfo) {
        // Only code 1 shows its message; other codes and a null result do nothing.
        if (msgInfo != null && msgInfo.getCode() == 1) {
            ToastUtils2.show(this, msgInfo.getMsg(), Toast.LENGTH_SHORT);
        }
    }

    public final void bindConfirmButton() {
        forget_confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasPhoneError()) {
                    return;
                }
                // The same 5-character rule the focus listener applies; a null vcode from an
                // untouched field fails here too.
                if (!TextUtils.isEmpty(vcode) && vcode.length() == 5) {
                    loginInfo.setVcode(vcode);
                    loginInfo.setPkgName(getPackageName());
                    // The outcome comes back through showLoginCheck.
                    presenter.checkLoginUser(loginInfo);
                } else {
                    ToastUtils2.show(ForgetPwdActivity.this, "验证码有误", Toast.LENGTH_SHORT);
                    return;
                }
            }
        });
    }


    @Override
    public void showLoginCheck(boolean success) {
        if (success) {
            if ("gesture".equals(forgetType)) {
                Intent intent = new Intent(ForgetPwdActivity.this, GestureLockActivity.class);
                intent.putExtra("gestrue_lock_type", "0");
                startActivity(intent);
            } else if ("lock_box".equals(forgetType)) {
                startActivity(new Intent(ForgetPwdActivity.this, LockBoxPasswordActivity.class));
            } else {
                Intent intent = new Intent(ForgetPwdActivity.this, GestureLockActivity.class);
                intent.putExtra("gestrue_lock_type", "0");
                startActivity(intent);
            }
            // Finishing here means going back from the opened screen skips this verification step.
            finish();
        } else {
            ToastUtils2.show(ForgetPwdActivity.this, "用户名或验证码不正确", Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any pending tick so the runnable stops touching views after destroy; the null
        // checks cover a destroy before initViews or before any code was sent.
        if (handler != null && timerRunnable != null) {
            handler.removeCallbacks(timerRunnable);
        }
        super.onDestroy();
    }

}
