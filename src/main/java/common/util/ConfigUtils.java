package common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/**
 * The app's small settings and tokens handed over by its web pages (welfare page, H5 pay), kept in
 * the "app_config" preferences.
 */
public class ConfigUtils {

    public static SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }
}
