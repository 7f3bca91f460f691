/*
 * Receives the writes and removals that OperatingSPByCPUtil sends from the main process and
 * applies them to the SharedPreferences of whichever process hosts this provider. Update hands its
 * ContentValues to MulitProcessOperatingSPContentProvider.saveDataToSp, so both providers share
 * one type dispatch and always return 0. Delete removes the key in selectionArgs[0]. Query, insert
 * and getType return null, so this provider serves no reads.
 */
package com.calvotix.ting.android.host.contentProvider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

/**
 * 用于从主进程将值存储到播放进程的SharedPreferences里
 */
public class SaveValueOnPlayProcessToSPContentProvider extends ContentProvider {

    public static final String CONTENT = "content://";
    public static final String AUTHORITY = "com.ximalaya.chitchat.savevalueonplayprocesstospcontentprovider";
    public static final String CONTENT_URI = CONTENT + AUTHORITY;

    public static final Uri SAVE_VALUE_ON_PLAYPROCESS_SP_URI
            = Uri.parse(CONTENT_URI);

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    /**
     * The selection text is ignored, and a null selectionArgs removes nothing.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (selectionArgs != null) {
            String name = selectionArgs[0];
            SharedPreferencesUtil.getInstance(getContext()).removeByKey(name);
        }

        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return MulitProcessOperatingSPContentProvider.saveDataToSp(getContext(), values);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

}
