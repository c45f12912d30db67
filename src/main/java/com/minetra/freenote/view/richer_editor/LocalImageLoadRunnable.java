/*
 * Main-thread counterpart of CacheImageLoadRunnable, used when the image's local file exists. It
 * sizes the view from that file's bounds, then loads the file with Glide.
 */
package com.minetra.freenote.view.richer_editor;

import com.bumptech.glide.Glide;

public class LocalImageLoadRunnable implements Runnable {
    public final ImageLoadTask loader;
    public final String localPath;

    public LocalImageLoadRunnable(ImageLoadTask loader, String localPath) {
        this.loader = loader;
        this.localPath = localPath;
    }

    @Override
    public void run() {
        loader.editor.loadImageSize(localPath, loader.imageView);
        Glide.with(loader.editor).load(localPath).into(loader.imageView);
    }
}
