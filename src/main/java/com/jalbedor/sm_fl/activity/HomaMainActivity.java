/*
 * Hosts the task web page in an AgentWeb view and relays state between that page and native code.
 * Page script reaches native code through the AndroidJsInterface registered as "android", whose
 * login callbacks instantiate an AdAction class named by the launching intent, and through the
 * reading and ad-flag methods exposed here. Results go back to the page as JavaScript calls.
 * Reading time comes either straight from ReadNowEnd or from an EventBus StringHolder stored in
 * pendingReadTime, and onResume forwards that value, a cached reward-video flag and an addCoin
 * extra. Lifecycle callbacks are forwarded to AgentWeb, and back presses walk the web history
 * before calling the page's own goBack.
 */
package com.jalbedor.sm_fl.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.bytedance.sdk.openadsdk.activity.base.TTRewardExpressVideoActivity;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebUIControllerImplBase;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.PermissionInterceptor;
import com.just.agentweb.WebViewClient;
import com.jalbedor.baselibrary.activity.BaseActivity;
import com.jalbedor.baselibrary.utils.ToastUtils;
import com.jalbedor.lib.ui.splash.ADConstant;
import com.jalbedor.sm_fl.R;

import app.jsbridge.AndroidJsInterface;
import app.model.StringHolder;
import ad.reward.AdAction;
import ad.reward.RewardVideoManager;
import com.blankj.utilcode.util.SPStaticUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.external.ExternalAdaptManager;
import me.jessyan.autosize.internal.CancelAdapt;

/**
 * CancelAdapt is AndroidAutoSize's marker interface, so this activity is left out of its
 * screen-size adaptation.
 */
public class HomaMainActivity extends BaseActivity implements View.OnClickListener, CancelAdapt {
    public AgentWeb          agentWeb;
    public RelativeLayout    webContainer;
    /**
     * Set from the "isSignBtn" extra. When true, initView calls the page's SignInCallback right
     * after loading starts.
     */
    public  boolean        isSignBtn;
    public ValueCallback<Uri[]> fileCallback;
    public long readStartTime;
    public long readEndTime;
    public String clsName;
    public AndroidJsInterface jsBridge;
    /**
     * Written by page-script calls, which WebView makes on its own background thread, and read
     * back through getIsReading.
     */
    public boolean reading;
    public boolean inBaidu;
    public FrameLayout overlayView;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnEvent(StringHolder event) {
        Log.d("timeC1", event.text);
        pendingReadTime = Long.valueOf(event.text);
    }

    @JavascriptInterface
    public void ReadNowEnd() {
        readEndTime = System.currentTimeMillis();
        Log.d("timeCount", String.valueOf(readEndTime));
        // Integer division truncates to whole seconds: a start of 1,000,000 ms and an end of
        // 1,065,500 ms give 65.
        long time_s = (readEndTime - readStartTime) / 1000;
        Log.d("timeCount", String.valueOf(time_s) + " s");
        agentWeb.getJsAccessEntrace().quickCallJs("readOver", String.valueOf(time_s));
        // Resetting both timestamps and the flag ends the session, so getIsReading reports false
        // until ReadNowStart runs again.
        readEndTime = -1;
        readStartTime = -1;
        reading = false;
    }

    @JavascriptInterface
    public void ReadNowStart() {
        try {
            readStartTime = System.currentTimeMillis();
            Log.d("timeCount", String.valueOf(readStartTime));
            // The session is marked active only after the start time has been recorded.
            ReadNowing();
        } catch (Exception e) {
            Log.d("timeCount", e.toString());
        }
    }

    @JavascriptInterface
    public void ReadNowing() {
        reading = true;
    }

    /**
     * Instantiates the named class through its no-argument constructor on every call. A missing
     * class, a failing constructor or a class that is not an AdAction all yield false.
     */
    public boolean isLoggedIn(String className) {
        Object adAction = null;
        try {
            adAction = Class.forName(className).newInstance();
            if (adAction instanceof AdAction) {
                return ((AdAction) adAction).isReady();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Uses the same reflective lookup as isLoggedIn but calls show. Any failure is printed, and
     * nothing is shown.
     */
    public void openLogin(String className) {
        Object adAction = null;
        try {
            adAction = Class.forName(className).newInstance();
            if (adAction instanceof AdAction) {
                ((AdAction) adAction).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public boolean getInBaidu() {
        return inBaidu;
    }

    @JavascriptInterface
    public boolean getIsReading() {
        return reading;
    }

    @JavascriptInterface
    public void setInBaiduTrue() {
        // Persists the flag under "ad_start" so it outlives this activity, while the field answers
        // getInBaidu for the current instance.
        SPStaticUtils.put("ad_start",true);
        inBaidu = true;
    }

    @JavascriptInterface
    public void setInInBaiduFalse() {
        SPStaticUtils.put("ad_start",false);
        inBaidu = false;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_homa_nain;
    }

    public void removeOverlay() {
        if (overlayView == null) {
            Log.d("mtta", "layout null");
            return;
        }
        Log.d("mtta", "layout delete");
        ((ViewGroup) getWindow().getDecorView().getRootView()).removeView(overlayView);
    }

    @Override
    public void initView() {
        isSignBtn=getIntent().getBooleanExtra("isSignBtn",false);
        EventBus.getDefault().register(this);
        // Returning early leaves agentWeb null, which is why the lifecycle and back-press methods
        // check it for null.
        if(TextUtils.isEmpty(ADConstant.APP_TASK_URL)){
            ToastUtils.allShow("任务中心链接未配置");
            return;
        }
        // Builds the web view inside webContainer with full-size layout parameters, strict
        // security checks and interception of unknown URL schemes, then starts loading the task
        // URL.
        agentWeb = AgentWeb.with(this)
          .setAgentWebParent(webContainer, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
          .useDefaultIndicator(-1, 3)
          .setAgentWebWebSettings(AbsAgentWebSettings.getInstance())
          .setAgentWebUIController(uiController)
          .setWebViewClient(webViewClient)
          .setMainFrameErrorView(R.layout.agentweb_error_page_layout, -1)
          .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
          .interceptUnkownUrl()
          .setPermissionInterceptor(permissionInterceptor)
          .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DERECT)
          .createAgentWeb()
          .ready()
          .go(getTaskUrl());
        jsBridge = new AndroidJsInterface(agentWeb, this);

        clsName =getIntent().getStringExtra("clsName"); //登入類名
        // Both callbacks do nothing when the intent carried no class name. checkLogin answers the
        // page by calling its islogin function with "true" or "false".
        jsBridge.setLoginListener(new AndroidJsInterface.LoginCallback() {
            @Override
            public void checkLogin() {
                if(!TextUtils.isEmpty(clsName)){
                    boolean islogin = isLoggedIn(clsName);
                    Log.i("snmitest","jstest"+islogin);
                    agentWeb.getJsAccessEntrace().quickCallJs("islogin",islogin+"");
                }
            }

            @Override
            public void startLogin() {
                if(!TextUtils.isEmpty(clsName)){
                    openLogin(clsName);
                }
            }
        });
        agentWeb.getJsInterfaceHolder().addJavaObject("android", jsBridge);
        if(isSignBtn){
            if(agentWeb!=null){
                agentWeb.getJsAccessEntrace().quickCallJs("SignInCallback");
            }
        }
    }


    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        initExtras();
        // From API 23 on, storage access must be granted at runtime. The request covers both read
        // and write, uses request code 1, and is made only when write is not yet granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // 申请WRITE_EXTERNAL_STORAGE权限
                this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);//1 can be another integer
            }
        }
    }

    public final void clearWebState() {
    }

    public final void initExtras() {
    }

    /**
     * 窗口权限交互
     */
    public PermissionInterceptor permissionInterceptor = new PermissionInterceptor() {
        @Override
        public boolean intercept(String url, String[] permissions, String
          action) {
            return false;
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The containment check keeps the reward-video activity from being added to AutoSize's
        // cancel list more than once across recreations.
        ExternalAdaptManager exAdaptManager = AutoSizeConfig.getInstance().getExternalAdaptManager();
        if (!exAdaptManager.isCancelAdapt(TTRewardExpressVideoActivity.class))
            exAdaptManager.addCancelAdaptOfActivity(TTRewardExpressVideoActivity.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so this instance stops receiving StringHolder
        // events once destroyed.
        EventBus.getDefault().unregister(this);
        if(overlayView != null){
            overlayView = null;
        }
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onResume();
        }
        Log.d("timeCount lll",""+pendingReadTime);
        // -1 means nothing is pending. The value is cleared only after it has been sent, so if
        // agentWeb is null it stays pending for a later resume.
        if(pendingReadTime != -1){
            if(agentWeb != null){
                agentWeb.getJsAccessEntrace().quickCallJs("readOver", String.valueOf(pendingReadTime));
                pendingReadTime = -1;
            }
        }
        Log.d("mrs","==========onResume==========="+RewardVideoManager.videoCached);
        // videoCached is a static flag shared across instances. Clearing it after calling
        // overlookVideo and CoinBtnAction makes that pair fire once each time the flag is set.
        if(RewardVideoManager.videoCached && agentWeb != null){
            Log.d("mrs","==========开始回调overlookVideo===========");
            agentWeb.getJsAccessEntrace().quickCallJs("overlookVideo");
            RewardVideoManager.videoCached=false;agentWeb.getJsAccessEntrace().quickCallJs("CoinBtnAction");
        }
                if(agentWeb!=null){
                    if(getIntent()!=null&&getIntent().hasExtra("isCountDown")){
                        boolean isCountDown=getIntent().getBooleanExtra("isCountDown",false);
                        if(isCountDown){
                        }
                    }
                    if(getIntent()!=null&&getIntent().hasExtra("addCoin")){
                        int addcoin=getIntent().getIntExtra("addCoin",0);
                        // Removing the extra before use makes the coin callback fire once, even
                        // though onResume runs on every return to the activity. With addCoin=50 it
                        // sends "50" the first time, and the next resume finds no extra; only
                        // positive amounts are sent.
                        getIntent().removeExtra("addCoin");
                        if(addcoin>0){
                            agentWeb.getJsAccessEntrace().quickCallJs("OvertimerecordCallback", String.valueOf(addcoin));
                        }
                    }
                }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The overlay is removed from the decor root whenever the activity stops, not only when it
        // is destroyed.
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView().getRootView();
        if(overlayView != null){
            decorView.removeView(overlayView);
        }
    }

    public final String getTaskUrl() {
        return ADConstant.APP_TASK_URL;
    }

    public String tag = "HomaMainActivity";

    public AgentWebUIControllerImplBase uiController = new AgentWebUIControllerImplBase() {
    };

    /**
     * When true, back presses skip the web history and go straight to the default behaviour.
     */
    public boolean backBlocked = false;
    @Override
    public void onBackPressed() {
        // A missing web component or a block falls back to the default back handling. Otherwise
        // the activity stays open and either steps back in web history or lets the page react
        // through its goBack function.
        if (agentWeb == null || agentWeb.getWebCreator() == null || agentWeb.getWebCreator().getWebView() == null || backBlocked) {
            super.onBackPressed();
        } else {
                if (agentWeb.getWebCreator().getWebView().canGoBack()) {
                    agentWeb.getWebCreator().getWebView().goBack();
                } else {
                    agentWeb.getJsAccessEntrace().quickCallJs("goBack");
                }

        }
    }




    /**
     * An empty subclass, so page navigation uses AgentWeb's default WebViewClient behaviour.
     */
    public WebViewClient webViewClient = new WebViewClient() {


    };
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            Log.d(tag, "onProgress:" + newProgress);
        }

       @Override
       public void onReceivedTitle(WebView view, String title) {
           Log.d("mrs", "===========onReceivedTitle===========");
           super.onReceivedTitle(view, title);
       }



        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            fileCallback = filePathCallback;
            clearWebState();
            return true;
        }

    };

    /**
     * -1 is the sentinel for no reading time waiting to be sent.
     */
    public long pendingReadTime = -1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 101 is handled. getApplicationInfo throws NameNotFoundException when
        // the package is absent, so installApkOver is sent only when it is found;
        // MATCH_UNINSTALLED_PACKAGES also matches packages removed with their data kept.
        if(101 == requestCode){
            try {
                ApplicationInfo info = null;
                info = getPackageManager().getApplicationInfo("com.minetra.freenote",
                  PackageManager.MATCH_UNINSTALLED_PACKAGES);
                if (info != null && agentWeb != null) {
                    agentWeb.getJsAccessEntrace().quickCallJs("installApkOver");
                }
            } catch (  Exception e) {
                Log.d("HomeMainActivity",   "onActivityResult" +e.toString());
            }
            Log.d("resultCodeccc",   resultCode +" -1");
        }
    }

}
