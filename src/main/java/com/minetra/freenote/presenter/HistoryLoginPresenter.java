/*
 * Keeps the last signed-in user in preferences and applies a new login to the app's shared state.
 * The stored user is a JSON string under the "freenote_new_user" store and the "userinfo" key.
 * initData shows it as a one-entry history, or shows the empty state. checkAndSaveUser compares
 * the stored token with a new login's token before saveLoginInfo installs the new user in
 * LoginManager, sets the column and index managers to mode 0 and sends notification 10001.
 */
package com.minetra.freenote.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.minetra.freenote.application.FreenoteApplication;
import com.minetra.freenote.base.BasePresenter;
import com.minetra.freenote.bean.UserInfo;
import com.minetra.freenote.greendao.gen.manager.GreenDaoManager;
import com.minetra.freenote.other.Const;

import app.note.core.contract.LoginHistoryView;
import app.note.base.ColumnManager;
import app.note.index.NoteIndexManager;
import app.note.core.util.DensityUtils;
import note.app.core.login.LoginManager;
import app.note.core.util.event.NotifyUtils;
import app.note.core.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class HistoryLoginPresenter extends BasePresenter<LoginHistoryView> {


    @Override
    public void initData() {

        List<UserInfo> histories = new ArrayList<>();
        String userJson = DensityUtils.getString(FreenoteApplication.getAppContext(), "freenote_new_user", "userinfo", "");
        // Only one user is stored, so the history list holds at most one entry.
        if (!TextUtils.isEmpty(userJson)) {

            Gson gson = new Gson();
            UserInfo userInfo = gson.fromJson(userJson, UserInfo.class);
            histories.add(userInfo);
            if (isViewAttached()) {
                getView().showHistory(histories);
            }
        } else {

            if (isViewAttached()) getView().showEmpty();

        }

    }

    public void checkAndSaveUser(UserInfo user) {
        String userJson = DensityUtils.getString(FreenoteApplication.getAppContext(), "freenote_new_user", "userinfo", "");
        // With nothing stored, the method does nothing: neither userId nor the login is saved.
        if (!TextUtils.isEmpty(userJson)) {
            FreenoteApplication.userId = user.getDetail().getUserId();
            Gson gson = new Gson();
            UserInfo userInfo = gson.fromJson(userJson, UserInfo.class);
            String token = userInfo.getDetail().getToken();
            // If the token differs from the stored one, the old user is logged out and
            // GreenDaoManager is cleared before the new user is saved. If the tokens are equal,
            // existing data is kept.
            if (!user.getDetail().getToken().equals(token)) {
                LoginManager.getInstance().logout();
                GreenDaoManager.getInstance().clear();
                LogUtils.log("ojbk : token 不一样");
            }
            saveLoginInfo(user);
        }
    }

    public void saveLoginInfo(UserInfo user) {

        LoginManager.getInstance().setUserInfo(user);
        ColumnManager.getInstance().setMode(0);
        NoteIndexManager mNoteIndexRepository = NoteIndexManager.getInstance();
        mNoteIndexRepository.setMode(0);
        NotifyUtils.send(10001, null);
        // has_logined is first reset to false, then set to true only if LoginManager reports no
        // login after setUserInfo.
        DensityUtils.putBoolean(FreenoteApplication.getAppContext(), "freenote_config", "has_logined", false);
        if (!LoginManager.getInstance().isLogin()) {
            DensityUtils.putBoolean(FreenoteApplication.getAppContext(), "freenote_config", "has_logined", true);
        }
        // The flag is cleared before onLoginChanged runs, so anything reacting to that call sees
        // it already reset.
        Const.GESTURE_LOCK_IS_CHECK = false;
        LoginManager.getInstance().onLoginChanged();
        if (isViewAttached()) {
            getView().onLoginSaved(user);
        }
    }


    public void clearUserInfo() {
        DensityUtils.clear();
    }
}
