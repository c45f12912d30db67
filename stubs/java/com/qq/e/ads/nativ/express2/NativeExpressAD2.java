// Stands in for the GDT ad SDK's NativeExpressAD2 (com.qq.e.ads.nativ.express2): loads nothing; every load reports "no ad".
package com.qq.e.ads.nativ.express2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import java.util.List;

public class NativeExpressAD2 {
    /** The SDK's error code for "no ad to fill the slot". */
    public static final int NO_AD = 5004;

    private final AdLoadListener listener;
    private int width;
    private int height;
    private VideoOption2 videoOption2;

    public NativeExpressAD2(Context context, String posId, AdLoadListener listener) {
        this.listener = listener;
    }

    public void setAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setVideoOption2(VideoOption2 videoOption2) {
        this.videoOption2 = videoOption2;
    }

    public void loadAd(int count) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(new AdError(NO_AD, "no ad"));
            }
        });
    }

    public interface AdLoadListener {
        void onLoadSuccess(List<NativeExpressADData2> ads);

        void onNoAD(AdError error);
    }
}
