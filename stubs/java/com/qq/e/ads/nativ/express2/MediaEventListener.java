// Stands in for the GDT ad SDK's MediaEventListener (com.qq.e.ads.nativ.express2): video events of an express ad.
package com.qq.e.ads.nativ.express2;

public interface MediaEventListener {
    void onVideoCache();

    void onVideoComplete();

    void onVideoError();

    void onVideoPause();

    void onVideoResume();

    void onVideoStart();
}
