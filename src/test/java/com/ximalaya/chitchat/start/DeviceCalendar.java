/*
 * Keeps every table in memory as lists of ContentValues, keyed by the uri's first path segment, so
 * "events", "calendars" and "reminders" appear on first use. Queries, updates and deletes all go
 * through matching, which turns the uri's trailing id and the selection into column/value pairs
 * compared as strings. Insert stamps each row with an id from one counter shared by all tables.
 * Every public operation is synchronized on the provider, so the tables and the counter change
 * under one lock.
 */
package com.ximalaya.chitchat.start;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The phone's calendar (the provider of CalendarContract, which Robolectric's phone has not): keeps calendars, events
 * and reminders as rows with their _id (a row's uri ends with it). A query, update or delete takes the rows that match
 * its selection, "column = ?" terms joined by AND (none: all rows); deleting an event deletes its reminders. Each event
 * added or deleted is logged ("[calendar] event added: ...").
 */
public class DeviceCalendar extends ContentProvider {
    private final Map<String, List<ContentValues>> tables = new LinkedHashMap<>();
    /**
     * Last id handed out, shared across tables: the first row inserted anywhere gets 1, so no two
     * rows share an id.
     */
    private long lastId;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        List<ContentValues> rows = matching(uri, selection, args);
        Set<String> columns = new LinkedHashSet<>();
        if (projection != null) {
            columns.addAll(java.util.Arrays.asList(projection));
        } else {
            // With no projection, the columns are the union of the matched rows' keys in
            // first-seen order; a row lacking one gets null there.
            rows.forEach(row -> columns.addAll(row.keySet()));
        }
        MatrixCursor cursor = new MatrixCursor(columns.toArray(new String[0]));
        for (ContentValues row : rows) {
            List<Object> values = new ArrayList<>();
            columns.forEach(column -> values.add(row.get(column)));
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        // The copy keeps the caller's later edits out of the table; any _id the caller put in is
        // overwritten.
        ContentValues row = new ContentValues(values);
        row.put(CalendarContract.Events._ID, ++lastId);
        table(uri).add(row);
        if ("events".equals(uri.getPathSegments().get(0))) {
            Long start = row.getAsLong(CalendarContract.Events.DTSTART);
            System.out.println("[calendar] event added: " + row.getAsString(CalendarContract.Events.TITLE)
                    + (start == null ? "" : " at " + new java.util.Date(start)) + ", "
                    + row.getAsString(CalendarContract.Events.DESCRIPTION));
        }
        // The query is cleared before the id goes on, so ".../events?x=y" with id 5 returns
        // ".../events/5".
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), lastId);
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] args) {
        List<ContentValues> gone = matching(uri, selection, args);
        // Rows are found again by equality; since each holds a distinct _id, only the matched ones
        // go.
        table(uri).removeAll(gone);
        if ("events".equals(uri.getPathSegments().get(0))) {
            for (ContentValues event : gone) {
                System.out.println("[calendar] event deleted: " + event.getAsString(CalendarContract.Events.TITLE));
                // Reminders are tied by EVENT_ID read as a Long, so a string "5" also matches
                // event 5; with no reminders table, a throwaway list is used.
                tables.getOrDefault("reminders", new ArrayList<>()).removeIf(reminder -> event.getAsLong(CalendarContract
                        .Events._ID).equals(reminder.getAsLong(CalendarContract.Reminders.EVENT_ID)));
            }
        }
        return gone.size();
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] args) {
        List<ContentValues> rows = matching(uri, selection, args);
        // The stored rows are changed in place, so later queries see the new values.
        rows.forEach(row -> row.putAll(values));
        return rows.size();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** The table a uri names (content://com.android.calendar/events[/id]). */
    private List<ContentValues> table(Uri uri) {
        return tables.computeIfAbsent(uri.getPathSegments().get(0), name -> new ArrayList<>());
    }

    /** The rows of the uri's table (its row, when it ends with an id) whose columns equal the selection's args. */
    private List<ContentValues> matching(Uri uri, String selection, String[] args) {
        List<String> columns = new ArrayList<>();
        List<String> values = new ArrayList<>();
        // An id at the end of the uri acts as an extra "_id = ?" term.
        if (uri.getPathSegments().size() > 1) {
            columns.add(CalendarContract.Events._ID);
            values.add(uri.getPathSegments().get(1));
        }
        int arg = 0;
        // For "calendar_id = ? AND title = ?" with args {"1","Tea"} on events/7, the pairs become
        // _id=7, calendar_id=1, title=Tea; args are used in order, one per term.
        for (String term : selection == null || selection.trim().isEmpty() ? new String[0]
                : selection.split("(?i)\\s+AND\\s+")) {
            String[] sides = term.split("=");
            if (sides.length != 2 || !"?".equals(sides[1].trim())) {
                throw new IllegalArgumentException("selection not understood: " + selection);
            }
            columns.add(sides[0].trim());
            values.add(args[arg++]);
        }
        List<ContentValues> rows = new ArrayList<>();
        for (ContentValues row : table(uri)) {
            boolean match = true;
            for (int i = 0; i < columns.size(); i++) {
                // Values compare as strings, so a Long 7 matches "7"; a column the row lacks never
                // matches.
                match &= values.get(i).equals(row.getAsString(columns.get(i)));
            }
            if (match) {
                rows.add(row);
            }
        }
        return rows;
    }
}
