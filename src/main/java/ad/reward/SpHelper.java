/*
 * Reads and writes values in the private "share_data_times" preferences file. The Java type of the
 * supplied value selects the typed getter or setter.
 */
package ad.reward;

import android.content.Context;
import android.content.SharedPreferences;

public class SpHelper {
    /**
     * The default's runtime type picks the getter. A null default, or one of any other type, falls
     * back to reading a String with a null default.
     */
    public static Object getSpValue(Context context, String key, Object defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences("share_data_times", Context.MODE_PRIVATE);
        if (defaultValue instanceof String) {
            return preferences.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return preferences.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return preferences.getLong(key, (Long) defaultValue);
        }

        return preferences.getString(key, null);
    }

    public static void putSpValue(Context context, String key, Object object) {
        SharedPreferences preferences = context.getSharedPreferences("share_data_times", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (int) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (long) object);
        } else {
            editor.putString(key, object.toString());
        }
        // commit() writes synchronously on the calling thread before returning.
        editor.commit();
    }
}
