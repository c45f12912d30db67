/*
 * ButterKnife binding for NewNoteActivity. The constructor finds every required view by id and
 * assigns it to the activity's fields, failing if a view is missing or has the wrong type. Three
 * views, the realtime, speak-close and speak-guide buttons, also get debouncing click listeners.
 * Each of those listeners forwards to the activity's onViewClicked. The binding keeps those three
 * views in its own fields so unbind can detach their listeners after nulling the activity's
 * fields. A second unbind call throws.
 */
package com.minetra.freenote.activity.home;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minetra.freenote.R;
import com.minetra.freenote.view.SelectButton;
import com.minetra.freenote.view.editbgview.FnEditBgView;
import com.minetra.freenote.view.font_color_selector.FontColorSelector;
import com.minetra.freenote.view.freenote_bar.FreenoteImgBtnSelectorBar;
import com.minetra.freenote.view.picker.DateTimePickerView;
import com.minetra.freenote.view.record_audio_view.RecordAudioView;
import com.minetra.freenote.view.richer_editor.RichTextEditor;
import com.zhy.view.flowlayout.TagFlowLayout;

public class NewNoteActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; null after unbind. The click listeners capture it as well.
     */
    public NewNoteActivity target;

    /**
     * Holds the raw realtime button view only so unbind can remove its listener.
     */
    public View ctRealtimeBtnView;
    /**
     * Holds the raw speak-close view only so unbind can remove its listener.
     */
    public View speakCloseView;
    /**
     * Holds the raw speak-guide view only so unbind can remove its listener.
     */
    public View speakGuideView;

    @UiThread
    public NewNoteActivity_ViewBinding(final NewNoteActivity target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException with the quoted description if the id is absent
        // from the inflated layout.
        target.new_note_container = Utils.findRequiredViewAsType(source, R.id.new_note_container, "field 'new_note_container'", RelativeLayout.class);
        target.ct_task_container = Utils.findRequiredViewAsType(source, R.id.ct_task_container, "field 'ct_task_container'", ScrollView.class);
        target.ct_title_bar = Utils.findRequiredViewAsType(source, R.id.ct_title_bar, "field 'ct_title_bar'", FreenoteImgBtnSelectorBar.class);
        target.ct_sub_title = Utils.findRequiredViewAsType(source, R.id.ct_sub_title, "field 'ct_sub_title'", EditText.class);
        target.rich_editor = Utils.findRequiredViewAsType(source, R.id.rich_editor, "field 'rich_editor'", RichTextEditor.class);
        target.ct_label_btn = Utils.findRequiredViewAsType(source, R.id.ct_label_btn, "field 'ct_label_btn'", ImageView.class);
        target.ct_font_btn = Utils.findRequiredViewAsType(source, R.id.ct_font_btn, "field 'ct_font_btn'", SelectButton.class);
        target.ct_camera_btn = Utils.findRequiredViewAsType(source, R.id.ct_camera_btn, "field 'ct_camera_btn'", ImageView.class);
        target.ct_ocr_btn = Utils.findRequiredViewAsType(source, R.id.ct_ocr_btn, "field 'ct_ocr_btn'", ImageView.class);
        target.ct_photos_btn = Utils.findRequiredViewAsType(source, R.id.ct_photos_btn, "field 'ct_photos_btn'", ImageView.class);
        target.ct_record_btn = Utils.findRequiredViewAsType(source, R.id.ct_record_btn, "field 'ct_record_btn'", ImageView.class);
        target.label_container = Utils.findRequiredViewAsType(source, R.id.label_container, "field 'label_container'", TagFlowLayout.class);
        target.date_text = Utils.findRequiredViewAsType(source, R.id.date_text, "field 'date_text'", TextView.class);
        target.date_selector = Utils.findRequiredViewAsType(source, R.id.date_selector, "field 'date_selector'", LinearLayout.class);
        target.ct_record_function_box = Utils.findRequiredViewAsType(source, R.id.ct_record_function_box, "field 'ct_record_function_box'", RecordAudioView.class);
        target.font_color_selector = Utils.findRequiredViewAsType(source, R.id.font_color_selector, "field 'font_color_selector'", FontColorSelector.class);
        target.date_picker = Utils.findRequiredViewAsType(source, R.id.date_picker, "field 'date_picker'", DateTimePickerView.class);
        target.date_cancel = Utils.findRequiredViewAsType(source, R.id.date_cancel, "field 'date_cancel'", TextView.class);
        target.date_confirm = Utils.findRequiredViewAsType(source, R.id.date_confirm, "field 'date_confirm'", TextView.class);
        target.mul_nav = Utils.findRequiredViewAsType(source, R.id.mul_nav, "field 'mul_nav'", LinearLayout.class);
        target.remind_container = Utils.findRequiredViewAsType(source, R.id.remind_container, "field 'remind_container'", LinearLayout.class);
        target.remind_img = Utils.findRequiredViewAsType(source, R.id.remind_img, "field 'remind_img'", ImageView.class);
        target.create_time_text = Utils.findRequiredViewAsType(source, R.id.create_time_text, "field 'create_time_text'", TextView.class);
        // drawing_board is bound as a plain Button, so the layout view must be a Button or a
        // subclass of it.
        target.drawing_board = Utils.findRequiredViewAsType(source, R.id.drawing_board, "field 'drawing_board'", Button.class);
        target.edit_bg_btn = Utils.findRequiredViewAsType(source, R.id.edit_bg_btn, "field 'edit_bg_btn'", SelectButton.class);
        target.bg_selector = Utils.findRequiredViewAsType(source, R.id.bg_selector, "field 'bg_selector'", FnEditBgView.class);
        target.all_text_counter = Utils.findRequiredViewAsType(source, R.id.all_text_counter, "field 'all_text_counter'", TextView.class);
        // Lookup and cast are done in two steps because the uncast View is needed both for the
        // listener and for the field kept for unbind. The description mentions both the field and
        // the method for error messages.
        View ctlRealTimeBtn = Utils.findRequiredView(source, R.id.ct_realtime_btn, "field 'ctRealtimeBtn' and method 'onViewClicked'");
        target.ctRealtimeBtn = Utils.castView(ctlRealTimeBtn, R.id.ct_realtime_btn, "field 'ctRealtimeBtn'", ImageView.class);
        ctRealtimeBtnView = ctlRealTimeBtn;
        // ButterKnife's debouncing listener drops a click that arrives before the main thread
        // re-enables clicks after a handled one. That shared gate covers all three listeners, so a
        // rapid tap on another debounced button can be ignored too.
        ctlRealTimeBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All three buttons route to the same handler, which has to tell them apart by the
                // view it receives.
                target.onViewClicked(v);
            }
        });
        // The field name differs from its id: speakGifImage comes from speak_image.
        target.speakGifImage = Utils.findRequiredViewAsType(source, R.id.speak_image, "field 'speakGifImage'", ImageView.class);
        View speakCloseBtn = Utils.findRequiredView(source, R.id.speak_close, "field 'speakClose' and method 'onViewClicked'");
        target.speakClose = Utils.castView(speakCloseBtn, R.id.speak_close, "field 'speakClose'", ImageView.class);
        speakCloseView = speakCloseBtn;
        speakCloseBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Bound after speakClose but independent of it; order among plain lookups does not matter.
        target.speakLayout = Utils.findRequiredViewAsType(source, R.id.speak_layout, "field 'speakLayout'", ConstraintLayout.class);
        // The guide button's id is activity_create_task_speak_guide, while the field is
        // activityCreateTaskSpeakGuide.
        View speakGuideBtn = Utils.findRequiredView(source, R.id.activity_create_task_speak_guide, "field 'activityCreateTaskSpeakGuide' and method 'onViewClicked'");
        target.activityCreateTaskSpeakGuide = Utils.castView(speakGuideBtn, R.id.activity_create_task_speak_guide, "field 'activityCreateTaskSpeakGuide'", ImageView.class);
        speakGuideView = speakGuideBtn;
        speakGuideBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The last five views are the fail, reload, loading and no-network containers and texts.
        // None of them gets a listener here.
        target.load_fail_container = Utils.findRequiredViewAsType(source, R.id.load_fail_container, "field 'load_fail_container'", FrameLayout.class);
        target.reload_text = Utils.findRequiredViewAsType(source, R.id.reload_text, "field 'reload_text'", TextView.class);
        target.loading_container = Utils.findRequiredViewAsType(source, R.id.loading_container, "field 'loading_container'", FrameLayout.class);
        target.load_no_net_container = Utils.findRequiredViewAsType(source, R.id.load_no_net_container, "field 'load_no_net_container'", FrameLayout.class);
        target.set_net_text = Utils.findRequiredViewAsType(source, R.id.set_net_text, "field 'set_net_text'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewNoteActivity t = this.target;
        // Guards against double unbind; target is cleared before any field so a retry fails fast.
        if (t == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field releases the view hierarchy from the activity. Any activity code
        // touching these fields after unbind gets null.
        t.new_note_container = null;
        t.ct_task_container = null;
        t.ct_title_bar = null;
        t.ct_sub_title = null;
        t.rich_editor = null;
        t.ct_label_btn = null;
        t.ct_font_btn = null;
        t.ct_camera_btn = null;
        t.ct_ocr_btn = null;
        t.ct_photos_btn = null;
        t.ct_record_btn = null;
        t.label_container = null;
        t.date_text = null;
        t.date_selector = null;
        t.ct_record_function_box = null;
        t.font_color_selector = null;
        t.date_picker = null;
        t.date_cancel = null;
        t.date_confirm = null;
        t.mul_nav = null;
        t.remind_container = null;
        t.remind_img = null;
        t.create_time_text = null;
        t.drawing_board = null;
        t.edit_bg_btn = null;
        t.bg_selector = null;
        t.all_text_counter = null;
        t.ctRealtimeBtn = null;
        t.speakGifImage = null;
        t.speakClose = null;
        t.speakLayout = null;
        t.activityCreateTaskSpeakGuide = null;
        t.load_fail_container = null;
        t.reload_text = null;
        t.loading_container = null;
        t.load_no_net_container = null;
        t.set_net_text = null;

        // Listener removal relies on the constructor having stored all three views. Detaching the
        // listeners also drops the views' references to the activity captured in the anonymous
        // listeners.
        this.ctRealtimeBtnView.setOnClickListener(null);
        this.ctRealtimeBtnView = null;
        this.speakCloseView.setOnClickListener(null);
        this.speakCloseView = null;
        this.speakGuideView.setOnClickListener(null);
        this.speakGuideView = null;
    }
}
