/*
 * SQLite store for cached log lines in a single logs table, keyed by _id with a content column, at
 * schema version 2. Callers insert rows with an id they choose, read every row back with
 * queryCachedLogs, and delete rows by a list of ids. All three use one writable database that
 * getDatabase opens lazily. onUpgrade moves version 1 data into this layout.
 */
package com.ximalaya.ting.android.xmlogmanager.uploadlog.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.List;

public class XMLogDatabaseHelper extends SQLiteOpenHelper {
    public static final int VERSION = 2;
    public static final String NAME_DB = "xmlog";
    public static final String NAME_TABLE = "logs";
    public static final String ID = "_id";
    public static final String HEAD = "head";
    public static final String CONTENT = "content";
    private String tableName = NAME_TABLE;

    public XMLogDatabaseHelper(Context context, String name) {
        super(context, name, null, VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id is declared text but receives long values. As the primary key, it makes a second
        // insert with the same id fail, and SQLiteDatabase.insert then returns -1 instead of
        // throwing.
        db.execSQL("create table if not exists "+tableName+" (_id text primary key, content text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
       // Only the step from version 1 to 2 is handled; any other version pair leaves the database
       // unchanged.
       if(oldVersion == 1&& newVersion==2){
          // 旧表改名后重建，并以content的hashCode作为新的_id迁移数据
          db.execSQL("alter table " + NAME_TABLE + " rename to " + NAME_TABLE + "_1");
          onCreate(db);
          Cursor cursor = db.query(NAME_TABLE + "_1", new String[]{ID, CONTENT}, null, null, null, null, null);
          if (cursor != null) {
              while (cursor.moveToNext()) {
                  long oldId = cursor.getLong(cursor.getColumnIndex(ID));
                  String content = cursor.getString(cursor.getColumnIndex(CONTENT));
                  // An empty content stops the copy at that row.
                  if (TextUtils.isEmpty(content)) {
                      // 没有content不应该走这里
                      cursor.close();
                      return;
                  }
                  ContentValues initialValues = new ContentValues();
                  initialValues.put(CONTENT, content);
                  // The new id is content.hashCode(), so old rows with equal content map to the
                  // same id and only the first one is kept.
                  initialValues.put(ID, content.hashCode());
                  db.insert(tableName, null, initialValues);
              }
              cursor.close();
          }
          db.execSQL("drop table if exists " + NAME_TABLE + "_1");
        }

    }

    /**
     * 查询logs表中所有的日志数据
     */
    public Cursor queryCachedLogs(){
        SQLiteDatabase database = getDatabase();
        return database.query(tableName,new String[]{ID,CONTENT},null,null,null,null,null);
    }

    /**
     * 将一条log存入到logs表中
     */
    public void insertLog(long head, String content){
        // Null or empty content is not stored.
        if(TextUtils.isEmpty(content)) return;
        ContentValues values = new ContentValues();
        values.put(CONTENT,content);
        values.put(ID,head);
        getDatabase().insert(tableName,null,values);
    }

    /**
     * 删除logs表中数据
     */
    public void deleteLogs(List<Long> cacheLogs){
        if(cacheLogs==null||cacheLogs.size()==0) return;
        StringBuilder sqlBuilder = new StringBuilder("delete from ");
        sqlBuilder.append(tableName).append(" ");
        sqlBuilder.append(" where ").append(ID).append(" in (");
        for(Long cacheLog:cacheLogs){
            sqlBuilder.append(cacheLog).append(",");
        }
        // Removes the trailing comma; ids [5, 9] produce delete from logs  where _id in (5,9).
        sqlBuilder.deleteCharAt(sqlBuilder.length()-1);
        sqlBuilder.append(")");
        getDatabase().execSQL(sqlBuilder.toString());
    }

    private SQLiteDatabase mDatabase;

    private SQLiteDatabase getDatabase() {
        // Opened once and then reused by every query, insert and delete on this helper.
        if (mDatabase == null) {
            mDatabase = getWritableDatabase();
        }
        return mDatabase;
    }
}
