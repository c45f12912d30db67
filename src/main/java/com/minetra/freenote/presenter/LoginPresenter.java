package com.minetra.freenote.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalbedor.lib.ui.splash.ADConstant;
import com.jalbedor.login.ui.UVerifyPhoneActivity;
import com.jalbedor.login.ui.UserLoginActivity;
import com.jalbedor.login.ui.interFace.LoginMessageEvent;
import com.minetra.freenote.application.FreenoteApplication;
import com.minetra.freenote.base.BasePresenter;
import com.minetra.freenote.bean.LoginInfo;
import com.minetra.freenote.bean.MsgInfo;
import com.minetra.freenote.bean.MsgReqInfo;
import com.minetra.freenote.bean.ResultInfo;
import com.minetra.freenote.bean.SyncUserBean;
import com.minetra.freenote.bean.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import androidx.lifecycle.LifecycleOwner;
import app.net.api.LoginApi;
import app.net.api.MsgApi;
import app.net.api.RewardLoginApi;
import app.net.api.SyncUserApi;
import app.net.api.UserDetailApi;
import app.note.core.contract.LoginHistoryView;
import app.note.core.net.ResponseCallback;
import app.notes.core.login.LoginView;
import note.app.core.login.LoginManager;

/**
 * Logs the user in: by SMS code (LoginActivity, LoginActivity_2), with the stored account (the
 * history row), and by one-click or WeChat through the login SDK's screens, whose answer comes as
 * a LoginMessageEvent (MainActivity, LoginActivity_2).
 */
public class LoginPresenter extends BasePresenter<LoginView> {

    /** startLogin from the home screen: a failed one-click opens the SMS login. */
    public static final int FROM_MAIN = 1;

    public Activity activity;
    public MsgApi msgModel;
    public LoginApi loginModel;
    public RewardLoginApi rewardLoginModel;
    public SyncUserApi syncUserModel;
    public UserDetailApi userDetailModel;
    /** The answer of the last SMS login and the app's user id it was sent with (TId). */
    public UserInfo loginUser;
    public String loginTId;
    /** Where the running one-click login was started from (startLogin's argument). */
    public int loginFrom;

    public LoginPresenter() {
        msgModel = new MsgApi();
        loginModel = new LoginApi();
        rewardLoginModel = new RewardLoginApi();
        syncUserModel = new SyncUserApi();
        userDetailModel = new UserDetailApi();
    }

    /** The screen the SDK login screens are opened from. */
    public void attachActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void initData() {
    }

    /** Sends the SMS code; a code refused by the server comes back with Code 1. */
    public void requestVcode(MsgReqInfo msgReqInfo) {
        msgModel.request(msgReqInfo, new ResponseCallback<MsgInfo>() {
            @Override
            public void successed(MsgInfo msgInfo) {
                if (isViewAttached()) {
                    getView().onMsgInfoLoaded(msgInfo);
                }
            }

            @Override
            public void failed() {
                if (isViewAttached()) {
                    getView().onStringResult("验证码发送失败");
                }
            }
        });
    }

    /** SMS login (LoginActivity). */
    public void login(LoginInfo loginInfo) {
        loginTId = loginInfo.TId;
        loginModel.request(loginInfo, loginCallback());
    }

    /** SMS login that also counts for the rewards of the reward token sent (LoginActivity_2). */
    public void loginWithInfo(LoginInfo loginInfo) {
        loginTId = loginInfo.TId;
        rewardLoginModel.request(loginInfo, loginCallback());
    }

    public ResponseCallback<UserInfo> loginCallback() {
        return new ResponseCallback<UserInfo>() {
            @Override
            public void successed(UserInfo userInfo) {
                loginUser = userInfo;
                if (isViewAttached()) {
                    getView().onLoginSuccess(userInfo);
                }
            }

            @Override
            public void failed() {
                if (isViewAttached()) {
                    getView().onStringResult("登录失败");
                }
            }
        };
    }

    /**
     * The SMS login answered 200: the user is saved and becomes the current one (another account
     * than the stored one clears the local notes first), and the notes kept under the id the login
     * was sent with move to the user.
     */
    public void onLoginSucceeded() {
        if (loginUser == null) {
            return;
        }
        if (LoginManager.getInstance().getUserInfo() == null) {
            new HistoryLoginPresenter().saveLoginInfo(loginUser);
        } else {
            new HistoryLoginPresenter().checkAndSaveUser(loginUser);
        }
        syncNotes(loginUser, loginTId, null);
    }

    /** Logs the stored account in again (the history row of LoginActivity). */
    public void loginWithHistory() {
        final HistoryLoginPresenter historyPresenter = new HistoryLoginPresenter();
        historyPresenter.attachView(new LoginHistoryView() {
            @Override
            public void showHistory(List<UserInfo> histories) {
                historyPresenter.checkAndSaveUser(histories.get(0));
            }

            @Override
            public void showEmpty() {
            }

            @Override
            public void onLoginSaved(UserInfo user) {
            }
        });
        historyPresenter.initData();
    }

    /** One-click login (the login SDK's UVerifyPhoneActivity); from is FROM_MAIN or 2 (a login screen). */
    public void startLogin(int from) {
        loginFrom = from;
        openSdkLogin(UVerifyPhoneActivity.class);
    }

    /** WeChat login (the login SDK's UserLoginActivity). */
    public void loginWithWechat() {
        loginFrom = 2;
        openSdkLogin(UserLoginActivity.class);
    }

    public void openSdkLogin(Class<? extends Activity> screen) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Intent intent = new Intent(activity, screen);
        intent.putExtra("user_WxAppid", FreenoteApplication.WX_APP_ID);
        intent.putExtra("AuthSDKInfoStr", ADConstant.ONE_LOGIN);
        activity.startActivity(intent);
    }

    /** The login SDK's answer: the user on "登录成功", else why it failed. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginMessage(LoginMessageEvent event) {
        EventBus.getDefault().unregister(this);
        if (!isViewAttached()) {
            return;
        }
        if ("登录成功".equals(event.getResultMsg()) && event.getUserInfoBean() != null) {
            Gson gson = new Gson();
            getView().onUserInfoLoaded(gson.fromJson(gson.toJson(event.getUserInfoBean()), UserInfo.class));
        } else if (loginFrom == FROM_MAIN) {
            getView().hideLoadingDialog();
            Intent intent = new Intent();
            intent.setClassName(activity, "com.minetra.freenote.activity.login.LoginActivity_2");
            intent.putExtra("isNeedHideBack", false);
            activity.startActivity(intent);
        } else {
            getView().onStringResult(event.getResultMsg());
        }
    }

    /**
     * A one-click or WeChat user with a bound mobile: its WeChat name becomes its name, this
     * device's notes move to it, then the login is done.
     */
    public void handleSyncedLogin(final UserInfo userInfo) {
        UserInfo.DetailBean detail = userInfo.getDetail();
        if (TextUtils.isEmpty(detail.getTName()) && !TextUtils.isEmpty(detail.getNickname())) {
            detail.TName = detail.getNickname();
            userDetailModel.request(detail, new ResponseCallback<MsgInfo>() {
                @Override
                public void successed(MsgInfo msgInfo) {
                }

                @Override
                public void failed() {
                }
            });
        }
        syncNotes(userInfo, FreenoteApplication.userId, new ResponseCallback<ResultInfo>() {
            @Override
            public void successed(ResultInfo resultInfo) {
                if (isViewAttached()) {
                    getView().onLoginSuccess(userInfo);
                }
            }

            @Override
            public void failed() {
                if (isViewAttached()) {
                    getView().onStringResult("登录失败");
                }
            }
        });
    }

    /** Moves the notes kept under tId to the user (SyncUserApi). */
    public void syncNotes(UserInfo userInfo, String tId, final ResponseCallback<ResultInfo> callback) {
        SyncUserBean bean = new SyncUserBean();
        bean.setUserId(userInfo.getDetail().getUserId());
        bean.setTId(tId);
        syncUserModel.request(bean, new ResponseCallback<ResultInfo>() {
            @Override
            public void successed(ResultInfo resultInfo) {
                if (callback != null) {
                    callback.successed(resultInfo);
                }
            }

            @Override
            public void failed() {
                if (callback != null) {
                    callback.failed();
                }
            }
        });
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy(owner);
    }
}
