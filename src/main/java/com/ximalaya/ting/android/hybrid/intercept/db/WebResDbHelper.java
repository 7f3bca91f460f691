/*
 * Defines the SQLite schema for cached web resources and maps query rows back to WebResource
 * objects. The public column-name constants are shared with ResDatabase, which builds its queries
 * and ContentValues from them, and convert reads each row by those same names.
 */
package com.ximalaya.ting.android.hybrid.intercept.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ximalaya.ting.android.hybrid.intercept.model.WebResource;

public class WebResDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME="web_resource.db";
    private static final int DB_VERSION=1;
    public static final String TABLE_NAME="h5_local_resource";
    public static final String MD5="md5";
    public static final String PATH="path";
    public static final String FULL_PATH="full_path";
    public static final String MATCH_COND="matchCond";
    public static final String MIME_TYPE="mimeType";
    /**
     * matchCond is the primary key, so each match condition has at most one row; the other columns
     * may hold null.
     */
    public static final String CREATE_TABLE_SQL="CREATE TABLE IF NOT EXISTS "+TABLE_NAME+
            " ("+ MATCH_COND+" TEXT NOT NULL PRIMARY KEY, "+
            MD5+" TEXT, "+PATH+" TEXT, "+
            FULL_PATH+" TEXT, "+
            MIME_TYPE+" TEXT )";
    public WebResDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // A version change drops the table and recreates it empty, so stored entries are discarded
        // rather than migrated.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);;
        sqLiteDatabase.execSQL(CREATE_TABLE_SQL);
    }

    /**
     * Builds a WebResource from the row the cursor currently points at, so the caller must
     * position the cursor first. It returns null when the cursor is null, has no columns or has no
     * rows. Columns are looked up by name, so their order in the table does not matter.
     */
    public WebResource convert(Cursor cursor){
        if(cursor==null)return null;
        int columnCount=cursor.getColumnCount();
        int count=cursor.getCount();
        if(columnCount>0&&count>0){
            String md5=cursor.getString(cursor.getColumnIndex(MD5));
            String filePath=cursor.getString(cursor.getColumnIndex(PATH));
            String fullFilePath=cursor.getString(cursor.getColumnIndex(FULL_PATH));
            String matchCond=cursor.getString(cursor.getColumnIndex(MATCH_COND));
            String mimeType=cursor.getString(cursor.getColumnIndex(MIME_TYPE));
            WebResource resource=new WebResource(filePath,matchCond,md5,mimeType, 1);
            resource.setFullFilePath(fullFilePath);
            return resource;
        }
        return null;

    }



}
