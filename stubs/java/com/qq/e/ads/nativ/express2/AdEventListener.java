// Stands in for the GDT ad SDK's AdEventListener (com.qq.e.ads.nativ.express2): events of a shown express ad.
package com.qq.e.ads.nativ.express2;

public interface AdEventListener {
    void onAdClosed();

    void onClick();

    void onExposed();

    void onRenderFail();

    void onRenderSuccess();
}
