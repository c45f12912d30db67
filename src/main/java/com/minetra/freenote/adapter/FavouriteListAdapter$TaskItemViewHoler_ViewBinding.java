/*
 * Attaches the views of one list-row layout to the fields of a
 * FavouriteListAdapter.TaskItemViewHoler and later detaches them. The constructor finds each view
 * under source by its resource id and stores it in the matching holder field, so it must run
 * before any of those fields is read. unbind reverses this by setting every field back to null.
 * The instance keeps the holder in target between the two calls, and unbind may succeed only once.
 */
package com.minetra.freenote.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.minetra.freenote.R;

public class FavouriteListAdapter$TaskItemViewHoler_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. The constructor sets it, and unbind clears it to null, which
   * is how a second unbind call is detected.
   */
  public FavouriteListAdapter.TaskItemViewHoler target;

  @UiThread
  public FavouriteListAdapter$TaskItemViewHoler_ViewBinding(
      FavouriteListAdapter.TaskItemViewHoler target, View source) {
    this.target = target;

    // Each lookup uses ButterKnife's required variant, which throws if the id is absent under
    // source or the view is not of the given class. The quoted field name only labels that error
    // message.
    target.task_card = Utils.findRequiredViewAsType(source, R.id.task_card, "field 'task_card'", CardView.class);
    target.task_container = Utils.findRequiredViewAsType(source, R.id.task_container, "field 'task_container'", LinearLayout.class);
    target.item_time_txt = Utils.findRequiredViewAsType(source, R.id.item_time_txt, "field 'item_time_txt'", TextView.class);
    target.item_date_txt = Utils.findRequiredViewAsType(source, R.id.item_date_txt, "field 'item_date_txt'", TextView.class);
    target.item_title = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'item_title'", TextView.class);
    target.item_content = Utils.findRequiredViewAsType(source, R.id.item_content, "field 'item_content'", TextView.class);
    target.image_1 = Utils.findRequiredViewAsType(source, R.id.image_1, "field 'image_1'", ImageView.class);
    target.image_2 = Utils.findRequiredViewAsType(source, R.id.image_2, "field 'image_2'", ImageView.class);
    target.image_3 = Utils.findRequiredViewAsType(source, R.id.image_3, "field 'image_3'", ImageView.class);
    target.lab_1 = Utils.findRequiredViewAsType(source, R.id.lab_1, "field 'lab_1'", ImageView.class);
    target.lab_2 = Utils.findRequiredViewAsType(source, R.id.lab_2, "field 'lab_2'", ImageView.class);
    target.lab_3 = Utils.findRequiredViewAsType(source, R.id.lab_3, "field 'lab_3'", ImageView.class);
    // The holder declares task_type_view as a plain View, so no class cast is needed and
    // findRequiredView is used instead of the typed lookup.
    target.task_type_view = Utils.findRequiredView(source, R.id.task_type_view, "field 'task_type_view'");
    target.task_type_icon = Utils.findRequiredViewAsType(source, R.id.task_type_icon, "field 'task_type_icon'", ImageView.class);
    target.del_btn = Utils.findRequiredViewAsType(source, R.id.del_btn, "field 'del_btn'", TextView.class);
    target.lock_btn = Utils.findRequiredViewAsType(source, R.id.lock_btn, "field 'lock_btn'", TextView.class);
    target.cancel_btn = Utils.findRequiredViewAsType(source, R.id.cancel_btn, "field 'cancel_btn'", TextView.class);
    target.done_btn = Utils.findRequiredViewAsType(source, R.id.done_btn, "field 'done_btn'", CheckBox.class);
    target.favour_btn = Utils.findRequiredViewAsType(source, R.id.favour_btn, "field 'favour_btn'", CheckBox.class);
    target.item_remind_container = Utils.findRequiredViewAsType(source, R.id.item_remind_container, "field 'item_remind_container'", LinearLayout.class);
    target.item_remind_time_text = Utils.findRequiredViewAsType(source, R.id.item_remind_time_text, "field 'item_remind_time_text'", TextView.class);
    target.record_audio_container = Utils.findRequiredViewAsType(source, R.id.record_audio_container, "field 'record_audio_container'", LinearLayout.class);
    target.audio_duration_text = Utils.findRequiredViewAsType(source, R.id.audio_duration_text, "field 'audio_duration_text'", TextView.class);
    target.extra_function_container = Utils.findRequiredViewAsType(source, R.id.extra_function_container, "field 'extra_function_container'", FrameLayout.class);
    target.upload_img = Utils.findRequiredViewAsType(source, R.id.upload_img, "field 'upload_img'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local and nulling the field before clearing means a repeated call fails
    // at once with IllegalStateException instead of working on a holder that was already cleared.
    FavouriteListAdapter.TaskItemViewHoler target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field drops the holder's references to the row's views once the binding ends.
    target.task_card = null;
    target.task_container = null;
    target.item_time_txt = null;
    target.item_date_txt = null;
    target.item_title = null;
    target.item_content = null;
    target.image_1 = null;
    target.image_2 = null;
    target.image_3 = null;
    target.lab_1 = null;
    target.lab_2 = null;
    target.lab_3 = null;
    target.task_type_view = null;
    target.task_type_icon = null;
    target.del_btn = null;
    target.lock_btn = null;
    target.cancel_btn = null;
    target.done_btn = null;
    target.favour_btn = null;
    target.item_remind_container = null;
    target.item_remind_time_text = null;
    target.record_audio_container = null;
    target.audio_duration_text = null;
    target.extra_function_container = null;
    target.upload_img = null;
  }
}
