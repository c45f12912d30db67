// Stands in for the Kuaishou ad SDK's KsAdSDK (com.kwad.sdk.api): hands out the load manager; loads nothing.
package com.kwad.sdk.api;

public class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
