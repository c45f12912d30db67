package app.common.utils.storage;

import com.blankj.utilcode.util.SPUtils;

/**
 * The app's default preferences file, for one-off flags.
 */
public class PrefsStore {
    public static PrefsStore instance;

    public static PrefsStore getInstance() {
        if (instance == null) {
            instance = new PrefsStore();
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return SPUtils.getInstance().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        SPUtils.getInstance().put(key, value);
    }
}
