package note.app.core.util;

import android.content.Context;

import com.jalbedor.oaid.DevicesUtil;
import com.jalbedor.sdk.oaid.OaidSdkInitializer;

/**
 * Starts what reads device identifiers, once the user accepted the privacy terms: the OAID
 * SDK's library entry and the OAID query.
 */
public class PrivacyUtils {

    public static void init(Context context) {
        new OaidSdkInitializer(null).initLibrary(context);
        DevicesUtil.init(context);
    }
}
