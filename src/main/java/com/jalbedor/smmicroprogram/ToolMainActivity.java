// Stand-in for the mini-program host (the uni-app mini-program SDK, not served): it has no mini program to open and closes.
package com.jalbedor.smmicroprogram;

import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Opened with "userId", "channelId" and "UnAppId" (the mini program).
 */
public class ToolMainActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, "小程序不可用", Toast.LENGTH_SHORT).show();
        finish();
    }
}
