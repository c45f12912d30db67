package app.note.core.util;

/**
 * Debug log of the home screen; the same log as LogUtils.
 */
public class AppLog {

    public static void log(String msg) {
        LogUtils.log(msg);
    }
}
