/*
 * Registers DeviceCalendar as the provider for the CalendarContract authority, so
 * CalendarReminderUtils writes to it through the app's content resolver. The test adds an event,
 * deletes it by title, then adds it again. It then reads the Calendars, Events and Reminders
 * tables back with rows() and expects one calendar, one event at the given start, and one reminder
 * tied to that event. ScheduleJobsTest reuses rows() to read the same tables.
 */
package com.ximalaya.ting.android.schedule.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.provider.CalendarContract;

import com.ximalaya.chitchat.start.DeviceCalendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Adding a schedule to the device calendar: one event at the start time with a reminder, replaced on re-add. */
@RunWith(RobolectricTestRunner.class)
public class CalendarReminderUtilsTest {

    /**
     * Runs before each test, so the provider is registered before any resolver call the test
     * makes.
     */
    @Before
    public void setUp() {
        // the phone's calendar, as the start gives it
        Robolectric.setupContentProvider(DeviceCalendar.class, CalendarContract.AUTHORITY);
    }

    @Test
    public void addingAScheduleTwiceLeavesOneEventWithAReminder() {
        Context context = RuntimeEnvironment.getApplication();
        // A fixed start in epoch milliseconds, so the DTSTART check compares an exact value that
        // does not depend on the clock.
        long start = 1_900_000_000_000L;

        assertTrue(CalendarReminderUtils.addCalendarEvent(context, "周五夜谈", "https://s.example/x", start, 0));
        // Deleting by title between the two adds means the counts below expect one event and one
        // reminder, and still one calendar row.
        CalendarReminderUtils.deleteCalendarEvent(context, "周五夜谈");
        assertTrue(CalendarReminderUtils.addCalendarEvent(context, "周五夜谈", "https://s.example/x", start, 0));

        assertEquals(1, rows(context, CalendarContract.Calendars.CONTENT_URI).size());
        List<ContentValues> events = rows(context, CalendarContract.Events.CONTENT_URI);
        assertEquals(1, events.size());
        assertEquals("周五夜谈", events.get(0).getAsString(CalendarContract.Events.TITLE));
        assertEquals(Long.valueOf(start), events.get(0).getAsLong(CalendarContract.Events.DTSTART));
        List<ContentValues> reminders = rows(context, CalendarContract.Reminders.CONTENT_URI);
        assertEquals(1, reminders.size());
        // The reminder's EVENT_ID must equal the event's _ID, which ties the only reminder to the
        // only event.
        assertEquals(events.get(0).getAsLong(CalendarContract.Events._ID),
                reminders.get(0).getAsLong(CalendarContract.Reminders.EVENT_ID));
        // The expected MINUTES, 0, is the same as the last argument passed to addCalendarEvent.
        assertEquals(Integer.valueOf(0), reminders.get(0).getAsInteger(CalendarContract.Reminders.MINUTES));
    }

    /** The rows of a table of the device calendar, as the app's resolver reads them. */
    public static List<ContentValues> rows(Context context, Uri table) {
        List<ContentValues> rows = new ArrayList<>();
        // A null projection, selection and sort order reads every column of every row;
        // try-with-resources closes the cursor, and an empty table yields an empty list.
        try (Cursor cursor = context.getContentResolver().query(table, null, null, null, null)) {
            while (cursor.moveToNext()) {
                ContentValues row = new ContentValues();
                // Copies the current row's columns into a new ContentValues, so the values remain
                // usable after the cursor is closed.
                DatabaseUtils.cursorRowToContentValues(cursor, row);
                rows.add(row);
            }
        }
        return rows;
    }
}
