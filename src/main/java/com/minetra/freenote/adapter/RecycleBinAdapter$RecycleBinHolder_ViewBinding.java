/*
 * Looks up every widget of a recycle-bin row by resource id inside the row view and stores it in
 * the matching public field of RecycleBinAdapter.RecycleBinHolder. unbind later sets all those
 * fields back to null. ButterKnife.bind, called from the holder's constructor, finds this class by
 * the holder's class name. It then calls the constructor with the holder and its item view, so the
 * holder's fields are filled before the holder's own constructor returns. The row layout must
 * contain each id listed here with a compatible view type, or binding fails at once.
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

public class RecycleBinAdapter$RecycleBinHolder_ViewBinding implements Unbinder {

    /**
     * The bound holder, kept so unbind can clear its fields. It is null once unbind has run, which
     * is how a second unbind is detected.
     */
    public RecycleBinAdapter.RecycleBinHolder holder;

    @UiThread
    public RecycleBinAdapter$RecycleBinHolder_ViewBinding(RecycleBinAdapter.RecycleBinHolder holder, View view) {
        this.holder = holder;
        // findRequiredViewAsType throws IllegalStateException when the id is absent from the row,
        // and fails when the view cannot be cast to the given class. The quoted text names the
        // field in that error message.
        holder.rybin_task_card = Utils.findRequiredViewAsType(view, R.id.rybin_task_card, "field 'rybin_task_card'", CardView.class);

        holder.rybin_task_container = Utils.findRequiredViewAsType(view, R.id.rybin_task_container, "field 'rybin_task_container'", LinearLayout.class);
        holder.rybin_item_time_txt = Utils.findRequiredViewAsType(view, R.id.rybin_item_time_txt, "field 'rybin_item_time_txt'", TextView.class);
        holder.rybin_item_date_txt = Utils.findRequiredViewAsType(view, R.id.rybin_item_date_txt, "field 'rybin_item_date_txt'", TextView.class);
        holder.rybin_item_title = Utils.findRequiredViewAsType(view, R.id.rybin_item_title, "field 'rybin_item_title'", TextView.class);
        holder.rybin_item_content = Utils.findRequiredViewAsType(view, R.id.rybin_item_content, "field 'rybin_item_content'", TextView.class);


        holder.rybin_image_1 = Utils.findRequiredViewAsType(view, R.id.rybin_image_1, "field 'rybin_image_1'", ImageView.class);
        holder.rybin_image_2 = Utils.findRequiredViewAsType(view, R.id.rybin_image_2, "field 'rybin_image_2'", ImageView.class);
        holder.rybin_image_3 = Utils.findRequiredViewAsType(view, R.id.rybin_image_3, "field 'rybin_image_3'", ImageView.class);
        holder.rybin_lab_1 = Utils.findRequiredViewAsType(view, R.id.rybin_lab_1, "field 'rybin_lab_1'", ImageView.class);
        holder.rybin_lab_2 = Utils.findRequiredViewAsType(view, R.id.rybin_lab_2, "field 'rybin_lab_2'", ImageView.class);
        holder.rybin_lab_3 = Utils.findRequiredViewAsType(view, R.id.rybin_lab_3, "field 'rybin_lab_3'", ImageView.class);
        // This field is a plain View, so only presence is checked and no cast type is given.
        holder.rybin_task_type_view = Utils.findRequiredView(view, R.id.rybin_task_type_view, "field 'rybin_task_type_view'");
        holder.rybin_task_type_icon = Utils.findRequiredViewAsType(view, R.id.rybin_task_type_icon, "field 'rybin_task_type_icon'", ImageView.class);
        holder.rybin_restore_btn = Utils.findRequiredViewAsType(view, R.id.rybin_restore_btn, "field 'rybin_restore_btn'", TextView.class);
        holder.rybin_del_btn = Utils.findRequiredViewAsType(view, R.id.rybin_del_btn, "field 'rybin_del_btn'", TextView.class);
        holder.rybin_cancel_btn = Utils.findRequiredViewAsType(view, R.id.rybin_cancel_btn, "field 'rybin_cancel_btn'", TextView.class);

        // The done and favour toggles must be CheckBox views. The adapter hides both on every
        // bind.
        holder.rybin_done_btn = Utils.findRequiredViewAsType(view, R.id.rybin_done_btn, "field 'rybin_done_btn'", CheckBox.class);
        holder.rybin_favour_btn = Utils.findRequiredViewAsType(view, R.id.rybin_favour_btn, "field 'rybin_favour_btn'", CheckBox.class);

        holder.rybin_item_remind_container = Utils.findRequiredViewAsType(view, R.id.rybin_item_remind_container, "field 'rybin_item_remind_container'", LinearLayout.class);


        holder.rybin_item_remind_time_text = Utils.findRequiredViewAsType(view, R.id.rybin_item_remind_time_text, "field 'rybin_item_remind_time_text'", TextView.class);

        holder.rybin_record_audio_container = Utils.findRequiredViewAsType(view, R.id.rybin_record_audio_container, "field 'rybin_record_audio_container'", LinearLayout.class);

        holder.rybin_audio_duration_text = Utils.findRequiredViewAsType(view, R.id.rybin_audio_duration_text, "field 'rybin_audio_duration_text'", TextView.class);

        // The panel that the adapter animates in on a long press and out on cancel. It must be a
        // FrameLayout.
        holder.rybin_extra_function_container = Utils.findRequiredViewAsType(view, R.id.rybin_extra_function_container, "field 'rybin_extra_function_container'", FrameLayout.class);

    }

    /**
     * Meant to run at most once per binding, on the UI thread like the constructor.
     */
    @CallSuper
    @Override
    public void unbind() {
        RecycleBinAdapter.RecycleBinHolder holder = this.holder;
        // A second call finds the holder already null and throws instead of silently doing
        // nothing.
        if (holder == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing this first marks the binding as used up. The holder's own view fields are
        // nulled next, so the holder no longer keeps the row views reachable.
        this.holder = null;
        holder.rybin_task_card = null;
        holder.rybin_task_container = null;
        holder.rybin_item_time_txt = null;
        holder.rybin_item_date_txt = null;
        holder.rybin_item_title = null;
        holder.rybin_item_content = null;
        holder.rybin_image_1 = null;
        holder.rybin_image_2 = null;
        holder.rybin_image_3 = null;
        holder.rybin_lab_1 = null;
        holder.rybin_lab_2 = null;
        holder.rybin_lab_3 = null;
        holder.rybin_task_type_view = null;
        holder.rybin_task_type_icon = null;
        holder.rybin_restore_btn = null;
        holder.rybin_del_btn = null;
        holder.rybin_cancel_btn = null;
        holder.rybin_done_btn = null;
        holder.rybin_favour_btn = null;
        holder.rybin_item_remind_container = null;
        holder.rybin_item_remind_time_text = null;
        holder.rybin_record_audio_container = null;
        holder.rybin_audio_duration_text = null;
        holder.rybin_extra_function_container = null;
    }

}
