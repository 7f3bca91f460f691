/*
 * Wraps a Context so that SQLite databases opened through it are stored under a directory the
 * caller supplies rather than the default database directory. Both openOrCreateDatabase overloads
 * resolve the file through getDatabasePath, which creates any missing parent directories first.
 */
package com.ximalaya.ting.android.host.imchat.database;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class ChatIMDBContext extends ContextWrapper{

    private String mDatabaseDirPath;

    public ChatIMDBContext(Context base,String databaseDirPath) {
        super(base);
        mDatabaseDirPath = databaseDirPath;
    }

    @Override
    public File getDatabasePath(String name) {
        // The name is joined to the directory with the platform separator, e.g. directory "/a/b"
        // and name "ChatIMDb" give "/a/b/ChatIMDb".
        File dbFile = new File(mDatabaseDirPath + File.separator + name);
        if(!dbFile.getParentFile().exists()){
            dbFile.getParentFile().mkdirs();
        }
        return dbFile;
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name),factory);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name).getAbsolutePath(),factory,errorHandler);
    }
}
