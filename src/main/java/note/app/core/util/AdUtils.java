package note.app.core.util;

import android.content.Context;

import com.jalbedor.lib.ui.splash.TTAdManagerHolder;

/**
 * Starts the ad SDKs, once the user accepted the privacy terms.
 */
public class AdUtils {

    public static void init(Context context) {
        TTAdManagerHolder.init(context);
    }
}
