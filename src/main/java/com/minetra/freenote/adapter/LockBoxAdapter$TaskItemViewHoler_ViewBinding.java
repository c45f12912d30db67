/*
 * Connects each view field of a lock-box row holder to the view with the same id in the row
 * layout, and clears those fields again. The constructor takes the holder and the row's root view
 * and looks up every id with Utils.findRequiredViewAsType, or with findRequiredView for the one
 * field typed as a plain View. A missing id or a view of another class throws, and the quoted
 * field name goes into that message. unbind drops the holder reference and sets all 25 fields to
 * null, and it works only once per binding.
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

public class LockBoxAdapter$TaskItemViewHoler_ViewBinding implements Unbinder {
    /**
     * Kept only so unbind can reach the holder; null means the bindings were already cleared.
     */
    private LockBoxAdapter.TaskItemViewHoler holder;

    @UiThread
    public LockBoxAdapter$TaskItemViewHoler_ViewBinding(LockBoxAdapter.TaskItemViewHoler taskItemViewHoler, View source) {
        // The holder is stored first so unbind has it, while every lookup below writes straight
        // into the holder's package-private fields.
        this.holder = taskItemViewHoler;
        // The card and the container are the views LockBoxAdapter restyles through setDoneStyle:
        // the background colour goes on the container and the elevation on the card.
        taskItemViewHoler.rylock_task_card = Utils.findRequiredViewAsType(source, R.id.rylock_task_card, "field 'rylock_task_card'", CardView.class);
        taskItemViewHoler.rylock_task_container = Utils.findRequiredViewAsType(source, R.id.rylock_task_container, "field 'rylock_task_container'", LinearLayout.class);
        taskItemViewHoler.rylock_item_time_txt = Utils.findRequiredViewAsType(source, R.id.rylock_item_time_txt, "field 'rylock_item_time_txt'", TextView.class);
        taskItemViewHoler.rylock_item_date_txt = Utils.findRequiredViewAsType(source, R.id.rylock_item_date_txt, "field 'rylock_item_date_txt'", TextView.class);
        taskItemViewHoler.rylock_item_title = Utils.findRequiredViewAsType(source, R.id.rylock_item_title, "field 'rylock_item_title'", TextView.class);
        taskItemViewHoler.rylock_item_content = Utils.findRequiredViewAsType(source, R.id.rylock_item_content, "field 'rylock_item_content'", TextView.class);
        taskItemViewHoler.rylock_image_1 = Utils.findRequiredViewAsType(source, R.id.rylock_image_1, "field 'rylock_image_1'", ImageView.class);
        taskItemViewHoler.rylock_image_2 = Utils.findRequiredViewAsType(source, R.id.rylock_image_2, "field 'rylock_image_2'", ImageView.class);
        taskItemViewHoler.rylock_image_3 = Utils.findRequiredViewAsType(source, R.id.rylock_image_3, "field 'rylock_image_3'", ImageView.class);
        taskItemViewHoler.rylock_lab_1 = Utils.findRequiredViewAsType(source, R.id.rylock_lab_1, "field 'rylock_lab_1'", ImageView.class);
        taskItemViewHoler.rylock_lab_2 = Utils.findRequiredViewAsType(source, R.id.rylock_lab_2, "field 'rylock_lab_2'", ImageView.class);
        taskItemViewHoler.rylock_lab_3 = Utils.findRequiredViewAsType(source, R.id.rylock_lab_3, "field 'rylock_lab_3'", ImageView.class);
        // The colour block needs no cast, since the adapter only calls setBackgroundColor on it,
        // so it is bound as a plain View.
        taskItemViewHoler.rylock_task_type_view = Utils.findRequiredView(source, R.id.rylock_task_type_view, "field 'rylock_task_type_view'");
        taskItemViewHoler.rylock_task_type_icon = Utils.findRequiredViewAsType(source, R.id.rylock_task_type_icon, "field 'rylock_task_type_icon'", ImageView.class);
        taskItemViewHoler.rylock_del_btn = Utils.findRequiredViewAsType(source, R.id.rylock_del_btn, "field 'rylock_del_btn'", TextView.class);
        taskItemViewHoler.rylock_unlock_btn = Utils.findRequiredViewAsType(source, R.id.rylock_unlock_btn, "field 'rylock_unlock_btn'", TextView.class);
        taskItemViewHoler.rylock_cancel_btn = Utils.findRequiredViewAsType(source, R.id.rylock_cancel_btn, "field 'rylock_cancel_btn'", TextView.class);
        // Bound as CheckBox, so the adapter can set the done and favourite state with setChecked.
        taskItemViewHoler.rylock_done_btn = Utils.findRequiredViewAsType(source, R.id.rylock_done_btn, "field 'rylock_done_btn'", CheckBox.class);
        taskItemViewHoler.rylock_favour_btn = Utils.findRequiredViewAsType(source, R.id.rylock_favour_btn, "field 'rylock_favour_btn'", CheckBox.class);
        taskItemViewHoler.rylock_item_remind_container = Utils.findRequiredViewAsType(source, R.id.rylock_item_remind_container, "field 'rylock_item_remind_container'", LinearLayout.class);
        taskItemViewHoler.rylock_item_remind_time_text = Utils.findRequiredViewAsType(source, R.id.rylock_item_remind_time_text, "field 'rylock_item_remind_time_text'", TextView.class);
        taskItemViewHoler.rylock_record_audio_container = Utils.findRequiredViewAsType(source, R.id.rylock_record_audio_container, "field 'rylock_record_audio_container'", LinearLayout.class);
        taskItemViewHoler.rylock_audio_duration_text = Utils.findRequiredViewAsType(source, R.id.rylock_audio_duration_text, "field 'rylock_audio_duration_text'", TextView.class);
        // The FrameLayout holding the delete, unlock and cancel buttons that a long press reveals.
        taskItemViewHoler.rylock_extra_function_container = Utils.findRequiredViewAsType(source, R.id.rylock_extra_function_container, "field 'rylock_extra_function_container'", FrameLayout.class);
        taskItemViewHoler.rylock_upload_img = Utils.findRequiredViewAsType(source, R.id.rylock_upload_img, "field 'rylock_upload_img'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is copied and then set to null before the views are cleared, so a second call
        // sees null and falls through to the exception.
        LockBoxAdapter.TaskItemViewHoler taskItemViewHoler = this.holder;
        if (taskItemViewHoler != null) {
            this.holder = null;
            // Nulling every field drops the holder's references to the row's views even while the
            // holder object itself stays reachable.
            taskItemViewHoler.rylock_task_card = null;
            taskItemViewHoler.rylock_task_container = null;
            taskItemViewHoler.rylock_item_time_txt = null;
            taskItemViewHoler.rylock_item_date_txt = null;
            taskItemViewHoler.rylock_item_title = null;
            taskItemViewHoler.rylock_item_content = null;
            taskItemViewHoler.rylock_image_1 = null;
            taskItemViewHoler.rylock_image_2 = null;
            taskItemViewHoler.rylock_image_3 = null;
            taskItemViewHoler.rylock_lab_1 = null;
            taskItemViewHoler.rylock_lab_2 = null;
            taskItemViewHoler.rylock_lab_3 = null;
            taskItemViewHoler.rylock_task_type_view = null;
            taskItemViewHoler.rylock_task_type_icon = null;
            taskItemViewHoler.rylock_del_btn = null;
            taskItemViewHoler.rylock_unlock_btn = null;
            taskItemViewHoler.rylock_cancel_btn = null;
            taskItemViewHoler.rylock_done_btn = null;
            taskItemViewHoler.rylock_favour_btn = null;
            taskItemViewHoler.rylock_item_remind_container = null;
            taskItemViewHoler.rylock_item_remind_time_text = null;
            taskItemViewHoler.rylock_record_audio_container = null;
            taskItemViewHoler.rylock_audio_duration_text = null;
            taskItemViewHoler.rylock_extra_function_container = null;
            taskItemViewHoler.rylock_upload_img = null;
            return;
        }
        // A binding can be cleared only once; calling unbind again throws here.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
