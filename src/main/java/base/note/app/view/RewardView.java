package base.note.app.view;

import com.minetra.freenote.bean.reward.PointAction;
import com.minetra.freenote.bean.reward.RewardTask;
import com.minetra.freenote.bean.reward.SignInfo;

import java.util.List;

/**
 * The reward screen: points, sign-in, the task lists by type (0 daily, 1 newcomer, 4 exchange), and
 * the outcome of signing in and of point actions.
 */
public interface RewardView {

    void showError(int code);

    void showTotalPoints(String totalPoints);

    void showSignInfo(SignInfo signInfo);

    void showType0Tasks(List<RewardTask> tasks);

    void showType1Tasks(List<RewardTask> tasks);

    void showType4Tasks(List<RewardTask> tasks);

    void onSignSuccess(PointAction action);

    void onSignFailed(int code);

    void onPointActionSuccess(PointAction action);

    void onPointActionFailed(int code);
}
