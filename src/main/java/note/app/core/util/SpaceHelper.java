package note.app.core.util;

import com.blankj.utilcode.util.SPUtils;

/**
 * Keeps when the notes were last changed on this device, so the cloud space screen knows whether
 * its figures may be out of date.
 */
public class SpaceHelper {
    public static final String FILE = "freenote_space";
    public static final String KEY_REFRESH_TIME = "refresh_time";
    public static final String KEY_CHECKED_TIME = "checked_time";

    public static void updateRefreshTime(long time) {
        SPUtils.getInstance(FILE).put(KEY_REFRESH_TIME, time);
    }

    /**
     * 1 when notes were changed since the last call, else 0.
     */
    public static int getStatus() {
        SPUtils sp = SPUtils.getInstance(FILE);
        long refreshTime = sp.getLong(KEY_REFRESH_TIME, 0L);
        long checkedTime = sp.getLong(KEY_CHECKED_TIME, 0L);
        sp.put(KEY_CHECKED_TIME, refreshTime);
        return refreshTime > checkedTime ? 1 : 0;
    }
}
