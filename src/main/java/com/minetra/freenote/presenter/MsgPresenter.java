/*
 * Sends message requests, and checks a login against the user already held by LoginManager,
 * reporting both to a MsgView. View calls are not gated by isViewAttached. Instead, each sits in a
 * try block that prints and swallows any exception, including one raised while reading the
 * response.
 */
package com.minetra.freenote.presenter;

import com.minetra.freenote.base.BasePresenter;
import com.minetra.freenote.bean.LoginInfo;
import com.minetra.freenote.bean.MsgInfo;
import com.minetra.freenote.bean.MsgReqInfo;
import com.minetra.freenote.bean.UserInfo;

import app.note.core.contract.LoginContract;
import app.note.core.contract.MsgView;
import note.app.core.login.LoginManager;
import app.note.core.net.ResponseCallback;
import app.net.api.LoginApi;
import app.net.api.MsgApi;

public class MsgPresenter extends BasePresenter<MsgView> implements LoginContract {

    public MsgApi msgModel;
    public LoginApi loginModel;
    public LoginManager userManager=LoginManager.getInstance();


    public MsgPresenter() {
        msgModel = new MsgApi();
        loginModel=new LoginApi();
    }

    @Override
    public void initData() {

    }

    public void sendMsg(MsgReqInfo msgReqInfo) {

        msgModel.request(msgReqInfo, new ResponseCallback<MsgInfo>() {
            @Override
            public void successed(MsgInfo msgInfo) {
                try {
                    getView().showMsg(msgInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // A failed message request produces no view callback.
            @Override
            public void failed() {

            }
        });
    }

    public void checkLoginUser(LoginInfo loginInfo) {
        loginModel.request(loginInfo, new ResponseCallback<UserInfo>() {
            @Override
            public void successed(UserInfo userInfo) {
                try {
                    // The check passes only when the response code is 200, a user is already
                    // logged in and both user ids match. For example, code 200 with ids "a1" and
                    // "b2" yields false, as does any code other than 200.
                    if (userInfo.getCode() == 200 && userManager.isLogin()) {
                        String oldUserId = userManager.getUserInfo().getDetail().getUserId();
                        String userId = userInfo.getDetail().getUserId();
                        if (userId.equals(oldUserId)) {
                            getView().showLoginCheck(true);
                        } else {
                            getView().showLoginCheck(false);
                        }
                    } else {
                        getView().showLoginCheck(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed() {
                // A transport failure reports false, the same result as a mismatch.
                try {
                    getView().showLoginCheck(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
