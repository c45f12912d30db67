/*
 * Reads and writes member flags in one private preferences file. Each setter writes with apply, so
 * reads in the same process see the new value at once while the disk write may come later. Getters
 * return false when a key is absent. user_success and vip_expire are only written here.
 */
package com.jalbedor.login.ui.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The member state kept in the "login_sdk" preferences: signed in, VIP, lifetime VIP and the VIP expiry.
 */
public class SharedPUtils {

    private static final String FILE_NAME = "login_sdk";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setUserSuccess(Context context, boolean success) {
        getSp(context).edit().putBoolean("user_success", success).apply();
    }

    public static void setIsVip(Context context, boolean isVip) {
        getSp(context).edit().putBoolean("is_vip", isVip).apply();
    }

    public static boolean getIsVip(Context context) {
        return getSp(context).getBoolean("is_vip", false);
    }

    public static void setIsVipLife(Context context, boolean isVipLife) {
        getSp(context).edit().putBoolean("is_vip_life", isVipLife).apply();
    }

    public static boolean getIsVipLife(Context context) {
        return getSp(context).getBoolean("is_vip_life", false);
    }

    /**
     * Stored as the text given, with no parsing or check.
     */
    public static void setVipExpire(Context context, String vipExpire) {
        getSp(context).edit().putString("vip_expire", vipExpire).apply();
    }
}
