/*
 * Fills the three TextViews of a reward task row holder from its row view and nulls them again on
 * unbind, which may run only once.
 */
package com.minetra.freenote.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.minetra.freenote.R;

public class RewardTaskAdapter_2$RewardItemViewHoler_ViewBinding implements Unbinder {
  public RewardTaskAdapter_2$RewardItemViewHoler target;

  @UiThread
  public RewardTaskAdapter_2$RewardItemViewHoler_ViewBinding(
      RewardTaskAdapter_2$RewardItemViewHoler target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not a TextView, so a row
    // layout lacking any of these ids fails at bind time.
    target.reward_task_title = Utils.findRequiredViewAsType(source, R.id.reward_task_title, "field 'reward_task_title'", TextView.class);
    target.reward_task_des = Utils.findRequiredViewAsType(source, R.id.reward_task_des, "field 'reward_task_des'", TextView.class);
    target.task_reward = Utils.findRequiredViewAsType(source, R.id.task_reward, "field 'task_reward'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RewardTaskAdapter_2$RewardItemViewHoler target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes any later unbind throw above.
    this.target = null;

    target.reward_task_title = null;
    target.reward_task_des = null;
    target.task_reward = null;
  }
}
