/*
 * Loads and shows one interstitial express ad from the CSJ SDK and keeps a per-day show counter in
 * SharedPreferences. The counter's key ends with today's date, so the count starts over each
 * calendar day. Each stage is reported to the server through AdHttpHolderUtils with the status
 * number passed here, covering the load start, a load error, a loaded ad, a render failure, a show
 * and a click.
 */
package com.jalbedor.lib.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.SPStaticUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jalbedor.lib.ui.splash.AdHttpHolderUtils;
import com.jalbedor.lib.ui.splash.DateUtil;
import com.jalbedor.lib.ui.splash.TTAdManagerHolder;

import java.util.List;

/**
 * The interstitial (CSJ interaction express) ad, shown at most twice a day.
 */
public class InteractionExpressUtils {
    /**
     * Checked with >=, so at a count of 1 one more ad may load, and at 2 no more loads start that
     * day.
     */
    public static final int MAX_SHOWS_PER_DAY = 2;

    /**
     * Loads one interstitial of the CSJ slot codeId (sizes in dp) and shows it as soon as it is
     * rendered. Nothing is loaded while ads are off, for an empty slot, or once two were shown
     * today, unless ignoreDayLimit. The GDT and Kuaishou slots are not used by this ad.
     */
    public static void showExpressAdByDay(Activity activity, int widthDp, int heightDp, boolean ignoreDayLimit, String codeId, String posId, long ksId) {
        if (activity == null || !SPStaticUtils.getBoolean("is_open_ad") || TextUtils.isEmpty(codeId)) {
            return;
        }
        String countKey = "interaction_express_count" + DateUtil.getCurrentDateStr(DateUtil.FORMAT_TYPE_DATE2);
        // ignoreDayLimit skips only this check; onAdShow still adds to the day's counter.
        if (!ignoreDayLimit && SPStaticUtils.getInt(countKey, 0) >= MAX_SHOWS_PER_DAY) {
            return;
        }
        // The SDK manager is set up before createAdNative uses it.
        TTAdManagerHolder.init(activity);
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setAdCount(1)
                .setExpressViewAcceptedSize(widthDp, heightDp)
                .build();
        AdHttpHolderUtils.report(3, 3, 0);
        adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.d("mttad", code + " " + msg);
                AdHttpHolderUtils.report(3, 3, 2);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // An empty answer ends quietly, with no load report.
                if (list == null || list.isEmpty()) {
                    return;
                }
                AdHttpHolderUtils.report(3, 3, 1);
                TTNativeExpressAd ad = list.get(0);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        AdHttpHolderUtils.report(3, 3, 9);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        // Counted on show, not on load or render, so an ad that fails to render
                        // leaves the day's count unchanged.
                        SPStaticUtils.put(countKey, SPStaticUtils.getInt(countKey, 0) + 1);
                        AdHttpHolderUtils.report(3, 3, 5);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // A finishing activity gets no ad, so nothing is shown or counted.
                        if (!activity.isFinishing()) {
                            ad.showInteractionExpressAd(activity);
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        AdHttpHolderUtils.report(3, 3, 4);
                    }
                });
                // Rendering is asynchronous; the ad is shown only from onRenderSuccess.
                ad.render();
            }
        });
    }
}
