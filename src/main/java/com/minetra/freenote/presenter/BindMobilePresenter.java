/*
 * Requests a message for a mobile number and binds the number through two network APIs, reporting
 * results to a BindMobileView. sendMobileCode reuses the MsgApi built in the constructor, while
 * bindMobile creates a fresh BdMobileRewardApi for each call. Every view call is guarded by
 * isViewAttached, so responses that arrive after the view detaches are dropped.
 */
package com.minetra.freenote.presenter;

import com.minetra.freenote.base.BasePresenter;
import com.minetra.freenote.bean.BdMobileRpBean;
import com.minetra.freenote.bean.BdMobileRqBean;
import com.minetra.freenote.bean.MsgInfo;
import com.minetra.freenote.bean.MsgReqInfo;

import app.note.core.contract.BindMobileView;
import app.note.core.contract.LoginContract;
import app.note.core.net.ResponseCallback;
import app.net.api.BdMobileRewardApi;
import app.net.api.MsgApi;

public class BindMobilePresenter extends BasePresenter<BindMobileView> implements LoginContract {

    public MsgApi bindMobileModel;
    public BindMobilePresenter() {
        bindMobileModel = new MsgApi();
    }
    @Override
    public void initData() {

    }

    public void sendMobileCode(MsgReqInfo msgReqInfo){
        bindMobileModel.request(msgReqInfo, new ResponseCallback<MsgInfo>() {
            @Override
            public void successed(MsgInfo msgInfo) {
                if (isViewAttached()){
                    getView().onMsgSent(msgInfo);
                }
            }

            // A failed send request gives the view no callback at all, so a screen waiting on
            // onMsgSent hears nothing.
            @Override
            public void failed() {

            }
        });
    }
    public void bindMobile(BdMobileRqBean bdMobileRpBean){
        new BdMobileRewardApi().request(bdMobileRpBean, new ResponseCallback<BdMobileRpBean>() {
            @Override
            public void successed(BdMobileRpBean bdMobileRpBean) {

                // Only code 200 counts as success; any other server code, e.g. 500, reaches
                // onBindError unchanged.
                int code = bdMobileRpBean.getCode();
                if (code==200){
                    if (isViewAttached()){
                        getView().onBindSuccess(bdMobileRpBean);
                    }
                }else {
                    if (isViewAttached()){
                        getView().onBindError(code);
                    }
                }
            }

            @Override
            public void failed() {
                // A transport failure has no server code, so the fixed value 201 goes to
                // onBindError, the same callback that server errors use.
                if (isViewAttached()){
                    getView().onBindError(201);
                }
            }
        });
    }

}
