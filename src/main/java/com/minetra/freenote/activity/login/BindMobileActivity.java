/*
 * Takes a mobile and a verification code and works through the presenter: get-code asks for a code
 * to be sent to the mobile, bind asks for the mobile to be bound to the user from the "userInfo"
 * extra. The presenter answers through onMsgSent, onBindSuccess or onBindError. Error 202 offers
 * the login screen with that mobile instead, and the other codes each show a toast. Both buttons
 * check only the length of the text before any request is made.
 */
package com.minetra.freenote.activity.login;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.minetra.freenote.R;
import com.minetra.freenote.activity.home.PresenterActivity;
import com.minetra.freenote.bean.BdMobileRpBean;
import com.minetra.freenote.bean.BdMobileRqBean;
import com.minetra.freenote.bean.MsgInfo;
import com.minetra.freenote.bean.MsgReqInfo;
import com.minetra.freenote.bean.UserInfo;
import com.minetra.freenote.presenter.BindMobilePresenter;
import com.minetra.freenote.view.dialog.BindPhoneDialog;
import com.minetra.freenote.view.dialog.EditTaskDialog;

import app.note.core.contract.BindMobileView;
import app.note.core.util.DensityUtils;
import app.note.core.util.ToastUtils2;

/**
 * Binds a mobile to the one-click or WeChat account of the "userInfo" extra. The bound user comes
 * back as the result's "userInfo" (RESULT_OK), for the login to go on.
 */
public class BindMobileActivity extends PresenterActivity<BindMobileView, BindMobilePresenter> implements BindMobileView {

    public EditText bind_phone_num;
    public EditText bind_vcode_num;
    public UserInfo userInfo;

    @Override
    public int getLayout() {
        return R.layout.activity_bind_mobile;
    }

    @Override
    public void initViews() {
        // Must be a UserInfo with a detail: the bind tap reads its user id, and onBindSuccess
        // replaces that detail.
        userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
        bind_phone_num = findViewById(R.id.bind_phone_num);
        bind_vcode_num = findViewById(R.id.bind_vcode_num);
        findViewById(R.id.bind_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.bind_get_vcode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = bind_phone_num.getText().toString();
                // Only the length is checked: any 11 characters, such as 13812345678, are sent on.
                if (mobile.length() != 11) {
                    ToastUtils2.show(BindMobileActivity.this, "无效手机号", Toast.LENGTH_SHORT);
                    return;
                }
                MsgReqInfo msgReqInfo = new MsgReqInfo();
                msgReqInfo.setMobile(mobile);
                // The app name, read from the application context, goes with the send request.
                msgReqInfo.setAppName(DensityUtils.getAppName(getApplicationContext()));
                presenter.sendMobileCode(msgReqInfo);
            }
        });
        findViewById(R.id.bind_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String vcode = bind_vcode_num.getText().toString();
                // Codes must be exactly five characters; four or six are refused here without a
                // request.
                if (vcode.length() != 5) {
                    ToastUtils2.show(BindMobileActivity.this, "验证码有误", Toast.LENGTH_SHORT);
                    return;
                }
                BdMobileRqBean bean = new BdMobileRqBean();
                bean.setUserId(userInfo.getDetail().getUserId());
                // The mobile is read again now, so a number edited after the code was sent is the
                // one bound.
                bean.setMobile(bind_phone_num.getText().toString());
                bean.setVcode(vcode);
                presenter.bindMobile(bean);
            }
        });
    }

    @Override
    public BindMobilePresenter createPresenter() {
        return new BindMobilePresenter();
    }

    /**
     * Left empty: nothing is requested until the user taps a button.
     */
    @Override
    public void loadData() {
    }

    @Override
    public void onMsgSent(MsgInfo msgInfo) {
        // Code 1: the server refused to send (its message says why).
        if (msgInfo.getCode() == 1) {
            ToastUtils2.show(this, msgInfo.getMsg(), Toast.LENGTH_SHORT);
        } else {
            // Any code other than 1 is taken as sent.
            ToastUtils2.show(this, "验证码已发送", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onBindSuccess(BdMobileRpBean bean) {
        // Only the detail is replaced; the rest of the passed-in user goes back as it came.
        userInfo.setDetail(bean.getDetail());
        Intent data = new Intent();
        data.putExtra("userInfo", userInfo);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBindError(int code) {
        if (code == 202) {
            // The mobile belongs to another account: offer to log in with it instead.
            final BindPhoneDialog dialog = new BindPhoneDialog(this);
            dialog.setTitle("手机号已绑定");
            dialog.setContent("该手机号已绑定其他账号，是否用该手机号登录？");
            dialog.setSureText("去登录");
            dialog.setCancelText("取消");
            dialog.setListener(new EditTaskDialog.TaskActionListener() {
                @Override
                public void onSure(View view) {
                    dialog.dismiss();
                    Intent intent = new Intent();
                    // Opened by class name with the typed mobile filled in and back not hidden;
                    // this screen then finishes without setting a result, so its caller receives
                    // RESULT_CANCELED.
                    intent.setClassName(BindMobileActivity.this, "com.minetra.freenote.activity.login.LoginActivity_2");
                    intent.putExtra("isNeedHideBack", false);
                    intent.putExtra("mobile", bind_phone_num.getText().toString());
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onCancel(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else if (code == 203) {
            ToastUtils2.show(this, "用户不存在", Toast.LENGTH_SHORT);
        } else {
            // Every code besides 202 and 203 is reported as a wrong verification code.
            ToastUtils2.show(this, "验证码错误", Toast.LENGTH_SHORT);
        }
    }
}
