/*
 * Provides a finger-drawing surface. Touch events build one smoothed Path per stroke, and each
 * segment is drawn at once onto an offscreen bitmap. onDraw shows an optional background image
 * under that bitmap. Finished strokes are kept in strokes together with the Paint that was current
 * when they began, so undo can rebuild the bitmap by replaying them, while redo moves strokes back
 * from redoStrokes and draws them again. saveToFile flattens the background and the strokes into
 * one JPEG-named file. initCanvas runs in the constructor, because canvas and bitmap must exist
 * before any touch is drawn.
 */
package com.minetra.freenote.view.paintview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.blankj.utilcode.util.ObjectUtils;

import com.minetra.freenote.util.FileUtil;
import app.note.core.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class FnPaintView extends View {

    public Bitmap backgroundBitmap;

    public Canvas canvas;
    public Path path = new Path();
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Bitmap bitmap;
    public Paint bitmapPaint;

    public float lastX;
    public float lastY;
    public int screenWidth, screenHeight;


    /**
     * Strokes in replay order: undo takes from the end of strokes into redoStrokes, and redo takes
     * from the end of redoStrokes back onto strokes.
     */
    public List<Stroke> strokes;
    public List<Stroke> redoStrokes;

    /**
     * Set only when undo leaves strokes empty; the next committed stroke then empties redoStrokes
     * and resets this flag, so in that case the redo history does not survive a new stroke.
     */
    public boolean redoPending;

    public class Stroke {
        public Path path;
        public Paint paint;
    }

    /**
     * Built on ACTION_DOWN and holds the paint object current at that moment; setPaint swaps the
     * field rather than changing that object, so a recorded stroke keeps the look it started with.
     */
    public Stroke currentStroke;

    public FnPaintView(Context context) {
        this(context, null);
    }

    public FnPaintView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FnPaintView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint.setStrokeWidth(10f);
        paint.setDither(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        setBackgroundColor(Color.WHITE);
        strokes = new ArrayList<>();
        redoStrokes = new ArrayList<>();
        LogUtils.log("");
        // Creates the stroke bitmap and its canvas up front, because drawSmoothLine, undo and redo
        // all draw through canvas.
        initCanvas();

    }

    /**
     * Sizes the stroke layer to the whole display, not to the view, and replaces any existing
     * bitmap and canvas, so every pixel drawn so far is discarded; clearCanvas and undo rely on
     * this to start again from a blank transparent layer.
     */
    public void initCanvas() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        bitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);

        canvas = new Canvas(bitmap);
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setStrokeCap(Paint.Cap.ROUND);
        bitmapPaint.setStrokeJoin(Paint.Join.ROUND);
        bitmapPaint.setColor(Color.WHITE);
    }

    /**
     * 保存当前笔记为文件
     */
    public String saveToFile() {

        // RGB_565 has no alpha, so the white fill or the background image keeps the file opaque
        // wherever no stroke was drawn; the background goes down first and the mostly transparent
        // stroke layer goes on top, so eraser strokes, which are opaque white, cover the image in
        // the saved file.
        Bitmap targetBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.RGB_565);
        Canvas targetCanvas = new Canvas(targetBitmap);


        if (backgroundBitmap != null) {
            targetCanvas.drawBitmap(backgroundBitmap, 0, 0, bitmapPaint);
        } else {
            targetCanvas.drawColor(Color.WHITE);
        }
        if (bitmap != null) {
            targetCanvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        }

        String fileName = "fn_" + System.currentTimeMillis() + ".jpg";
        // Returns the saved path, or an empty string when FileUtil gives none, which the caller
        // treats as a failed save.
        String path = FileUtil.saveBitmap(getContext(), targetBitmap, fileName);
        if (!TextUtils.isEmpty(path)) {
            return path;
        }
        return "";

    }

    public void clearCanvas() {
        initCanvas();
        strokes.clear();
        redoStrokes.clear();
        invalidate();
    }

    public void setPicBackground(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            // The decoded image is stretched to display size so it lines up with the stroke
            // bitmap, which is also drawn at 0,0.
            backgroundBitmap = BitmapFactory.decodeFile(filePath);
            setScaledBackground(backgroundBitmap);
        }
    }

    public final void setScaledBackground(Bitmap originalBitmap) {
        // Scaling happens only when decoding produced a bitmap; the scaled copy replaces
        // backgroundBitmap at screenWidth by screenHeight.
        if (!ObjectUtils.isEmpty(backgroundBitmap)) {
            int w = backgroundBitmap.getWidth();
            int h = backgroundBitmap.getHeight();
            backgroundBitmap = Bitmap.createScaledBitmap(originalBitmap, screenWidth, screenHeight, true);
        }
    }

    public final void commitStroke() {
        if (redoPending) {
            redoStrokes.clear();
            redoPending = false;
        }
        // Runs on ACTION_UP; the pixels are already on the bitmap from drawSmoothLine, so this
        // only records the stroke for undo.
        strokes.add(currentStroke);
        path = null;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onDraw(Canvas canvas) {

        // With no image set, the white background from the constructor shows through the
        // transparent parts of the stroke layer.
        if (backgroundBitmap != null) {
            canvas.drawBitmap(backgroundBitmap, 0, 0, bitmapPaint);
        }

        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path = new Path();
                float touchX = event.getX();
                float touchY = event.getY();
                lastX = touchX;
                lastY = touchY;
                moveTo(path, touchX, touchY);
                currentStroke = new Stroke();
                currentStroke.path = path;
                currentStroke.paint = paint;
                LogUtils.log("paint start  :" + touchX + "-----" + touchY);
                // Returning true for ACTION_DOWN makes the view receive the MOVE and UP events
                // that follow in the same gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                drawSmoothLine(path, event.getX(), event.getY());
                // The segment is already on the bitmap, drawn in drawSmoothLine; the invalidate
                // only triggers onDraw to copy it to the screen.
                postInvalidate();
                LogUtils.log("paint move  :" + getX() + "-----" + getY());
                break;
            case MotionEvent.ACTION_UP:
                commitStroke();
                LogUtils.log("paint up  :" + getX() + "-----" + getY());
                break;
        }
        return super.onTouchEvent(event);
    }

    public final void moveTo(Path p, float toX, float toY) {
        p.moveTo(toX, toY);
    }

    public void drawSmoothLine(Path p, float toX, float toY) {
        // Example: with the last point at (0,0) and a touch at (10,20), a curve with control point
        // (0,0) ends at the midpoint (5,10), then a straight line reaches (10,20), which becomes
        // the new last point; the whole path so far is redrawn onto the bitmap on every move.
        float cX = (lastX + toX) / 2;
        float cY = (lastY + toY) / 2;
        p.quadTo(lastX, lastY, cX, cY);
        p.lineTo(toX, toY);
        lastX = toX;
        lastY = toY;
        canvas.drawPath(path, paint);
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public Paint getPaint() {
        return this.paint;
    }

    public float getPaintSize() {
        return this.paint.getStrokeWidth();
    }

    public void undo() {
        // Clears the stroke layer, moves the newest stroke to redoStrokes and replays all
        // remaining strokes, each with its own paint.
        initCanvas();
        if (strokes.size() != 0) {
            Stroke lastStroke = strokes.get(strokes.size() - 1);
            redoStrokes.add(lastStroke);
            strokes.remove(lastStroke);
            if (strokes.size() > 0) {
                for (Stroke stroke : strokes) {
                    canvas.drawPath(stroke.path, stroke.paint);
                }
            } else {
                redoPending = true;
            }
            invalidate();
        }
    }

    public void redo() {
        // Redo draws only the restored stroke over the current bitmap, with no full replay, since
        // that stroke belongs on top of the others anyway.
        if (redoStrokes.size() != 0) {
            Stroke lastStroke = redoStrokes.get(redoStrokes.size() - 1);
            strokes.add(lastStroke);
            canvas.drawPath(lastStroke.path, lastStroke.paint);
            redoStrokes.remove(lastStroke);
            invalidate();
        }
    }

}
