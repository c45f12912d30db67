package base.note.app.view.space;

import com.minetra.freenote.bean.UserSpaceInfo;

/**
 * The user's cloud space, or its failure.
 */
public interface UserSpaceView {

    void showSpace(UserSpaceInfo spaceInfo);

    void failed();
}
