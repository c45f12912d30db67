/*
 * Callback receiving a newly chosen paint size as an int.
 */
package com.minetra.freenote.view.paintview.size;

public interface PaintSizeChangedListener {
    void onSizeChanged(int size);
}
