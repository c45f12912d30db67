/*
 * Makes the status bar transparent with dark icons and lets the layout start at the top of the
 * screen, under the status bar.
 */
package com.jalbedor.login.ui.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Lets a screen draw its own title bar under a transparent status bar.
 */
public class StatusBarUtilSDK {

    public static void addActionBar(Activity activity) {
        Window window = activity.getWindow();
        // The translucent flag is cleared and system bar drawing is turned on; the status bar
        // colour set below depends on both.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // LIGHT_STATUS_BAR gives dark icons, readable on a light title bar.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
