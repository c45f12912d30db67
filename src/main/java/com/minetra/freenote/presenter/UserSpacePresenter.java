/*
 * Fetches the current user's storage space info and either shows it or reports a failure. initData
 * requests the info for the app-wide user id. getSpaceStatus reads a status from SpaceHelper
 * without sending any request.
 */
package com.minetra.freenote.presenter;

import com.minetra.freenote.application.FreenoteApplication;
import com.minetra.freenote.base.BasePresenter;
import com.minetra.freenote.bean.UserSpaceInfo;

import base.note.app.view.space.UserSpaceView;
import app.note.index.NoteIndexManager;
import app.note.core.net.ResponseCallback;
import app.net.api.UserSpaceApi;
import note.app.core.util.SpaceHelper;

/**
 * 用户空间页的presenter
 */
public class UserSpacePresenter extends BasePresenter<UserSpaceView> {

    public UserSpacePresenter(){
        NoteIndexManager.getInstance();
    }

    @Override
    public void initData() {
        UserSpaceApi api = new UserSpaceApi();
        // The user id is read from the application class at call time.
        api.request(FreenoteApplication.userId, new ResponseCallback<UserSpaceInfo>() {

            @Override
            public void successed(UserSpaceInfo spaceInfo) {
                if (isViewAttached()) {
                    if (spaceInfo != null) {
                        // A reply counts only when it is non-null, has code 200 and its success
                        // flag is set. Any other reply, like a failed request, ends in failed(),
                        // and nothing happens when no view is attached.
                        if (spaceInfo.getCode() == 200 && spaceInfo.isSuccess()) {
                            getView().showSpace(spaceInfo);
                        } else {
                            getView().failed();
                        }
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

    public int getSpaceStatus() {
        return SpaceHelper.getStatus();
    }

}
