/*
 * Puts a CalendarView in a bare activity, marks the 15th of next month with a scheme, pages the
 * month pager forward by one, and taps the cell where the 15th falls. The selection listener and
 * getSelectedCalendar must then report that date together with its scheme.
 */
package com.minetra.freenote.view.calendarview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.note.core.widget.calendar.CalendarDate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CalendarViewTest {

    @Test
    public void tappedDayOfThePagedMonthIsReportedWithItsMark() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CalendarView view = new CalendarView(activity);
        activity.setContentView(view);
        Calendar next = Calendar.getInstance();
        next.set(Calendar.DAY_OF_MONTH, 1);
        // The day is set to 1 before adding a month, so a date such as the 31st can't roll past
        // the next month; next is the 1st of next month.
        next.add(Calendar.MONTH, 1);
        int year = next.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, while CalendarDate months count from 1.
        int month = next.get(Calendar.MONTH) + 1;
        List<CalendarDate> marks = new ArrayList<>();
        CalendarDate mark = new CalendarDate();
        mark.setYear(year);
        mark.setMonth(month);
        mark.setDay(15);
        mark.setScheme("会议");
        marks.add(mark);
        view.setSchemeDate(marks);
        List<CalendarDate> selected = new ArrayList<>();
        view.setOnDateSelectedListener((calendar, isClick) -> selected.add(calendar));

        // Passing false makes the change without smooth scrolling, so the page is in place once
        // the looper has idled.
        view.monthPager.setCurrentItem(view.monthPager.getCurrentItem() + 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        View page = null;
        for (int i = 0; i < view.monthPager.getChildCount(); i++) {
            // The page on screen is the child whose left edge equals the pager's scroll offset.
            if (view.monthPager.getChildAt(i).getLeft() == view.monthPager.getScrollX()) {
                page = view.monthPager.getChildAt(i);
            }
        }
        // The 1st's column is DAY_OF_WEEK - 1 (Sunday gives 0), and the 15th is 14 days, two rows,
        // later; a 1st on a Wednesday (4) gives cell 17.
        int cell = next.get(Calendar.DAY_OF_WEEK) - 1 + 14;
        // Centre of that cell in a 7-column, 6-row page; cell 17 gives x = 3.5 * width / 7 and y =
        // 2.5 * height / 6.
        float x = (cell % 7 + 0.5f) * page.getWidth() / 7f;
        float y = (cell / 7 + 0.5f) * page.getHeight() / 6f;
        long now = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // An up event at the same point 50 ms after the down event makes a tap.
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));

        assertEquals(2, selected.size()); // today, as shown, then the tap
        CalendarDate day = view.getSelectedCalendar();
        assertEquals(year, day.getYear());
        assertEquals(month, day.getMonth());
        assertEquals(15, day.getDay());
        assertEquals("会议", day.getScheme());
        assertEquals(15, selected.get(1).getDay());
    }
}
