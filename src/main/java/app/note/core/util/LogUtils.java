package app.note.core.util;

import android.util.Log;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * The app's debug log, and the error reports sent to the analytics service.
 */
public class LogUtils {
    public static final String TAG = "freenote";
    public static final String REPORT_EVENT = "freenote_error_report";

    public static LogUtils instance;

    public static LogUtils getInstance() {
        if (instance == null) {
            instance = new LogUtils();
        }
        return instance;
    }

    /**
     * Logs the contents, joined by spaces.
     */
    public static void log(Object... contents) {
        StringBuilder sb = new StringBuilder();
        for (Object content : contents) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(content);
        }
        Log.d(TAG, sb.toString());
    }

    /**
     * Reports go out only from a release build; a debuggable build keeps its errors in the log.
     */
    public boolean isEnabled() {
        return !AppUtils.isAppDebug();
    }

    public void report(Map<String, Object> map) {
        MobclickAgent.onEventObject(Utils.getApp(), REPORT_EVENT, map);
    }
}
