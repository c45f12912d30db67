/*
 * Opens the welfare web page the same way a user does after a first start: it accepts the
 * first-start dialog, builds MainActivity, and starts HomaMainActivity from the my tab's 福利中心
 * entry with the task URL pointed at the test server. One test calls the page's bridge method
 * directly. The other fetches the page's HTML and runs its script in Rhino against a small
 * document and XMLHttpRequest shim, with each request going to the server through OkHttp. It then
 * plays the reward video activity and feeds the app's JavaScript callbacks back into the script
 * until none are left. The coin total is finally checked on the page and in 我的积分.
 */
package com.jalbedor.sm_fl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.bytedance.sdk.openadsdk.activity.base.TTRewardExpressVideoActivity;
import com.jalbedor.lib.ui.splash.ADConstant;
import com.minetra.freenote.activity.MainActivity;
import com.minetra.freenote.activity.my.reward.RewardActivity;
import com.minetra.freenote.activity.splash.SplashActivity;
import com.minetra.freenote.other.Const;

import ad.reward.RewardVideoManager;
import common.util.ConfigUtils;
import freenote.server.FreenoteServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import testsupport.MainLooperWait;
import testsupport.MyTab;

/** The welfare page in HomaMainActivity, opened from the my tab after a first start, and its reward video on the ad stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WelfarePageTest {

    FreenoteServer server;
    MainActivity main;
    ActivityController<HomaMainActivity> controller;
    WebView webView;

    @Before
    public void open() throws Exception {
        server = FreenoteServer.start(0);
        System.setProperty(Const.SERVER_PROPERTY, server.url());
        // APP_TASK_URL is a static that the welfare screen loads, so it has to be assigned before
        // HomaMainActivity is built.
        ADConstant.APP_TASK_URL = Const.getServerUrl() + "welfare/index.html";
        // The cached-video flag is static and outlives a single test; resetting it means every
        // test starts the video flow with nothing cached.
        RewardVideoManager.videoCached = false;
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        controller = Robolectric.buildActivity(HomaMainActivity.class, entry("福利中心")).setup();
        // webView is the view the shadow assertions read: the loaded URL, the registered
        // interfaces and the last evaluated script.
        webView = controller.get().agentWeb.getWebCreator().getWebView();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
        server.stop();
        System.clearProperty(Const.SERVER_PROPERTY);
    }

    /** The page's no-argument button call (android.xxx()) made on the interface the screen added. */
    @Test
    public void pageCallsJsInterface() throws Exception {
        assertEquals(ADConstant.APP_TASK_URL, shadowOf(webView).getLastLoadedUrl());
        String page = new OkHttpClient().newCall(new Request.Builder().url(ADConstant.APP_TASK_URL).build())
                .execute().body().string();
        Matcher call = Pattern.compile("android\\.(\\w+)\\(\\)").matcher(page);
        assertTrue(call.find());
        // The token is stored before the bridge method runs, so the callback it posts carries
        // tok-1.
        ConfigUtils.putString("android_token", "tok-1");

        Object bridge = shadowOf(webView).getJavascriptInterface("android");
        // The method name is taken from the page's own HTML and called by reflection, so the test
        // follows whatever no-argument call the page makes, such as getToken.
        bridge.getClass().getMethod(call.group(1)).invoke(bridge);
        // The bridge posts its reply to the main thread; idling the looper runs it, so
        // evaluateJavascript has happened before the check.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("getToken", call.group(1));
        assertEquals("javascript:getToken('tok-1')", shadowOf(webView).getLastEvaluatedJavascript());
    }

    /** 福利中心's video button: the video shows over the page; back on the page, its coins are credited to the app's device and shown, there and in 我的积分. */
    @Test
    public void rewardVideoCoinsCreditedOnServer() throws Exception {
        String url = shadowOf(webView).getLastLoadedUrl();
        String html = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        Context js = Context.enter();
        try {
            // Level -1 puts Rhino in interpreted mode, so scripts run without generating bytecode
            // classes.
            js.setOptimizationLevel(-1);
            Scriptable page = js.initStandardObjects();
            ScriptableObject.putProperty(page, "android", Context.javaToJS(shadowOf(webView).getJavascriptInterface("android"), page));
            ScriptableObject.putProperty(page, "http", Context.javaToJS((Function<String, String>) path -> post(HttpUrl.get(url).resolve(path)), page));
            // getElementById stores one object per id in shown, so a textContent the page writes
            // can be read back later as shown.<id>.textContent; send posts synchronously through
            // http and then calls onload.
            run(js, page, "var shown = {}; var document = { getElementById: function (id) { return shown[id] || (shown[id] = {}); } };"
                    + "function XMLHttpRequest() {} XMLHttpRequest.prototype.open = function (method, path) { this.path = path; };"
                    + "XMLHttpRequest.prototype.send = function () { this.responseText = String(http.apply(this.path)); this.onload(); };");
            // DOTALL lets the lazy match cross line breaks, and it stops at the first closing tag,
            // so only the first inline script runs.
            Matcher script = Pattern.compile("<script>(.*?)</script>", Pattern.DOTALL).matcher(html);
            assertTrue(script.find());
            run(js, page, script.group(1));
            Matcher video = Pattern.compile("id=\"video\" onclick=\"([^\"]*)\"").matcher(html);
            assertTrue(video.find());
            // Running the video button's onclick text is what a tap on that button would run.
            run(js, page, video.group(1));
            shadowOf(Looper.getMainLooper()).idle();

            Intent shown = shadowOf(controller.get()).getNextStartedActivity();
            assertEquals(TTRewardExpressVideoActivity.class.getName(), shown.getComponent().getClassName());
            // Pausing and stopping the page screen before the video activity is built and
            // finished, and then restarting it, follows the order in which the page goes away and
            // comes back.
            controller.pause().stop();
            assertTrue(Robolectric.buildActivity(TTRewardExpressVideoActivity.class, shown).setup().get().isFinishing());
            controller.restart().resume();
            // Coming back, the app calls into the page; that script is run here, and run keeps
            // going through any further callbacks.
            run(js, page, shadowOf(webView).getLastEvaluatedJavascript());
            assertEquals("积分：" + FreenoteServer.VIDEO_COINS, js.evaluateString(page, "shown.total.textContent", "page", 1, null));
            RewardActivity points = Robolectric.buildActivity(RewardActivity.class, entry("我的积分")).setup().get();
            // The points screen loads its total asynchronously, so the test waits until it shows
            // the coins the server credited.
            MainLooperWait.await(() -> String.valueOf(FreenoteServer.VIDEO_COINS).contentEquals(points.reward_num.getText()));
        } finally {
            Context.exit();
        }
    }

    /** Taps the my tab's entry with this label; answers the screen it starts. */
    Intent entry(String label) {
        // main must already be built, which open does before the first call.
        MyTab.tapEntry(main, label);
        return shadowOf(main).getNextStartedActivity();
    }

    /** Runs a script on the page, then each call the app makes back into the page while it runs. */
    void run(Context js, Scriptable page, String script) {
        // The strings are compared by reference: any new evaluateJavascript call replaces the
        // stored object, and recursion stops once a script leaves it unchanged.
        String before = shadowOf(webView).getLastEvaluatedJavascript();
        js.evaluateString(page, script, "page", 1, null);
        String after = shadowOf(webView).getLastEvaluatedJavascript();
        if (after != before) {
            run(js, page, after);
        }
    }

    static String post(HttpUrl url) {
        try {
            // An empty body with no media type makes this a bare POST; failures are wrapped
            // because the Function handed to the script cannot throw a checked IOException.
            return new OkHttpClient().newCall(new Request.Builder().url(url).post(RequestBody.create(null, new byte[0])).build())
                    .execute().body().string();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
