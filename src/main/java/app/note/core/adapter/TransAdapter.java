package app.note.core.adapter;

import android.graphics.Color;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.minetra.freenote.R;
import com.minetra.freenote.bean.reward.RewardTransBean;

import java.util.List;

/**
 * The points records of one kind (earned or exchanged): what, when, and the points, earned ones
 * as "+N" in orange, spent ones as "-N" in grey.
 */
public class TransAdapter extends BaseQuickAdapter<RewardTransBean, BaseViewHolder> {

    public TransAdapter(List<RewardTransBean> data) {
        super(R.layout.item_reward_trans, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, RewardTransBean bean) {
        holder.setText(R.id.trans_desc, bean.getTransactionDescription());
        holder.setText(R.id.trans_time, bean.getTransactDT());
        int point = bean.getTransactPoint();
        holder.setText(R.id.trans_point, point > 0 ? "+" + point : String.valueOf(point));
        holder.setTextColor(R.id.trans_point, point > 0 ? Color.parseColor("#FF8A00") : Color.parseColor("#999999"));
    }
}
