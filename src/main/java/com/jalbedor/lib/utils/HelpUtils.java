/*
 * Shows one banner ad in a given container, or nothing when the stored ad switch is off. It starts
 * the ad SDK if needed, converts the pixel size to dp and asks for a single ad. The method returns
 * before anything loads; the SDK listeners then render the ad, swap it into the container and call
 * the caller's callback, only after a successful render.
 */
package com.jalbedor.lib.utils;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.SPStaticUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jalbedor.baselibrary.utils.ApiUtils;
import com.jalbedor.lib.ui.splash.TTAdManagerHolder;

import java.util.List;

/**
 * Loads a CSJ express ad into a container.
 */
public class HelpUtils {

    /**
     * Called after the rendered ad view has been put into the container.
     */
    public interface ADShow {
        void onADShow();
    }

    /**
     * Nothing is loaded while ads are off. The rendered view replaces the container's children
     * and then adShow is told; reportKey is reported when the ad is shown. Sizes are in px, a
     * height of 0 lets the ad choose its own.
     */
    public static void loadExpressAd(Activity activity, String codeId, FrameLayout container, int widthPx, int heightPx, String reportKey, ADShow adShow) {
        // A missing key reads as false, so ads stay off until the flag is stored as true.
        if (!SPStaticUtils.getBoolean("is_open_ad")) {
            return;
        }
        // Must run before getAdManager; the sInit guard makes repeated calls do nothing.
        TTAdManagerHolder.init(activity);
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
        // The accepted size is given in dp, so pixels are divided by density: 1080 px at density
        // 3.0 becomes 360 dp, and a height of 0 stays 0.
        float density = activity.getResources().getDisplayMetrics().density;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setAdCount(1)
                .setExpressViewAcceptedSize(widthPx / density, heightPx / density)
                .build();
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                // On a load error the container keeps its old children and adShow is not called.
                Log.d("mttad", code + " " + msg);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                if (list == null || list.isEmpty()) {
                    return;
                }
                // One ad was requested, so only the first entry is used.
                TTNativeExpressAd ad = list.get(0);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        ApiUtils.report(reportKey);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // Clearing first keeps repeated loads into the same container from
                        // stacking ad views.
                        container.removeAllViews();
                        container.addView(view);
                        if (adShow != null) {
                            adShow.onADShow();
                        }
                    }

                    // A failed render leaves the container unchanged.
                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                    }
                });
                // Rendering is what leads to onRenderSuccess or onRenderFail; until then nothing
                // is added to the container.
                ad.render();
            }
        });
    }
}
