/*
 * Loads reward transaction records for an ExchangeTransView, choosing between two request types by
 * the transType given to the constructor. Both loaders build the same RewardReq from the shared
 * reward token and the app's version name and code, then send it. On a response code of 200 they
 * pass the detail to showTrans; any other code, or a transport failure, calls failed() on the
 * view. Every view call is skipped once the view is detached.
 */
package com.minetra.freenote.presenter;

import android.text.TextUtils;

import com.minetra.freenote.application.FreenoteApplication;
import com.minetra.freenote.base.BasePresenter;
import com.minetra.freenote.bean.reward.RewardReq;
import com.minetra.freenote.bean.reward.RewardTransInfo;

import com.blankj.utilcode.util.AppUtils;
import app.note.core.contract.ExchangeTransView;
import app.net.reward.RewardTransRequest;
import app.net.reward.RewardTransAltRequest;
import app.note.core.net.ResponseCallback;

public class ExchangeTransPresenter extends BasePresenter<ExchangeTransView> {
    public String transType;

    public ExchangeTransPresenter(String transType) {
        this.transType = transType;
    }

    @Override
    public void initData() {
        // Only the exact string "积分兑换" selects loadExchangeTrans. Null, empty or any other value,
        // e.g. the same text with a trailing space, falls to loadDefaultTrans.
        if (!TextUtils.isEmpty(transType)) {
            if ("积分兑换".equals(transType)) {
                loadExchangeTrans();
            } else {
                loadDefaultTrans();
            }
        } else {
            loadDefaultTrans();
        }

    }

    /**
     * Sends through RewardTransRequest. The server code, not just delivery, decides between
     * showTrans and failed.
     */
    public void loadDefaultTrans() {
        RewardTransRequest rewardTransRequest = new RewardTransRequest();

        RewardReq rewardReq = new RewardReq();
        // Every request carries the shared reward token, plus AppUtils.getAppVersionName() as vname and AppUtils.getAppVersionCode() as
        // vcode.
        rewardReq.token = FreenoteApplication.rewardToken;
        rewardReq.vname = AppUtils.getAppVersionName();
        rewardReq.vcode = AppUtils.getAppVersionCode();
        rewardTransRequest.send(rewardReq, new ResponseCallback<RewardTransInfo>() {
            @Override
            public void successed(RewardTransInfo transInfo) {

                if (isViewAttached()) {
                    // A delivered response with a code other than 200, e.g. 401, is reported
                    // through the same failed() as a transport error.
                    if (transInfo.getCode() == 200) {
                        getView().showTrans(transInfo.getDetail());
                    } else {
                        getView().failed();
                    }
                }
            }

            @Override
            public void failed() {
                if (isViewAttached()) {
                    getView().failed();
                }
            }
        });
    }

    /**
     * Differs from loadDefaultTrans only in sending through RewardTransAltRequest; the request
     * fields and the handling of codes match it line for line.
     */
    public void loadExchangeTrans() {
        RewardTransAltRequest altRequest = new RewardTransAltRequest();
        RewardReq rewardReq = new RewardReq();
        rewardReq.token = FreenoteApplication.rewardToken;
        rewardReq.vname = AppUtils.getAppVersionName();
        rewardReq.vcode = AppUtils.getAppVersionCode();
        altRequest.send(rewardReq, new ResponseCallback<RewardTransInfo>() {
            @Override
            public void successed(RewardTransInfo rewardTransInfo) {
                if (isViewAttached()) {
                    if (rewardTransInfo.getCode() == 200) {
                        getView().showTrans(rewardTransInfo.getDetail());
                    } else {
                        getView().failed();
                    }
                }
            }

            @Override
            public void failed() {
                if (isViewAttached()) {
                    getView().failed();
                }
            }
        });
    }


}
