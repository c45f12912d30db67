/*
 * Sends one feedback entry and reports the server's reply to the view. setFeedback must be called
 * before initData, because initData sends nothing while the feedback is null. The reply bean, or
 * the failure, reaches the view only if it is still attached.
 */
package com.minetra.freenote.presenter;

import com.minetra.freenote.base.BasePresenter;
import com.minetra.freenote.bean.FeedBackBean;
import com.minetra.freenote.bean.MsgBean;

import base.note.app.view.SuggestView;
import app.net.api.FeedBackApi;
import app.note.core.net.ResponseCallback;

/**
 * 建议反馈页的presenter
 */
public class SuggestPresenter extends BasePresenter<SuggestView> {

    public FeedBackBean feedback;

    public void setFeedback(FeedBackBean feedback) {
        this.feedback = feedback;
    }

    @Override
    public void initData() {
        if (feedback != null) {
            // A new FeedBackApi is made on each call, so every initData with feedback set sends
            // another request.
            FeedBackApi api = new FeedBackApi();
            api.request(feedback, new ResponseCallback<MsgBean>() {
                @Override
                public void successed(MsgBean bean) {
                    if (isViewAttached()) {
                        getView().showResult(bean);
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
}
