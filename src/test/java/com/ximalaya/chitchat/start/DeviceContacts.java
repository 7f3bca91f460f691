package com.ximalaya.chitchat.start;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's address book, a stand-in for Android's contacts provider (authority "com.android.contacts"): the phone
 * rows put in, answered with the columns asked for. The start puts two contacts there, as the server stand-in starts
 * with its seed data: the seed host's number (a user the server knows) and a number it does not know.
 */
public class DeviceContacts extends ContentProvider {

    private final List<ContentValues> rows = new ArrayList<>();

    /** Registers the address book with the app's content resolver and puts the seed contacts in it. */
    static void install() {
        DeviceContacts contacts = Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
        contacts.add("Seed Host", "+86 138-0000-0002");
        contacts.add("Aunt May", "13912345678");
    }

    private void add(String name, String number) {
        ContentValues row = new ContentValues();
        row.put(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, name);
        row.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, row);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String[] columns = projection != null ? projection : new String[]{
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        MatrixCursor cursor = new MatrixCursor(columns);
        for (ContentValues row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        rows.add(new ContentValues(values));
        return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
