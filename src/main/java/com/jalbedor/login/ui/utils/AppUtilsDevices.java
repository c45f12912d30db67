package com.jalbedor.login.ui.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Device checks and the expiry dates of the member screen.
 */
public class AppUtilsDevices {

    /** Clicks closer together than this are ignored. */
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /** An expiry this many years ahead or more is a lifetime membership. */
    private static final int LIFETIME_YEARS = 50;
    /** The forms the server and the app write dates in. */
    private static final String[] DATE_PATTERNS = {"yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};
    private static long lastClickTime;

    /**
     * True when this click is far enough from the last accepted one to be handled.
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    /**
     * Whether the app with this package name is installed.
     */
    public static boolean isQQClientAvailable(Context context, String packageName) {
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        if (packages != null) {
            for (PackageInfo info : packages) {
                if (packageName.equals(info.packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isWiFiEnable(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    /**
     * True when the date has passed. A date that can't be read counts as passed.
     */
    public static boolean DateTimeSP(String date) {
        Date d = parse(date);
        return d == null || d.getTime() <= System.currentTimeMillis();
    }

    /**
     * True when the date lies LIFETIME_YEARS or more ahead (a lifetime membership).
     */
    public static boolean DateTimeSPYear(String date) {
        Date d = parse(date);
        if (d == null) {
            return false;
        }
        Calendar limit = Calendar.getInstance();
        limit.add(Calendar.YEAR, LIFETIME_YEARS);
        return !d.before(limit.getTime());
    }

    /**
     * The date as shown to the user (yyyy-MM-dd), or the text as given when it can't be read.
     */
    public static String Date2ms(String date) {
        Date d = parse(date);
        return d == null ? date : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(d);
    }

    private static Date parse(String date) {
        if (date == null) {
            return null;
        }
        for (String pattern : DATE_PATTERNS) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(date.trim());
            } catch (ParseException e) {
                // try the next form
            }
        }
        return null;
    }
}
