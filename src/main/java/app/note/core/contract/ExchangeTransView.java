package app.note.core.contract;

import com.minetra.freenote.bean.reward.RewardTransBean;

import java.util.List;

/**
 * A list of point transactions, or its failure.
 */
public interface ExchangeTransView {

    void showTrans(List<RewardTransBean> trans);

    void failed();
}
