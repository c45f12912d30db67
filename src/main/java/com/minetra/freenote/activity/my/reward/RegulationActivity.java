/*
 * Static screen: it shows its layout, and its back button closes it.
 */
package com.minetra.freenote.activity.my.reward;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.minetra.freenote.R;

/**
 * 积分规则说明: how points are earned and exchanged.
 */
public class RegulationActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All of the text comes from the layout; nothing here loads or changes it.
        setContentView(R.layout.activity_regulation);
        findViewById(R.id.regulation_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
