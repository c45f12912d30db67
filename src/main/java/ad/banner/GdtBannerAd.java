/*
 * Loads a native express ad with NativeExpressAD2 and shows it in a static container. loadBanner
 * checks its inputs, stores the container, sets the ad size and video options, and starts a
 * request for one ad. The static adLoadListener reports the outcome and hands the list to
 * renderAd. renderAd takes the first ad, wires its event and media listeners and calls render(),
 * and the rendered view replaces whatever the container held. Each event is reported through
 * reportStatus, and the container and current ad are shared by all callers.
 */
package ad.banner;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.express2.AdEventListener;
import com.qq.e.ads.nativ.express2.MediaEventListener;
import com.qq.e.ads.nativ.express2.NativeExpressAD2;
import com.qq.e.ads.nativ.express2.NativeExpressADData2;
import com.qq.e.ads.nativ.express2.VideoOption2;
import com.qq.e.comm.util.AdError;
import com.jalbedor.lib.ui.splash.ADConstant;
import com.jalbedor.lib.ui.splash.AdHttpHolderUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LogUtils;

import java.util.List;

public class GdtBannerAd {

    public static ViewGroup container;

    public static NativeExpressAD2 gdtAd;
    public static NativeExpressADData2 currentAd;
    /**
     * Receives every load result for gdtAd. It must exist before loadBanner passes it to the
     * NativeExpressAD2 constructor.
     */
    public static NativeExpressAD2.AdLoadListener adLoadListener = new NativeExpressAD2.AdLoadListener() {
        @Override
        public void onLoadSuccess(List<NativeExpressADData2> list) {
            reportStatus(2, 2, 1);

            GdtBannerAd.onAdLoaded(list);
        }

        @Override
        public void onNoAD(AdError adError) {
            LogUtils.e(new Object[]{"mtta", adError.getErrorCode(), adError.getErrorMsg()});
            reportStatus(2, 2, 2);
        }
    };

    public static void onAdLoaded(List list) {
        GdtBannerAd.renderAd(list);
    }

    public static ViewGroup getContainer() {
        return container;
    }

    /**
     * Destroys the held ad but keeps the reference. getCurrentAd keeps returning it until renderAd
     * stores the next ad.
     */
    public static void destroyAd() {

        if (currentAd != null) {
            Log.d("mtta", "destroyAD");
            currentAd.destroy();

        }
    }

    public static NativeExpressADData2 getCurrentAd() {
        return currentAd;
    }

    /**
     * Relies on container having been set by loadBanner before any load result arrives.
     */
    public static void renderAd(List<NativeExpressADData2> list) {
        Log.d("mtta", "renderAd: " + list.size());
        // An empty list does nothing, so the container keeps its current views.
        if (list.size() > 0) {
            // Clears the old ad's view at once, before the new ad has rendered.
            container.removeAllViews();
            currentAd = list.get(0);
            Log.d("mtta", "renderAd:  " + " eCPM level = " + currentAd.getECPMLevel() + "  Video duration: " + currentAd.getVideoDuration());
            currentAd.setAdEventListener(new AdEventListener() {
                @Override
                public void onAdClosed() {
                    reportStatus(2, 2, 7);
                    Log.d("mtta", "onAdClosed: " + GdtBannerAd.getCurrentAd());
                    // When the user closes the ad, its view is removed and the ad is destroyed.
                    // The reference in currentAd stays.
                    GdtBannerAd.getContainer().removeAllViews();
                    GdtBannerAd.getCurrentAd().destroy();
                }

                @Override
                public void onClick() {
                    reportStatus(2, 2, 9);
                    Log.d("mtta", "onClick: " + GdtBannerAd.getCurrentAd());
                }

                @Override
                public void onExposed() {
                    reportStatus(2, 2, 5);

                    Log.d("mtta", "onExposed: " + GdtBannerAd.getCurrentAd());

                }

                @Override
                public void onRenderFail() {
                    reportStatus(2, 2, 4);
                    Log.d("mtta", "onRenderFail: " + GdtBannerAd.getCurrentAd());

                }

                @Override
                public void onRenderSuccess() {
                    Log.d("mtta", "onRenderSuccess: " + GdtBannerAd.getCurrentAd());

                    // Clearing again before adding keeps at most one ad view in the container,
                    // even if success is reported more than once.
                    GdtBannerAd.getContainer().removeAllViews();
                    if (GdtBannerAd.getCurrentAd().getAdView() != null && GdtBannerAd.getContainer() != null) {
                        // WRAP_CONTENT lets the ad view size itself rather than fill the
                        // container.
                        GdtBannerAd.getCurrentAd().getAdView().setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        GdtBannerAd.getContainer().addView(GdtBannerAd.getCurrentAd().getAdView());
                    }
                }
            });
            currentAd.setMediaListener(new MediaEventListener() {


                @Override
                public void onVideoCache() {
                    Log.d("mtta", "onVideoCache: " + GdtBannerAd.getCurrentAd());

                }

                @Override
                public void onVideoComplete() {
                    Log.d("mtta", "onVideoComplete: " + GdtBannerAd.getCurrentAd());

                }

                @Override
                public void onVideoError() {
                    Log.d("mtta", "onVideoError: " + GdtBannerAd.getCurrentAd());

                }

                @Override
                public void onVideoPause() {
                    Log.d("mtta", "onVideoPause: " + GdtBannerAd.getCurrentAd());

                }

                @Override
                public void onVideoResume() {
                    Log.d("mtta", "onVideoResume: " + GdtBannerAd.getCurrentAd());
                }

                @Override
                public void onVideoStart() {
                    Log.d("mtta", "onVideoStart: " + GdtBannerAd.getCurrentAd());
                }

            });
            // Rendering ends in onRenderSuccess or onRenderFail on the listener set above.
            currentAd.render();

        }
    }

    /**
     * A null context or container calls ToastUtils.showShort with a message and returns. An empty slot id returns
     * without a message.
     */
    public static void loadBanner(Context context, ViewGroup viewGroup) {
        // Each failed check returns before gdtAd or container changes, so an earlier ad and
        // container stay in place.
        if (context == null) {
            ToastUtils.showShort("上下文获取失败");
            return;
        }
        if (viewGroup == null) {
            ToastUtils.showShort("布局为空");
            return;
        }
        if (TextUtils.isEmpty(ADConstant.GDT_BANNER_TASK_FINISH_ID)) return;
        gdtAd = new NativeExpressAD2(context, ADConstant.GDT_BANNER_TASK_FINISH_ID, adLoadListener);

        // container is assigned before loadAd, so renderAd finds it when results come back.
        container = viewGroup;
// 1. 设置广告的大小
        gdtAd.setAdSize(280, 140);
// 2.（可选）设置视频广告的播放策略
        VideoOption2.Builder builder = new VideoOption2.Builder();
        builder
                .setAutoPlayPolicy(VideoOption2.AutoPlayPolicy.WIFI)// 设置自动播放策略
                .setAutoPlayMuted(true)// 视频自动播放时是否处于静音状态
                .setDetailPageMuted(false)// 设置视频在详情页是否需要被静音
                .setMaxVideoDuration(60)// 设置视频允许的最大时长
                .setMinVideoDuration(0);// 设置视频允许的最小时长
        gdtAd.setVideoOption2(builder.build());

// 3. 加载广告
        gdtAd.loadAd(1);

        // Runs right after the request starts. It destroys the ad left from an earlier load, while
        // the new ad still arrives later through adLoadListener.
        destroyAd();

    }


    /**
     * Every call in this class passes type 2 and mode 2. The status varies by event: 1 loaded, 2
     * no ad, 4 render failed, 5 exposed, 7 closed, 9 clicked.
     */
    public static void reportStatus(int type, int mode, int status) {
        AdHttpHolderUtils.report(type, mode, status);
    }

}
