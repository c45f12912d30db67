package app.note.core.contract;

import com.minetra.freenote.bean.BdMobileRpBean;
import com.minetra.freenote.bean.MsgInfo;

/**
 * Binding a mobile number: the code was sent, the binding succeeded, or its error code.
 */
public interface BindMobileView {

    void onMsgSent(MsgInfo msgInfo);

    void onBindSuccess(BdMobileRpBean bean);

    void onBindError(int code);
}
