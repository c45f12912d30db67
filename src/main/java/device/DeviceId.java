package device;

import android.content.Context;

import com.ta.utdid2.device.UTDevice;

/**
 * This class represents a utdid of an android device.
 *
 */
public class DeviceId {
    /**
     * Returns whatever UTDevice reports for this context. Nothing is cached here.
     */
    public static String getUtdid(Context context) {
       return UTDevice.getUtdid(context);
    }

}
