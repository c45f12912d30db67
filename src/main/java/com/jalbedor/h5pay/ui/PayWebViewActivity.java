/*
 * Shows a payment page in a WebView and reports the order's outcome when the page is left. pay()
 * starts the activity for a result with "url" and "payNo" extras, and onCreate loads that URL with
 * a referer header. Links that are not http or https are handed to other apps through ACTION_VIEW,
 * and externalLaunchCount counts these launches so that onResume finishes the activity when the
 * user comes back. finish() first queries the order through PayManager.queryOrder; its callback
 * sets the result, notifies the static payCallback, clears it, and only then closes through
 * finishDirectly.
 */
package com.jalbedor.h5pay.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import h5pay.PayLauncher;
import h5pay.PayManager;
import com.jalbedor.h5pay.R;
import h5pay.web.RedirectHandler;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.HashMap;
import java.util.Map;

public class PayWebViewActivity extends Activity {

    public WebView webView;
    public String payNo;
    /**
     * Static and shared across instances; it is cleared after each query result, so a listener
     * gets one notification.
     */
    public static PayLauncher.PayListener payCallback;
    /**
     * -1 means no external app has been launched yet; incrementLaunchCount post-increments it, so
     * the first launch moves it to 0.
     */
    public int externalLaunchCount = -1;

    @Override
    public void finish() {
        // The activity closes only inside this callback; an empty or null result gives
        // RESULT_CANCELED and status RESULT, while any other result gives RESULT_OK with payNo and
        // status SUCCESS.
        PayManager.queryOrder(payNo, new PayManager.PayCallback() {

            @Override
            public void onQueryResult(@Nullable String result) {
                Intent intentData = new Intent();
                intentData.putExtra("payNo",payNo);
                if(TextUtils.isEmpty(result)){
                    setResult(RESULT_CANCELED);
                    if (payCallback != null) {
                        payCallback.onResult(PayLauncher.PayStatus.RESULT);
                    }
                }else{
                    setResult(RESULT_OK, intentData);
                    if (payCallback != null) {
                        payCallback.onResult(PayLauncher.PayStatus.SUCCESS);
                    }
                }
                payCallback = null;
                finishDirectly();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Default result, so leaving before a query result arrives reports the payment as
        // canceled.
        setResult(RESULT_CANCELED);
        setContentView(R.layout.activity_projectwebview_layout);

        webView = findViewById(R.id.webview_pay_menu);

        setupWebView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: the first onResume after onCreate sees -1 and does nothing; after one external
        // launch the count is 0, so returning here calls finish() and queries the order.
        if (externalLaunchCount >= 0){
            finish();
        }
    }

    public void setupWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setDomStorageEnabled(true);
        webView.requestFocus();
        webView.setWebViewClient(new PayWebViewClient());

        Map<String, String> headers = new HashMap<>();
        headers.put("referer", "https://pay.example");//注意referer传输的规范
        Intent intent = getIntent();
        // Without a "url" extra the page stays blank; payNo stays null unless the extra is
        // present.
        if(intent.hasExtra("url")){
            webView.loadUrl(intent.getStringExtra("url"), headers);
        }

        if(intent.hasExtra("payNo")){
            payNo = intent.getStringExtra("payNo");
        }
    }

    /**
     * 公共方法
     */
    public static void pay(String url, String payNo, int requestCode){
        // The result goes to this top activity's onActivityResult with requestCode; nothing starts
        // if there is no top activity or the url is empty.
        Activity activity = ActivityUtils.getTopActivity();
        if(activity==null){
            return;
        }

        if(TextUtils.isEmpty(url)){
            return;
        }

       Intent intent = new Intent(activity,PayWebViewActivity.class);
        intent.putExtra("url",url);
        intent.putExtra("payNo",payNo);
        activity.startActivityForResult(intent,requestCode);
    }

    /**
     * Calls the base finish so the overridden finish does not query the order a second time; the
     * query callback depends on this.
     */
    public final void finishDirectly(){
        super.finish();
    }

    public class PayWebViewClient extends WebViewClient {

        /**
         * Set when a URL passes isTenpayUrl and cleared by the next network URL handled below.
         */
        public RedirectHandler urlHandler;

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            Log.d("mrs", "============onReceivedError============");
            super.onReceivedError(view, request, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Log.d("mrs", "============shouldOverrideUrlLoading1============");
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Log.d("mrs", "============url============"+url);
            if (TextUtils.isEmpty(url)) {
                return true;
            }

            Uri uri = null;
            try {
                uri = Uri.parse(url);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (uri == null) {
                return true;
            }

            if (!URLUtil.isNetworkUrl(url)) {
                // 如果不是http或https协议，说明是一个外部链接，因此需要启动其他程序
                boolean weixinScheme = urlHandler != null && urlHandler.isWeixinScheme(url);
                if (weixinScheme) {
                    urlHandler.openExternal(view, url);
                }else{
                    try {
                        // Only one external launch is allowed: a second non-network link closes
                        // the activity instead of opening another app.
                        if(getLaunchCount(PayWebViewActivity.this) >=0 ){
                            finish();
                        }else{
                            incrementLaunchCount(PayWebViewActivity.this);
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            view.getContext().startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

            // storeRedirect decides whether the first URL is intercepted; on the next URL, a
            // matching redirect returns the handler's intercept flag, and any other URL drops the
            // handler and falls back to default loading.
            if (RedirectHandler.isTenpayUrl(url)) {
                urlHandler = new RedirectHandler();
                return urlHandler.storeRedirect(url);
            } else if (urlHandler != null && urlHandler.matchesRedirect(url)) {
                boolean intercept = urlHandler.isInterceptEnabled();
                urlHandler = null;
                return  intercept;
            }
            urlHandler = null;
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * These static helpers read or change the instance fields directly; incrementLaunchCount
     * returns the value from before the increment.
     */
    public static int getLaunchCount(PayWebViewActivity activity) {
        return activity.externalLaunchCount;
    }

    public static int incrementLaunchCount(PayWebViewActivity activity) {
        return activity.externalLaunchCount++;
    }

    public static String getPayNo(PayWebViewActivity activity) {
        return activity.payNo;
    }

    public static void finishFromCallback(PayWebViewActivity activity) {
        activity.finishDirectly();
    }
}
