/*
 * titleView is created in initMiddle during the parent constructor, so it exists when this
 * constructor reads the layout attributes into it and into the save button.
 */
package com.minetra.freenote.view.freenote_bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.minetra.freenote.R;

/**
 * Back button, a centred title and a save button. The layout sets the texts with
 * app:fnb_title and app:fnb_right_text; app:fnb_show_right="false" hides the save button.
 */
public class FreenoteNavigationBar extends AbsFreenoteBar {
    public TextView titleView;

    public FreenoteNavigationBar(Context context) {
        this(context, null);
    }

    public FreenoteNavigationBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FreenoteNavigationBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FreenoteNavigationBar);
        // A missing attribute gives null, which leaves the title empty.
        titleView.setText(a.getString(R.styleable.FreenoteNavigationBar_fnb_title));
        String rightText = a.getString(R.styleable.FreenoteNavigationBar_fnb_right_text);
        // Without the attribute the parent's save text stays.
        if (rightText != null) {
            saveButton.setText(rightText);
        }
        if (!a.getBoolean(R.styleable.FreenoteNavigationBar_fnb_show_right, true)) {
            // INVISIBLE, not GONE, keeps the button's space, so the middle's width does not
            // change.
            saveButton.setVisibility(View.INVISIBLE);
        }
        // Frees the TypedArray after all reads.
        a.recycle();
    }

    @Override
    public void initMiddle(Context context, LinearLayout middle) {
        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setSingleLine(true);
        middle.addView(titleView);
    }
}
