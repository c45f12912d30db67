/*
 * Connects a QuickInputActivity to its layout. It looks up eleven views and assigns them to the
 * activity's fields. It also puts a debouncing click listener on each of the seven clickable ones:
 * root, camera, image, clear, speak, find-more and add-note. Every listener calls
 * target.onViewClicked with the clicked view, so the activity tells them apart by id. The seven
 * clickable views are also kept in this object's own fields so that unbind can remove their
 * listeners, and unbind may run only once.
 */
package com.minetra.freenote.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minetra.freenote.R;

/**
 * Binds QuickInputActivity's views (activity_quick_input) and sends the clicks of its seven
 * clickable views to onViewClicked; unbind takes the listeners off again.
 */
public class QuickInputActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; null means the bindings were already cleared.
     */
    public QuickInputActivity target;
    /**
     * These hold the plain views that received click listeners, so unbind can detach them even
     * after the activity's typed fields are nulled.
     */
    public View activityQuickInputRootView;
    public View activityQuickInputCameraView;
    public View activityQuickInputImgView;
    public View activityQuickInputClearView;
    public View activityQuickInputSpeakView;
    public View activityQuickInputFindMoreView;
    public View activityQuickInputAddnoteView;

    /**
     * Uses the window's decor view as the lookup root, so it has to run after the layout has been
     * set on the window.
     */
    @UiThread
    public QuickInputActivity_ViewBinding(QuickInputActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public QuickInputActivity_ViewBinding(final QuickInputActivity target, View source) {
        this.target = target;
        View view;
        // For clickable views the lookup is split in two. findRequiredView fetches the plain View
        // that gets the listener, and castView checks and casts it for the typed field. The
        // description names both the field and the method for the error message.
        view = Utils.findRequiredView(source, R.id.activity_quick_input_root, "field 'activityQuickInputRoot' and method 'onViewClicked'");
        target.activityQuickInputRoot = Utils.castView(view, R.id.activity_quick_input_root, "field 'activityQuickInputRoot'", ConstraintLayout.class);
        activityQuickInputRootView = view;
        // DebouncingOnClickListener ignores further clicks, on this or any other debounced view,
        // until the main thread runs the re-enable it posts. A fast double tap therefore reaches
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The list, the text field and the time-tip views get no listener and so no stored View;
        // they are only assigned to the activity.
        target.activityQuickInputRecyclerview = Utils.findRequiredViewAsType(source, R.id.activity_quick_input_recyclerview, "field 'activityQuickInputRecyclerview'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.activity_quick_input_camera, "field 'activityQuickInputCamera' and method 'onViewClicked'");
        target.activityQuickInputCamera = Utils.castView(view, R.id.activity_quick_input_camera, "field 'activityQuickInputCamera'", ImageView.class);
        activityQuickInputCameraView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_quick_input_img, "field 'activityQuickInputImg' and method 'onViewClicked'");
        target.activityQuickInputImg = Utils.castView(view, R.id.activity_quick_input_img, "field 'activityQuickInputImg'", ImageView.class);
        activityQuickInputImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_quick_input_clear, "field 'activityQuickInputClear' and method 'onViewClicked'");
        target.activityQuickInputClear = Utils.castView(view, R.id.activity_quick_input_clear, "field 'activityQuickInputClear'", TextView.class);
        activityQuickInputClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_quick_input_speak, "field 'activityQuickInputSpeak' and method 'onViewClicked'");
        target.activityQuickInputSpeak = Utils.castView(view, R.id.activity_quick_input_speak, "field 'activityQuickInputSpeak'", ImageView.class);
        activityQuickInputSpeakView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_quick_input_findMore, "field 'activityQuickInputFindMore' and method 'onViewClicked'");
        target.activityQuickInputFindMore = Utils.castView(view, R.id.activity_quick_input_findMore, "field 'activityQuickInputFindMore'", TextView.class);
        activityQuickInputFindMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.activity_quick_input_addnote, "field 'activityQuickInputAddnote' and method 'onViewClicked'");
        target.activityQuickInputAddnote = Utils.castView(view, R.id.activity_quick_input_addnote, "field 'activityQuickInputAddnote'", TextView.class);
        activityQuickInputAddnoteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.activityQuickInputContent = Utils.findRequiredViewAsType(source, R.id.activity_quick_input_content, "field 'activityQuickInputContent'", EditText.class);
        target.activityQuickTimeTipTime = Utils.findRequiredViewAsType(source, R.id.activity_quick_time_tip_time, "field 'activityQuickTimeTipTime'", TextView.class);
        target.activityQuickTimeTipLayout = Utils.findRequiredViewAsType(source, R.id.activity_quick_time_tip_layout, "field 'activityQuickTimeTipLayout'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clears in two stages: first the activity's typed fields, then each stored view's
        // listener. Afterwards the activity keeps no views and the views keep nothing that calls
        // back into it.
        QuickInputActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each of the eleven fields set in the constructor is nulled here, including the four
        // without listeners.
        target.activityQuickInputRoot = null;
        target.activityQuickInputRecyclerview = null;
        target.activityQuickInputCamera = null;
        target.activityQuickInputImg = null;
        target.activityQuickInputClear = null;
        target.activityQuickInputSpeak = null;
        target.activityQuickInputFindMore = null;
        target.activityQuickInputAddnote = null;
        target.activityQuickInputContent = null;
        target.activityQuickTimeTipTime = null;
        target.activityQuickTimeTipLayout = null;

        // Each listener captures target, so if it were left on the view it would still call
        // target.onViewClicked after unbinding.
        activityQuickInputRootView.setOnClickListener(null);
        activityQuickInputRootView = null;
        activityQuickInputCameraView.setOnClickListener(null);
        activityQuickInputCameraView = null;
        activityQuickInputImgView.setOnClickListener(null);
        activityQuickInputImgView = null;
        activityQuickInputClearView.setOnClickListener(null);
        activityQuickInputClearView = null;
        activityQuickInputSpeakView.setOnClickListener(null);
        activityQuickInputSpeakView = null;
        activityQuickInputFindMoreView.setOnClickListener(null);
        activityQuickInputFindMoreView = null;
        activityQuickInputAddnoteView.setOnClickListener(null);
        activityQuickInputAddnoteView = null;
    }
}
