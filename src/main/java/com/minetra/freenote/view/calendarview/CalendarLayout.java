/*
 * After inflation, finds the first CalendarView among its descendants by a depth-first walk in
 * child order. It copies that view's two pager references into public fields for other code. Until
 * onFinishInflate runs, or when no CalendarView is inside, all three fields stay null.
 */
package com.minetra.freenote.view.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * Vertical container of a CalendarView and the content below it. It exposes the calendar's
 * month and week pagers, and which of them shows.
 */
public class CalendarLayout extends LinearLayout {
    public CalendarView calendarView;
    public ViewPager monthPager;
    public ViewPager weekPager;

    public CalendarLayout(Context context) {
        this(context, null);
    }

    public CalendarLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the XML children are added, so the search covers the whole inflated tree; a
        // CalendarView added later in code is not found.
        calendarView = findCalendarView(this);
        if (calendarView != null) {
            monthPager = calendarView.monthPager;
            weekPager = calendarView.weekPager;
        }
    }

    private static CalendarView findCalendarView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof CalendarView) {
                return (CalendarView) child;
            }
            if (child instanceof ViewGroup) {
                // Descends into a nested group before checking later siblings, so the first
                // CalendarView in child order wins.
                CalendarView found = findCalendarView((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public boolean isMonthView() {
        // With no CalendarView the layout reports month view, so callers get true rather than an
        // exception.
        return calendarView == null || calendarView.isMonthView();
    }
}
