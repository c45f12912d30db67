/*
 * Counts started activities across the application to see when it goes to the background and when
 * it comes back. On return it sets the gesture-lock check flag. Unless the returning screen is the
 * splash itself, it also starts the splash with the backToForeground extra when the stored
 * preference asks for it. register keeps one watcher per Application object.
 */
package com.jalbedor.lib.ui.splash;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.SPStaticUtils;
import com.minetra.freenote.other.Const;

/**
 * Opens the splash (extra "backToForeground") when the app comes back from the background and
 * the ad config turned the splash ad on return on ("Close_App_isOpen_ad"), and has the gesture
 * lock asked again.
 */
public class ForegroundWatcher implements Application.ActivityLifecycleCallbacks {
    /**
     * Static, so later splash screens, each of which builds a new watcher, do not register a
     * second one on the same application.
     */
    public static Application registeredOn;

    public String splashClass;
    public int startedCount;
    public boolean wentToBackground;

    public ForegroundWatcher(String splashClass) {
        this.splashClass = splashClass;
    }

    /** One watcher per application. */
    public static void register(Application application, ForegroundWatcher watcher) {
        if (registeredOn != application) {
            registeredOn = application;
            application.registerActivityLifecycleCallbacks(watcher);
        }
    }

    /** Whether this return shows the splash. */
    public boolean showSplash(Activity activity) {
        return SPStaticUtils.getBoolean("Close_App_isOpen_ad", false);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        // Only the first start after a real trip to the background counts: the count goes from 0
        // to 1 while the flag is set.
        if (startedCount == 1 && wentToBackground) {
            wentToBackground = false;
            Const.GESTURE_LOCK_IS_CHECK = true;
            // Starting the splash while returning straight into the splash class would open it
            // twice, so that case is skipped.
            if (!splashClass.equals(activity.getClass().getName()) && showSplash(activity)) {
                Intent intent = new Intent();
                intent.setClassName(activity, splashClass);
                intent.putExtra("backToForeground", true);
                activity.startActivity(intent);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        // A stop caused by rotation or another configuration change drops the count to 0 only
        // briefly and is not a trip to the background.
        if (startedCount == 0 && !activity.isChangingConfigurations()) {
            wentToBackground = true;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
