package app.note.core.contract;

import com.minetra.freenote.bean.UserInfo;

import java.util.List;

/**
 * The users that logged in on this device before.
 */
public interface LoginHistoryView {

    void showHistory(List<UserInfo> histories);

    void showEmpty();

    void onLoginSaved(UserInfo user);
}
