/*
 * Passes each read and write of a named preferences file straight to DensityUtils, so both classes
 * see one store; the dark-mode flag comes from there as well. Nothing is cached here.
 */
package note.app.core.util;

import android.content.Context;

import app.note.core.util.DensityUtils;

/**
 * The editor's stored settings; the same files and keys as DensityUtils.
 */
public class PrefUtils {

    public static boolean getBoolean(Context context, String file, String key, boolean defValue) {
        return DensityUtils.getBoolean(context, file, key, defValue);
    }

    public static void putBoolean(Context context, String file, String key, boolean value) {
        DensityUtils.putBoolean(context, file, key, value);
    }

    public static String getString(Context context, String file, String key, String defValue) {
        return DensityUtils.getString(context, file, key, defValue);
    }

    public static boolean isDarkMode() {
        return DensityUtils.isNightMode();
    }
}
