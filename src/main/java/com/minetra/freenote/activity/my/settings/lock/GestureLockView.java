/*
 * Draws a 3x3 grid of nodes and turns a touch drag into a pattern string. onSizeChanged lays out
 * the nodes, and until it has run the nodes are null, so onDraw and onTouchEvent do nothing. A
 * touch down clears the last pattern, each move adds the node under the finger through pass, and
 * lifting hands getPattern to the listener. Node status and the path list are the state shared by
 * touch handling, drawing, showError and clear.
 */
package com.minetra.freenote.activity.my.settings.lock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import lib.app.base.ui.mine.settings.lock.model.LockNode;

/**
 * The 3x3 pad a gesture pattern is drawn on. A pattern is the order of the nodes passed, as the
 * digits of their indexes ("0124"); it is reported when the finger is lifted.
 */
public class GestureLockView extends View {

    public int size;
    /**
     * Indexed [row][column]; filled by onSizeChanged and null before the first layout.
     */
    public final LockNode[][] nodes = new LockNode[3][3];
    /**
     * Nodes in the order they were passed; a node appears at most once because pass only takes
     * nodes still in STATUS_NORMAL.
     */
    public final List<LockNode> path = new ArrayList<>();
    public float touchX;
    public float touchY;
    /**
     * True between touch down and lift; only then does onDraw draw the loose line from the last
     * node to the finger.
     */
    public boolean drawing;

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int normalColor = Color.GRAY;
    public int selectedColor = 0xFF6296E8;
    public int errorColor = Color.RED;
    public OnGestureListener listener;

    public GestureLockView(Context context) {
        this(context, null);
    }

    public GestureLockView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view is always square, the smaller of the two spec sizes, whatever the spec modes
        // ask for.
        size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        size = Math.min(w, h);
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                LockNode node = new LockNode();
                // Each centre sits in the middle of its third: with size 600, columns 0, 1 and 2
                // give x = 100, 300 and 500, areaRadius is 60 and the drawn dot has radius 30.
                node.centerX = (2 * j + 1) * size / 6;
                node.centerY = (2 * i + 1) * size / 6;
                node.areaRadius = size / 10;
                node.index = i * 3 + j;
                nodes[i][j] = node;
            }
        }
        // New LockNode objects replace the old ones, so a path still holding the old nodes is
        // dropped with them.
        path.clear();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (nodes[0][0] == null) {
            return;
        }
        // A single error node turns every line red; showError marks the whole path at once.
        int lineColor = selectedColor;
        for (LockNode node : path) {
            if (node.status == LockNode.STATUS_ERROR) {
                lineColor = errorColor;
            }
        }
        paint.setColor(lineColor);
        for (int i = 1; i < path.size(); i++) {
            LockNode from = path.get(i - 1);
            LockNode to = path.get(i);
            canvas.drawLine(from.centerX, from.centerY, to.centerX, to.centerY, paint);
        }
        if (drawing && !path.isEmpty()) {
            LockNode last = path.get(path.size() - 1);
            canvas.drawLine(last.centerX, last.centerY, touchX, touchY, paint);
        }
        for (LockNode[] row : nodes) {
            for (LockNode node : row) {
                if (node.status == LockNode.STATUS_SELECTED) {
                    paint.setColor(selectedColor);
                } else if (node.status == LockNode.STATUS_ERROR) {
                    paint.setColor(errorColor);
                } else {
                    paint.setColor(normalColor);
                }
                // Dots are drawn after the lines, so they cover the line ends at each centre.
                canvas.drawCircle(node.centerX, node.centerY, node.areaRadius / 2f, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false before layout or while disabled lets the touch go on to other views.
        if (nodes[0][0] == null || !isEnabled()) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                clear();
                drawing = true;
                pass(touchX, touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                pass(touchX, touchY);
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;
                // A lift that never touched a node reports nothing.
                if (!path.isEmpty() && listener != null) {
                    listener.onGestureFinished(getPattern());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clear();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    /** Adds the node under (x, y) to the pattern, unless it is in it already. */
    public void pass(float x, float y) {
        for (LockNode[] row : nodes) {
            for (LockNode node : row) {
                // Only one node is taken per event, so a fast move that crosses a node between two
                // events does not add it.
                if (node.status == LockNode.STATUS_NORMAL && node.contains(x, y)) {
                    node.status = LockNode.STATUS_SELECTED;
                    path.add(node);
                    return;
                }
            }
        }
    }

    public String getPattern() {
        StringBuilder sb = new StringBuilder();
        for (LockNode node : path) {
            // Indexes run from 0 to 8, one digit each, so the string has one character per node:
            // row 1, column 2 gives 1 * 3 + 2 = 5.
            sb.append(node.index);
        }
        return sb.toString();
    }

    /** Marks the pattern just drawn as refused; it stays red until the next touch. */
    public void showError() {
        for (LockNode node : path) {
            node.status = LockNode.STATUS_ERROR;
        }
        invalidate();
    }

    public void clear() {
        for (LockNode[] row : nodes) {
            for (LockNode node : row) {
                // clear is public and may run before the first layout, when the grid still holds
                // nulls.
                if (node != null) {
                    node.status = LockNode.STATUS_NORMAL;
                }
            }
        }
        path.clear();
        invalidate();
    }

    public void setOnGestureListener(OnGestureListener listener) {
        this.listener = listener;
    }

    public interface OnGestureListener {
        void onGestureFinished(String pattern);
    }
}
