package app.util;

import android.app.Application;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.Utils;
import com.minetra.freenote.application.FreenoteApplication;

/**
 * Makes sure the shared utilities know the application before a manager uses them, and answers
 * whether the network can be used.
 */
public class AppInitializer {
    public static AppInitializer instance;
    public static boolean initialized;

    public static AppInitializer getInstance() {
        if (instance == null) {
            instance = new AppInitializer();
        }
        return instance;
    }

    public static synchronized void init() {
        if (initialized || FreenoteApplication.getAppContext() == null) {
            return;
        }
        Utils.init((Application) FreenoteApplication.getAppContext().getApplicationContext());
        initialized = true;
    }

    public boolean isNetworkAvailable() {
        return NetworkUtils.isConnected();
    }
}
