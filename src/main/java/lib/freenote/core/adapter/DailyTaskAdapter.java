package lib.freenote.core.adapter;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.minetra.freenote.R;
import com.minetra.freenote.bean.reward.RewardTask;

import java.util.List;

/**
 * The daily and the newcomer tasks of the points page: what to do, the points it gives, and
 * "去完成" while it can still be done today (RepeatCount above 0), else "已完成".
 */
public class DailyTaskAdapter extends BaseQuickAdapter<RewardTask, BaseViewHolder> {

    public DailyTaskAdapter(List<RewardTask> data) {
        super(R.layout.item_daily_task, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, RewardTask task) {
        holder.setText(R.id.reward_task_title, task.getActionDescription());
        holder.setText(R.id.task_reward, "+" + task.getActionPoint() + "积分");
        holder.setText(R.id.reward_task_des, task.getActionLongDescription());
        boolean open = task.getRepeatCount() > 0;
        holder.setText(R.id.reward_task_btn, open ? "去完成" : "已完成");
        holder.setBackgroundColor(R.id.reward_task_btn,
                ContextCompat.getColor(getContext(), open ? R.color.color_4b8ced : R.color.color_c1c1c1));
    }
}
