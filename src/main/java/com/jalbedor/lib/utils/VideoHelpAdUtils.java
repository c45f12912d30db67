/*
 * Runs a rewarded-video waterfall over three ad SDKs and grants or reports the reward when a video
 * finishes. initVideoAd reads an ordered list of SDK types saved under "IncentiveVideoData", and
 * loadAdList turns it into a queue of one-shot threads. It starts the head thread, and each SDK's
 * error callback calls nextAd to start the next one, unless the user is already VIP. All state is
 * in static fields shared by the three paths: the target activity, the caller's callback, the
 * completion flag and the queue. With no callback, a finished video stores a VIP expiry 24 hours
 * ahead and may open the VIP screen; with a callback, the result goes to it instead.
 */
package com.jalbedor.lib.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.jalbedor.lib.R;
import com.jalbedor.lib.bean.NewHttpResultBean;
import com.jalbedor.lib.ui.splash.ADConstant;
import com.jalbedor.lib.ui.splash.AdHttpHolderUtils;
import com.jalbedor.lib.ui.splash.TTAdManagerHolder;
import com.jalbedor.login.ui.FreeNoteMemberVipActivity;
import com.jalbedor.login.ui.utils.SharedPUtils;
import com.minetra.freenote.bean.UserInfo;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.reflect.TypeToken;

import note.app.core.login.LoginManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Holds no instances: every member is static, so only one rewarded-video flow can be in progress
 * at a time, and a new initVideoAd call overwrites the state of the previous one.
 */
public class VideoHelpAdUtils {

    /**
     * Set by initVideoAd from the top activity; each SDK path shows its loaded ad on this activity
     * and nextAd reads VIP status through it.
     */
    public static Activity mActivity;
    public static String mCurrentPosId;
    /**
     * Selects the reward mode: null means the reward is applied locally (VIP expiry plus VIP
     * screen), while non-null means results are only forwarded to the caller.
     */
    public static OnClickCallBack mOnClickCallBack;
    public static TTAdNative mTTAdNative;
    public static boolean mIsLoadSuccess;
    public static RewardVideoAD mRewardVideoAD;
    public static TTRewardVideoAd mttRewardVideoAd;
    public static KsRewardVideoAd mRewardVideoAd;
    /**
     * Queue of not-yet-started request threads in the server-given order; pop removes the head, so
     * each thread is started at most once.
     */
    public final static LinkedList<Thread> AdTask = new LinkedList<>();
    /**
     * Set only when a grant turns a non-VIP user into VIP; the close/verify handler clears it
     * before opening the VIP screen, so one grant opens the screen once.
     */
    public static boolean isGoToVIP = false;//是否成功是会员
    /**
     * Reset at the start of every initVideoAd and set by the completion or verify callback of
     * whichever SDK played; close handlers read it to pick result code 1 or 2.
     */
    public static boolean isComplete = false;// 是否看完广告
    public static int screenOrientation = 0;   //0竖屏   1 横屏
    public final static ArrayList<Dialog> mCacheDialog = new ArrayList<>();//缓存已显示的弹窗
    /**
     * Returns the cached RewardVideoAD when the same position id is requested again, otherwise
     * builds a new one whose listener drives reporting, reward and fallback for sdktype 2.
     */
    public static RewardVideoAD getRewardVideoAD(String posId) {
        Log.d("mrs","=============ADConstant.GDT_REWARD_VIP_CODE_ID==========="+posId);

        // 同一广告位复用已创建的广告对象
        RewardVideoAD rewardVideoAD = mRewardVideoAD;
        // posId must be non-null here; loadAdList only queues this path for a non-empty id. A
        // different id replaces the cached object's id, but mRewardVideoAD itself is assigned by
        // the caller.
        if (mRewardVideoAD == null || !posId.equals(mCurrentPosId)) {
            rewardVideoAD = new RewardVideoAD(mActivity, posId, new RewardVideoADListener() {
                @Override
                public void onADLoad() {
                    Log.i("mrs", "onADLoad");
                }

                @Override
                public void onVideoCached() {
                    report(2, 6, 1);
                    Log.i("mrs", "onVideoCached");
                    // Shows the ad as soon as it is cached, with no separate show step; this works
                    // because initGDTRewardVideo stores the returned object in mRewardVideoAD
                    // before calling loadAD.
                    mRewardVideoAD.showAD(mActivity);
                }

                @Override
                public void onADShow() {
                    report(2, 6, 5);
                    Log.i("mrs", "onADShow");
                }

                @Override
                public void onADExpose() {
                    Log.i("mrs", "onADExpose");
                }

                @Override
                public void onReward(Map<String, Object> map) {

                }

                @Override
                public void onADClick() {
                    report(2, 6, 9);
                    Log.i("mrs", "onADClick");
                }

                @Override
                public void onVideoComplete() {
                    Log.i("mrs", "onVideoComplete");
                    // Only marks completion; for this SDK the reward itself is applied later, in
                    // onADClose.
                    isComplete = true;
                    if (mOnClickCallBack != null) {
                        mOnClickCallBack.onVideoComplete();
                    }
                }

                @Override
                public void onADClose() {
                    Log.i("mrs", "onADClose");
                    report(2, 6, 100);

                    // Without a caller callback the reward is applied here on close; with one,
                    // only the result code is passed on (1 = video finished, 2 = closed early).
                    if (mOnClickCallBack == null) {

                        //看完视频1天Vip
                        if (isComplete) {
                            // The blankj helper adds 1 × 86400000 ms to now, so the stored expiry
                            // string is exactly 24 hours ahead, in "yyyy/MM/dd HH:mm:ss" format;
                            // repeat grants overwrite it rather than extend it.
                            SharedPUtils.setVipExpire(Utils.getApp(), TimeUtils.getStringByNow(1L, TimeUtils.getSafeDateFormat("yyyy/MM/dd HH:mm:ss"), 86400000));
                            // The VIP screen is queued only when this grant changes the flag; a
                            // user who was already VIP just gets the new expiry.
                            if (!SharedPUtils.getIsVip(Utils.getApp())) {
                                SharedPUtils.setIsVip(Utils.getApp(), true);
                                isGoToVIP = true;
                            }
                        }

                        if (isGoToVIP) {
                            isGoToVIP = false;
                            Activity activity = ActivityUtils.getTopActivity();
                            if (activity != null) {
                                goToVIP(activity, true);
                            }
                        }
                    } else {
                        if (isComplete) {
                            mOnClickCallBack.onAdCloseForResult(1);
                        } else {
                            mOnClickCallBack.onAdCloseForResult(2);
                        }
                    }
                }

                @Override
                public void onError(AdError adError) {
                    report(2, 6, 2);
                    // A load failure hands over to the next queued SDK, so the waterfall continues
                    // without the caller doing anything.
                    nextAd();
                    Log.i("mrs", "onError, adError=" + adError.getErrorMsg());
                }
            }, true);
            mCurrentPosId = posId;
        }
        return rewardVideoAD;
    }


    /**
     *
     * @param context  上下文
     * @param isDialog 是否弹窗
     */
    public static void goToVIP(Context context, boolean isDialog) {
        // A null context skips both the screen and the confirmation dialog.
        if (context == null) {
            return;
        }
        // Passes login and support constants, plus the name of SlVideoSDKCallBack, as extras to
        // the VIP activity.
        final Intent intent = new Intent(context, FreeNoteMemberVipActivity.class);
        intent.putExtra("user_WxAppid", ADConstant.WE_CHAT_ID);
        intent.putExtra("AuthSDKInfoStr", ADConstant.ONE_LOGIN);
        intent.putExtra("kfNumber", ADConstant.KF_NUMBER);
        intent.putExtra("clsName", SlVideoSDKCallBack.class.getName());
        // Account extras are added only for a logged-in user with user info; otherwise the
        // activity gets just the constant extras.
        UserInfo user = LoginManager.getInstance().isLogin() ? LoginManager.getInstance().getUserInfo() : null;
        if (user != null) {
            intent.putExtra("isUserLogin", true);
            intent.putExtra("userToken", user.getDetail().getToken());
            intent.putExtra("userNickName", user.getDetail().getTName());
            intent.putExtra("userVIPExpired", user.getDetail().getVIPExpired());
        }
        context.startActivity(intent);
        if (isDialog) {
            // The one-second delay lets the started activity come to the front; the dialog is then
            // built on whatever activity is on top, kept non-cancelable by outside touches, and
            // closed only by its OK button.
            ThreadUtils.runOnUiThreadDelayed(() -> {
                Activity topActivity = ActivityUtils.getTopActivity();
                final Dialog dialog = new Dialog(topActivity, R.style.ad_message_dialog);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setContentView(R.layout.layout_finish_video_task_dialog);
                dialog.findViewById(R.id.bt_ok).setOnClickListener(v -> dialog.dismiss());
                dialog.show();
                mCacheDialog.add(dialog);
            }, 1000L);
        }
    }


    /**
     * Synchronized on the class, so two queued threads can't build the TTAdNative and its slot at
     * the same time; loading and showing then continue in SDK callbacks.
     */
    public static synchronized void initCSJAd(String csjAppId) {

        Log.d("mrs","==================穿山甲激励视频开始请求========");

        // The SDK is set up with the current top activity, not mActivity, so with no activity on
        // top the request is skipped silently and nextAd is never called.
        Activity activity = ActivityUtils.getTopActivity();

        if (activity == null) {
            return;
        }

        TTAdManagerHolder.init(activity);
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(csjAppId)

                .setOrientation(1)
                .build();

        // The slot asks for portrait orientation (1). Display happens in onRewardVideoCached
        // below, not in onRewardVideoAdLoad, which only wires the listeners.
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                Log.d("mrs",code+message);
                report(3, 6, 4);
                // Failure moves the waterfall to the next queued SDK, as in the other paths; the
                // first report argument (3) matches the sdktype case that queued this request.
                nextAd();
            }

            @Override
            public void onRewardVideoCached() {
                report(3, 6, 31);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                report(3, 6, 1);
                // Stored statically so the cached callback can call showRewardVideoAd on the same
                // object.
                mttRewardVideoAd = ttRewardVideoAd;
                Log.d("mrs","========穿山甲激励视频填充开始===========");
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Log.d("mrs","===========穿山甲激励视频展示成功===========");
                        report(3, 6, 5);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        report(3, 6, 9);
                    }

                    @Override
                    public void onAdClose() {
                        // For this SDK the reward was already granted in onVideoComplete; close
                        // only opens the VIP screen if that grant set isGoToVIP, or forwards the
                        // result code.
                        if (mOnClickCallBack == null) {
                            if (isGoToVIP) {
                                isGoToVIP = false;
                                Activity activity = ActivityUtils.getTopActivity();
                                if (activity != null) {
                                    goToVIP(activity, true);
                                }
                            }
                        } else {
                            if (isComplete) {
                                mOnClickCallBack.onAdCloseForResult(1);
                            } else {
                                mOnClickCallBack.onAdCloseForResult(2);
                            }
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        isComplete = true;

                        // Unlike the RewardVideoAD path, the local reward is applied on completion
                        // rather than on close, so closing early after completion still keeps it.
                        if (mOnClickCallBack == null) {
                            //看完视频1天Vip
                            SharedPUtils.setVipExpire(Utils.getApp(), TimeUtils.getStringByNow(1L, TimeUtils.getSafeDateFormat("yyyy/MM/dd HH:mm:ss"), 86400000));
                            if (!SharedPUtils.getIsVip(Utils.getApp())) {
                                SharedPUtils.setIsVip(Utils.getApp(), true);
                                isGoToVIP = true;
                            }
                        } else {
                            mOnClickCallBack.onVideoComplete();
                        }

                    }

                    @Override
                    public void onVideoError() {
                        report(3, 6, 6);

                    }


                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        report(3, 6, 100);


                    }

                    @Override
                    public void onSkippedVideo() {
                        report(3, 6, 7);

                    }
                });
                // The play-again listener only logs; a second viewing changes no reward state and
                // sends no reports.
                mttRewardVideoAd.setRewardPlayAgainInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Log.d("mrs", "Callback --> rewardPlayAgain show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d("mrs", "Callback --> rewardPlayAgain bar click");
                    }

                    @Override
                    public void onAdClose() {
                        Log.d("mrs", "Callback --> rewardPlayAgain close");
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d("mrs", "Callback --> rewardPlayAgain complete");
                    }

                    @Override
                    public void onVideoError() {
                        Log.e("mrs", "Callback --> rewardPlayAgain error");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        String logString = "rewardPlayAgain verify:" + rewardVerify + " amount:" +
                                rewardAmount + " name:" + rewardName + " errorCode:" + errorCode + " errorMsg:" + errorMsg;
                        Log.e("mrs", "Callback --> " + logString);
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.e("mrs", "Callback --> rewardPlayAgain has onSkippedVideo");
                    }
                });
            }
            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                // Showing on the cached event means the video plays without buffering; it uses
                // mActivity, set by initVideoAd, rather than the activity used for loading.
                mttRewardVideoAd.showRewardVideoAd(mActivity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
            }
        });
    }

    /**
     * Implemented by callers that want the result instead of the built-in VIP reward; passing one
     * to initVideoAd switches every SDK path to forwarding mode.
     */
    public interface OnClickCallBack {

        void onVideoComplete();

        /**
         * Receives 1 when the video counted as complete before closing and 2 otherwise.
         */
        void onAdCloseForResult(int code);

        void onAdClose();

    }

    /**
     * Synchronized like initCSJAd; the object must be stored in mRewardVideoAD before loadAD,
     * because its cached callback shows mRewardVideoAD.
     */
    public static synchronized void initGDTRewardVideo(String gdtAppId) {
        mRewardVideoAD = getRewardVideoAD(gdtAppId);
        mIsLoadSuccess = false;
        mRewardVideoAD.loadAD();
    }

    /**
     * Requests a Kuaishou-scene ad using the shared screenOrientation (0 portrait, 1 landscape)
     * and shows the first returned ad at once; an empty or null list ends the flow without calling
     * nextAd.
     */
    public static void initKS(long ksId) {

        Log.d("mrs","==================快手激励视频开始请求========");

        KsScene scene = new KsScene.Builder(ksId)
                .screenOrientation(screenOrientation)
                .build();


        if (scene == null) {
            return;
        }
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {

            @Override
            public void onError(int code, String msg) {
                report(6, 6, 4);

                Log.d("mrs","==================快手激励视频广告请求失败========");

                nextAd();
            }

            @Override
            public void onRequestResult(int adNumber) {

            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> adList) {
                if (adList != null && adList.size() > 0) {
                    report(6, 6, 1);
                    // Only the first ad of the list is used; the rest are dropped.
                    mRewardVideoAd = adList.get(0);
                    realShowPortrait();

                }
            }
        });
    }

    /**
     * Plays with a null KsVideoPlayConfig, leaving play options to the SDK.
     */
    public static void realShowPortrait() {
            showRewardVideoAd(null);
    }

    /**
     * Silently returns when there is no ad or the SDK reports it unusable, so a stale ad from an
     * earlier load is never shown.
     */
    public static void showRewardVideoAd(KsVideoPlayConfig mPlayConfig) {
        if (mRewardVideoAd == null || !mRewardVideoAd.isAdEnable()) {
            return;
        }
        mRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {

            @Override
            public void onRewardVerify() {
                // For this SDK, reward and VIP navigation both happen at verify time, while the ad
                // is still open, and not on dismiss.
                isComplete = true;

                if (mOnClickCallBack == null) {
                    //看完视频1天Vip
                    SharedPUtils.setVipExpire(Utils.getApp(), TimeUtils.getStringByNow(1L, TimeUtils.getSafeDateFormat("yyyy/MM/dd HH:mm:ss"), 86400000));
                    if (!SharedPUtils.getIsVip(Utils.getApp())) {
                        SharedPUtils.setIsVip(Utils.getApp(), true);
                        isGoToVIP = true;
                    }

                    if (isGoToVIP) {
                        isGoToVIP = false;
                        Activity activity = ActivityUtils.getTopActivity();
                        if (activity != null) {
                            goToVIP(activity, true);
                        }
                    }
                } else {
                    mOnClickCallBack.onVideoComplete();
                }
            }

            @Override
            public void onPageDismiss() {
                report(6, 6, 100);

                // Dismiss only matters in forwarding mode; in local mode the reward and navigation
                // were already handled in onRewardVerify.
                if (mOnClickCallBack != null) {
                    if (isComplete) {
                        mOnClickCallBack.onAdCloseForResult(1);
                    } else {
                        mOnClickCallBack.onAdCloseForResult(2);
                    }
                }

            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                report(6, 6, 6);

            }

            @Override
            public void onVideoPlayEnd() {
            }

            @Override
            public void onVideoSkipToEnd(long playDuration) {
                report(6, 6, 7);



            }

            @Override
            public void onVideoPlayStart() {
                report(6, 6, 5);
            }

            public void onRewardStepVerify(int taskType, int currentTaskStatus) {
            }

            @Override
            public void onAdClicked() {
                report(6, 6, 9);
            }
        });

        // Display uses mActivity and the given config, after the listener is attached so that no
        // early callback is missed.
        mRewardVideoAd.showRewardVideoAd(mActivity, mPlayConfig);
    }

    /**
     * Uses the default position ids from ADConstant and no callback, so a completed video applies
     * the local VIP reward.
     */
    public static void initVideoAd() {
        initVideoAd(null, ADConstant.CSJ_REWARD_VIP_CODE_ID, ADConstant.GDT_REWARD_VIP_CODE_ID ,ADConstant.KS_REWARD_VIP_CODE_ID);
    }

    /**
     * Custom position ids with local VIP reward handling.
     */
    public static void initVideoAd(String csjAdPosId, String gdtAdPosId,long ksAdPosId) {
        initVideoAd(null, csjAdPosId, gdtAdPosId ,ksAdPosId);
    }

    /**
     * Default position ids, with results sent to the given callback instead of the local reward.
     */
    public static void initVideoAd(OnClickCallBack onClickCallBack) {
        initVideoAd(onClickCallBack, ADConstant.CSJ_REWARD_VIP_CODE_ID, ADConstant.GDT_REWARD_VIP_CODE_ID ,ADConstant.KS_REWARD_VIP_CODE_ID);
    }

    public static void initVideoAd(OnClickCallBack onClickCallBack, String csjAdPosId, String gdtAdPosId,long ksAdPosId) {
        // Reset and callback replacement happen before the activity check, so even a call that
        // returns early clears the previous completion and callback.
        isComplete = false;
        mOnClickCallBack = onClickCallBack;
        Activity activity = ActivityUtils.getTopActivity();
        if (activity == null) {
            return;
        }
        mActivity = activity;

        // With no saved order list nothing is requested at all; the list is fetched again and
        // parsed with Gson into IsOrderData entries.
        if (!TextUtils.isEmpty(SPUtils.getInstance().getString("IncentiveVideoData"))) {

            String jsonStr = SPUtils.getInstance().getString("IncentiveVideoData");
            Log.d("mrs","=============jsonStr========"+jsonStr);
            List<NewHttpResultBean.IsOrderData> list = GsonUtils.fromJson(jsonStr, new TypeToken<List<NewHttpResultBean.IsOrderData>>() {
            }.getType());
            loadAdList(list, csjAdPosId, gdtAdPosId , ksAdPosId);
        }
    }

    /**
     * Builds one queued thread per list entry and starts the first. For example, sdktypes [3, 2,
     * 6] with all ids set queue three requests; if the first fails, nextAd starts the second. With
     * an empty csjAdPosId, [3, 2] queues only one.
     */
    public static void loadAdList(List<NewHttpResultBean.IsOrderData> list,String csjAdPosId,String gdtAdPosId,long ksAdPosId) {
        // Drops threads left over from an earlier waterfall so that a failure now can't start an
        // old request.
        AdTask.clear();
        if (list != null && list.size() > 0) {
            for (int j = 0; j < list.size(); j++) {
                // A positive test type overwrites every entry's sdktype before the switch, e.g. 6
                // turns [3, 2] into two Kuaishou requests.
                if(ADConstant.ad_type_test >0){
                    list.get(j).setSdktype(ADConstant.ad_type_test);
                }
                Log.d("mrs","=============下发的激励视频顺序是============"+list.get(j).getSdktype());

                // Types other than 1, 2, 3 and 6 are skipped without a queue entry.
                switch (list.get(j).getSdktype()) {
                    case 1://关闭自研
                        // This thread's body is empty; if it is reached, nothing loads and no
                        // callback calls nextAd, so the waterfall stops there.
                        AdTask.add(new Thread(){
                            @Override
                            public void run() {

                            }
                        });
                        break;
                    case 3:
                        //请求穿山甲广告 且广告位不为空
                        if (!TextUtils.isEmpty(csjAdPosId)) {
                            // Each entry is a new Thread started by pop().start(), so the SDK
                            // request is issued off the caller's thread after sending event 0 for
                            // that SDK type.
                            AdTask.add(new Thread(){
                                @Override
                                public void run() {
                                    report(3,6,0);

                                    initCSJAd(csjAdPosId);
                                }
                            });
                        }
                        break;
                    case 2:
                        if (!TextUtils.isEmpty(gdtAdPosId)) {
                            AdTask.add(new Thread(){
                                @Override
                                public void run() {
                                    report(2,6,0);
                                    initGDTRewardVideo(gdtAdPosId);
                                }
                            });
                        }
                        break;
                    case 6:
                        // Zero stands for "no position id" on this path, where the string paths
                        // use TextUtils.isEmpty.
                        if (ksAdPosId!=0){
                            AdTask.add(new Thread(){
                                @Override
                                public void run() {
                                    report(6,6,0);
                                    initKS(ksAdPosId);
                                }
                            });
                        }
                        break;
                    default:
                        break;
                }
            }
            // Only the head is started here; the rest wait until an SDK error calls nextAd.
            if (!AdTask.isEmpty()) {
                AdTask.pop().start();
            }
        }
    }

    /**
     * Called from every SDK error callback to try the next source in order.
     */
    public static void nextAd() {

        // A user who is now VIP gets no further ad attempts; the remaining queued threads stay
        // unstarted until the next loadAdList clears them.
        if (SharedPUtils.getIsVip(mActivity)) {
            return;
        }

        // The size check keeps pop from throwing NoSuchElementException once every source has
        // failed.
        if (AdTask.size() != 0) {
            AdTask.pop().start();
        }

    }

    /**
     * Thin pass-through to AdHttpHolderUtils; within this file the first argument is the sdktype
     * case number (2, 3 or 6) and the second is always 6.
     */
    public static void report(int sdkType, int adType, int event) {
        AdHttpHolderUtils.report(sdkType,adType,event);
    }

}
