/*
 * Draws one color swatch: a rounded rectangle filled with the color from the fnp_rect_color
 * attribute, a light gray 1-pixel outline, and a check-mark bitmap stretched over the whole view
 * while checked. Tapping the view checks it. setChecked changes state only on an actual change,
 * tells the registered listener only when the new state is checked, and then schedules a redraw.
 * The swatch never unchecks itself, so turning off the previous selection is left to the owner of
 * the group.
 */
package com.minetra.freenote.view.paintview.color;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.minetra.freenote.R;

/**
 * 带边框的圆角颜色块，选中时绘制勾选图
 */

public class FnPaintRadiusRectangle extends View implements View.OnClickListener {
    public int color;
    public Paint fillPaint;
    public Paint strokePaint;
    public boolean checked;
    public Bitmap checkedBitmap;
    public OnColorCheckChangedListener colorCheckListener;

    public FnPaintRadiusRectangle(Context context) {
        this(context, null);
    }

    public FnPaintRadiusRectangle(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attributes, the check bitmap and both paints are prepared once here so that onDraw only
     * builds paths.
     */
    public FnPaintRadiusRectangle(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FnPaintRadiusRectangle);
        // A swatch without fnp_rect_color is transparent.
        color = typedArray.getColor(R.styleable.FnPaintRadiusRectangle_fnp_rect_color, Color.TRANSPARENT);
        // The TypedArray is recycled right after the single color is read, because the color
        // already holds the value.
        typedArray.recycle();
        checkedBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.color_sel02);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(color);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(Color.rgb(200, 200, 200));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(1);

        setOnClickListener(this);
    }

    public final void notifyListener() {
        // Only a change to checked is forwarded, so setChecked(false) changes the state and
        // redraws without any callback.
        if (checked) {
            if (colorCheckListener != null) {
                colorCheckListener.onCheckChanged(checked);
            }
        }
    }

    public int getColor() {
        return color;
    }

    @Override
    public void onClick(View v) {
        // Tapping a swatch that is already checked has no effect, because setChecked ignores a
        // state that does not change.
        setChecked(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();
        // The corner radius is 10 pixels. The eight-value array gives each of the four corners
        // that same x and y radius.
        float radius = 10;
        //原图
        Path fillPath = new Path();
        RectF fillRectF = new RectF(0, 0, width, height);
        fillPath.addRoundRect(fillRectF, new float[]{radius, radius, radius, radius, radius, radius, radius, radius}, Path.Direction.CCW);
        canvas.drawPath(fillPath, fillPaint);
        //边框
        Path strokePath = new Path();
        RectF strokeRectF = new RectF(0, 0, width, height);
        strokePath.addRoundRect(strokeRectF, new float[]{radius, radius, radius, radius, radius, radius, radius, radius}, Path.Direction.CCW);
        canvas.drawPath(fillPath, strokePaint);


        if (checked) {
            if (checkedBitmap != null) {
                // A null source rectangle draws the whole bitmap, scaled to fill the view's
                // measured bounds on top of the fill.
                canvas.drawBitmap(checkedBitmap, null, new RectF(0, 0, width, height), null);
            }
        }
    }

    public void setChecked(boolean checked) {
        // This guard makes a repeated call with the same state a no-op, with no duplicate callback
        // and no extra redraw.
        if (this.checked != checked) {
            this.checked = checked;
            notifyListener();
            // postInvalidate schedules the redraw and may be called from a thread other than the
            // UI thread.
            postInvalidate();
        }
    }

    public void setOnColorCheckChangedListener(OnColorCheckChangedListener listener) {
        this.colorCheckListener = listener;
    }

    public interface OnColorCheckChangedListener {
        void onCheckChanged(boolean isChecked);
    }
}
