// Stands in for the Pangle/CSJ ad SDK's TTAdSdk (com.bytedance.sdk.openadsdk): hands out the ad manager; loads nothing.
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    public static void init(android.content.Context context, TTAdConfig config) {
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
