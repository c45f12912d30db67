/*
 * Posted to the main handler by ImageLoadTask when only the cached copy exists. It sizes the image
 * view from the file's bounds, then has Glide draw that file into it.
 */
package com.minetra.freenote.view.richer_editor;

import com.bumptech.glide.Glide;

public class CacheImageLoadRunnable implements Runnable {
    public final ImageLoadTask loader;
    public final String cachePath;

    public CacheImageLoadRunnable(ImageLoadTask loader, String cachePath) {
        this.loader = loader;
        this.cachePath = cachePath;
    }

    @Override
    public void run() {
        loader.editor.loadImageSize(cachePath, loader.imageView);
        Glide.with(loader.editor).load(cachePath).into(loader.imageView);
    }
}
