package note.app.core.util;

import android.content.Context;

import com.jalbedor.lib.ui.splash.TTAdManagerHolder;
import com.jalbedor.lib.utils.SplashUtils;

/**
 * Starts the ad SDKs and fetches the ad config ("is_open_ad" and the rest), once the user
 * accepted the privacy terms.
 */
public class AdUtils {

    public static void init(Context context) {
        TTAdManagerHolder.init(context);
        SplashUtils.initSpalshAdDate();
    }
}
