/*
 * Draws a gray preview of a paint size, either a filled circle centered in the view or a
 * horizontal line with round ends, as chosen by shapeType. Both setters store their value and
 * request a redraw, so onDraw paints the latest shape and size.
 */
package com.minetra.freenote.view.paintview.size;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SimpleShapeView extends View {
    private int shapeType = 0;//形状类型,0画圆，1画直线
    private int strokeWidth = 1;//边缘大小
    private int size = 1;

    private Paint fillPaint, strokePaint;

    public SimpleShapeView(@NonNull Context context) {
        this(context, null);
    }

    public SimpleShapeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleShapeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(Color.GRAY);
        fillPaint.setStrokeWidth(strokeWidth);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.GRAY);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shapeType == 0) {//画圆
            Path path = new Path();
            // The radius uses integer division, so size 5 gives radius 2 and a 4-pixel-wide
            // circle, and size 1 gives radius 0.
            path.addCircle(getWidth() / 2,getHeight()/2,size/2, Path.Direction.CCW);
            canvas.drawPath(path, fillPaint);
        } else {//画线
            Path path = new Path();
            // Set on every draw so the width follows size: size 10 gives a stroke of 11 pixels.
            strokePaint.setStrokeWidth(strokeWidth+size);
            // The line spans 80 pixels around the center, and the round caps extend each end by
            // half the stroke width.
            path.moveTo(getWidth() / 2-40, getHeight() / 2);
            path.lineTo(getWidth() / 2+40, getHeight() / 2);
            canvas.drawPath(path, strokePaint);
        }

    }

    /**
     * 设置形状，0圆形/1直线
     */
    public void setShapeType(int type) {
        shapeType = type;
        // postInvalidate lets the setters be called from threads other than the UI thread.
        postInvalidate();
    }

    /**
     * 设置形状大小
     */
    public void setSize(int size) {
        this.size = size;
        postInvalidate();
    }
}
