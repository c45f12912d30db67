/*
 * Wraps the reward service's network calls behind a lazily created singleton. Each request method
 * builds a request object, sends it and forwards the outcome to a caller-supplied Callback. The
 * fetch methods relay results unchanged. The submit methods also log Umeng analytics events,
 * chosen by substring matches on the PointAction's desc or longDesc, either after a success or,
 * for audio actions, also before sending. registerDevice identifies the device by a stored OAID or
 * the Android ID and turns a non-200 registration code into a failure. claimLoginReward combines
 * these: for a logged-in user it submits a fixed point action and, on a 200 reply, posts a gold
 * event on EventBus.
 */
package app.reward;

import android.text.TextUtils;

import com.minetra.freenote.application.FreenoteApplication;
import com.minetra.freenote.bean.SignResult;
import com.minetra.freenote.bean.reward.CurPointTransInfo;
import com.minetra.freenote.bean.reward.DevInfo;
import com.minetra.freenote.bean.reward.DevRegistResult;
import com.minetra.freenote.bean.reward.GoldBean;
import com.minetra.freenote.bean.reward.PointAction;
import com.minetra.freenote.bean.reward.PointActionResult;
import com.minetra.freenote.bean.reward.RewardReq;
import com.minetra.freenote.bean.reward.RewardTaskList;
import com.minetra.freenote.bean.reward.SignInfo;
import com.minetra.freenote.bean.reward.TotalPointsInfo;
import com.umeng.analytics.MobclickAgent;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import org.greenrobot.eventbus.EventBus;
import note.app.core.login.LoginManager;
import app.note.core.net.ResponseCallback;
import app.note.core.util.event.EventMessage;
import app.net.reward.CurPointTransRequest;
import app.net.reward.PointActionRequest;
import app.net.reward.PointActionSimpleRequest;
import app.net.reward.DeviceRegisterRequest;
import app.net.reward.RewardTaskListRequest;
import app.net.reward.TotalPointsRequest;
import app.net.reward.SignInRequest;
import app.net.reward.SignRequest;

public class RewardManager {
    /**
     * Shared instance, set on the first getInstance call; it is public, so other code can also
     * read or replace it directly.
     */
    public static RewardManager instance = null;


    /**
     * Double-checked creation: the outer null check avoids locking once the instance exists, and
     * the inner check stops two threads that both saw null from each building an instance.
     */
    public static RewardManager getInstance() {

        if (instance == null) {
            synchronized (RewardManager.class) {
                if (instance == null) {
                    instance = new RewardManager();
                }
            }
        }

        return instance;
    }


    /**
     * Sends the caller's RewardReq as given and passes success or failure straight to the
     * callback, keeping no state; callback must be non-null because both branches call it.
     */
    public void fetchTotalPoints(RewardReq rewardReq,final Callback<TotalPointsInfo> callback){


        TotalPointsRequest request = new TotalPointsRequest();
        request.send(rewardReq, new ResponseCallback<TotalPointsInfo>() {
            @Override
            public void successed(TotalPointsInfo result) {
                callback.successed(result);
            }

            @Override
            public void failed() {
                callback.failed();
            }
        });


    }




    /**
     * Same relay pattern as fetchTotalPoints, but through SignInRequest, so the callback receives
     * a SignInfo.
     */
    public void fetchSignInfo(RewardReq rewardReq,final Callback<SignInfo> callback){


        SignInRequest request = new SignInRequest();
        request.send(rewardReq, new ResponseCallback<SignInfo>() {
            @Override
            public void successed(SignInfo result) {
                callback.successed(result);
            }

            @Override
            public void failed() {
                callback.failed();
            }
        });


    }


    /**
     * Same relay pattern again, using CurPointTransRequest to produce a CurPointTransInfo.
     */
    public void fetchCurPointTrans(RewardReq rewardReq,final Callback<CurPointTransInfo> callback){


        CurPointTransRequest request = new CurPointTransRequest();
        request.send(rewardReq, new ResponseCallback<CurPointTransInfo>() {
            @Override
            public void successed(CurPointTransInfo result) {
                callback.successed(result);
            }

            @Override
            public void failed() {
                callback.failed();
            }
        });


    }




    /**
     * Unlike the other fetch methods, this builds its own RewardReq from the fixed channel id and
     * the installed app's version name and code, so callers supply only the callback.
     */
    public void fetchRewardTasks(final Callback<RewardTaskList> callback) {
        RewardTaskListRequest request = new RewardTaskListRequest();
        RewardReq rewardReq = new RewardReq();
        rewardReq.channelid = "YOUR_REWARD_CHANNEL_ID";
        rewardReq.vname = AppUtils.getAppVersionName();
        rewardReq.vcode = AppUtils.getAppVersionCode();
        request.send(rewardReq, new ResponseCallback<RewardTaskList>() {
            @Override
            public void successed(RewardTaskList result) {
                callback.successed(result);
            }

            @Override
            public void failed() {
                callback.failed();
            }
        });
    }


    /**
     * On success the analytics event is logged before the callback runs; a failed request logs
     * nothing.
     */
    public void submitPointAction(final PointAction pointAction,final Callback<PointActionResult> callback) {
        PointActionRequest request = new PointActionRequest();
        request.send(pointAction, new ResponseCallback<PointActionResult>() {
            @Override
            public void successed(PointActionResult result) {
                notifyDescEvent(pointAction);
                callback.successed(result);
            }

            @Override
            public void failed() {
                callback.failed();
            }
        });
    }

    /**
     * Logs an attempt event before sending and a matching success event only on success. For
     * example, a longDesc containing "2min" logs the two-minute audio event first, then its
     * success counterpart once the request succeeds. This goes through PointActionSimpleRequest
     * rather than PointActionRequest.
     */
    public void submitAudioAction(final PointAction pointAction,final Callback<PointActionResult> callback){
        reportAudioEvent(pointAction);
        PointActionSimpleRequest request = new PointActionSimpleRequest();
        request.send(pointAction, new ResponseCallback<PointActionResult>() {
            @Override
            public void successed(PointActionResult result) {
                notifyLongDescEvent(pointAction);
                callback.successed(result);
            }

            @Override
            public void failed() {
                callback.failed();
            }
        });
    }


    /**
     * Uses the same desc-based analytics as submitPointAction, but goes through SignRequest and
     * returns a SignResult.
     */
    public void submitSignAction(final PointAction pointAction,final Callback<SignResult> callback) {
        SignRequest request = new SignRequest();
        request.send(pointAction, new ResponseCallback<SignResult>() {
            @Override
            public void successed(SignResult result) {
                notifyDescEvent(pointAction);
                callback.successed(result);
            }

            @Override
            public void failed() {
                callback.failed();
            }
        });
    }




    public void registerDevice(final Callback<String> callback) {
        DeviceRegisterRequest request = new DeviceRegisterRequest();
        DevInfo devInfo = new DevInfo();
        // A stored OAID is preferred as the device id; an empty or absent value falls back to the
        // Android ID.
        String oaid = SPStaticUtils.getString("freenote_oaid");
        devInfo.PkgName = FreenoteApplication.getAppContext().getPackageName();
        if(!TextUtils.isEmpty(oaid)){
            devInfo.deviceid = oaid;}
        else{
            devInfo.deviceid = DeviceUtils.getAndroidID();
        }
        request.send(devInfo, new ResponseCallback<DevRegistResult>() {
            @Override
            public void successed(DevRegistResult result) {
                // A transport-level success still fails the callback unless the body code is 200,
                // so callers receive a token only for accepted registrations.
                if (result.getCode() == 200) {
                    callback.successed(result.getToken());
                } else {
                    callback.failed();
                }
            }

            @Override
            public void failed() {
                callback.failed();

            }
        });
    }

    /**
     * Tests the fixed phrases in order and logs at most one event. The first matching branch wins,
     * so a desc containing two phrases records only the earlier one, and a desc matching none logs
     * nothing.
     */
    public final void notifyDescEvent(PointAction pointAction) {
        String desc = pointAction.desc;
        if(desc.contains("签到")){
            MobclickAgent.onEvent(FreenoteApplication.getAppContext(),"freenote_finish_sign");
        }else if(desc.contains("登录个人账号")){
            MobclickAgent.onEvent(FreenoteApplication.getAppContext(),"freenote_finish_login");
        }else if(desc.contains("去应用市场为随记打call")){
            MobclickAgent.onEvent(FreenoteApplication.getAppContext(),"freenote_finish_comment");
        }else if(desc.contains("新增任意一条便签")){
            MobclickAgent.onEvent(FreenoteApplication.getAppContext(),"freenote_finish_note");
        }else if(desc.contains("分享随记app")){
            MobclickAgent.onEvent(FreenoteApplication.getAppContext(),"freenote_finish_share");
        }else if(desc.contains("意见反馈")){
            MobclickAgent.onEvent(FreenoteApplication.getAppContext(),"freenote_finish_suggestion");
        }

    }

    /**
     * Success counterpart of reportAudioEvent: it tests the same three markers in the same order,
     * so each attempt event pairs with one success event.
     */
    public final void notifyLongDescEvent(PointAction pointAction) {
        String desc = pointAction.longDesc;
        if(desc.contains("2min")){
            MobclickAgent.onEvent(FreenoteApplication.getAppContext(),"freenote_audio_two_min_success");
        }else if(desc.contains("500MB")){
            MobclickAgent.onEvent(FreenoteApplication.getAppContext(),"freenote_space_500_success");
        }else if(desc.contains("10min")){
            MobclickAgent.onEvent(FreenoteApplication.getAppContext(),"freenote_audio_ten_min_success");
        }
    }


    /**
     * Matches on longDesc, not desc, and logs at most one attempt event; "2min" is tested before
     * "500MB" and "10min".
     */
    public final void reportAudioEvent(PointAction pointAction) {
        String desc = pointAction.longDesc;
        if(desc.contains("2min")){
            MobclickAgent.onEvent(FreenoteApplication.getAppContext(),"freenote_audio_two_min");
        }else if(desc.contains("500MB")){
            MobclickAgent.onEvent(FreenoteApplication.getAppContext(),"freenote_space_500");
        }else if(desc.contains("10min")){
            MobclickAgent.onEvent(FreenoteApplication.getAppContext(),"freenote_audio_ten_min");
        }
    }

    /**
     * Does nothing unless LoginManager reports a logged-in user. The token argument only fills
     * GoldBean.fromClass; the request itself carries FreenoteApplication.rewardToken.
     */
    public void claimLoginReward(final String token) {
        boolean loginState = LoginManager.getInstance().isLogin();
        if(loginState){
            PointAction pointAction = new PointAction();
            // The 10 points requested here match the goldNum of 10 posted on success below.
            pointAction.point = "10";
            pointAction.desc = "登录个人账号";
            pointAction.actionId = "f0d431c2-d239-47b1-af8d-b018b3231e2f";
            pointAction.channelId = "YOUR_REWARD_CHANNEL_ID";
            pointAction.token = FreenoteApplication.rewardToken;
            submitPointAction(pointAction, new Callback<PointActionResult>() {
                @Override
                public void successed(PointActionResult result) {
                    // Only a body code of 200 posts the gold event; other codes and request
                    // failures are ignored.
                    if(result.getCode() == 200){
                        // 1011: gold reward event posted on the event bus
                        EventMessage msg = new EventMessage();
                        msg.type = 1011;
                        GoldBean goldBean = new GoldBean();
                        // fromClass keeps its default when token is null or empty.
                        if (!TextUtils.isEmpty(token)) {
                            goldBean.fromClass = token;
                        }
                        goldBean.goldNum = 10;
                        msg.data = goldBean;
                        EventBus.getDefault().post(msg);
                    }
                }

                @Override
                public void failed() {

                }
            });
        }
    }


    /**
     * Result sink shared by every request method in this class; each request path calls exactly
     * one of these two methods.
     */
    public interface Callback<T> {

        void successed(T result);

        void failed();

    }

}
