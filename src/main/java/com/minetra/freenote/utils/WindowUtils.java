package com.minetra.freenote.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * Window set-up of the plain (non-AppCompat) screens: a white status bar, with dark icons on it
 * when asked.
 */
public class WindowUtils {

    public static void setup(Activity activity, boolean darkStatusIcons) {
        Window window = activity.getWindow();
        window.setStatusBarColor(Color.WHITE);
        if (darkStatusIcons && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
