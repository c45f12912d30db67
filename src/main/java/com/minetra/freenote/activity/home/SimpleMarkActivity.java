package com.minetra.freenote.activity.home;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPUtils;
import com.minetra.freenote.R;

import note.app.core.floating.window.QuickSwitchManager;

/**
 * Shown instead of the quick input while the floating quick-input switch can't show (no
 * permission to draw over other apps): tells what it is and opens that permission's settings.
 * Once the permission is there, it turns the switch on and opens the quick input, as the points
 * page does when the switch is on.
 */
public class SimpleMarkActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_mark);
        findViewById(R.id.simple_mark_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.simple_mark_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(SimpleMarkActivity.this, "请在系统设置中允许随记显示在其他应用的上层", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (QuickSwitchManager.getInstance().isEnabled(this)) {
            SPUtils.getInstance().put("isShowQuickSwitch", true);
            Intent intent = new Intent();
            intent.setClassName(this, "com.minetra.freenote.activity.QuickInputActivity");
            startActivity(intent);
            finish();
        }
    }
}
