/*
 * Keeps reminders in the device calendar through the CalendarContract provider. addReminder gets
 * the app's calendar from findOrCreateCalendar, then inserts an event and an alert row tied to
 * that event's id. cancelReminder only looks the calendar up, then deletes every event there with
 * the given title. A missing calendar is -1 throughout. If calendar access is refused, the
 * provider calls throw SecurityException, and both public methods catch it.
 */
package app.note.core.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.TimeZone;

/**
 * Note reminders as events of the device calendar, each with an alert, in a calendar of the app's
 * own. An event is found again by its title. Without calendar access nothing is added.
 */
public class ReminderUtil {
    /**
     * These two values identify the app's calendar in both the lookup and the creating insert;
     * changing either leaves an existing calendar unmatched, so a new one would be created.
     */
    public static final String ACCOUNT_NAME = "freenote";
    public static final String ACCOUNT_TYPE = CalendarContract.ACCOUNT_TYPE_LOCAL;
    public static final String CALENDAR_NAME = "随记";
    /** Length of the event a reminder is shown as. */
    public static final long EVENT_LENGTH = 10 * 60 * 1000L;

    /**
     * Adds an event at startMillis with an alert minutesBefore minutes ahead of it; false when it
     * could not be added.
     */
    public static boolean addReminder(Context context, String title, String description, long startMillis, int minutesBefore) {
        // Refused calendar access makes the provider calls throw SecurityException, which is
        // caught so the method returns false.
        try {
            long calendarId = findOrCreateCalendar(context);
            // -1 means the calendar was neither found nor created, so there is nowhere to put the
            // event.
            if (calendarId < 0) {
                return false;
            }
            ContentResolver resolver = context.getContentResolver();
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            event.put(CalendarContract.Events.TITLE, title);
            event.put(CalendarContract.Events.DESCRIPTION, description);
            event.put(CalendarContract.Events.DTSTART, startMillis);
            // The event runs for EVENT_LENGTH: a start of 1,000,000 ms gives an end of 1,600,000
            // ms.
            event.put(CalendarContract.Events.DTEND, startMillis + EVENT_LENGTH);
            event.put(CalendarContract.Events.HAS_ALARM, 1);
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            Uri eventUri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
            if (eventUri == null) {
                return false;
            }
            ContentValues reminder = new ContentValues();
            // The alert is linked by the id at the end of the new event's URI; if this insert
            // fails, the event stays without an alert and false is returned.
            reminder.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(eventUri));
            // With a start of 9:00 and minutesBefore 15, the alert comes at 8:45.
            reminder.put(CalendarContract.Reminders.MINUTES, minutesBefore);
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            return resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder) != null;
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * Deletes the events with this title from the app's calendar.
     */
    public static void cancelReminder(Context context, String title) {
        try {
            // Only looks the calendar up, so cancelling never creates one.
            long calendarId = findCalendar(context);
            if (calendarId < 0) {
                return;
            }
            context.getContentResolver().delete(CalendarContract.Events.CONTENT_URI,
                    CalendarContract.Events.CALENDAR_ID + "=? AND " + CalendarContract.Events.TITLE + "=?",
                    new String[]{String.valueOf(calendarId), title});
        } catch (SecurityException e) {
            // The failure is only printed, and the caller gets no result.
            e.printStackTrace();
        }
    }

    /**
     * Returns the id of the first calendar matching the account name and type, or -1 when there is
     * no cursor or no row; the cursor is closed in either case.
     */
    public static long findCalendar(Context context) {
        Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID},
                CalendarContract.Calendars.ACCOUNT_NAME + "=? AND " + CalendarContract.Calendars.ACCOUNT_TYPE + "=?",
                new String[]{ACCOUNT_NAME, ACCOUNT_TYPE}, null);
        if (cursor == null) {
            return -1;
        }
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } finally {
            cursor.close();
        }
    }

    /**
     * An existing calendar is reused, so repeated calls share one calendar id.
     */
    public static long findOrCreateCalendar(Context context) {
        long id = findCalendar(context);
        if (id >= 0) {
            return id;
        }
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.NAME, CALENDAR_NAME);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDAR_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, ACCOUNT_TYPE);
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        // The provider accepts new calendars only from a sync adapter, so the URI marks the caller
        // as one and repeats the account name and type.
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, ACCOUNT_TYPE)
                .build();
        Uri created = context.getContentResolver().insert(uri, values);
        // A null insert result gives -1, which addReminder reads as failure.
        return created == null ? -1 : ContentUris.parseId(created);
    }
}
