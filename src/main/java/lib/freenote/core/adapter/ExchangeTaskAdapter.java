package lib.freenote.core.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.minetra.freenote.R;
import com.minetra.freenote.bean.reward.RewardTask;

import java.util.List;

/**
 * The exchanges of the points page, side by side: what one gives ("2min", "500MB"), its name and
 * the points it costs (ActionPoint is negative for an exchange).
 */
public class ExchangeTaskAdapter extends BaseQuickAdapter<RewardTask, BaseViewHolder> {

    public ExchangeTaskAdapter(List<RewardTask> data) {
        super(R.layout.item_reward_exchange, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, RewardTask task) {
        holder.setText(R.id.exchange_task_long_des, task.getActionLongDescription());
        holder.setText(R.id.exchange_task_des, task.getActionDescription());
        holder.setText(R.id.exchange_task_point, Math.abs(task.getActionPoint()) + "积分");
    }
}
