package note.app.core.util;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jalbedor.sdk.oaid.OaidSdkInitializer;

/**
 * Asks the OAID SDK for the device's OAID; the listener hears it once, empty when the device
 * has none.
 */
public class OaidHelper {
    public OaidListener listener;

    public interface OaidListener {
        void onOaid(@NonNull String id);
    }

    public OaidHelper(OaidListener listener) {
        this.listener = listener;
    }

    public void request(Context context) {
        OaidSdkInitializer initializer = new OaidSdkInitializer(new OaidSdkInitializer.OaidCallback() {
            @Override
            public void onOaid(@NonNull String oaid) {
                listener.onOaid(oaid == null ? "" : oaid);
            }
        });
        initializer.initLibrary(context);
        initializer.initSdk(context, new OaidSdkInitializer.SdkInitListener() {
            @Override
            public void onFinished() {
            }
        });
    }
}
