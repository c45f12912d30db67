package app.note.core.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The points a user earns on this device for finishing to-dos, kept in the app's config file.
 */
public class PreferenceUtil {
    public static final String FILE = "freenote_config";
    public static final String KEY_POINTS = "points";

    public static PreferenceUtil instance;

    public final SharedPreferences prefs;

    public PreferenceUtil(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static PreferenceUtil getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceUtil(context);
        }
        return instance;
    }

    public void addPoints(int points) {
        prefs.edit().putInt(KEY_POINTS, prefs.getInt(KEY_POINTS, 0) + points).apply();
    }
}
