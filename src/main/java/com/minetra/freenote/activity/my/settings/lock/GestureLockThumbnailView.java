/*
 * Draws a fixed 3 by 3 grid of dots as a small preview of a gesture lock pattern. onMeasure makes
 * the view square from the smaller given side. onSizeChanged then works out the dot radius and
 * rebuilds the nodes. onDraw colours each node by its status. Normal colour and radius ratio come
 * from XML attributes or from the setters, and each setter triggers a redraw.
 */
package com.minetra.freenote.activity.my.settings.lock;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.minetra.freenote.R;

import lib.app.base.ui.mine.settings.lock.model.LockNode;

public class GestureLockThumbnailView extends View {

    public int size;
    public int circleRadius;
    /**
     * Indexed [row][column] and filled only by createNodes, so onDraw depends on onSizeChanged
     * having run first.
     */
    public final LockNode[][] nodes = new LockNode[3][3];

    /**
     * Fraction of one sixth of the side length, clamped to 0 to 1 by the setter.
     */
    public float radiusRatio = 0.6f;

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int normalColor = Color.GRAY;
    /**
     * No attribute or setter here changes this colour, so it stays black.
     */
    public int highlightColor = Color.BLACK;

    public GestureLockThumbnailView(Context context) {
        this(context, null);
    }

    public GestureLockThumbnailView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureLockThumbnailView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(context, attrs);
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        // Reads by position 0 and 1, so it depends on the attribute order in the styleable.
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.GestureLockThumbnailView);
        // index 0: normal color, index 1: radius ratio
        normalColor = t.getColor(0, Color.GRAY);
        radiusRatio = t.getFloat(1, 0.6f);
        t.recycle();
    }

    public final void createNodes() {

        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                LockNode node = new LockNode();
                // The multiplication happens before the integer division. For size 300 the centres
                // fall at 50, 150 and 250, so each dot sits in the middle of one third of the
                // side.
                node.centerX = (2 * j + 1) * size / 6;
                node.centerY = (2 * i + 1) * size / 6;
                node.areaRadius = circleRadius;
                // 1: normal status
                node.status = 1;
                // Row-major numbering from 0 at top left to 8 at bottom right.
                node.index = i * 3 + j;
                nodes[i][j] = node;
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        LockNode node;
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                node = nodes[i][j];
                // Nodes are created with status 1 and nothing in this class sets 2, so the
                // highlight case only shows once outside code changes a node.
                switch (node.status) {
                    case 1:
                        paint.setColor(normalColor);
                        break;
                    case 2:
                        // highlighted status
                        paint.setColor(highlightColor);
                        break;
                    default:
                        paint.setColor(normalColor);
                }
                canvas.drawCircle(node.centerX, node.centerY, node.areaRadius,
                        paint);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The smaller side wins, so a 400 by 300 space gives a 300 by 300 view.
        size = Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        updateRadius();
        // The radius is computed first because each new node copies circleRadius.
        createNodes();
    }

    public final void updateRadius() {
        // Integer division happens first. For size 300 that gives 50 times 0.6 = 30; for size 100
        // it gives 16 times 0.6 = 9.6, which is cut to 9.
        circleRadius = (int) (size / 6 * radiusRatio);
    }

    public void setNormalColor(@ColorInt int normalColor) {
        this.normalColor = normalColor;
        // postInvalidate lets this be called from any thread.
        postInvalidate();
    }

    public void setRadiusRatio(float radiusRatio) {
        if (radiusRatio < 0f) radiusRatio = 0f;
        else if (radiusRatio > 1f) radiusRatio = 1f;
        this.radiusRatio = radiusRatio;
        // The zero arguments are ignored. The call only recomputes the radius and rebuilds the
        // nodes from the current size.
        onSizeChanged(0, 0, 0, 0);
        postInvalidate();
    }
}
