/*
 * Static readers of the app's label, version name, package name and Android ID from a Context; the
 * label, version and ID readers answer an empty string rather than null.
 */
package com.jalbedor.baselibrary.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

/**
 * The app's name, version, package and device id, as the welfare page asks for them.
 */
public class AppUtils {

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = context.getPackageManager().getApplicationLabel(info);
        return label == null ? "" : label.toString();
    }

    public static String getVersionName(Context context) {
        try {
            // Flags 0 asks for only the basic PackageInfo, which already holds versionName.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getDevicedId(Context context) {
        // ANDROID_ID may come back null, which is turned into an empty string.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
