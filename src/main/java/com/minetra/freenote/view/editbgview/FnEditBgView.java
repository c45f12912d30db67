/*
 * The constructor builds the whole row in code: eight equal-width colour dots, then a fixed-width
 * picture button at the end. Taps go to the EditBgListener if one is set, so nothing is reported
 * before setOnEditBgClickListener.
 */
package com.minetra.freenote.view.editbgview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import note.app.core.widget.bg.EditBgListener;

/**
 * The editor's background panel: a row of background colours and a "picture" button. A colour
 * is reported as its "#RRGGBB" string.
 */
public class FnEditBgView extends LinearLayout {
    /**
     * This order is the on-screen order from the left. Each string is both parsed for its dot and
     * passed unchanged to the listener.
     */
    private static final String[] COLORS = {"#FFFFFF", "#FFF8E1", "#FCE4EC", "#E8F5E9", "#E3F2FD",
            "#F3E5F5", "#EFEBE9", "#ECEFF1"};

    private EditBgListener listener;

    public FnEditBgView(Context context) {
        this(context, null);
    }

    public FnEditBgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        int padding = dp(8);
        setPadding(padding, padding, padding, padding);
        // Each click listener captures its own loop string, so the listener gets the exact text
        // from COLORS, such as "#FFF8E1".
        for (final String color : COLORS) {
            View swatch = new ColorDot(context, Color.parseColor(color));
            swatch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onColorSelected(color);
                    }
                }
            });
            // Width 0 with weight 1 splits the space left after the 56 dp button evenly among the
            // dots.
            addView(swatch, new LayoutParams(0, dp(40), 1f));
        }
        TextView picture = new TextView(context);
        picture.setText("图片");
        picture.setGravity(Gravity.CENTER);
        picture.setTextColor(Color.parseColor("#4B8CED"));
        picture.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPickImage();
                }
            }
        });
        addView(picture, new LayoutParams(dp(56), dp(40)));
    }

    public void setOnEditBgClickListener(EditBgListener listener) {
        this.listener = listener;
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: 40 dp at density 1.33 is 53.2, plus 0.5 is 53.7, truncated
        // to 53.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A grey-ringed colour dot.
     */
    private static class ColorDot extends View {
        private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ColorDot(Context context, int color) {
            super(context);
            fillPaint.setColor(color);
            ringPaint.setStyle(Paint.Style.STROKE);
            ringPaint.setColor(Color.parseColor("#CCCCCC"));
            // A stroke of one dp.
            ringPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Uses 35% of the shorter side, so a 100 by 120 px view gets a radius of 35 px.
            float radius = Math.min(getWidth(), getHeight()) * 0.35f;
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, fillPaint);
            // Drawn over the fill at the same radius, so the ring straddles the dot's edge.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, ringPaint);
        }
    }
}
