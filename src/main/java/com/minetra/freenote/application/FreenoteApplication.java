package com.minetra.freenote.application;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.minetra.freenote.greendao.gen.manager.GreenDaoManager;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import note.app.core.login.LoginManager;

/**
 * The app: keeps the application context, the current user id, the reward token and the WeChat
 * api for the whole process, and opens the note database.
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
    }
}
