/*
 * Wraps a Context so that databases opened through it are placed in a directory the caller chooses
 * instead of the app's default database folder. XmIMDBHelper hands one to SQLiteOpenHelper, so
 * both openOrCreateDatabase overloads resolve the file through getDatabasePath.
 */
package com.ximalaya.ting.android.im.xchat.db;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class XmIMDBContext extends ContextWrapper {

    private String mDatabaseDirPath;

    public XmIMDBContext(Context base, String databaseDirPath) {
        super(base);
        mDatabaseDirPath = databaseDirPath;
    }

    /**
     * Builds dir/name and creates any missing parent directories first, so opening the file does
     * not fail when the directory is new.
     */
    @Override
    public File getDatabasePath(String name) {
        File result = new File(mDatabaseDirPath + File.separator + name);
        if (!result.getParentFile().exists()) {
            result.getParentFile().mkdirs();
        }
        return result;
    }

    /**
     * The mode flags are ignored; the file always opens at the path from getDatabasePath.
     */
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
                                               SQLiteDatabase.CursorFactory factory,
                                               DatabaseErrorHandler errorHandler) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name).getAbsolutePath(), factory, errorHandler);
    }
}
