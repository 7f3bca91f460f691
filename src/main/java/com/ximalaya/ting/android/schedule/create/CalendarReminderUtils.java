/*
 * Writes schedule reminders into the system calendar provider through the ContentResolver.
 * addCalendarEvent first gets a calendar id from checkAndAddCalendarAccount, which uses the first
 * row of the Calendars table and creates a local calendar as a sync adapter only when that finds
 * nothing. It then inserts the event and a reminder row tied to the new event's id.
 * deleteCalendarEvent finds events by exact title alone, so the title is the only link between
 * adding and deleting. Provider failures are caught and become false or -1.
 */
package com.ximalaya.ting.android.schedule.create;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import java.util.TimeZone;

/**
 * Puts schedules into the device calendar: an event of one hour from the start time with a
 * reminder, in the first calendar of the device, or in a local calendar made for the app when
 * there is none. Callers hold the calendar permissions.
 */
public class CalendarReminderUtils {
    private static final String CALENDAR_NAME = "chitchat";
    /**
     * Used as account name, owner account and account query parameter of the insert uri, so the
     * values and the uri name the same account.
     */
    private static final String CALENDAR_ACCOUNT_NAME = "chitchat@local";
    private static final String CALENDAR_DISPLAY_NAME = "日程";
    /**
     * One hour is 60 * 60 * 1000 = 3,600,000 ms, which is added to the start to get the event's
     * end.
     */
    private static final long EVENT_DURATION = 60 * 60 * 1000L;

    /** Id of the calendar to write into, or -1 when none can be had. */
    private static long checkAndAddCalendarAccount(Context context) {
        long id = findCalendarAccount(context);
        if (id >= 0) {
            return id;
        }
        return addCalendarAccount(context);
    }

    private static long findCalendarAccount(Context context) {
        // Only _ID is read, with no selection or sort order, so the result is whichever calendar
        // the provider lists first. Try-with-resources skips closing when the query returns null.
        try (Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } catch (Exception ignored) {
        }
        // Reached on an empty table, on a null cursor or on any exception, such as a missing
        // permission.
        return -1;
    }

    private static long addCalendarAccount(Context context) {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.NAME, CALENDAR_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDAR_ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDAR_DISPLAY_NAME);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDAR_ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);
        // Inserting into Calendars is limited to sync adapters, so the uri marks the caller as one
        // and names the local account.
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDAR_ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        try {
            Uri result = context.getContentResolver().insert(uri, values);
            // parseId takes the row id from the end of the returned uri. A null uri means nothing
            // was written.
            return result == null ? -1 : android.content.ContentUris.parseId(result);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Adds the event "title" starting at reminderTime (ms), with a reminder previousDate days
     * before the start (0: at the start). Returns false when nothing was written.
     */
    public static boolean addCalendarEvent(Context context, String title, String description, long reminderTime, int previousDate) {
        // An empty title is refused because deleteCalendarEvent can find events by title only.
        if (context == null || TextUtils.isEmpty(title)) {
            return false;
        }
        long calId = checkAndAddCalendarAccount(context);
        // A result of -1 from both the lookup and the creation stops here, before any event is
        // written.
        if (calId < 0) {
            return false;
        }
        ContentResolver resolver = context.getContentResolver();
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DESCRIPTION, description == null ? "" : description);
        event.put(CalendarContract.Events.CALENDAR_ID, calId);
        event.put(CalendarContract.Events.DTSTART, reminderTime);
        // For example, a start of 1,000,000 ms ends at 4,600,000 ms.
        event.put(CalendarContract.Events.DTEND, reminderTime + EVENT_DURATION);
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        // The provider requires a time zone for events that are not all-day, so the device's
        // default zone is used.
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        try {
            Uri newEvent = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
            if (newEvent == null) {
                return false;
            }
            ContentValues reminder = new ContentValues();
            // The reminder is linked to the event through the id parsed from the new event's uri.
            reminder.put(CalendarContract.Reminders.EVENT_ID, android.content.ContentUris.parseId(newEvent));
            // Days before the start become minutes: previousDate 1 gives 1440, 2 gives 2880, and 0
            // alerts at the start.
            reminder.put(CalendarContract.Reminders.MINUTES, previousDate * 24 * 60);
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            // If this insert fails, the event stays in the calendar and false is still returned.
            return resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder) != null;
        } catch (Exception e) {
            return false;
        }
    }

    /** Deletes every calendar event titled "title". */
    public static void deleteCalendarEvent(Context context, String title) {
        if (context == null || TextUtils.isEmpty(title)) {
            return;
        }
        try {
            // The title is matched exactly through a bound argument, so every event with that
            // title is removed, including events not written by this class. Failures are ignored.
            context.getContentResolver().delete(CalendarContract.Events.CONTENT_URI,
                    CalendarContract.Events.TITLE + " = ?", new String[]{title});
        } catch (Exception ignored) {
        }
    }
}
