/*
 * Lays out five NumberPickers side by side at equal widths, each starting from the current time
 * and formatted with a suffix character. A change on the year or month wheel recomputes the day
 * wheel's maximum, so the day range follows the chosen month. setType hides the wheels by group.
 * getSelectedDate assembles the five values into a Date in the default time zone, with zero
 * seconds.
 */
package com.minetra.freenote.view.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.Nullable;

import java.util.Calendar;
import java.util.Date;

/**
 * Wheels for year, month, day, hour and minute, starting at the present minute.
 * setType: 0 shows the date wheels, 1 the time wheels, 2 both.
 */
public class DateTimePickerView extends LinearLayout {
    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;

    public DateTimePickerView(Context context) {
        this(context, null);
    }

    public DateTimePickerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        // Years run from ten before to fifty after the current year.
        yearPicker = addPicker(year - 10, year + 50, year, "%d年");
        // Calendar months are 0-based, so one is added here for a 1–12 wheel; updateDayRange and
        // getSelectedDate subtract it again.
        monthPicker = addPicker(1, 12, now.get(Calendar.MONTH) + 1, "%d月");
        // The first day range uses the current month's length; it is recalculated only when the
        // year or month wheel changes.
        dayPicker = addPicker(1, now.getActualMaximum(Calendar.DAY_OF_MONTH), now.get(Calendar.DAY_OF_MONTH), "%d日");
        hourPicker = addPicker(0, 23, now.get(Calendar.HOUR_OF_DAY), "%02d时");
        minutePicker = addPicker(0, 59, now.get(Calendar.MINUTE), "%02d分");
        // One listener serves both wheels, since both the year (leap years) and the month change a
        // month's length; the day wheel has no listener.
        NumberPicker.OnValueChangeListener monthChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDayRange();
            }
        };
        yearPicker.setOnValueChangedListener(monthChange);
        monthPicker.setOnValueChangedListener(monthChange);
    }

    private NumberPicker addPicker(int min, int max, int value, final String format) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int v) {
                // String.format without a locale uses the default one; %02d pads hour and minute
                // to two digits, so 7 shows as "07".
                return String.format(format, v);
            }
        });
        // Blocking descendant focus keeps the wheel's inner text field from taking focus and
        // bringing up the keyboard.
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        // Zero width with weight 1 gives every visible wheel an equal share of the row; GONE
        // wheels take no share.
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    private void updateDayRange() {
        Calendar c = Calendar.getInstance();
        // clear() drops the current time's fields. Setting day 1 avoids rolling into the next
        // month, so getActualMaximum gives the chosen month's length, e.g. 29 for February of a
        // leap year.
        c.clear();
        c.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        dayPicker.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public void setType(int type) {
        // Only 0 hides the time wheels and only 1 hides the date wheels; any other value, such as
        // 2, shows all five.
        int date = type == 1 ? View.GONE : View.VISIBLE;
        int time = type == 0 ? View.GONE : View.VISIBLE;
        yearPicker.setVisibility(date);
        monthPicker.setVisibility(date);
        dayPicker.setVisibility(date);
        hourPicker.setVisibility(time);
        minutePicker.setVisibility(time);
    }

    public Date getSelectedDate() {
        Calendar c = Calendar.getInstance();
        // clear() leaves seconds and milliseconds at zero, so the Date falls at the start of the
        // chosen minute, in the default time zone.
        c.clear();
        c.set(yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue(),
                hourPicker.getValue(), minutePicker.getValue());
        return c.getTime();
    }
}
