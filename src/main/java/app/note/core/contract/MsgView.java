package app.note.core.contract;

import com.minetra.freenote.bean.MsgInfo;

/**
 * A screen that sends an SMS code and checks the login it gives.
 */
public interface MsgView {

    void showMsg(MsgInfo msgInfo);

    void showLoginCheck(boolean success);
}
