/*
 * Loads one express banner ad through the TTAdSdk and shows it in a caller's container. Nothing is
 * requested unless the stored "is_open_ad" flag is true. The loaded ad is kept in the static
 * currentAd, gets an interaction listener and is then rendered; its view is added to the container
 * only once rendering succeeds. The ads are static, so every caller shares one current ad, and
 * destroyAd releases it.
 */
package ad.banner;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jalbedor.lib.ui.splash.ADConstant;

import com.blankj.utilcode.util.SPStaticUtils;

import java.util.List;

public class CsjBannerAd {
    public static View bannerView;

    public static TTNativeExpressAd currentAd;

    public static TTNativeExpressAd layoutAd;

    public static TTNativeExpressAd getCurrentAd() {
        return currentAd;
    }

    /**
     * Clears bannerView and destroys layoutAd and currentAd.
     */
    public static void destroyAd() {
        if (bannerView != null) {
            bannerView = null;
        }
        if (layoutAd != null) {
            layoutAd.destroy();
            layoutAd = null;
        }
        if (currentAd != null) {
            currentAd.destroy();
            currentAd = null;
        }
    }

    /**
     * A different ad destroys the previous one before taking its place. Passing the ad already
     * held keeps it alive, so setting the same instance twice is harmless. Returns the ad now
     * held.
     */
    public static TTNativeExpressAd setCurrentAd(TTNativeExpressAd ttNativeExpressAd) {
        if (currentAd != null && currentAd != ttNativeExpressAd) {
            currentAd.destroy();
        }
        currentAd = ttNativeExpressAd;
        return currentAd;
    }


    public static void loadBanner(Context context, ViewGroup container) {
        // Without the flag the method returns before any SDK object is created, so the container
        // stays untouched.
        if (!SPStaticUtils.getBoolean("is_open_ad")) {
            return;
        }
        TTAdManager ttAdManager = TTAdSdk.getAdManager();

        //创建TTAdNative对象,用于调用广告相关的api
        TTAdNative mTTAdNative = ttAdManager.createAdNative(context);
        int width = 300;//设置预期请求广告的宽度
        int height = 150;//设置预期请求广告的高度

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ADConstant.CSJ_BANNER_TASK_FINISH_ID)//广告id
                .setSupportDeepLink(true)//是否支持deeplink
                .setAdCount(1)//请求1个广告
                .setExpressViewAcceptedSize(width, height)
                .build();

        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("mttad", message + " ");
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // The slot asks for one ad and only the first element is used.
                setCurrentAd(list.get(0));
                // The listener must be attached before render() below, because render() is what
                // leads to the onRenderSuccess callback.
                getCurrentAd().setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {

                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d("mttad", "onAdShow " + "");
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // The view reaches the container only here, so a failed render leaves the
                        // container as it was.
                        container.addView(view);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                    }
                });
                getCurrentAd().render();
            }
        });
    }
}
