/*
 * Persists WebResource records in a SQLite table through WebResDbHelper, one row per match
 * condition, and deletes the cached file on disk when a record is removed. Single puts and removes
 * open the writable database, do their work and close it in finally. The list variants wrap all
 * rows in one transaction, so an early return part way through rolls the whole batch back. Reads
 * run a query, hand each row to the helper's convert and close only the cursor. Errors are printed
 * and turned into null, false or an empty list rather than thrown.
 */
package com.ximalaya.ting.android.hybrid.intercept.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ximalaya.ting.android.hybrid.intercept.model.WebResource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ResDatabase implements IResLocal {
    private WebResDbHelper mWebResDbHelper;

    public ResDatabase(Context context){
       mWebResDbHelper =new WebResDbHelper(context);
    }
    @Override
    public WebResource getWebRes(String matchCond) {
        // Declared outside the try so the finally block can close it even when the query throws.
        Cursor cursor = null;
        try {
            SQLiteDatabase database = mWebResDbHelper.getReadableDatabase();
            // The match condition is bound as a parameter and is the table's primary key, so at
            // most one row comes back.
            cursor = database.rawQuery("SELECT * FROM " + WebResDbHelper.TABLE_NAME + " WHERE " + WebResDbHelper.MATCH_COND + "=?", new String[]{matchCond});
            // On an empty result moveToFirst fails but the do-loop still runs once; convert sees a
            // zero row count and returns null, so the method falls through to null.
            cursor.moveToFirst();
            do {
                WebResource resource = mWebResDbHelper.convert(cursor);
                if (resource != null) {
                    return resource;
                }
            } while (cursor.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (cursor != null) {
                try {
                    cursor.close();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }

        return null;
    }

    @Override
    public boolean putWebRes(String matchCond, WebResource result) {
        if(mWebResDbHelper!=null&&result!=null) {
            SQLiteDatabase database=null;
            try {
                database = mWebResDbHelper.getWritableDatabase();
                ContentValues values=new ContentValues();
                values.put(WebResDbHelper.MD5,result.getMd5());
                values.put(WebResDbHelper.PATH,result.getFilePath());
                values.put(WebResDbHelper.FULL_PATH,result.getFullFilePath());
                values.put(WebResDbHelper.MATCH_COND,result.getMatchCond());
                values.put(WebResDbHelper.MIME_TYPE,result.getMimeType());
                // replace removes any existing row with the same match condition before inserting,
                // so putting an existing key overwrites it; a -1 result becomes false.
                long insert =database.replace(WebResDbHelper.TABLE_NAME,null,values);
                if(insert<0){
                    return false;
                }else{
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }finally {
                 // The database is closed after each write, so every call opens it again.
                 if(database!=null){
                     try {
                         database.close();
                     }catch (Exception e){
                         e.printStackTrace();
                     }
                 }
            }
        }
        return false;
    }

    @Override
    public boolean removeWebRes(WebResource result) {
        if(mWebResDbHelper!=null&&result!=null) {
            SQLiteDatabase database=null;
            try {
                database = mWebResDbHelper.getWritableDatabase();
                // The row is matched by the resource's match condition, not by its file path.
                long update = database.delete(WebResDbHelper.TABLE_NAME,
                        WebResDbHelper.MATCH_COND+"=?",
                        new String[]{result.getMatchCond()});
                if(update<0){
                    return false;
                }
                // The file at the full path is deleted only after the row delete returns, and the
                // outcome of the file delete does not change the true result.
                File file = new File(result.getFullFilePath());
                if(file.exists()){
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }finally {
                if(database!=null){
                    try {
                        database.close();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean putAllWebRes(List<WebResource> list) {
        if(mWebResDbHelper!=null&&list!=null&&list.size()>0) {
            SQLiteDatabase database=null;
            try {
                database = mWebResDbHelper.getWritableDatabase();
                // One transaction covers the whole list, so either every row is replaced or none
                // are.
                database.beginTransaction();
                for (WebResource webResource : list) {
                    ContentValues values = new ContentValues();
                    values.put(WebResDbHelper.MD5, webResource.getMd5());
                    values.put(WebResDbHelper.PATH, webResource.getFilePath());
                    values.put(WebResDbHelper.FULL_PATH, webResource.getFullFilePath());
                    values.put(WebResDbHelper.MATCH_COND, webResource.getMatchCond());
                    values.put(WebResDbHelper.MIME_TYPE, webResource.getMimeType());
                    long update = database.replace(WebResDbHelper.TABLE_NAME, null, values);
                    // Returning here skips setTransactionSuccessful, so endTransaction in finally
                    // rolls back rows replaced earlier in the loop; if the third of five fails,
                    // none of the five are stored.
                    if (update < 0) {
                        return false;
                    }

                }
                database.setTransactionSuccessful();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }finally {
                if(database!=null){
                    try {
                        // endTransaction must come before close; it commits only when
                        // setTransactionSuccessful was reached, otherwise it rolls back.
                        database.endTransaction();
                        database.close();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

        }
        return false;
    }

    @Override
    public boolean removeWebRes(List<WebResource> list) {
        if(mWebResDbHelper!=null&&list!=null&&list.size()>0) {
            SQLiteDatabase database=null;
            try {
                database = mWebResDbHelper.getWritableDatabase();
                database.beginTransaction();
                for (WebResource result:list) {
                    long update = database.delete(WebResDbHelper.TABLE_NAME,
                            WebResDbHelper.MATCH_COND + "=?",
                            new String[]{result.getMatchCond()});
                    if (update < 0) {
                        return false;
                    }
                    // Each file is deleted right after its row's delete, before the transaction
                    // commits at the end of the loop.
                    File file = new File(result.getFullFilePath());
                    if (file.exists()) {
                        file.delete();
                    }
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }finally {
                if(database!=null){
                    try {
                        database.endTransaction();
                        database.close();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public List<WebResource> getAllWebResource() {
        // Returned in every case, so callers never get null; after an error part way through it
        // holds the rows converted so far.
        List<WebResource> list=new ArrayList<>();
        if(mWebResDbHelper==null){
            return list;
        }
        Cursor cursor = null;
        try{
            SQLiteDatabase database=mWebResDbHelper.getReadableDatabase();
            cursor =database.rawQuery("SELECT * FROM "+WebResDbHelper.TABLE_NAME,null);
            // An empty table is handled as in getWebRes: convert returns null for a zero-row
            // cursor, so nothing is added.
            cursor.moveToFirst();
            do {
                WebResource resource=mWebResDbHelper.convert(cursor);
                if(resource!=null){
                    list.add(resource);
                }
            }while (cursor.moveToNext());
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null){
                try {
                    cursor.close();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }
        return list;
    }

    @Override
    public void clearWebRes() {

    }
}
