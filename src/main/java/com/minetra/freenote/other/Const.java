package com.minetra.freenote.other;

import android.os.Environment;

/**
 * App-wide constants. Every server the app talks to is reached through one setting, the system
 * property "freenote.server" (default: the stand-in server on this machine).
 */
public class Const {

    public static final String SERVER_PROPERTY = "freenote.server";

    public static final String DEFAULT_SERVER = "http://127.0.0.1:8766/";

    public static final String IMGCACHE = Environment.getExternalStorageDirectory().getPath() + "/Freenote/imgcache";

    public static final String AUDIOCACHE = Environment.getExternalStorageDirectory().getPath() + "/Freenote/audiocache";

    public static final String GESTURE_LOCK_ON_OFF = "gesture_lock_on_off";

    /**
     * Cleared once the gesture lock has been passed, so screens opened afterwards don't ask again.
     */
    public static boolean GESTURE_LOCK_IS_CHECK = true;

    /**
     * The base URL of the server, always ending in "/".
     */
    public static String getServerUrl() {
        String url = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
        return url.endsWith("/") ? url : url + "/";
    }

    public static String getRewardUrl() {
        return getServerUrl();
    }
}
