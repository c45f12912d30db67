// Stand-in for the login SDK's one-click login screen (the carrier number check of the U-Verify SDK, not served): no carrier answers here, so it reports failure.
package com.jalbedor.login.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.jalbedor.login.ui.interFace.LoginMessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Opened with "user_WxAppid" and "AuthSDKInfoStr"; answers a LoginMessageEvent without a user and
 * the result "back" (nothing changed).
 */
public class UVerifyPhoneActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().post(new LoginMessageEvent("一键登录不可用，请使用验证码登录", null));
        Intent data = new Intent();
        data.putExtra("back", true);
        setResult(RESULT_OK, data);
        finish();
    }
}
