package com.minetra.freenote.view.richer_editor;

import com.minetra.freenote.R;

import app.note.core.net.ResponseCallback;

import okhttp3.ResponseBody;

/**
 * Saves the downloaded bytes through the editor and posts the display to the main thread. A failed
 * save, an exception or a network failure shows the fault picture instead.
 */
public class ImageDownloadCallback implements ResponseCallback<ResponseBody> {
    public final ImageLoadTask loader;

    public ImageDownloadCallback(ImageLoadTask loader) {
        this.loader = loader;
    }

    @Override
    public void successed(ResponseBody body) {
        try {
            byte[] buf = body.bytes();
            boolean isSaved = RichTextEditor.saveImageBytesFor(loader.editor, loader.bean, buf);
            if (isSaved) {
                RichTextEditor.getMainHandler(loader.editor).post(new ImageDisplayRunnable(this));
            } else {
                loader.imageView.setImageResource(R.drawable.fault_picture_big);
            }
        } catch (Exception e) {
            e.printStackTrace();
            loader.imageView.setImageResource(R.drawable.fault_picture_big);
        }
    }

    @Override
    public void failed() {
        loader.imageView.setImageResource(R.drawable.fault_picture_big);
    }
}
