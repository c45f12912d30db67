package note.app.core.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.google.gson.Gson;
import com.jalbedor.login.ui.bean.FreeNoteUserInfo;
import com.jalbedor.login.ui.interFace.LoginMessageEvent;
import com.minetra.freenote.application.FreenoteApplication;
import com.minetra.freenote.bean.LoginEvent;
import com.minetra.freenote.bean.UserInfo;

import app.note.index.NoteIndexManager;

import org.greenrobot.eventbus.EventBus;

import java.util.UUID;

/**
 * The logged-in user. The user's JSON stays stored after logout (the login history shows it);
 * the stored user id ("freenote_userId"/"userId") is what makes the login.
 */
public class LoginManager {
    public static LoginManager instance;

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    public SharedPreferences prefs(String file) {
        return FreenoteApplication.getAppContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(prefs("freenote_userId").getString("userId", ""));
    }

    /**
     * The last user that logged in, or null when none ever did.
     */
    public UserInfo getUserInfo() {
        String json = prefs("freenote_new_user").getString("userinfo", "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, UserInfo.class);
    }

    /**
     * Logs the user in: stores the user, its id and its name, and makes its id the one notes are
     * stored under; a LoginMessageEvent "登录成功" tells the member screen.
     */
    public void setUserInfo(UserInfo userInfo) {
        UserInfo.DetailBean detail = userInfo.getDetail();
        prefs("freenote_new_user").edit().putString("userinfo", new Gson().toJson(userInfo)).apply();
        prefs("freenote_userId").edit().putString("userId", detail.getUserId()).apply();
        prefs("freenote_config").edit().putString("userTName", detail.getTName()).apply();
        onLoginChanged();
        // An open member screen learns the user as from the login SDK.
        EventBus.getDefault().post(new LoginMessageEvent("登录成功", new Gson().fromJson(new Gson().toJson(userInfo), FreeNoteUserInfo.class)));
    }

    /**
     * The id notes and columns are stored under: the logged-in user's, else this install's own
     * (made once; a later login takes its notes over as TId).
     */
    public String getUserId() {
        if (isLogin()) {
            return prefs("freenote_userId").getString("userId", "");
        }
        SharedPreferences config = prefs("freenote_config");
        String localId = config.getString("localUserId", "");
        if (TextUtils.isEmpty(localId)) {
            localId = UUID.randomUUID().toString();
            config.edit().putString("localUserId", localId).apply();
        }
        return localId;
    }

    /**
     * Called once a login or logout is done: the notes follow the current user.
     */
    public void onLoginChanged() {
        FreenoteApplication.userId = getUserId();
        // logged in: the note indexes come from the server too (NoteIndexManager.switchStore)
        NoteIndexManager.getInstance().switchStore(isLogin() ? 1 : 0);
    }

    public void logout() {
        prefs("freenote_userId").edit().remove("userId").apply();
        onLoginChanged();
    }

    /**
     * Runs the event on the listener when no login is needed for it or the user is logged in;
     * otherwise opens the login screen.
     */
    public void dispatch(LoginEvent event, LoginEventListener listener) {
        if (event.type == LoginEvent.GO_HOME || event.type == LoginEvent.BACK_TO_FOREGROUND || isLogin()) {
            listener.onLoginEvent(event);
        } else {
            Intent intent = new Intent();
            intent.setClassName(FreenoteApplication.getAppContext(), "com.minetra.freenote.activity.login.LoginActivity_2");
            intent.putExtra("isNeedHideBack", false);
            ActivityUtils.startActivity(intent);
        }
    }
}
