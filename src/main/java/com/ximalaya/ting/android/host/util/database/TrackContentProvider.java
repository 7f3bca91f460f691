/*
 * Exposes the download module's track table through a content provider. query ignores its
 * arguments and returns every row of "newtrack". It uses the download service's database, or opens
 * one through DBConnector when the service has none. insert builds a Track by reflection, calling
 * a setter for each of Track's declared fields with the same-named ContentValues entry, then saves
 * it through DBDataSupport. delete and update pass the selection straight to DBDataSupport. Errors
 * in query are caught and give a null cursor.
 */
package com.ximalaya.ting.android.host.util.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.ximalaya.ting.android.downloadservice.base.IDownloadService;
import com.ximalaya.ting.android.downloadservice.database.DBConnector;
import com.ximalaya.ting.android.downloadservice.database.DBDataSupport;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

public class TrackContentProvider extends ContentProvider {

    public static final String TRACK_HOST = "com.ximalaya.chitchat.host.util.TrackContentProvider";
    public static final Uri BASE_URI = Uri.parse("content://" + TRACK_HOST);
    public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, "track");
    public static final Uri TRACK_SYNC_SIGNAL_URI = Uri.withAppendedPath(BASE_URI, "SYNC_SIGNAL_URI");

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        try {
            IDownloadService downloadService = RouterServiceManager.getInstance().getService(IDownloadService.class);
            if (downloadService == null) {
                // No registered download service means no cursor.
                return null;
            }
            SQLiteDatabase  database = downloadService.getDatabase();
            if(database == null){
                // Fallback that initialises the database directly from the application context.
                DBConnector.initDatabase(BaseApplication.getMyApplicationContext());
                database = DBConnector.getDatabase();
            }
            // Projection, selection, arguments and sort order are all ignored.
            return  database.rawQuery("select * from newtrack", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return uri.toString();
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Track track = new Track();
        Class<? extends Track> cls = track.getClass();
        // Only fields declared on Track itself are covered; inherited fields get no setter call.
        Field[] declaredFields = cls.getDeclaredFields();
        for (Field declaredField : declaredFields) {
            String name =  declaredField.getName();
            // A key missing from values passes null; for a primitive setter, invoke throws
            // IllegalArgumentException, which invokeSet catches, leaving the field at its default.
            invokeSet(track,name,values.get(name));
        }
        long result = DBDataSupport.saveTrack(track);
        if(result == -1){
            // A -1 result is turned into an exception, so the caller sees the failure.
            throw new IllegalArgumentException("Failed to insert row into" + uri);
        }
        // The appended id is whatever getDataId holds after the save.
        return ContentUris.withAppendedId(CONTENT_URI, track.getDataId());
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        return DBDataSupport.deleteAllTrackSyn(selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return DBDataSupport.updateTrack(values, selection, selectionArgs);
    }

    private Method getSetMethod(Class objectClass, String fieldName) {
        StringBuilder newStr = new StringBuilder("set");
        // Field "title" becomes "setTitle".
        newStr.append(fieldName.substring(0, 1).toUpperCase(Locale.getDefault()))
                .append(fieldName.substring(1));
        try {
            // the setter takes one argument of the field's type
            return objectClass.getMethod(newStr.toString(), objectClass.getDeclaredField(fieldName).getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null means there is no public setter of that name and type, or no such declared field;
        // invokeSet then skips the field.
        return null;
    }


    private void invokeSet(Object owner, String fieldName, Object value){
        Method method = getSetMethod(owner.getClass(), fieldName);
        if (method == null) {
            return;
        }
        try {
            // Reflection errors are only printed, so one failing field does not stop the remaining
            // fields from being set.
            method.invoke(owner, value);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
