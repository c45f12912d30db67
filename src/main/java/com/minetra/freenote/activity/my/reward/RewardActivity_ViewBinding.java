/*
 * Fills RewardActivity's view fields from a root view in the constructor and clears them in
 * unbind, holding the target in between. Each lookup goes through ButterKnife's
 * Utils.findRequiredViewAsType, which fails at bind time when the id is missing or the view has
 * another class, naming the field in its message. unbind may run only once per binding, because a
 * second call finds the target already null and throws.
 */
package com.minetra.freenote.activity.my.reward;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.minetra.freenote.R;
import com.minetra.freenote.view.FreenoteScrollView;

/**
 * Binds the views of activity_reward into RewardActivity's fields, each by the id of its name;
 * unbind sets them back to null.
 */
public class RewardActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; the null state is how a second unbind is detected.
   */
  public RewardActivity target;

  @UiThread
  public RewardActivity_ViewBinding(RewardActivity target, View source) {
    // Kept so that unbind can clear the fields of this same object.
    this.target = target;

    // The class given with each id must match both the field's type and the view in the layout, so
    // a mismatch fails here rather than at first use.
    target.reward_bar = Utils.findRequiredViewAsType(source, R.id.reward_bar, "field 'reward_bar'", RelativeLayout.class);
    target.reward_scoller = Utils.findRequiredViewAsType(source, R.id.reward_scoller, "field 'reward_scoller'", FreenoteScrollView.class);
    target.reward_bar_container = Utils.findRequiredViewAsType(source, R.id.reward_bar_container, "field 'reward_bar_container'", LinearLayout.class);
    target.reward_num_container = Utils.findRequiredViewAsType(source, R.id.reward_num_container, "field 'reward_num_container'", RelativeLayout.class);
    target.reward_back = Utils.findRequiredViewAsType(source, R.id.reward_back, "field 'reward_back'", ImageView.class);
    target.reward_bar_title = Utils.findRequiredViewAsType(source, R.id.reward_bar_title, "field 'reward_bar_title'", TextView.class);
    target.reward_detail = Utils.findRequiredViewAsType(source, R.id.reward_detail, "field 'reward_detail'", TextView.class);
    target.reward_num = Utils.findRequiredViewAsType(source, R.id.reward_num, "field 'reward_num'", TextView.class);
    target.reward_num_title = Utils.findRequiredViewAsType(source, R.id.reward_num_title, "field 'reward_num_title'", TextView.class);
    target.sign_on_date = Utils.findRequiredViewAsType(source, R.id.sign_on_date, "field 'sign_on_date'", TextView.class);
    target.reward_regulation_txt = Utils.findRequiredViewAsType(source, R.id.reward_regulation_txt, "field 'reward_regulation_txt'", TextView.class);
    target.reload_text = Utils.findRequiredViewAsType(source, R.id.reload_text, "field 'reload_text'", TextView.class);
    target.loading_container = Utils.findRequiredViewAsType(source, R.id.loading_container, "field 'loading_container'", ConstraintLayout.class);
    target.load_fail_container = Utils.findRequiredViewAsType(source, R.id.load_fail_container, "field 'load_fail_container'", FrameLayout.class);
    target.load_no_net_container = Utils.findRequiredViewAsType(source, R.id.load_no_net_container, "field 'load_no_net_container'", FrameLayout.class);
    target.set_net_text = Utils.findRequiredViewAsType(source, R.id.set_net_text, "field 'set_net_text'", TextView.class);
    // The sign-in list is bound as a GridView, while the daily, exchange and newcomer lists are
    // bound as RecyclerViews, each matching its field.
    target.reward_sign_list = Utils.findRequiredViewAsType(source, R.id.reward_sign_list, "field 'reward_sign_list'", GridView.class);
    target.reward_daily_list = Utils.findRequiredViewAsType(source, R.id.reward_daily_list, "field 'reward_daily_list'", RecyclerView.class);
    target.reward_exchange_list = Utils.findRequiredViewAsType(source, R.id.reward_exchange_list, "field 'reward_exchange_list'", RecyclerView.class);
    target.reward_sign_login = Utils.findRequiredViewAsType(source, R.id.reward_sign_login, "field 'reward_sign_login'", RelativeLayout.class);
    target.reward_sign_btn = Utils.findRequiredViewAsType(source, R.id.reward_sign_btn, "field 'reward_sign_btn'", TextView.class);
    target.reward_newcomer_list = Utils.findRequiredViewAsType(source, R.id.reward_newcomer_list, "field 'reward_newcomer_list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RewardActivity target = this.target;
    // Guards against a second call, after which every field would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that the binding itself no longer holds the activity.
    this.target = null;

    // Every field set in the constructor is nulled here, so none of these views may be used after
    // unbind.
    target.reward_bar = null;
    target.reward_scoller = null;
    target.reward_bar_container = null;
    target.reward_num_container = null;
    target.reward_back = null;
    target.reward_bar_title = null;
    target.reward_detail = null;
    target.reward_num = null;
    target.reward_num_title = null;
    target.sign_on_date = null;
    target.reward_regulation_txt = null;
    target.reload_text = null;
    target.loading_container = null;
    target.load_fail_container = null;
    target.load_no_net_container = null;
    target.set_net_text = null;
    target.reward_sign_list = null;
    target.reward_daily_list = null;
    target.reward_exchange_list = null;
    target.reward_sign_login = null;
    target.reward_sign_btn = null;
    target.reward_newcomer_list = null;
  }
}
