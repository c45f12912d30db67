// Stand-in for the login SDK's WeChat login screen (WeChat authorisation through the SDK's own server, not served): it reports failure.
package com.jalbedor.login.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.jalbedor.login.ui.interFace.LoginMessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Opened with "user_WxAppid"; answers a LoginMessageEvent without a user and the result "back"
 * (nothing changed).
 */
public class UserLoginActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().post(new LoginMessageEvent("微信登录不可用，请使用验证码登录", null));
        Intent data = new Intent();
        data.putExtra("back", true);
        setResult(RESULT_OK, data);
        finish();
    }
}
