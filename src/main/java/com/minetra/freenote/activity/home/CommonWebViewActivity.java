/*
 * Shows the page named by the "url" extra in a WebView under a toolbar whose text follows the
 * page's reported title, with the back icon closing the screen. With a null or empty extra no page
 * is loaded.
 */
package com.minetra.freenote.activity.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.minetra.freenote.R;

/**
 * A web page of the app (the user agreement and the privacy policy): the "url" extra, under the
 * page's own title.
 */
public class CommonWebViewActivity extends AppCompatActivity {

    public WebView webView;
    public TextView titleView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_webview);
        titleView = findViewById(R.id.toolbar_title);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = findViewById(R.id.common_webview);
        // A plain WebViewClient keeps links that the page opens inside this WebView rather than
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Runs whenever the page reports its title, so the toolbar text changes only once
                // a title is known.
                titleView.setText(title);
            }
        });
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
