package com.minetra.freenote.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.minetra.freenote.R;
import com.minetra.freenote.activity.MainActivity;

/**
 * Opened from the guide pages when the server knows this device's mobile ("device_mobile"):
 * offers the login with that mobile filled in, or going on without one.
 */
public class HaveDeviceInfoActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.activity_have_device_info);
        final String mobile = getSharedPreferences("freenote_config", Context.MODE_PRIVATE).getString("device_mobile", "");
        TextView mobileView = findViewById(R.id.have_device_mobile);
        mobileView.setText(getString(R.string.have_device_mobile, maskMobile(mobile)));
        findViewById(R.id.have_device_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login screen closes this one and opens the home screen when it is done or
                // left with back.
                Intent intent = new Intent();
                intent.setClassName(HaveDeviceInfoActivity.this, "com.minetra.freenote.activity.login.LoginActivity");
                intent.putExtra("page_from", "HaveDeviceInfoActivity");
                intent.putExtra("mobile", mobile);
                startActivity(intent);
            }
        });
        findViewById(R.id.have_device_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(MainActivity.class);
                finish();
            }
        });
    }

    /** 13812345678 -> 138****5678 */
    public static String maskMobile(String mobile) {
        if (mobile.length() < 11) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }
}
