/*
 * Builds everything in code: a row of seven weekday labels above a month ViewPager and a week
 * ViewPager, only one of which is visible at a time. Days are handled as UTC epoch-day numbers,
 * and pager positions map to them by arithmetic counted from 1971. Each page is a DayGridView that
 * draws and hit-tests its cells from a range of those numbers. Selection and scheme marks live in
 * this outer object, so every page reads them at draw time. Listeners learn of a selection from
 * each tap, and once after setOnDateSelectedListener.
 */
package com.minetra.freenote.view.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.note.core.widget.calendar.CalendarDate;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Month calendar: a weekday header over a pager of month grids (or, collapsed, of week rows).
 * Days with a scheme get a dot; a tapped day becomes the selected one and is reported to the
 * OnDateSelectedListener. Weeks start on Sunday; months run 1 to 12, from 1971 to 2100.
 */
public class CalendarView extends LinearLayout {
    static final int MIN_YEAR = 1971;
    static final int MAX_YEAR = 2100;
    /**
     * Fixed 24-hour days hold because all date arithmetic runs in UTC, which has no
     * daylight-saving shifts.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};

    public ViewPager monthPager;
    public ViewPager weekPager;

    /**
     * Height of one day row in px (46dp); the month pager is six rows high and the week pager one.
     */
    private final int rowHeight;
    /**
     * Epoch day of the Sunday on or before 1971-01-01. Epoch day 365 is a Friday (dayOfWeek 5), so
     * this value is 360.
     */
    private final long firstWeekStart;
    private final int curYear;
    private final int curMonth;
    /**
     * Fixed at construction from the device's local date; today is drawn in the accent colour.
     */
    private final long today;
    private long selectedDay;
    /**
     * Maps epoch day to scheme text; the presence of a key alone draws the dot.
     */
    private final Map<Long, String> schemes = new HashMap<>();
    private OnMonthChangeListener onMonthChangeListener;
    private OnDateSelectedListener onDateSelectedListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        rowHeight = dp(46);
        Calendar now = Calendar.getInstance();
        curYear = now.get(Calendar.YEAR);
        // Calendar months are 0-based, so 1 is added to match the 1 to 12 months used throughout.
        curMonth = now.get(Calendar.MONTH) + 1;
        // Local date fields are read back as a UTC date, so today is the device's calendar day
        // whatever the time-zone offset.
        today = toEpochDay(curYear, curMonth, now.get(Calendar.DAY_OF_MONTH));
        selectedDay = today;
        long first = toEpochDay(MIN_YEAR, 1, 1);
        firstWeekStart = first - dayOfWeek(first);

        LinearLayout header = new LinearLayout(context);
        for (String name : WEEK_NAMES) {
            TextView tv = new TextView(context);
            tv.setText(name);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.parseColor("#999999"));
            header.addView(tv, new LayoutParams(0, dp(30), 1f));
        }
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        monthPager = new ViewPager(context);
        monthPager.setId(View.generateViewId());
        monthPager.setAdapter(new GridAdapter(true));
        // false skips the scroll animation. The month pager opens on the current month; March
        // 2024, for example, is page (2024-1971)*12+2 = 638.
        monthPager.setCurrentItem(monthIndex(curYear, curMonth), false);
        monthPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (onMonthChangeListener != null) {
                    // Inverse of monthIndex: page 638 gives year 1971+53 = 2024 and month 638%12+1
                    // = 3.
                    onMonthChangeListener.onMonthChange(MIN_YEAR + position / 12, position % 12 + 1);
                }
            }
        });
        // Six rows fit any month. A 31-day month starting on Saturday needs 6 leading cells plus
        // 31 days, i.e. 37 cells, which is six rows.
        addView(monthPager, new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight * 6));

        weekPager = new ViewPager(context);
        weekPager.setId(View.generateViewId());
        weekPager.setAdapter(new GridAdapter(false));
        // Hidden until showMonthView(false). Both pagers exist from the start, so switching
        // rebuilds nothing.
        weekPager.setCurrentItem(weekIndex(today), false);
        weekPager.setVisibility(GONE);
        addView(weekPager, new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        this.onMonthChangeListener = listener;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.onDateSelectedListener = listener;
        // The selected day (today at first) is reported once shown, not as a click.
        if (listener != null) {
            post(() -> listener.onDateSelected(getSelectedCalendar(), false));
        }
    }

    /**
     * Replaces the marked days; several entries on one day keep the last text.
     */
    public void setSchemeDate(List<CalendarDate> dates) {
        // Cleared first, so a null or empty list removes every mark.
        schemes.clear();
        if (dates != null) {
            for (CalendarDate date : dates) {
                schemes.put(toEpochDay(date.getYear(), date.getMonth(), date.getDay()), date.getScheme());
            }
        }
        redrawPages();
    }

    public CalendarDate getSelectedCalendar() {
        // The scheme text is filled in too, or null when the day has no mark.
        return toCalendarDate(selectedDay);
    }

    public int getCurYear() {
        return curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    /**
     * Switches between the month grid and the week row of the selected day.
     */
    public void toggleSearch() {
        showMonthView(!isMonthView());
    }

    public boolean isMonthView() {
        return monthPager.getVisibility() == VISIBLE;
    }

    public void showMonthView(boolean month) {
        if (month) {
            CalendarDate selected = getSelectedCalendar();
            // Returns to the month of the selected day, not the month last shown, e.g. after a day
            // was picked in week view.
            monthPager.setCurrentItem(monthIndex(selected.getYear(), selected.getMonth()), false);
            weekPager.setVisibility(GONE);
            monthPager.setVisibility(VISIBLE);
        } else {
            // The week row opens on the selected day's week.
            weekPager.setCurrentItem(weekIndex(selectedDay), false);
            monthPager.setVisibility(GONE);
            weekPager.setVisibility(VISIBLE);
        }
    }

    /**
     * Called by DayGridView for a completed tap. The selection lives here, so every page in both
     * pagers draws it after redrawPages.
     */
    final void onDayClicked(long epochDay) {
        selectedDay = epochDay;
        redrawPages();
        if (onDateSelectedListener != null) {
            onDateSelectedListener.onDateSelected(getSelectedCalendar(), true);
        }
    }

    private void redrawPages() {
        // Only pages the ViewPager currently holds are invalidated; pages created later read
        // selectedDay and schemes in onDraw anyway.
        for (ViewPager pager : new ViewPager[]{monthPager, weekPager}) {
            for (int i = 0; i < pager.getChildCount(); i++) {
                pager.getChildAt(i).invalidate();
            }
        }
    }

    private CalendarDate toCalendarDate(long epochDay) {
        Calendar c = utc();
        // Works in whole UTC days: epoch day times DAY_MILLIS is midnight UTC of that date.
        c.setTimeInMillis(epochDay * DAY_MILLIS);
        CalendarDate date = new CalendarDate();
        date.setYear(c.get(Calendar.YEAR));
        date.setMonth(c.get(Calendar.MONTH) + 1);
        date.setDay(c.get(Calendar.DAY_OF_MONTH));
        date.setScheme(schemes.get(epochDay));
        return date;
    }

    private static Calendar utc() {
        return new GregorianCalendar(TimeZone.getTimeZone("UTC"));
    }

    static long toEpochDay(int year, int month, int day) {
        Calendar c = utc();
        // clear() drops the time fields that utc() filled from the current moment, so the result
        // is exact midnight and divides evenly.
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis() / DAY_MILLIS;
    }

    /**
     * 0 for Sunday to 6 for Saturday.
     */
    static int dayOfWeek(long epochDay) {
        // 1970-01-01 was a Thursday
        return (int) ((epochDay % 7 + 7 + 4) % 7);
    }

    static int monthIndex(int year, int month) {
        return (year - MIN_YEAR) * 12 + month - 1;
    }

    final int weekIndex(long epochDay) {
        // Integer division counts whole weeks from firstWeekStart. Epoch day 367 (Sunday
        // 1971-01-03) is week (367-360)/7 = 1.
        return (int) ((epochDay - firstWeekStart) / 7);
    }

    private int dp(float value) {
        // Rounded to the nearest pixel by adding 0.5 before truncating.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class GridAdapter extends PagerAdapter {
        private final boolean month;

        GridAdapter(boolean month) {
            this.month = month;
        }

        @Override
        public int getCount() {
            // There are 130 years times 12 = 1560 month pages. Week pages run up to the week that
            // holds 2100-12-31.
            return month ? (MAX_YEAR - MIN_YEAR + 1) * 12 : weekIndex(toEpochDay(MAX_YEAR, 12, 31)) + 1;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            DayGridView grid = new DayGridView(getContext());
            if (month) {
                int year = MIN_YEAR + position / 12;
                int m = position % 12 + 1;
                long first = toEpochDay(year, m, 1);
                // Month length is the gap to the next month's first day, and December uses January
                // 1 of the next year. February 2024, for example, gives 29.
                int days = (int) ((m == 12 ? toEpochDay(year + 1, 1, 1) : toEpochDay(year, m + 1, 1)) - first);
                // The grid starts on the Sunday on or before the 1st, so the first row lines up
                // with the header. Those leading days lie before firstDay and stay blank.
                grid.setDays(first - dayOfWeek(first), first, first + days - 1);
            } else {
                long start = firstWeekStart + position * 7L;
                // A week page has no blank cells: its first and last days are the grid's own
                // bounds.
                grid.setDays(start, start, start + 6);
            }
            // The adapter must add the view itself; isViewFromObject then matches it by identity.
            container.addView(grid);
            return grid;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    /**
     * Rows of seven day cells from gridStart; days outside firstDay..lastDay stay blank.
     */
    private class DayGridView extends View {
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint schemePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private long gridStart;
        private long firstDay;
        private long lastDay;
        private long downDay = -1;

        DayGridView(Context context) {
            super(context);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(15 * getResources().getDisplayMetrics().scaledDensity);
            selectedPaint.setColor(Color.parseColor("#4B8CED"));
            schemePaint.setColor(Color.parseColor("#FF9800"));
        }

        void setDays(long gridStart, long firstDay, long lastDay) {
            this.gridStart = gridStart;
            this.firstDay = firstDay;
            this.lastDay = lastDay;
        }

        private long dayAt(float x, float y) {
            // Cell width is a float share of the view width, so columns stay even when the width
            // is not a multiple of 7.
            int column = (int) (x / (getWidth() / 7f));
            int row = (int) (y / rowHeight);
            // row has no upper check; a row past the last day is rejected by the range test below.
            if (column < 0 || column > 6 || row < 0) {
                return -1;
            }
            // For example, x in the fourth column and y in the second row give gridStart + 1*7 + 3
            // = gridStart + 10.
            long day = gridStart + row * 7L + column;
            return day >= firstDay && day <= lastDay ? day : -1;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downDay = dayAt(event.getX(), event.getY());
                    // Returning false on a blank cell means no further events of this gesture
                    // reach this view.
                    return downDay != -1;
                case MotionEvent.ACTION_UP:
                    long day = dayAt(event.getX(), event.getY());
                    // A tap counts only when finger-down and finger-up fall on the same day;
                    // sliding to another day selects nothing.
                    if (day != -1 && day == downDay) {
                        onDayClicked(day);
                    }
                    downDay = -1;
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    // A cancel, such as when the ViewPager takes over a horizontal drag, forgets
                    // the pressed day so no click follows.
                    downDay = -1;
                    return true;
                default:
                    // Move events are consumed only while a day is pressed.
                    return downDay != -1;
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cellWidth = getWidth() / 7f;
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Only days inside the range are drawn. index places each one in the seven-column grid
            // relative to gridStart.
            for (long day = firstDay; day <= lastDay; day++) {
                int index = (int) (day - gridStart);
                float cx = (index % 7) * cellWidth + cellWidth / 2f;
                float cy = (index / 7) * rowHeight + rowHeight / 2f;
                // Selected takes priority over today. The colour is set for every day because one
                // Paint is shared by all cells.
                if (day == selectedDay) {
                    // The radius is 40% of the smaller cell side, so the circle stays inside the
                    // cell.
                    canvas.drawCircle(cx, cy, Math.min(cellWidth, rowHeight) * 0.4f, selectedPaint);
                    textPaint.setColor(Color.WHITE);
                } else if (day == today) {
                    textPaint.setColor(Color.parseColor("#4B8CED"));
                } else {
                    textPaint.setColor(Color.parseColor("#333333"));
                }
                Calendar c = utc();
                c.setTimeInMillis(day * DAY_MILLIS);
                // The day number comes from a UTC calendar to match toEpochDay, and the baseline
                // offset centres the digits on cy.
                canvas.drawText(String.valueOf(c.get(Calendar.DAY_OF_MONTH)), cx, cy - (fm.ascent + fm.descent) / 2f, textPaint);
                if (schemes.containsKey(day)) {
                    // The scheme dot sits below the number, 30% of a row under the cell centre.
                    canvas.drawCircle(cx, cy + rowHeight * 0.3f, dp(2.5f), schemePaint);
                }
            }
        }
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnDateSelectedListener {
        /**
         * isClick is true for taps and false for the report posted from setOnDateSelectedListener.
         */
        void onDateSelected(CalendarDate calendar, boolean isClick);
    }
}
