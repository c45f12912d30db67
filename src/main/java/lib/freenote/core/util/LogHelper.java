package lib.freenote.core.util;

import app.note.core.util.LogUtils;

/**
 * Debug log of the reward screen; the same log as LogUtils.
 */
public class LogHelper {

    public static void debug(String msg) {
        LogUtils.log(msg);
    }
}
