package com.jalbedor.lib.ui.splash;

import com.minetra.freenote.other.Const;

/**
 * Ad slot ids, app ids and the pages of the welfare centre. The splash screen (initCode) and
 * SplashUtils.init overwrite the ids at start; the slots left empty here load no ad.
 */
public class ADConstant {
    public static String GDT_APPID = "";
    public static String GDT_POSID = "";
    public static String CSJ_APPID = "";
    public static String CSJ_CODEID = "";
    public static String SM_APPID = "";
    public static String START_SCREEN = "";
    public static String LOCK_START_SCREEN = "";
    public static String CONFIG_ID = "";
    public static String REGISTER_ID = "";
    public static String BANNER_ONE = "";

    public static String WE_CHAT_ID = "";
    public static String ONE_LOGIN = "";
    public static String KF_NUMBER = "";

    public static String CSJ_BANNER_TASK_FINISH_ID = "";
    public static String GDT_BANNER_TASK_FINISH_ID = "";
    public static String CSJ_TOP_MESSAGE = "";
    public static String CSJ_REWARD_VIP_CODE_ID = "";
    public static String GDT_REWARD_VIP_CODE_ID = "";
    public static long KS_REWARD_VIP_CODE_ID = 0L;
    public static String CSJ_REWARD_TASK_CODE_ID_NEW_NUMBER = "";

    /**
     * Above 0, every reward video slot of the ad config is forced to this sdk type (2 GDT, 3 CSJ,
     * 6 Kuaishou).
     */
    public static int ad_type_test = 0;

    /** The welfare (task) centre page, served by the app's server. */
    public static String APP_TASK_URL = Const.getServerUrl() + "welfare/index.html";
    /** An outside page the welfare centre can open; none is set. */
    public static String BAIDU_URL = "";
}
