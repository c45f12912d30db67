/*
 * Receives an image download for ImageLoadTask. saveImageBytesFor writes the bytes to the note's
 * image cache and sets bean.cachePath, and ImageDisplayRunnable then shows the file on the main
 * thread. An empty body, a write error or a failed request shows the fault picture instead.
 */
package com.minetra.freenote.view.richer_editor;

import app.note.core.net.ResponseCallback;

import okhttp3.ResponseBody;

public class ImageDownloadCallback implements ResponseCallback<ResponseBody> {
    public final ImageLoadTask loader;

    public ImageDownloadCallback(ImageLoadTask loader) {
        this.loader = loader;
    }

    @Override
    public void successed(ResponseBody body) {
        try {
            if (RichTextEditor.saveImageBytesFor(loader.editor, loader.bean, body.bytes())) {
                RichTextEditor.getMainHandler(loader.editor).post(new ImageDisplayRunnable(this));
            } else {
                loader.showFaultPicture();
            }
        } catch (Exception e) {
            e.printStackTrace();
            loader.showFaultPicture();
        }
    }

    @Override
    public void failed() {
        loader.showFaultPicture();
    }
}
