/*
 * Loads the reward page's data and submits reward actions. initData checks connectivity and the
 * shared reward token, then starts three loads: total points, sign-in info and the task list. The
 * task list is fetched only after the current point transactions arrive, so each task's remaining
 * repeat count can be reduced before the tasks are split by type. Display results go through
 * RewardHandler as messages keyed by its constants. Errors and the outcomes of sign and point
 * actions call the view directly from the callbacks. The handler is built in attachView, so
 * attachView must run before any load posts a result.
 */
package com.minetra.freenote.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.blankj.utilcode.util.NetworkUtils;
import com.minetra.freenote.application.FreenoteApplication;
import com.minetra.freenote.base.BasePresenter;
import com.minetra.freenote.bean.SignResult;
import com.minetra.freenote.bean.reward.CurPointTransBean;
import com.minetra.freenote.bean.reward.CurPointTransInfo;
import com.minetra.freenote.bean.reward.PointAction;
import com.minetra.freenote.bean.reward.PointActionResult;
import com.minetra.freenote.bean.reward.RewardReq;
import com.minetra.freenote.bean.reward.RewardTask;
import com.minetra.freenote.bean.reward.RewardTaskList;
import com.minetra.freenote.bean.reward.SignInfo;
import com.minetra.freenote.bean.reward.TotalPointsInfo;

import common.util.AppInfo;
import base.note.app.view.RewardView;
import app.reward.RewardManager;
import app.note.core.util.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 奖品页面的presenter
 */
public class RewardPresenter extends BasePresenter<RewardView> {

    /**
     * Shared RewardManager instance that sends every reward request; it is set once in the
     * constructor.
     */
    public RewardManager api;
    /**
     * Created in attachView around the attached view and read by postToHandler, so it stays null
     * until a view is attached.
     */
    public RewardHandler handler;


    public RewardPresenter(){
        api = RewardManager.getInstance();
    }

    @Override
    public void attachView(RewardView rewardView) {
        super.attachView(rewardView);
        // A new handler is made on each attach and holds the view only weakly, so queued messages
        // do not keep a detached view strongly reachable.
        handler = new RewardHandler(rewardView);
    }

    @Override
    public void initData() {
        // If NetworkUtils.isConnected() is false, the view shows error 202 and no request is sent.
        if (!NetworkUtils.isConnected()) {
            if (isViewAttached())
                getView().showError(202);
            return;
        }
        // A null or empty token shows error -1 and sends none of the three requests.
        if (TextUtils.isEmpty(FreenoteApplication.rewardToken)) {
            if (isViewAttached()){
                LogUtils.log("showLoadFail___ 无token");
                getView().showError(-1);
            }
        }else {
            // The three loads run independently, and each failure shows error -1 on its own, so
            // the view may receive more than one error call.
            loadTotalPoints();
            loadPointDetail();
            loadRewardSituation();
        }
    }

    /**
     * 加载签到信息
     */
    public void loadPointDetail() {
        // The sign-in request also carries the reward channel id, along with the token and the
        // app's version name and code.
        RewardReq req = new RewardReq();
        //奖品系统的频道id
        req.channelid = "YOUR_REWARD_CHANNEL_ID";
        req.token = FreenoteApplication.rewardToken;
        req.vname = AppInfo.getVersionName();
        req.vcode = AppInfo.getVersionCode();

        api.fetchSignInfo(req, new RewardManager.Callback<SignInfo>() {
            @Override
            public void successed(SignInfo signInfo) {
                // Only code 200 counts as success. Any other code, like a failed request, ends in
                // error -1, and the code is logged.
                if (signInfo.getCode() == 200) {
                    postToHandler(RewardHandler.SHOW_SIGN_INFO,signInfo);
                } else {
                    if (isViewAttached()) {
                        LogUtils.log("showLoadFail___ 获取积分明细" + signInfo.getCode());
                        getView().showError(-1);
                    }
                }
            }

            @Override
            public void failed() {
                if (isViewAttached()) {
                    LogUtils.log("showLoadFail___ 获取积分明细失败");
                    getView().showError(-1);
                }
            }
        });
    }

    /**
     * 加载获奖任务情况
     */
    public void loadRewardSituation() {

        // Unlike the sign-in request, this one sets no channel id.
        RewardReq req = new RewardReq();
        req.token = FreenoteApplication.rewardToken;
        req.vname = AppInfo.getVersionName();
        req.vcode = AppInfo.getVersionCode();

        api.fetchCurPointTrans(req, new RewardManager.Callback<CurPointTransInfo>() {
            @Override
            public void successed(CurPointTransInfo rewardInfo) {
                if (rewardInfo.getCode() == 200) {
                    // These records are captured by the nested callback. The task list is
                    // requested only after this step succeeds, so a failure here means the tasks
                    // are never fetched.
                    List<CurPointTransBean> points = rewardInfo.getDetail();
                    api.fetchRewardTasks(new RewardManager.Callback<RewardTaskList>() {
                        @Override
                        public void successed(RewardTaskList rewardList) {
                            if (rewardList.getCode() == 200) {
                                dispatchTasks(rewardList.getDetail(),points);
                            } else {
                                if (isViewAttached()) {
                                    LogUtils.log("showLoadFail___ loadRewardTypeList" + rewardList.getCode());
                                    getView().showError(-1);
                                }
                            }
                        }

                        @Override
                        public void failed() {
                            if (isViewAttached()) {
                                LogUtils.log("showLoadFail___ loadRewardTypeList fail");
                                getView().showError(-1);
                            }
                        }
                    });


                } else {
                    if (isViewAttached()) {
                        LogUtils.log("showLoadFail___ loadCurrentRewardSituation" + rewardInfo.getCode());
                        getView().showError(-1);
                    }
                }
            }

            @Override
            public void failed() {
                if (isViewAttached()) {
                    LogUtils.log("showLoadFail___ loadCurrentRewardSituation fail");
                    getView().showError(-1);
                }
            }
        });
    }

    /**
     * 将奖品任务按任务类型分组
     */
    public final void dispatchTasks(List<RewardTask> tasks,List<CurPointTransBean> points) {

       // Tasks of type "1", "0" and "4" each go to their own list. Any other type, including null,
       // is dropped.
       List<RewardTask> taskType0List = new ArrayList<>();
       List<RewardTask> taskType1List = new ArrayList<>();
       List<RewardTask> taskType4List = new ArrayList<>();
        for (RewardTask task : tasks) {

            // The repeat count is adjusted before grouping, so dropped tasks are still changed in
            // place.
            applyRepeatCount(task,points);

            String taskType = task.getTaskType();
            if ("1".equals(taskType)) {
                taskType1List.add(task);
            } else if ("0".equals(taskType)) {
                taskType0List.add(task);
            } else if("4".equals(taskType)){
                taskType4List.add(task);
            }
        }
        // With no view attached, nothing is sorted or posted and the lists are discarded.
        if (isViewAttached()) {

            // Each list is sorted by RewardTask's own compareTo order.
            Collections.sort(taskType0List);
            Collections.sort(taskType1List);
            Collections.sort(taskType4List);

            // The three messages are queued as type 0, type 1 and then type 4, and the handler
            // shows them in that order.
            postToHandler(RewardHandler.SHOW_TASKS_TYPE0,taskType0List);
            postToHandler(RewardHandler.SHOW_TASKS_TYPE1,taskType1List);
            postToHandler(RewardHandler.SHOW_TASKS_TYPE4,taskType4List);
        }
    }

    /**
     * 任务的可完成次数按已有的积分记录逐条减1，不足1时按0计。
     */
    public final void applyRepeatCount(RewardTask task, List<CurPointTransBean> points) {
        // Starts from the task's current repeat count, and each point record with the same point
        // action id subtracts one. For example, a count of 3 with two matches gives 1. A count of
        // 3 with five matches reaches 0 at the third match and stays 0. With no match, the task is
        // left unchanged.
        int dayCount = task.getRepeatCount();
        for (CurPointTransBean point : points) {
            if (point.getPointActionId().equals(task.getPointActionId())) {
                dayCount  = dayCount - 1;
                if (dayCount <= 0) {
                    task.setRepeatCount(0);
                }else {
                    task.setRepeatCount(dayCount);
                }
            }
        }
    }

    /**
     * 获取总积分
     */
    public void loadTotalPoints() {

        // Like the other loads, this reads the shared reward token at call time.
        RewardReq req = new RewardReq();
        req.token = FreenoteApplication.rewardToken;

        req.vcode = AppInfo.getVersionCode();
        req.vname = AppInfo.getVersionName();
        api.fetchTotalPoints(req, new RewardManager.Callback<TotalPointsInfo>() {

            @Override
            public void successed(TotalPointsInfo totalPointsInfo) {
                if (totalPointsInfo.getCode() == 200) {
                    // The payload is the value from getTotalpoint, which handleMessage casts to
                    // String for SHOW_TOTAL_POINTS.
                    postToHandler(RewardHandler.SHOW_TOTAL_POINTS, totalPointsInfo.getDetail().getTotalpoint());
                } else {
                    if (isViewAttached()) {
                        LogUtils.log("showLoadFail___ 获取总积分" + totalPointsInfo.getCode());
                        getView().showError(-1);
                    }
                }

            }

            @Override
            public void failed() {
                if (isViewAttached()) {
                    LogUtils.log("showLoadFail___ 获取总积分失败");
                    getView().showError(-1);
                }

            }
        });
    }

    //投递消息到主线程
    public void postToHandler(int msgType,Object object){
        // obtainMessage takes a pooled Message bound to this handler. "what" selects the display
        // branch and "obj" carries the payload.
        Message message = handler.obtainMessage();
        message.what = msgType;
        message.obj = object;
        // The handler was made with the no-argument Handler constructor in attachView, so messages
        // run on the looper of the thread that called attachView.
        handler.sendMessage(message);
    }

    /**
     * 提交签到
     */
    public void signPoint(PointAction action) {
        // Results go straight to the view from the callback, not through the handler. Code 200
        // passes the submitted action to onSignSuccess, any other code is passed on as is, and a
        // failed request reports -1.
        api.submitSignAction(action,new RewardManager.Callback<SignResult>(){
            @Override
            public void successed(SignResult result) {
                if (result.getCode()==200){
                    if (isViewAttached()){
                        getView().onSignSuccess(action);
                    }
                    
                }else {
                    if (isViewAttached()){
                        getView().onSignFailed(result.getCode());
                    }
                }
            }

            @Override
            public void failed() {
                if (isViewAttached()){
                    getView().onSignFailed(-1);
                }
            }
        });
    }

    /**
     * 提交积分动作
     */
    public void doPointAction(int now, PointAction action) {
        // Same pattern as signPoint: success hands back the action, a non-200 code is passed on
        // unchanged, and a failed request gives -1.
        api.submitAudioAction(action,new RewardManager.Callback<PointActionResult>(){

            @Override
            public void successed(PointActionResult result) {
                if (result.getCode()==200){
                    if (isViewAttached()){
                        getView().onPointActionSuccess(action);
                    }
                }else {
                    if (isViewAttached()){
                        getView().onPointActionFailed(result.getCode());
                    }
                }
            }

            @Override
            public void failed() {
                if (isViewAttached()){
                    getView().onPointActionFailed(-1);
                }
            }
        });
    }


    /**
     * Turns queued messages into view calls on its looper's thread.
     */
    public static class RewardHandler extends Handler {

        /**
         * 显示总积分
         */
        public static final int SHOW_TOTAL_POINTS = 1;
        /**
         * 显示签到信息
         */
        public static final int SHOW_SIGN_INFO = 2;

        /**
         * 显示任务类型1
         */
        public static final int SHOW_TASKS_TYPE1 = 3;
        /**
         * 显示任务类型0
         */
        public static final int SHOW_TASKS_TYPE0 = 4;

        /**
         * 显示任务类型4
         */
        public static final int SHOW_TASKS_TYPE4 = 5;


        /**
         * Held weakly, so once the view has been collected, handleMessage drops every message.
         */
        public WeakReference<RewardView> viewRef;

        public RewardHandler(RewardView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RewardView view = viewRef.get();
            if (view == null) {
                return;
            }
            // Each constant expects a fixed payload type: a String for total points, a SignInfo
            // for sign-in info, or a task list. Any other "what" value is ignored.
            switch (msg.what) {
                case SHOW_TOTAL_POINTS:
                    view.showTotalPoints((String) msg.obj);
                    break;
                case SHOW_SIGN_INFO:
                    view.showSignInfo((SignInfo) msg.obj);
                    break;
                case SHOW_TASKS_TYPE1:
                    view.showType1Tasks((List<RewardTask>) msg.obj);
                    break;
                case SHOW_TASKS_TYPE0:
                    view.showType0Tasks((List<RewardTask>) msg.obj);
                    break;
                case SHOW_TASKS_TYPE4:
                    view.showType4Tasks((List<RewardTask> ) msg.obj);
                    break;

            }
        }


    }


}
