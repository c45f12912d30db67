package com.jalbedor.sm_fl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.jalbedor.lib.ui.splash.ADConstant;
import com.minetra.freenote.other.Const;

import ad.reward.RewardVideoManager;
import app.jsbridge.AndroidJsInterface;
import common.util.ConfigUtils;
import freenote.server.FreenoteServer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The welfare page (J23) in HomaMainActivity, and its reward video on the ad stand-in (J24). */
@RunWith(RobolectricTestRunner.class)
public class WelfarePageTest {

    FreenoteServer server;
    ActivityController<HomaMainActivity> controller;
    WebView webView;

    @Before
    public void open() throws Exception {
        server = FreenoteServer.start(0);
        System.setProperty(Const.SERVER_PROPERTY, server.url());
        ADConstant.APP_TASK_URL = Const.getServerUrl() + "welfare/index.html";
        RewardVideoManager.videoCached = false;
        controller = Robolectric.buildActivity(HomaMainActivity.class).setup();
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
        ConfigUtils.putString("android_token", "tok-1");

        Object bridge = shadowOf(webView).getJavascriptInterface("android");
        bridge.getClass().getMethod(call.group(1)).invoke(bridge);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("getToken", call.group(1));
        assertEquals("javascript:getToken('tok-1')", shadowOf(webView).getLastEvaluatedJavascript());
    }

    /** The page's video button: the stand-in video plays through, and back on the page the coins are given. */
    @Test
    public void rewardVideoEndsInRewardPath() {
        AndroidJsInterface bridge = (AndroidJsInterface) shadowOf(webView).getJavascriptInterface("android");
        bridge.watchAd(1, "welfare");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(RewardVideoManager.videoCached);

        controller.pause().resume();

        assertFalse(RewardVideoManager.videoCached);
        assertEquals("javascript:CoinBtnAction()", shadowOf(webView).getLastEvaluatedJavascript());
    }
}
