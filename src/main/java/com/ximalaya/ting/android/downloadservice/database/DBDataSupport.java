/*
 * Static helpers that read, insert, update and delete Track rows in the "newtrack" SQLite table
 * supplied by DBConnector, converting between Track and ContentValues through DBUtil. Each
 * blocking method returns a row id, row count, Track or list, while the async variants run the
 * same work inside a MyAsyncTask and report through an IDbDataCallBack. Failures are caught,
 * logged and, when the router supplies an IXdcsPost service, reported to it, so callers get -1,
 * false, null or an empty list instead of an exception. Inserts, and updates of tracks in download
 * status 4, call DBConnector.backup() on success, and several failure paths call
 * DBConnector.clearWaitTask().
 */
package com.ximalaya.ting.android.downloadservice.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ximalaya.ting.android.opensdk.model.statistic.RecordModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.util.IDbDataCallBack;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.xdcs.IXdcsPost;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class DBDataSupport {
    /**
     * Guards updateTrackAuthorizedStatusAsync: set to true just before the task is launched and
     * reset in the task's onPostExecute, so a request made while one is still pending is dropped
     * rather than queued.
     */
    private static AtomicBoolean mIsRunningUpdateTrackAuthorizedStatusTask = new AtomicBoolean(false);

    /**
     * Inserts one track in its own transaction and returns the id from the insert helper, or -1
     * when the track is null or any step throws. Unlike the callback variant it never calls
     * DBConnector.backup(). The inner catch handles conversion and insert errors while the finally
     * still ends the transaction; the outer catch covers failures in getDatabase or
     * beginTransaction.
     */
    public static synchronized long saveTrack(Track track) {
        long id=-1;
        if (track == null) return id;
        try {
            SQLiteDatabase database = DBConnector.getDatabase();
            database.beginTransaction();
            try {
                ContentValues values = new ContentValues();
                DBUtil.parseTrackToContentValues(track, values);
                id = DBConnector.getInsertHelper(database).insertToDb(values);
                // Reached only if the insert did not throw; without this mark, endTransaction in
                // the finally rolls the insert back.
                database.setTransactionSuccessful();
            } catch (Exception e) {
                id = -1;
                e.printStackTrace();
                Logger.e("DatabaseUtils", "saveTrack:"+e.toString());
                IXdcsPost postService = RouterServiceManager.getInstance().getService(IXdcsPost.class);
                if (postService != null) {
                    postService.statErrorToXDCS("DatabaseUtils", "saveTrack:"+e.toString());
                }
            } finally {
                if (database != null) {
                    database.endTransaction();
                }
            }
        } catch (Exception e) {
            id = -1;
            e.printStackTrace();
            Logger.e("DatabaseUtils", "saveTrack:"+e.toString());
            IXdcsPost service = RouterServiceManager.getInstance().getService(IXdcsPost.class);
            if (service != null) {
                service.statErrorToXDCS("DatabaseUtils", "saveTrack:"+e.toString());
            }
        }
        return id;
    }

    /**
     * Runs the same insert as saveTrack(Track) in the background and passes true to the callback
     * only when the insert returned an id other than -1, after a backup has been requested. The
     * callback is called from onPostExecute and may be null. The synchronized modifier covers only
     * creating and starting the task, not the background insert.
     */
    public static synchronized void saveTrack(Track track, IDbDataCallBack<Boolean> callback) {
        new MyAsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                if(track == null){
                    return false;
                }
                try {
                    SQLiteDatabase database = DBConnector.getDatabase();
                    database.beginTransaction();
                    long id = -1;
                    try {
                        ContentValues values = new ContentValues();
                        DBUtil.parseTrackToContentValues(track, values);
                        id = DBConnector.getInsertHelper(database).insertToDb(values);
                        database.setTransactionSuccessful();
                    } catch (Exception e) {
                        id = -1;
                        e.printStackTrace();
                        Logger.e("DatabaseUtils", "saveTrack:"+e.toString());
                        IXdcsPost service = RouterServiceManager.getInstance().getService(IXdcsPost.class);
                        if (service != null) {
                            service.statErrorToXDCS("DatabaseUtils", "saveTrack:"+e.toString());
                        }
                    } finally {
                        if (database != null) {
                            database.endTransaction();
                        }
                    }
                    // An insert helper that returns -1 without throwing also ends in false, with
                    // no backup and no clearWaitTask call.
                    if (id != -1) {
                        DBConnector.backup();
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // This catch is reached only when getDatabase or beginTransaction throws,
                    // because insert errors are caught by the inner catch above.
                    DBConnector.clearWaitTask();
                    Logger.e("DatabaseUtils", "saveTrack:"+e.toString());
                    IXdcsPost service = RouterServiceManager.getInstance().getService(IXdcsPost.class);
                    if (service != null) {
                        service.statErrorToXDCS("DatabaseUtils", "saveTrack:"+e.toString());
                    }
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if(callback == null){
                    return;
                }
                callback.onResult(result);
            }
        }.myexec();
    }

    /**
     * Inserts every track in one transaction, so either all rows are committed or none are. A null
     * or empty list gives false without touching the database.
     */
    public static synchronized void saveTrackList(List<Track> trackList, IDbDataCallBack<Boolean> callback) {
        new MyAsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                if(trackList == null || trackList.size() == 0){
                    return false;
                }
                // One ContentValues is reused for every row.
                ContentValues values = new ContentValues();
                try {
                    SQLiteDatabase database = DBConnector.getDatabase();
                    database.beginTransaction();
                    try {
                        for (Track track : trackList) {
                            // Clearing before each parse stops a column set by the previous track
                            // from carrying into the next row when the next track leaves it unset.
                            values.clear();
                            DBUtil.parseTrackToContentValues(track, values);
                            // The insert result is not checked, so a -1 from one row does not stop
                            // the batch or change the reported result.
                            DBConnector.getInsertHelper(database).insertToDb(values);
                        }
                        database.setTransactionSuccessful();
                        // Backup is requested and true returned before the finally block runs
                        // endTransaction, which is where the transaction is committed.
                        DBConnector.backup();
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        DBConnector.clearWaitTask();
                        Logger.e("DatabaseUtils", "saveTrackList:"+e.toString());
                        IXdcsPost service = RouterServiceManager.getInstance().getService(IXdcsPost.class);
                        if (service != null) {
                            service.statErrorToXDCS("DatabaseUtils", "saveTrackList:"+e.toString());
                        }
                    } finally {
                        if (database != null) {
                            database.endTransaction();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.e("DatabaseUtils", "saveTrackList:"+e.toString());
                    IXdcsPost service = RouterServiceManager.getInstance().getService(IXdcsPost.class);
                    if (service != null) {
                        service.statErrorToXDCS("DatabaseUtils", "saveTrackList:"+e.toString());
                    }
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if(callback == null){
                    return;
                }
                callback.onResult(result);
            }
        }.myexec();
    }

    /**
     * Deletes the rows whose dataid equals the track's data id and returns how many were removed,
     * or -1 for a null track or a failed delete.
     */
    public static synchronized int deleteTrack(Track track) {
        if (track == null) return -1;
        return deleteAllTrackSyn("dataid = ?", new String[]{String.valueOf(track.getDataId())});
    }

    /**
     * The clause and arguments go straight to SQLiteDatabase.delete, so a null clause removes
     * every row. Returns the deleted row count, or -1 when there is no database or the delete
     * throws.
     */
    public static synchronized int deleteAllTrackSyn(String whereClause, String[] whereArgs) {
        int result = -1;
        try {
            SQLiteDatabase database = DBConnector.getDatabase();
            if (database == null) {
                return -1;
            }
            result = database.delete("newtrack", whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("DatabaseUtils", "deleteAllTrack:"+e.toString());
            IXdcsPost service = RouterServiceManager.getInstance().getService(IXdcsPost.class);
            if (service != null) {
                service.statErrorToXDCS("DatabaseUtils", "deleteAllTrack:"+e.toString());
            }
        }
        return result;
    }

    /**
     * Empties the table and returns the number of rows removed, or -1 on failure.
     */
    public static synchronized int deleteAllTrackSyn() {
        int result = -1;
        try {
            SQLiteDatabase database = DBConnector.getDatabase();
            if (database == null) {
                return -1;
            }
            result = database.delete("newtrack", null, null);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("DatabaseUtils", "deleteAllTrack:"+e.toString());
            IXdcsPost service = RouterServiceManager.getInstance().getService(IXdcsPost.class);
            if (service != null) {
                service.statErrorToXDCS("DatabaseUtils", "deleteAllTrack:"+e.toString());
            }
        }
        return result;
    }

    /**
     * Background version of deleteAllTrackSyn(); the count is discarded and no caller is told when
     * it finishes.
     */
    public static synchronized void deleteAllTrackAsyn() {
        new MyAsyncTask<Void, Void, List<Track>>() {
            @Override
            protected List<Track> doInBackground(Void... params) {
                try {
                    SQLiteDatabase database = DBConnector.getDatabase();
                    if (database == null) {
                        return null;
                    }
                    database.delete("newtrack", null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.e("DatabaseUtils", "deleteAllTrack:"+e.toString());
                    IXdcsPost service = RouterServiceManager.getInstance().getService(IXdcsPost.class);
                    if (service != null) {
                        service.statErrorToXDCS("DatabaseUtils", "deleteAllTrack:"+e.toString());
                    }
                }
                return null;
            }
        }.myexec();
    }

    /**
     * A downloadStatus of -1 means any status. Example: albumId 42 and status 4 build "albumid = ?
     * and downloadstatus = ?" with ["42","4"], while status -1 builds "albumid = ? " with just
     * ["42"].
     */
    public static synchronized int deleteAlbumSyn(long albumId, int downloadStatus) {
        int result = -1;
        try {
            SQLiteDatabase database = DBConnector.getDatabase();
            if (database == null) {
                return -1;
            }
            StringBuilder whereClause = new StringBuilder();
            // The trailing space lets "and ..." be appended directly without joining two words.
            whereClause.append("albumid").append(" = ? ");
            String[] whereArgs = null;
            if (downloadStatus != -1) {
                whereClause.append("and ").append("downloadstatus").append(" = ?");
                whereArgs = new String[]{String.valueOf(albumId), String.valueOf(downloadStatus)};
            } else {
                whereArgs = new String[]{String.valueOf(albumId)};
            }
            result = database.delete("newtrack", whereClause.toString(), whereArgs);
            Logger.i("DatabaseUtils", "deleteAlbum result:" + result + ",tabName: " + "newtrack" + "," + whereClause + Arrays.toString
                        (whereArgs));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("DatabaseUtils", "deleteAlbum:"+e.toString());
            IXdcsPost service = RouterServiceManager.getInstance().getService(IXdcsPost.class);
            if (service != null) {
                service.statErrorToXDCS("DatabaseUtils", "deleteAlbum:"+e.toString());
            }
        }
        return result;
    }

    /**
     * Background delete of every row of the album whatever its download status; nothing is
     * returned to the caller.
     */
    public static synchronized void deleteAlbumAsyn(long albumId) {
        new MyAsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    SQLiteDatabase database = DBConnector.getDatabase();
                    if (database == null) {
                        return null;
                    }
                    StringBuilder whereClause = new StringBuilder();
                    whereClause.append("albumid").append(" = ? ");
                    String[] whereArgs = new String[]{String.valueOf(albumId)};
                    database.delete("newtrack", whereClause.toString(), whereArgs);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.e("DatabaseUtils", "deleteAlbum:"+e.toString());
                    IXdcsPost service = RouterServiceManager.getInstance().getService(IXdcsPost.class);
                    if (service != null) {
                        service.statErrorToXDCS("DatabaseUtils", "deleteAlbum:"+e.toString());
                    }
                }
                return null;
            }
        }.myexec();
    }

    public static synchronized void findAllRecord(IDbDataCallBack<List<RecordModel>> callback) {

    }

    /**
     * Loads tracks ordered by id and delivers them by calling the callback from doInBackground, so
     * unlike the save methods the callback runs on the background thread and onPostExecute does
     * nothing. Example: isFirst true with uid 123 selects "uid = ? or uid = ?" with ["0","123"],
     * that is rows saved under uid 0 plus the user's own; isFirst false with uid 123 selects only
     * uid 123.
     */
    public static synchronized void findAllTrack(IDbDataCallBack<List<Track>> callback, long uid,boolean isFirst) {
        new MyAsyncTask<Void, Void, List<Track>>() {
            @Override
            protected List<Track> doInBackground(Void... params) {
                Logger.logFuncRunTime("DatabaseUtils" + "findAllTrackStart");
                List<Track> list = new LinkedList<>();
                Cursor c = null;
                try {
                    SQLiteDatabase database = DBConnector.getDatabase();
                    if (database != null) {
                        String selection = "uid" + " = ?";
                        String[] selectionArgs;
                        // With isFirst true and uid 0 the query keeps the single "uid = ?" with
                        // argument "0".
                        if(isFirst){
                            if(uid != 0){
                                selection = selection + " or "+ "uid" + " = ?";
                                selectionArgs = new String[]{"0"+"",uid+""};
                            }else{
                                selectionArgs = new String[]{"0"};
                            }
                        }else{
                            if(uid != 0){
                                selectionArgs = new String[]{uid+""};
                            }else{
                                // With isFirst false and uid 0 nothing is queried, and the
                                // caller gets an empty list.
                                if(callback != null){
                                    callback.onResult(list);
                                }
                                return list;
                            }
                        }
                        // Every path that gets past this point calls the callback exactly once,
                        // either in the null-cursor branch below or after the finally block.
                        c = database.query("newtrack", null, selection, selectionArgs, null, null, "id");
                        if (c == null) {
                            if(callback != null){
                                callback.onResult(list);
                            }
                            return list;
                        }
                        while (c.moveToNext()) {
                            Track track = DBUtil.createTrackFromDB(c);
                            // A row whose album id or announcer id is 0 is still returned, but its
                            // download status is forced to 3 and the case is reported.
                            if (track.getAlbum().getAlbumId() == 0 || track.getAnnouncer().getAnnouncerId() == 0) {
                                track.setDownloadStatus(3);
                                IXdcsPost service = RouterServiceManager.getInstance().getService(IXdcsPost.class);
                                if (service != null) {
                                    service.statErrorToXDCS("download", "class:XiMaDataSupport:announcer or album is null");
                                }
                            }
                            list.add(track);
                        }
                        // Runs after the whole cursor has been read, so it receives the complete
                        // loaded list.
                        DBUtil.copyOldDbToNewDb(database, list);
                        // 只备份最原始的一次数据库
                        try {
                            // Backs up at most once while the "vivo_db_back" flag is unset: only
                            // when rows were found and isVivo29() is true. The flag is saved
                            // before backup() runs, so a failed backup is not retried, and any
                            // exception here is swallowed so the list is still delivered.
                            if (list.size() > 0 && DBConnector.isVivo29() && !MmkvCommonUtil.getInstance(DBConnector.getDbOpenHelper()
                                    .getContext()).getBoolean("vivo_db_back", false)) {
                                    MmkvCommonUtil.getInstance(DBConnector.getDbOpenHelper()
                                            .getContext()).saveBoolean("vivo_db_back", true);
                                    DBConnector.backup();
                             }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }catch (Exception e) {
                    // If reading fails part way, the list keeps the rows read so far and is still
                    // passed to the callback below.
                    IXdcsPost service = RouterServiceManager.getInstance().getService(IXdcsPost.class);
                    if (service != null) {
                        service.statErrorToXDCS("DatabaseUtils", "findAllTrack:"+e.toString());
                    }
                    Logger.e("DatabaseUtils", "findAllTrack:"+e.toString());
                } finally {
                    // The cursor is closed on every path, including the early returns inside the
                    // try.
                    if (c != null) {
                        c.close();
                    }
                }

                if(callback != null){
                    callback.onResult(list);
                }
                Logger.logFuncRunTime("DatabaseUtils"+"findAllTrackEnd");
                return list;
            }

            @Override
            protected void onPostExecute(List<Track> result) {
            }
        }.myexec();
    }

    /**
     * 根据DataId查询出track
     *
     * @param trackId 声音id
     * @return 声音
     */
    public static synchronized Track findTrackById(long trackId) {
        // Negative ids return null without querying; otherwise the first row matched on the dataid
        // column is turned into a Track, and null is returned when nothing matches or the query
        // fails.
        if(trackId < 0){
            return null;
        }
        Cursor c = null;
        Track list = null;
        try {
            SQLiteDatabase database = DBConnector.getDatabase();
            if (database == null) {
                return null;
            }
            c = database.query("newtrack", null, "dataid" + " = ?", new String[]{String.valueOf(trackId)}, null,
                    null, null);
            // Only the first matching row is read; any further matches are ignored.
            if (c != null && c.moveToNext()) {
                list = DBUtil.createTrackFromDB(c);
                return list;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("DatabaseUtils", "findTrackById:"+e.toString());
            IXdcsPost service = RouterServiceManager.getInstance().getService(IXdcsPost.class);
            if (service != null) {
                service.statErrorToXDCS("DatabaseUtils", "findTrackById:"+e.toString());
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    /**
     * Converts the whole track to column values and updates the row with the same dataid through
     * updateTrack(Track, ContentValues), so the backup rule for status 4 applies. Returns -1 for a
     * null track or when conversion yields no values.
     */
    public static synchronized int updateTrack(Track track) {
        if (track == null) return -1;
        ContentValues values = new ContentValues();
        DBUtil.parseTrackToContentValues(track, values);
        if (values.size() == 0) return -1;
        return updateTrack(track, values);
    }

    /**
     * General update on the table; returns the number of rows changed, or -1 when there is no
     * database or the update throws.
     */
    public static synchronized int updateTrack(ContentValues track, String whereClause, String[] whereArgs) {
        int result = -1;
        try {
            SQLiteDatabase database = DBConnector.getDatabase();
            if (database == null) {
                return result;
            }
            result = database.update("newtrack", track, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("DatabaseUtils", "updateTrack:"+e.toString());
            IXdcsPost service = RouterServiceManager.getInstance().getService(IXdcsPost.class);
            if (service != null) {
                service.statErrorToXDCS("DatabaseUtils", "updateTrack:"+e.toString());
            }
        }
        return result;
    }

    /**
     * Updates the row matching the track's dataid with the given values and returns the changed
     * row count or -1. The backup decision reads the status from the Track object, not from the
     * values: for a status-4 track, one row changed triggers backup(), while 0 or -1 calls
     * clearWaitTask().
     */
    public static synchronized int updateTrack(Track track, ContentValues values) {
        if (track == null || values == null) return -1;
        int updateId = updateTrack(values, "dataid" + " = ? ", new String[]{String.valueOf(track.getDataId())});
        // 下载完成状态的更新需要备份数据库
        if (track.getDownloadStatus() == 4) {
            if (updateId > 0) {
                DBConnector.backup();
            } else {
                DBConnector.clearWaitTask();
            }
        }
        return updateId;
    }

    /**
     * 更新该用户下载列表中会员可下载声音的授权状态
     *
     * @param uid 用户id
     */
    public static int updateTrackAuthorizedStatus(long uid, boolean isVip) {
        int result = -1;
        ContentValues values = new ContentValues();
        Logger.i("DOWNLOAD_TASK_XM","updateTrackAuthorizedStatus="+isVip);
        // The Boolean is put into ContentValues as is, and SQLite stores it as 1 or 0.
        values.put("authorized", isVip);
            StringBuilder whereClause = new StringBuilder();
            whereClause.append("uid")
                    .append(" = ? and ")
                    .append("authorized_type")
                    .append(" = ? and ")
                    .append("ximi_authorized").append(" != ?");
            String[] whereArgs = new String[]{String.valueOf(uid), String.valueOf(1),
                    String.valueOf(1)};
            result = updateTrack(values, whereClause.toString(), whereArgs);
        return result;
    }

    /**
     * 异步更新该用户下载列表中会员可下载声音的授权状态
     *
     * @param uid 用户id
     */
    public static void updateTrackAuthorizedStatusAsync(long uid, boolean isVip) {
        // Only one status update runs at a time; a call while the flag is set does nothing, even
        // if its uid or isVip differs from the pending one.
        if (mIsRunningUpdateTrackAuthorizedStatusTask.get()) {//已有任务在执行时不重复执行
            return;
        }

        // The flag is set before the task starts, so a call arriving during the background update
        // returns at the check above.
        mIsRunningUpdateTrackAuthorizedStatusTask.set(true);
        UpdateTrackAuthorizedStatusTask task = new UpdateTrackAuthorizedStatusTask(uid, isVip);
        task.myexec();
    }

    /**
     * Carries the uid and VIP flag into the background thread and runs the blocking
     * updateTrackAuthorizedStatus there; the row count it returns is not used.
     */
    private static class UpdateTrackAuthorizedStatusTask extends MyAsyncTask<Object, Object, Object> {

        private long mUid;
        private boolean mIsVip;

        UpdateTrackAuthorizedStatusTask(long uid, boolean isVip) {
            mUid = uid;
            mIsVip = isVip;
        }

        @Override
        protected Object doInBackground(Object... objects) {
            return updateTrackAuthorizedStatus(mUid, mIsVip);
        }

        @Override
        protected void onPostExecute(Object object) {
            // Resetting the flag here, after the update has finished, lets the next
            // updateTrackAuthorizedStatusAsync call start a new task.
            mIsRunningUpdateTrackAuthorizedStatusTask.set(false);
        }
    }
}
