package base.note.app.view;

import com.minetra.freenote.bean.MsgBean;

/**
 * The feedback screen: the server's answer, or failure.
 */
public interface SuggestView {

    void showResult(MsgBean bean);

    void failed();
}
