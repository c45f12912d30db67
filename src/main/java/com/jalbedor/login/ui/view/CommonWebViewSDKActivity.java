/*
 * Follows the base screen's order: views are found first, so the page client is set before
 * initData loads the url. The title comes from the intent. A missing or empty url leaves the page
 * blank but still shows the title bar.
 */
package com.jalbedor.login.ui.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbedor.login.R;
import com.jalbedor.login.ui.base.BaseActivity;

/**
 * A web page under a title bar: the agreements of the member screen ("title_name" and "url" extras).
 */
public class CommonWebViewSDKActivity extends BaseActivity {

    private TextView toolbarTitle;
    private ImageView ivBack;
    private WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.vip_activity_web;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        toolbarTitle = findViewById(R.id.toolbar_title);
        ivBack = findViewById(R.id.iv_back);
        webView = findViewById(R.id.vip_webview);
        // With a WebViewClient set, links open inside this WebView rather than in a separate
        // browser.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initData() {
        // A missing title extra gives null, which shows as empty text.
        toolbarTitle.setText(getIntent().getStringExtra("title_name"));
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon closes this screen.
                finish();
            }
        });
    }
}
