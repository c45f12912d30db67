package app.note.core.util;

import com.blankj.utilcode.util.Utils;
import com.umeng.analytics.MobclickAgent;

/**
 * Counts an event in the analytics service.
 */
public class StatisticsUtils {

    public static void track(String eventId) {
        MobclickAgent.onEvent(Utils.getApp(), eventId);
    }
}
