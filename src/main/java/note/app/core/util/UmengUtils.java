package note.app.core.util;

import android.content.Context;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.commonsdk.UMConfigure;

/**
 * Umeng statistics: pre-initialised at every start (collects nothing), started for real once
 * the user accepted the privacy terms.
 */
public class UmengUtils {
    public static final String APP_KEY = "YOUR_UMENG_APP_KEY";

    public static void preInit(Context context) {
        UMConfigure.preInit(context, APP_KEY, AnalyticsConfig.getChannel(context));
    }

    public static void init(Context context) {
        UMConfigure.init(context, APP_KEY, AnalyticsConfig.getChannel(context), UMConfigure.DEVICE_TYPE_PHONE, "");
    }
}
