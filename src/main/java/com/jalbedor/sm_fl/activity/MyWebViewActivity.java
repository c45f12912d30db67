package com.jalbedor.sm_fl.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.jalbedor.lib.ui.splash.ADConstant;
import com.jalbedor.sm_fl.R;

import org.greenrobot.eventbus.EventBus;

import app.model.StringHolder;

/**
 * The reading page the welfare centre opens (the "url" extra, else ADConstant.BAIDU_URL). The
 * seconds spent on it are posted as a StringHolder when it closes, which the welfare centre
 * hands to its page as readOver.
 */
public class MyWebViewActivity extends AppCompatActivity {
    public WebView webView;
    public long startTime;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sm_fl_activity_web);
        webView = findViewById(R.id.sm_fl_web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            url = ADConstant.BAIDU_URL;
        }
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        long seconds = (System.currentTimeMillis() - startTime) / 1000;
        EventBus.getDefault().post(new StringHolder(String.valueOf(seconds)));
        super.finish();
    }

    @Override
    public void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
