package com.minetra.freenote.ocr.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawn over the camera picture: the square where the camera focuses, while it focuses.
 */
public class OverCameraView extends View {
    public Rect focusRect;
    public boolean isFoucuing;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public OverCameraView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
    }

    /** Focuses on the point touched (view coordinates) and marks it. */
    public void focusAt(Camera camera, Camera.AutoFocusCallback callback, float x, float y) {
        showFocusRect(x, y);
        try {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.getMaxNumFocusAreas() > 0 && getWidth() > 0 && getHeight() > 0) {
                // The picture is shown turned by 90 degrees: the view's y runs along the sensor's
                // x and the view's x against the sensor's y; areas go from -1000 to 1000.
                int sensorX = (int) (y / getHeight() * 2000 - 1000);
                int sensorY = (int) (1000 - x / getWidth() * 2000);
                Rect area = new Rect(clamp(sensorX - 100), clamp(sensorY - 100), clamp(sensorX + 100), clamp(sensorY + 100));
                List<Camera.Area> areas = new ArrayList<>();
                areas.add(new Camera.Area(area, 1000));
                parameters.setFocusAreas(areas);
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                camera.setParameters(parameters);
            }
            camera.autoFocus(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Focuses on the middle of the picture; may be called off the main thread. */
    public void autoFocus(Camera camera, Camera.AutoFocusCallback callback) {
        showFocusRect(getWidth() / 2f, getHeight() / 2f);
        try {
            camera.autoFocus(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setFoucuing(boolean foucuing) {
        isFoucuing = foucuing;
    }

    public void clearFocusRect() {
        focusRect = null;
        postInvalidate();
    }

    private void showFocusRect(float x, float y) {
        isFoucuing = true;
        int half = (int) (40 * getResources().getDisplayMetrics().density);
        focusRect = new Rect((int) x - half, (int) y - half, (int) x + half, (int) y + half);
        postInvalidate();
    }

    private static int clamp(int value) {
        return Math.max(-1000, Math.min(1000, value));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (focusRect != null) {
            canvas.drawRect(focusRect, paint);
        }
    }
}
