/*
 * Shows the camera's live picture on a SurfaceView and drives the passed Camera from the surface
 * callbacks registered in the constructor. The preview starts when the surface is created,
 * restarts when the surface changes, and the camera is stopped and released when the surface is
 * destroyed. Exceptions are only logged, so a failing camera leaves the view without a preview
 * instead of crashing.
 */
package com.minetra.freenote.ocr.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The live picture of the camera (portrait). The camera is let go when the surface goes away.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    public Camera camera;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        this.camera = camera;
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            // Turns the picture by 90 degrees so it fits a portrait screen.
            camera.setDisplayOrientation(90);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Without a surface there is nothing to attach the preview to.
        if (holder.getSurface() == null) {
            return;
        }
        try {
            // The preview is stopped before the display is set again, then restarted on the
            // changed surface.
            camera.stopPreview();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        try {
            camera.stopPreview();
            // After release the view no longer holds a usable camera.
            camera.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
