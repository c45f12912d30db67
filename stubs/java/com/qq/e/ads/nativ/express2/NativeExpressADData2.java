// Stands in for the GDT ad SDK's NativeExpressADData2 (com.qq.e.ads.nativ.express2): one loaded express ad; the stand-in never delivers one.
package com.qq.e.ads.nativ.express2;

import android.view.View;

public interface NativeExpressADData2 {
    String getECPMLevel();

    int getVideoDuration();

    void setAdEventListener(AdEventListener listener);

    void setMediaListener(MediaEventListener listener);

    void render();

    View getAdView();

    void destroy();
}
