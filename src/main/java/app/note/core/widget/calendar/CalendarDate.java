/*
 * Holds a day as year, month and day plus a scheme text, and compares it with the current date by
 * packing each date into one integer.
 */
package app.note.core.widget.calendar;

import java.util.Calendar;

/**
 * One day of the calendar (month 1 to 12), with the text of what is marked on it.
 */
public class CalendarDate {
    private int year;
    private int month;
    private int day;
    private String scheme;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public boolean isAfterToday() {
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so 1 is added to match this class's month range of 1 to 12
        // before comparing.
        return key() > key(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
    }

    private int key() {
        return key(year, month, day);
    }

    private static int key(int year, int month, int day) {
        // Packs a date so that integer order is date order; for example, year 7, month 3, day 5
        // gives 70305. This holds only while month and day stay below 100.
        return year * 10000 + month * 100 + day;
    }
}
