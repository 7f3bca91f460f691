/*
 * Adds a timed event with one pop-up reminder to the Android calendar provider, under a local
 * calendar account that it creates on first use. It can also check for, or delete, events whose
 * titles start with "标题提醒". addCalendarEvent first resolves a calendar id through
 * checkAndAddCalendarAccount. That method queries for the account and, if the account is absent,
 * inserts it and then queries again. addEvent then inserts the event row, followed by a reminder
 * row tied to the new event id. Every operation goes through the ContentResolver on the fixed
 * content URIs below, so the caller must already hold calendar read and write permission.
 */
package com.ximalaya.ting.android.host.util.calendar;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.TimeZone;

/**
 * 往日历中添加提醒
 */
public class CalendarHelper {

    /**
     * The account name and type together identify this class's calendar. checkCalendarAccount
     * filters on them and addCalendarAccount writes them, so changing either one makes the next
     * call create a fresh calendar instead of finding the old one.
     */
    private static String CALENDARS_NAME = "table";
    private static String CALENDARS_ACCOUNT_NAME = "table@table.com";
    private static String CALENDARS_ACCOUNT_TYPE = "com.android.table";
    private static String CALENDARS_DISPLAY_NAME = "日历提醒";

    private static String CALENDAR_URL = "content://com.android.calendar/calendars";
    private static String CALENDAR_EVENT_URL = "content://com.android.calendar/events";
    private static String CALENDAR_REMINDER_URL = "content://com.android.calendar/reminders";
    public static String DATETIME_FORMAT_PATTERN = "yyyy-MM-dd HH:mm";

    /***
     * 对外添加日历接口方法
     */
    public static boolean addCalendarEvent(Context context, CalendarAlarmInfo info, boolean throwOnFailed) {
        // The result is true only when both the event and its reminder rows are inserted. A null
        // context or a failed account lookup gives false. Any Throwable is printed and then
        // rethrown when throwOnFailed is set; otherwise it also gives false.
        int calId = -1;
        try {
            calId = checkAndAddCalendarAccount(context); // 获取日历账户的id
            if (calId < 0) { // 获取账户id失败直接返回，添加日历事件失败
                return false;
            }

            return addEvent(context, calId, info);
        } catch (Throwable e) {
            e.printStackTrace();
            if (throwOnFailed) {
                throw e;
            }
        }

        return false;
    }

    /**
     * The title and description are written only when non-null, so a missing value leaves the
     * provider's default for that column.
     */
    private static boolean addEvent(Context context, int calId, CalendarAlarmInfo info) {
        ContentValues event = new ContentValues();
        if (info.title != null) {
            event.put(CalendarContract.Events.TITLE, info.title);
        }
        if (info.description != null) {
            event.put(CalendarContract.Events.DESCRIPTION, info.description);
        }

        event.put(CalendarContract.Events.CALENDAR_ID, calId); // 这里要用参数calId。
        // DTSTART and DTEND are epoch milliseconds, as CalendarContract expects.
        event.put(CalendarContract.Events.DTSTART, info.startTime);
        event.put(CalendarContract.Events.DTEND, info.endTime);
        // HAS_ALARM tells the provider that this event has reminders, which matches the reminder
        // row inserted after it.
        event.put(CalendarContract.Events.HAS_ALARM, 1);

        String timeZone = TimeZone.getDefault().getID();
        if (timeZone == null) {
            timeZone = "Asia/Shanghai";
        }
        event.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone);

        ContentResolver cr = context.getContentResolver();
        Uri newEvent = cr.insert(Uri.parse(CALENDAR_EVENT_URL), event);
        // A null URI means the provider rejected the event, so no reminder is attempted.
        if (newEvent == null) {
            return false;
        }

        ContentValues values = new ContentValues();
        // parseId reads the trailing numeric segment of the returned URI. For example,
        // ".../events/57" gives the event id 57, which links the reminder to the event.
        long EventId = ContentUris.parseId(newEvent);
        values.put(CalendarContract.Reminders.EVENT_ID, EventId);
        // The value is minutes before the start time. Zero or a negative value is raised to 1, so
        // the alert still fires one minute early.
        values.put(CalendarContract.Reminders.MINUTES, info.advanceMinute > 0 ? info.advanceMinute : 1);
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);

        Uri uri = context.getContentResolver().insert(Uri.parse(CALENDAR_REMINDER_URL), values);

        // If only the reminder insert fails, the event row stays in the calendar, but the method
        // still reports false.
        return uri != null;
    }

    /***
     * 检查是否已经添加了日历账户，如果没有添加先添加一个日历账户再查询
     */
    private static int checkAndAddCalendarAccount(Context context) {
        if(context == null){
            return -1;
        }
        // The id returned by the insert is used only to detect failure. The real id always comes
        // from a second query, so both paths return the same kind of value.
        int oldId = checkCalendarAccount(context);
        if (oldId >= 0) {
            return oldId;
        } else {
            long addId = addCalendarAccount(context);
            if (addId >= 0) {
                return checkCalendarAccount(context);
            } else {
                return -1;
            }
        }
    }

    /***
     * 检查是否存在日历账户
     *
     */
    private static int checkCalendarAccount(Context context) {
        // The query is limited to the account name and type that this class creates. A null
        // cursor or zero rows gives -1, and the cursor is closed on every other path.
        Cursor cursor = context.getContentResolver().query(Uri.parse(CALENDAR_URL), null,
                CalendarContract.Calendars.ACCOUNT_NAME + " = ? AND " + CalendarContract.Calendars.ACCOUNT_TYPE + " = ?",
                new String[]{CALENDARS_ACCOUNT_NAME, CALENDARS_ACCOUNT_TYPE}, null);

        if(cursor == null){
            if(cursor != null){
                cursor.close();
            }
            return -1;
        }

        try {
            int count = cursor.getCount();
            if (count > 0) { // 存在现有账户，取第一个账户的id返回
                cursor.moveToFirst();
                // The row id is read as an int, so a larger _ID would be narrowed.
                return cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
            } else {
                return -1;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /***
     * 添加日历账户，账户才能添加事件
     */
    private static long addCalendarAccount(Context context) {
        // Builds a local calendar owned by the same account name, with owner access so that events
        // can be written to it. It is visible and synced, and uses the device's current time zone.
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, CALENDARS_NAME);

        value.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_DISPLAY_NAME);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        Uri calendarUri = Uri.parse(CALENDAR_URL);
        // The calendar provider accepts inserts into the Calendars table only from a sync adapter.
        // For that reason, the caller flag and the matching account name and type are appended as
        // query parameters.
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
                .build();

        Uri result = context.getContentResolver().insert(calendarUri, value);
        // The method returns -1 when the insert is refused; otherwise it returns the new
        // calendar's id parsed from the URI.
        return result == null ? -1 : ContentUris.parseId(result);
    }


    /**
     * The query has no selection, so it scans events in every calendar the app can read, not just
     * this class's own calendar. It deletes each event whose title starts with "标题提醒".
     */
    public static void deleteCalendarEvent(Context context) {
        // _ID 列是EVENT表的一个自增主键
        final Cursor cursor = context.getContentResolver().query(Uri.parse(CALENDAR_EVENT_URL), null, null, null, null);

        if(cursor == null){
            if(cursor != null){
                cursor.close();
            }
            return;
        }

        try {
            int count = cursor.getCount();
            if (count > 0) {
                cursor.moveToFirst();
                // Walks exactly count rows, advancing at the end of each pass whether or not the
                // row was deleted.
                for (int i = 0; i < count; i++) {
                    String title = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.TITLE));

                    if(title != null && title.startsWith("标题提醒")){

                        // Calendars._ID and Events._ID both resolve to BaseColumns._ID ("_id"), so
                        // this reads the current event row's id.
                        int id = cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
                        Uri deleteUri = ContentUris.withAppendedId(Uri.parse(CALENDAR_EVENT_URL), id);
                        int rows = context.getContentResolver().delete(deleteUri, null, null);
                        // A -1 result ends the scan early. The finally block still closes the
                        // cursor.
                        if (rows == -1) {
                            return;
                        }
                    }

                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Matches the full title exactly, meaning the prefix plus the given text. For example, title
     * "A" matches only "标题提醒A". The method returns on the first match, and the cursor is closed in
     * finally on every path.
     */
    public static boolean selectCalendarEvent(Context context, String title) {
        // _ID 列是EVENT表的一个自增主键
        final Cursor cursor = context.getContentResolver().query(Uri.parse(CALENDAR_EVENT_URL), null, null, null, null);

        if(cursor == null){
            if(cursor != null){
                cursor.close();
            }
            return false;
        }

        try {
            int count = cursor.getCount();
            if (count > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < count; i++) {
                    String str_title = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.TITLE));

                    if(str_title != null && str_title.equals("标题提醒" + title)){

                        return true;
                    }

                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return false;
    }



    /**
     * Carries one event. The start and end times are epoch milliseconds, and advanceMinute is the
     * number of minutes before the start at which the alert fires.
     */
    public static class CalendarAlarmInfo {
        public long startTime;
        public long endTime;
        public long advanceMinute;
        public String title;
        public String description;
    }
}
