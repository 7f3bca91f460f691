/*
 * Gives the media cache its SQLite database by wrapping ExoPlayer's database provider; both
 * getters forward to that single delegate.
 */
package com.ximalaya.ting.android.exoplayer.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;

/** The database the media cache keeps its index in (ExoPlayer's). */
public class XmExoDatabaseProvider implements DatabaseProvider {
    private final ExoDatabaseProvider mDelegate;

    public XmExoDatabaseProvider(Context context) {
        // Built on the application context, so the provider keeps no reference to an activity or
        // other short-lived context.
        mDelegate = new ExoDatabaseProvider(context.getApplicationContext());
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        return mDelegate.getWritableDatabase();
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        return mDelegate.getReadableDatabase();
    }
}
