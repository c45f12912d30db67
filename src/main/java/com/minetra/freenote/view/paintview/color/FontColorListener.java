package com.minetra.freenote.view.paintview.color;

/**
 * Hears the colour (and, from the editor's FontColorSelector, the text size) picked in a
 * selector. The paint palette has no size, so onSizeChanged is optional.
 */
public interface FontColorListener {
    void onColorChanged(int color);

    default void onSizeChanged(int size) {
    }
}
