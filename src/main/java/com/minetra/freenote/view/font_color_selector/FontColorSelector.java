/*
 * The constructor lays out a size row (label, seek bar, number) above a colour row, then shows
 * size 16 and the first colour as current. The seek bar's progress is the size minus 12, so
 * progress 0..18 maps to sizes 12..30. User drags and swatch taps update the display and call the
 * listener. setCurrentSize and setCurrentTextColor change only the display. The swatch list is the
 * shared state that marks one colour.
 */
package com.minetra.freenote.view.font_color_selector;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.minetra.freenote.view.paintview.color.FontColorListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The editor's text panel: a size bar (12 to 30) over a row of colour swatches. What the user
 * changes goes to the FontColorListener; the setters only show the current state.
 */
public class FontColorSelector extends LinearLayout {
    private static final int MIN_SIZE = 12;
    private static final int MAX_SIZE = 30;
    private static final String[] COLORS = {"#333333", "#000000", "#E84E40", "#FF9800", "#FFC107",
            "#4CAF50", "#4B8CED", "#9C27B0", "#999999"};

    private final SeekBar sizeSeekBar;
    private final TextView sizeText;
    /**
     * Filled in palette order by the constructor; setCurrentTextColor walks it to move the mark.
     */
    private final List<Swatch> swatches = new ArrayList<>();
    private FontColorListener fontInterface;

    public FontColorSelector(Context context) {
        this(context, null);
    }

    public FontColorSelector(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        setPadding(dp(16), dp(8), dp(16), dp(8));

        LinearLayout sizeRow = new LinearLayout(context);
        sizeRow.setGravity(Gravity.CENTER_VERTICAL);
        TextView label = new TextView(context);
        label.setText("字号");
        label.setTextColor(Color.parseColor("#333333"));
        sizeRow.addView(label);
        sizeSeekBar = new SeekBar(context);
        // A max of 18 means progress 0..18, which onProgressChanged turns into sizes 12..30.
        sizeSeekBar.setMax(MAX_SIZE - MIN_SIZE);
        sizeRow.addView(sizeSeekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        sizeText = new TextView(context);
        sizeText.setTextColor(Color.parseColor("#333333"));
        sizeText.setMinWidth(dp(24));
        sizeRow.addView(sizeText);
        addView(sizeRow, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                sizeText.setText(String.valueOf(MIN_SIZE + progress));
                // Programmatic setProgress arrives with fromUser false, so only drags reach the
                // listener; progress 10 reports size 22.
                if (fromUser && fontInterface != null) {
                    fontInterface.onSizeChanged(MIN_SIZE + progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Sets progress 4, shown as 16. It runs before any listener can be set, so nothing is
        // reported.
        setCurrentSize(16);

        LinearLayout colorRow = new LinearLayout(context);
        for (String value : COLORS) {
            final Swatch swatch = new Swatch(context, Color.parseColor(value));
            swatch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the colour that is already marked does nothing, so the listener only
                    // hears real changes.
                    if (!swatch.isSelected()) {
                        setCurrentTextColor(swatch.color);
                        if (fontInterface != null) {
                            fontInterface.onColorChanged(swatch.color);
                        }
                    }
                }
            });
            swatches.add(swatch);
            colorRow.addView(swatch, new LayoutParams(0, dp(40), 1f));
        }
        addView(colorRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Marks the first palette colour at the start.
        setCurrentTextColor(Color.parseColor(COLORS[0]));
    }

    public void setFontInterface(FontColorListener fontInterface) {
        this.fontInterface = fontInterface;
    }

    /**
     * Sizes outside 12..30 show at the nearest end.
     */
    public void setCurrentSize(int size) {
        // Clamps both ends. Size 40 is cut to 30, minus 12 gives progress 18. Size 5 minus 12
        // gives -7, raised to 0, shown as 12.
        sizeSeekBar.setProgress(Math.max(0, Math.min(MAX_SIZE, size) - MIN_SIZE));
        // Set directly because setProgress to the value it already holds does not call
        // onProgressChanged, which would leave the number stale.
        sizeText.setText(String.valueOf(MIN_SIZE + sizeSeekBar.getProgress()));
    }

    /**
     * A colour not in the palette leaves no swatch marked.
     */
    public void setCurrentTextColor(int color) {
        for (Swatch swatch : swatches) {
            // Compares full ARGB ints, and Color.parseColor gives full alpha, so the same RGB with
            // another alpha marks nothing.
            swatch.setSelected(swatch.color == color);
        }
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A colour dot, ringed when selected.
     */
    private static class Swatch extends View {
        private final int color;
        private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Swatch(Context context, int color) {
            super(context);
            this.color = color;
            fillPaint.setColor(color);
            ringPaint.setStyle(Paint.Style.STROKE);
            ringPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
            ringPaint.setColor(Color.parseColor("#4B8CED"));
        }

        @Override
        public void setSelected(boolean selected) {
            super.setSelected(selected);
            // Forces a redraw so the ring appears or disappears at once.
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float radius = Math.min(getWidth(), getHeight()) * 0.3f;
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, fillPaint);
            if (isSelected()) {
                // The ring sits outside the dot. At density 2 the stroke is 4 px and the ring
                // radius is the dot radius plus 6 px.
                canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius + ringPaint.getStrokeWidth() * 1.5f, ringPaint);
            }
        }
    }
}
