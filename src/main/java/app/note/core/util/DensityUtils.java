package app.note.core.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.provider.Settings;

import com.blankj.utilcode.util.ProcessUtils;
import com.minetra.freenote.application.FreenoteApplication;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

/**
 * The app's stored settings: each value lives in the SharedPreferences file the caller names, under
 * its key. Also the few facts about the app and device that go with them (name, android id,
 * process, running services, night mode).
 */
public class DensityUtils {

    public static SharedPreferences prefs(Context context, String file) {
        return context.getApplicationContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String file, String key, boolean defValue) {
        return prefs(context, file).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String file, String key, boolean value) {
        prefs(context, file).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String file, String key, String defValue) {
        return prefs(context, file).getString(key, defValue);
    }

    public static void putString(Context context, String file, String key, String value) {
        prefs(context, file).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String file, String key, int defValue) {
        return prefs(context, file).getInt(key, defValue);
    }

    /**
     * Forgets the stored user: the file that holds the logged-in user's info.
     */
    public static void clear() {
        prefs(FreenoteApplication.getAppContext(), "freenote_new_user").edit().clear().apply();
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getProcessName(Context context) {
        return ProcessUtils.getCurrentProcessName();
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            if (className.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNightMode() {
        int mode = FreenoteApplication.getAppContext().getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Crash reports name the logged-in user.
     */
    public static void handleLoggedIn() {
        CrashReport.setUserId(FreenoteApplication.userId);
    }

    /**
     * Crash reports name no user once logged out.
     */
    public static void handleLoggedOut() {
        CrashReport.setUserId("");
    }
}
