/*
 * Keeps its own checked flag and reflects it into the drawable state. setChecked stores the flag,
 * mirrors it into the selected state, then calls refreshDrawableState, which calls
 * onCreateDrawableState to add state_checked. Both toggle and the click wrapper built by
 * setOnSelectedListener go through setChecked.
 */
package com.minetra.freenote.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image button with a checked state, shown through state_checked / state_selected drawables.
 * With an OnSelectedListener a tap toggles the state and reports it; with a plain click listener
 * the owner sets the state itself.
 */
public class SelectButton extends AppCompatImageView implements Checkable {
    private static final int[] CHECKED_STATE = {android.R.attr.state_checked};
    private boolean checked;

    public SelectButton(Context context) {
        this(context, null);
    }

    public SelectButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Clickable from the start, so the view takes taps and pressed state even before any
        // listener is set.
        setClickable(true);
    }

    public void setOnSelectedListener(final OnSelectedListener listener) {
        // Replaces any plain click listener set earlier, and a later setOnClickListener replaces
        // this one. The toggle runs before the callback, so the reported value is the new state.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
                if (listener != null) {
                    listener.onSelected(v, checked);
                }
            }
        });
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the same value again does nothing, so no redundant drawable refresh happens.
        if (this.checked != checked) {
            this.checked = checked;
            // Mirrors the flag into the selected state, so drawables keyed on state_selected
            // follow it too.
            setSelected(checked);
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested so mergeDrawableStates has room for state_checked.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(state, CHECKED_STATE);
        }
        return state;
    }

    public interface OnSelectedListener {
        void onSelected(View v, boolean isChecked);
    }
}
