/*
 * Static pass-throughs to utilcode's AppUtils: this app's package name, version name and version
 * code, and whether a given package is installed.
 */
package common.util;

import com.blankj.utilcode.util.AppUtils;

/**
 * This app's package, version, and whether another app is installed.
 */
public class AppInfo {

    public static String getPackageName() {
        return AppUtils.getAppPackageName();
    }

    public static String getVersionName() {
        return AppUtils.getAppVersionName();
    }

    public static int getVersionCode() {
        return AppUtils.getAppVersionCode();
    }

    public static boolean isAppInstalled(String packageName) {
        return AppUtils.isAppInstalled(packageName);
    }
}
