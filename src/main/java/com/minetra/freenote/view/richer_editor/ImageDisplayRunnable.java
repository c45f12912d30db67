/*
 * Main-thread step after a successful image download. It sizes the view from the cache file that
 * saveImageBytes has just written, then loads that file with Glide.
 */
package com.minetra.freenote.view.richer_editor;

import com.bumptech.glide.Glide;

public class ImageDisplayRunnable implements Runnable {
    public final ImageDownloadCallback downloadCallback;

    public ImageDisplayRunnable(ImageDownloadCallback downloadCallback) {
        this.downloadCallback = downloadCallback;
    }

    @Override
    public void run() {
        // Errors here are only printed. Unlike the failure paths in ImageLoadTask, this one shows
        // no fault picture.
        try {
            downloadCallback.loader.editor.loadImageSize(downloadCallback.loader.bean.cachePath, downloadCallback.loader.imageView);
            Glide.with(downloadCallback.loader.editor).load(downloadCallback.loader.bean.cachePath).into(downloadCallback.loader.imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
