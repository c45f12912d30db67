/*
 * Toolbar subclass that keeps all Toolbar behaviour through its three constructors. It adds one
 * field, set by setOnWCXClickListener, that holds an OnWCXClickListener.
 */
package com.minetra.freenote.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

/**
 * The app's top bar: a Toolbar whose menu the screens inflate and listen to.
 */
public class FreenoteBar extends Toolbar {
    private OnWCXClickListener onWCXClickListener;

    public FreenoteBar(Context context) {
        super(context);
    }

    public FreenoteBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FreenoteBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnWCXClickListener(OnWCXClickListener listener) {
        this.onWCXClickListener = listener;
    }

    /**
     * Declares no methods, so any implementing object can be passed to setOnWCXClickListener; a
     * null argument is stored as is.
     */
    public interface OnWCXClickListener {
    }
}
