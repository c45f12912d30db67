package com.minetra.freenote.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.Utils;
import com.jalbedor.lib.ui.splash.ForegroundWatcher;
import com.minetra.freenote.greendao.gen.manager.GreenDaoManager;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.note.core.util.DensityUtils;
import note.app.core.login.LoginManager;
import note.app.core.util.AdUtils;
import note.app.core.util.PrivacyUtils;
import note.app.core.util.UmengUtils;
import pay.WxPay;

/**
 * The app: keeps the application context, the current user id, the reward token and the WeChat
 * api for the whole process, opens the note database, starts the SDKs the user agreed to, and
 * shows the splash again when the app comes back from the background.
 */
public class FreenoteApplication extends Application {
    /** The WeChat app id the share and login go through. */
    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    public static Context appContext;
    /** The id notes and columns are stored under: the logged-in user's, else this install's own. */
    public static String userId;
    /** The reward system's token, set once the device is registered with the reward server. */
    public static String rewardToken;
    public static IWXAPI api;
    /** Set before leaving to pick or take a photo, so coming back shows no splash ad. */
    public static boolean isSelelctPhoto;
    /** Set before leaving to share in WeChat, so coming back shows no splash ad. */
    public static boolean outGotoFreenote;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        Utils.init(this);
        // The database of this process: opened here, so every store gets this context's file.
        GreenDaoManager.instance = new GreenDaoManager();
        userId = LoginManager.getInstance().getUserId();
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        api.registerApp(WX_APP_ID);
        WxPay.init(this, WX_APP_ID, AppUtils.getAppVersionName(), getPackageName());
        UmengUtils.preInit(this);
        // Once accepted (the splash stores "is_do_privacy"), every start brings the SDKs up, as the
        // splash does on acceptance, and in the main process only.
        if (SPStaticUtils.getBoolean("is_do_privacy", false) && getPackageName().equals(DensityUtils.getProcessName(this))) {
            PrivacyUtils.init(this);
            UmengUtils.init(this);
            AdUtils.init(this);
        }
        ForegroundWatcher.register(this, new ForegroundWatcher("com.minetra.freenote.activity.splash.SplashActivity") {
            @Override
            public boolean showSplash(Activity activity) {
                // Back from picking a photo or from sharing to WeChat: no splash this once.
                if (isSelelctPhoto || outGotoFreenote) {
                    isSelelctPhoto = false;
                    outGotoFreenote = false;
                    return false;
                }
                return super.showSplash(activity);
            }
        });
    }
}
