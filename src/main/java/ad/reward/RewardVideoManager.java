/*
 * Gets a reward video in front of the user. If reward.mp4 already sits in the app's files
 * directory, it opens RewardVideoWvActivity for a result; otherwise it fetches the video's details
 * from the server, downloads it in the background and retries, and the retry finds the file.
 * initRewardVideo creates a RewardAdManager and sets its static listeners, so a reward leads into
 * the same play-or-download path and a successful load marks the video cached. All state is
 * static: the last AgentWeb passed in is kept for closeVideoOverlay, and lastCallTime backs the
 * one-second throttle.
 */
package ad.reward;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.just.agentweb.AgentWeb;
import com.jalbedor.baselibrary.utils.ApiUtils;
import com.jalbedor.lib.ui.splash.ADConstant;
import com.jalbedor.sm_fl.activity.RewardVideoWvActivity;
import com.umeng.analytics.MobclickAgent;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.minetra.freenote.other.Const;
import ad.loader.RewardAdManager;
import app.model.DataRecord;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RewardVideoManager {
    public static boolean videoCached;
    public static RewardAdManager rewardLoader;

    public static long lastCallTime = 0;
    public static AgentWeb agentWeb;

    public static void showNotInit(Activity activity, String callbackName, AgentWeb aw, int method, String params) {
        agentWeb = aw;
        // The work is moved to the UI thread. Any exception it throws is only logged, so the
        // caller never sees a failure.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    MobclickAgent.onEvent(activity, "ad  not init");
                    ApiUtils.report("ad not init");
                    playOrDownloadReward(activity);
                } catch (Exception e) {
                    Log.d("errorsssss", e.toString());
                }
            }
        });
    }

    public static void initRewardVideo(Activity activity, String callbackName, AgentWeb aw, int method, String params) {
        agentWeb = aw;


        if (rewardLoader != null) {
            rewardLoader = null;
        }
        rewardLoader = RewardAdManager.create(
                ADConstant.CSJ_REWARD_VIP_CODE_ID,  //代码位id
                activity);
        // The listener outlives this call, so it holds the activity weakly. If the activity has
        // been collected by reward time, nothing is played.
        final WeakReference<Activity> activityRef = new WeakReference<>(activity);
        RewardAdManager.rewardListener = () -> {
            Activity current = activityRef.get();
            if (current != null) {
                playOrDownloadReward(current);
            }
        };

        RewardAdManager.onSuccessListener = () -> {
            rewardLoader = null;
            videoCached = true;

        };


    }

    public static void closeVideoOverlay() {
        // The JS call happens only when both ActivityUtils.getTopActivity() and agentWeb are non-null.
        if (ActivityUtils.getTopActivity() != null && agentWeb != null) {
            agentWeb.getJsAccessEntrace().quickCallJs("overlookVideo");
        }

    }


    public static void playOrDownloadReward(Activity activity) {

        // The same files-directory path is where downloadRewardVideo writes, which ties the
        // existence check to a finished download.
        String videoPath = activity.getFilesDir().getAbsolutePath() + "/reward.mp4";
        File file = new File(videoPath);
        if (file.exists()) {
            Log.d("aa", "========当前视频存在============");
            Intent intent = new Intent(activity, RewardVideoWvActivity.class);
            // 10010 is the request code the calling activity sees in its activity result.
            activity.startActivityForResult(intent, 10010);

            videoCached = true;

        } else {
            Log.d("aa", "========当前视频不存在============");

            downloadRewardVideo(activity);
        }
    }

    public static void downloadRewardVideo(Activity activity) {
        ThreadUtils.SimpleTask<String> downloadFileCallBack = new ThreadUtils.SimpleTask<String>() {
            @Override
            public void onSuccess(String result) {
                // A downloaded video is played as a cached one is.
                if (result != null) {
                    playOrDownloadReward(activity);
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                super.onFail(throwable);
            }

            @Override
            public String doInBackground() throws IOException {
                // Runs on an IO thread through ThreadUtils.executeByIo. A thrown IOException goes
                // to onFail instead of onSuccess.
                OkHttpClient client = (new OkHttpClient.Builder()).build();
                Request request = (new Request.Builder())
                        .url(Const.getServerUrl() + "ad/rewardVideo")
                        .build();
                Response response = client.newCall(request).execute();
                DataRecord info = GsonUtils.fromJson(response.body().string(), DataRecord.class);
                // A download happens only when the reply parses, its count is 200 and it carries
                // an item; otherwise null is returned and onSuccess plays nothing.
                if (info != null && info.getCount() == 200 && info.getItem() != null) {
                    SPUtils.getInstance().put("reward_video_name", info.getItem().getName());
                    Response video = client.newCall(new Request.Builder().url(info.getItem().getVideoUrl()).build()).execute();
                    if (!video.isSuccessful()) {
                        video.close();
                        return null;
                    }
                    // The video is written to a ".part" file and renamed only when complete. The
                    // existence check in playOrDownloadReward therefore never sees a half-written
                    // reward.mp4.
                    File part = new File(activity.getFilesDir(), "reward.mp4.part");
                    try (okio.BufferedSink sink = okio.Okio.buffer(okio.Okio.sink(part))) {
                        sink.writeAll(video.body().source());
                    } finally {
                        video.close();
                    }
                    File file = new File(activity.getFilesDir(), "reward.mp4");
                    part.renameTo(file);
                    return file.getAbsolutePath();
                }
                return null;
            }
        };
        ThreadUtils.executeByIo(downloadFileCallBack);
    }

    /**
     * Every call resets lastCallTime, whether it passes or not. With calls at 0, 500 and 1200 ms,
     * the second call sees 500 ms and the third 700 ms since the call before, so both fail. The
     * first call passes because lastCallTime starts at 0.
     */
    public static boolean isIntervalPassed() {
        long currentTime = System.currentTimeMillis();
        boolean passed = currentTime - lastCallTime >= 1000; // 大于等于1秒才返回true
        lastCallTime = currentTime;

        return passed;
    }


}
