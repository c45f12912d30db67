package com.jalbedor.oaid;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPStaticUtils;
import com.bun.supplier.IdSupplier;

import deviceid.OaidListener;

/**
 * The device's OAID as the OAID SDK answers it: whether the device supports it, the SDK's error
 * code, and the id itself (until it is known, the id the splash stored under "freenote_oaid").
 */
public class DevicesUtil {
    public static String oaid = "";
    public static boolean isSupportOaid = true;
    public static int errorCode;
    /** Run once the OAID query is done. */
    public static Runnable callBack;

    /** Asks the OAID SDK; call after the privacy terms were accepted. */
    public static void init(Context context) {
        OaidListener listener = new OaidListener(new OaidListener.SupplierCallback() {
            @Override
            public void onSupplier(IdSupplier supplier) {
                String id = supplier.getOAID();
                if (!TextUtils.isEmpty(id)) {
                    oaid = id;
                }
            }
        });
        listener.checkOaidSupport(context);
    }

    public static String getOaid() {
        if (!TextUtils.isEmpty(oaid)) {
            return oaid;
        }
        return SPStaticUtils.getString("freenote_oaid");
    }

    public static void setIsSupportOaid(boolean isSupport) {
        isSupportOaid = isSupport;
    }

    public static void setErrorCode(int code) {
        errorCode = code;
    }

    public static void runCallBack() {
        if (callBack != null) {
            Runnable done = callBack;
            callBack = null;
            done.run();
        }
    }
}
