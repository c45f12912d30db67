package app.notes.core.login;

import com.minetra.freenote.bean.MsgInfo;
import com.minetra.freenote.bean.UserInfo;

/**
 * A screen that logs the user in: the SMS code answer, the user loaded, the login done, a message
 * from the server, and a loading dialog while it waits.
 */
public interface LoginView {

    void onMsgInfoLoaded(MsgInfo msgInfo);

    void onUserInfoLoaded(UserInfo userInfo);

    void onLoginSuccess(UserInfo userInfo);

    void onStringResult(String result);

    void onExtraLoaded();

    void showLoadingDialog(String msg);

    void hideLoadingDialog();
}
