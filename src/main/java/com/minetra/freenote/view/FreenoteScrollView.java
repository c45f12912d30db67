/*
 * ScrollView subclass that forwards each onScrollChanged call to one optional ScrollViewListener,
 * after the base class has handled it. Setting a new listener replaces the old one, and null turns
 * reporting off.
 */
package com.minetra.freenote.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports every scroll position change to its listener.
 */
public class FreenoteScrollView extends ScrollView {
    private ScrollViewListener scrollViewListener;

    public FreenoteScrollView(Context context) {
        super(context);
    }

    public FreenoteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FreenoteScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // Without a listener the view still scrolls; only the report is skipped. The view passes
        // itself, so one listener can serve several scroll views.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    public interface ScrollViewListener {
        void onScrollChanged(FreenoteScrollView scrollView, int x, int y, int oldx, int oldy);
    }
}
