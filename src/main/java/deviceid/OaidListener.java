/*
 * Connects the device-identifier SDK to DevicesUtil. checkOaidSupport starts the SDK with this
 * object as its listener. When init returns one of five codes, it marks OAID unsupported and
 * records the code, then runs DevicesUtil's callback. Results that arrive later through OnSupport
 * pass a non-null supplier to the SupplierCallback given at construction.
 */
package deviceid;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.jalbedor.oaid.DevicesUtil;

public class OaidListener implements IIdentifierListener {
    public SupplierCallback callback;

    public interface SupplierCallback {
        void onSupplier(IdSupplier supplier);
    }

    public OaidListener(SupplierCallback callback){
        this.callback = callback;
    }

    @Override
    public void OnSupport(boolean isSupported, IdSupplier supplier) {
        // A null supplier is dropped, so the callback never receives null. isSupported is not
        // consulted, so a supplier is passed on even when support is reported false.
        if (supplier == null) {
            return;
        }
        if (callback != null) {
            callback.onSupplier(supplier);
        }
    }

    public final int initSdk(Context context) {
        // The int returned here is the code that checkOaidSupport inspects.
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    public void checkOaidSupport(Context context) {
        int err = initSdk(context);
        // Each of these SDK init error codes marks OAID as unsupported
        if (err == 1008612) {
            DevicesUtil.setIsSupportOaid(false);
            DevicesUtil.setErrorCode(err);
        } else if (err == 1008613) {
            DevicesUtil.setIsSupportOaid(false);
            DevicesUtil.setErrorCode(err);
        } else if (err == 1008611) {
            DevicesUtil.setIsSupportOaid(false);
            DevicesUtil.setErrorCode(err);
        } else if (err == 1008614) {
            DevicesUtil.setIsSupportOaid(false);
            DevicesUtil.setErrorCode(err);
        } else if (err == 1008615) {
            DevicesUtil.setIsSupportOaid(false);
            DevicesUtil.setErrorCode(err);
        }
        // Any other return value, including success, leaves the flag and error code untouched. The
        // callback runs right after init returns, whatever the code, not from OnSupport.
        DevicesUtil.runCallBack();
    }
}
