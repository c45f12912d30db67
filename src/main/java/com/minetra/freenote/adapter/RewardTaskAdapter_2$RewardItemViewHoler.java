/*
 * Row holder for a reward task with three TextViews; the constructor leaves them null, and the
 * matching view binding fills them from the row view.
 */
package com.minetra.freenote.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class RewardTaskAdapter_2$RewardItemViewHoler extends RecyclerView.ViewHolder {

    public TextView reward_task_title;
    public TextView reward_task_des;
    public TextView task_reward;

    protected RewardTaskAdapter_2$RewardItemViewHoler(View itemView) {
        super(itemView);
    }
}
