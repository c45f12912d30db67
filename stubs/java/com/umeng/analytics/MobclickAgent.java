// Stands in for Umeng's MobclickAgent (com.umeng.analytics): the statistics events go nowhere (the served jar can't load on a JVM, and would report to Umeng's hosts).
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
    }
}
