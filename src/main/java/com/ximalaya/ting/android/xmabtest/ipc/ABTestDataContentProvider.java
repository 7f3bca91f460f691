/*
 * Content provider used as a cross-process call channel rather than a data store. Its call() looks
 * up a Processor in ProcessPool by the method name and lets it handle the argument and extras. The
 * static sCall sends such a call through the ContentResolver to this app's ".abtestProvider"
 * authority. Every CRUD method returns a fixed empty value.
 */
package com.ximalaya.ting.android.xmabtest.ipc;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

public class ABTestDataContentProvider extends ContentProvider {



    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Processor processor = ProcessPool.get(method);
        // An unregistered method name gives null instead of an exception, so callers must accept a
        // null Bundle.
        return processor == null ? null : processor.process(arg, extras);
    }


    public static Bundle sCall(Context context, String method, String arg, Bundle extras) {
        try {
            // The URI resolves only if a provider is registered under exactly this authority,
            // derived from the calling app's package name.
            String authority = "content://" + context.getPackageName() + ".abtestProvider";
            Uri uri = Uri.parse(authority);

            return context.getContentResolver().call(uri, method, arg, extras);
        } catch (Exception e) {
            // Any failure, for example no provider found for the authority, is printed and
            // reported to the caller as null.
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
