package com.minetra.freenote.adapter;

import android.os.Handler;
import android.widget.ImageView;

import com.minetra.freenote.R;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The image each view of a list waits for. A recycled row's view waits for its new image, so an
 * answer that comes late for the old one reaches no view; the fault picture goes to the view on
 * the main looper.
 */
public class NetImageTargets {
    public final Map<ImageView, Object> pending = Collections.synchronizedMap(new WeakHashMap<ImageView, Object>());
    public final Handler mainHandler;

    public NetImageTargets(Handler mainHandler) {
        this.mainHandler = mainHandler;
    }

    public boolean isCurrent(ImageView imageView, Object image) {
        return image.equals(pending.get(imageView));
    }

    public void postFault(final ImageView imageView, final Object image) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isCurrent(imageView, image)) {
                    imageView.setImageResource(R.drawable.fault_picture_big);
                }
            }
        });
    }
}
