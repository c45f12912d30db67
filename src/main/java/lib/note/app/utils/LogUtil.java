package lib.note.app.utils;

import app.note.core.util.LogUtils;

/**
 * Debug log of the main screen; the same log as LogUtils.
 */
public class LogUtil {

    public static void log(String msg) {
        LogUtils.log(msg);
    }
}
