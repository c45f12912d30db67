package ad.loader;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.jalbedor.lib.ui.splash.TTAdManagerHolder;

/**
 * Loads one CSJ reward video for a slot and shows it as soon as it is loaded. The listeners are
 * static and are read when the sdk calls back, so a caller sets them right after create():
 * rewardListener when there is no ad (the caller falls back to its own video), onSuccessListener
 * and callback when the video was watched to its reward and closed.
 */
public class RewardAdManager {
    public static Runnable rewardListener;
    public static Runnable onSuccessListener;
    public static Runnable callback;

    public String codeId;
    public Activity activity;
    public TTRewardVideoAd rewardVideoAd;
    public boolean rewarded;

    public static RewardAdManager create(String codeId, Activity activity) {
        RewardAdManager manager = new RewardAdManager();
        manager.codeId = codeId;
        manager.activity = activity;
        manager.load();
        return manager;
    }

    public void load() {
        TTAdManagerHolder.init(activity);
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setOrientation(1)
                .build();
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.d("mrs", "reward video error " + code + " " + msg);
                if (rewardListener != null) {
                    rewardListener.run();
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                rewardVideoAd = ad;
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onAdClose() {
                        if (!rewarded) {
                            return;
                        }
                        if (onSuccessListener != null) {
                            onSuccessListener.run();
                        }
                        if (callback != null) {
                            callback.run();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onVideoError() {
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        rewarded = rewardVerify;
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                ad.showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, null);
            }

            @Override
            public void onRewardVideoCached() {
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
            }
        });
    }
}
