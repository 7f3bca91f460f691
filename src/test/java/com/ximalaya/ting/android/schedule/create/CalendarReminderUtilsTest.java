package com.ximalaya.ting.android.schedule.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Adding a schedule to the device calendar: one event at the start time with a reminder, replaced on re-add. */
@RunWith(RobolectricTestRunner.class)
public class CalendarReminderUtilsTest {

    /** The device calendar: keeps calendars, events and reminders as rows of values. */
    public static class CalendarStore extends ContentProvider {
        public static final List<ContentValues> calendars = new ArrayList<>();
        public static final List<ContentValues> events = new ArrayList<>();
        public static final List<ContentValues> reminders = new ArrayList<>();

        private static List<ContentValues> table(Uri uri) {
            String path = uri.getPath();
            if (path.startsWith("/calendars")) return calendars;
            if (path.startsWith("/reminders")) return reminders;
            return events;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
            List<ContentValues> rows = table(uri);
            for (int i = 0; i < rows.size(); i++) cursor.addRow(new Object[]{i + 1});
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            List<ContentValues> rows = table(uri);
            rows.add(values);
            return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), rows.size());
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            int n = 0;
            for (Iterator<ContentValues> it = table(uri).iterator(); it.hasNext(); ) {
                if (args[0].equals(it.next().getAsString(CalendarContract.Events.TITLE))) {
                    it.remove();
                    n++;
                }
            }
            return n;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    @Before
    public void setUp() {
        CalendarStore.calendars.clear();
        CalendarStore.events.clear();
        CalendarStore.reminders.clear();
        Robolectric.setupContentProvider(CalendarStore.class, CalendarContract.AUTHORITY);
    }

    @Test
    public void addingAScheduleTwiceLeavesOneEventWithAReminder() {
        Context context = RuntimeEnvironment.getApplication();
        long start = 1_900_000_000_000L;

        assertTrue(CalendarReminderUtils.addCalendarEvent(context, "周五夜谈", "https://s.example/x", start, 0));
        CalendarReminderUtils.deleteCalendarEvent(context, "周五夜谈");
        assertTrue(CalendarReminderUtils.addCalendarEvent(context, "周五夜谈", "https://s.example/x", start, 0));

        assertEquals(1, CalendarStore.calendars.size());
        assertEquals(1, CalendarStore.events.size());
        ContentValues event = CalendarStore.events.get(0);
        assertEquals("周五夜谈", event.getAsString(CalendarContract.Events.TITLE));
        assertEquals(Long.valueOf(start), event.getAsLong(CalendarContract.Events.DTSTART));
        assertEquals(Integer.valueOf(0), CalendarStore.reminders.get(1).getAsInteger(CalendarContract.Reminders.MINUTES));
    }
}
