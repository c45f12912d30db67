package lib.freenote.core.util;

import android.content.Context;

import app.note.core.util.ToastUtils2;

/**
 * Short messages on the reward screen; the same toast as ToastUtils2.
 */
public class ToastHelper {

    public static void show(Context context, CharSequence text, int duration) {
        ToastUtils2.show(context, text, duration);
    }
}
