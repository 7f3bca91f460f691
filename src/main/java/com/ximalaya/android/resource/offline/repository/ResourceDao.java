package com.ximalaya.android.resource.offline.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ximalaya.android.resource.offline.config.ResourceEnv;
import com.ximalaya.android.resource.offline.models.Resource;
import com.ximalaya.android.resource.offline.models.ResourceFile;
import com.ximalaya.android.resource.offline.models.TimedResource;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite store of the offline module (database ResourceEnv.getWebResourceDbPath()):
 * table "bundles" holds bundle records (kind 0 = Resource, kind 1 = TimedResource) under their
 * cache key, table "files" holds ResourceFile records under ResourceFile.getKey(), each with a
 * copy of its bundle's columns so the file can find its directory on its own.
 * All instances share one open helper.
 */
public final class ResourceDao {
    public static final int KIND_BUNDLE = 0;
    public static final int KIND_TIMED = 1;

    private static final String T_BUNDLES = "bundles";
    private static final String T_FILES = "files";
    private static final String BUNDLE_COLUMNS = "b_kind INTEGER, b_id INTEGER, b_bundle_id TEXT, b_name TEXT, "
            + "b_version TEXT, b_url TEXT, b_md5 TEXT, b_status INTEGER, b_weight INTEGER, b_diff INTEGER, "
            + "b_relate_page TEXT, b_activity_type INTEGER, b_mobile_traffic INTEGER, b_expire INTEGER, b_update_time INTEGER";

    private static Helper helper;

    private static final class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, ResourceEnv.getWebResourceDbPath(), null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + T_BUNDLES + " (cache_kind INTEGER, cache_key TEXT, "
                    + BUNDLE_COLUMNS + ", PRIMARY KEY (cache_kind, cache_key))");
            db.execSQL("CREATE TABLE IF NOT EXISTS " + T_FILES + " (file_key TEXT PRIMARY KEY, url TEXT, file_path TEXT, "
                    + "md5 TEXT, mime_type TEXT, op INTEGER, download_count INTEGER, fail_count INTEGER, priority INTEGER, "
                    + "last_access_time INTEGER, " + BUNDLE_COLUMNS + ")");
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_files_bundle ON " + T_FILES + " (b_bundle_id)");
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_files_url ON " + T_FILES + " (url)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public ResourceDao(Context context) {
        if (context != null) {
            open(context);
        }
    }

    private static synchronized Helper open(Context context) {
        if (helper == null) {
            if (context == null) {
                context = ResourceEnv.getApplication();
            }
            if (context == null) {
                throw new IllegalStateException("offline resource module is not initialised");
            }
            helper = new Helper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return helper;
    }

    private SQLiteDatabase db() {
        return open(null).getWritableDatabase();
    }

    // ------------------------------------------------------------------ bundle columns

    private static void putBundle(ContentValues cv, Resource r) {
        boolean timed = r instanceof TimedResource;
        cv.put("b_kind", timed ? KIND_TIMED : KIND_BUNDLE);
        cv.put("b_id", r.getId());
        cv.put("b_bundle_id", r.getBundleId());
        cv.put("b_name", r.getBundleName());
        cv.put("b_version", r.getVersion());
        cv.put("b_url", r.getUrl());
        cv.put("b_md5", r.getMd5());
        cv.put("b_status", r.statusCode);
        cv.put("b_weight", r.getWeight());
        cv.put("b_diff", r.diff ? 1 : 0);
        cv.put("b_relate_page", r.relatePage);
        cv.put("b_activity_type", r.activityType);
        if (timed) {
            TimedResource t = (TimedResource) r;
            cv.put("b_mobile_traffic", t.mobileTraffic ? 1 : 0);
            cv.put("b_expire", t.expireDate);
            cv.put("b_update_time", t.updateTime);
        }
    }

    private static String str(Cursor c, String col) {
        int i = c.getColumnIndex(col);
        return i < 0 || c.isNull(i) ? null : c.getString(i);
    }

    private static long lng(Cursor c, String col) {
        int i = c.getColumnIndex(col);
        return i < 0 || c.isNull(i) ? 0L : c.getLong(i);
    }

    private static Resource readBundle(Cursor c) {
        if (str(c, "b_bundle_id") == null && lng(c, "b_id") == 0L && str(c, "b_name") == null) {
            return null;
        }
        Resource r;
        if (lng(c, "b_kind") == KIND_TIMED) {
            r = new TimedResource(lng(c, "b_id"), str(c, "b_bundle_id"), str(c, "b_name"), str(c, "b_version"),
                    str(c, "b_url"), str(c, "b_md5"), (int) lng(c, "b_status"), (int) lng(c, "b_weight"),
                    lng(c, "b_mobile_traffic") != 0, lng(c, "b_expire"), lng(c, "b_update_time"));
        } else {
            r = new Resource(lng(c, "b_id"), str(c, "b_bundle_id"), str(c, "b_name"), str(c, "b_version"),
                    str(c, "b_url"), str(c, "b_md5"), (int) lng(c, "b_status"), (int) lng(c, "b_weight"));
        }
        r.diff = lng(c, "b_diff") != 0;
        r.relatePage = str(c, "b_relate_page");
        r.activityType = (int) lng(c, "b_activity_type");
        return r;
    }

    // ------------------------------------------------------------------ bundles

    public synchronized void saveBundle(int cacheKind, String cacheKey, Resource r) {
        if (r == null || cacheKey == null) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("cache_kind", cacheKind);
        cv.put("cache_key", cacheKey);
        putBundle(cv, r);
        db().insertWithOnConflict(T_BUNDLES, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized void deleteBundle(int cacheKind, String cacheKey) {
        db().delete(T_BUNDLES, "cache_kind = ? AND cache_key = ?", new String[]{String.valueOf(cacheKind), cacheKey});
    }

    public synchronized void deleteBundles(int cacheKind) {
        db().delete(T_BUNDLES, "cache_kind = ?", new String[]{String.valueOf(cacheKind)});
    }

    /** All bundles of one cache, in key order of insertion; keys are in the returned records' cache keys. */
    public synchronized List<Resource> loadBundles(int cacheKind) {
        List<Resource> list = new ArrayList<>();
        Cursor c = db().query(T_BUNDLES, null, "cache_kind = ?", new String[]{String.valueOf(cacheKind)}, null, null, null);
        try {
            while (c.moveToNext()) {
                Resource r = readBundle(c);
                if (r != null) {
                    list.add(r);
                }
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * Stores the access time of a timed bundle, in the bundle cache of timed bundles (keyed by id)
     * and in the rows of its files.
     */
    public synchronized void save(TimedResource r) {
        if (r == null) {
            return;
        }
        saveBundle(KIND_TIMED, String.valueOf(r.getId()), r);
        ContentValues cv = new ContentValues();
        cv.put("b_update_time", r.updateTime);
        db().update(T_FILES, cv, "b_kind = ? AND b_id = ?", new String[]{String.valueOf(KIND_TIMED), String.valueOf(r.getId())});
    }

    // ------------------------------------------------------------------ files

    private static ContentValues fileValues(ResourceFile f) {
        ContentValues cv = new ContentValues();
        cv.put("file_key", f.getKey());
        cv.put("url", f.url);
        cv.put("file_path", f.filePath);
        cv.put("md5", f.md5);
        cv.put("mime_type", f.mimeType);
        cv.put("op", f.op);
        cv.put("download_count", f.downloadCount);
        cv.put("fail_count", f.failCount);
        cv.put("priority", f.priority);
        cv.put("last_access_time", f.lastAccessTime);
        if (f.bundle != null) {
            putBundle(cv, f.bundle);
        }
        return cv;
    }

    private static ResourceFile readFile(Cursor c) {
        ResourceFile f = new ResourceFile(str(c, "file_path"), str(c, "md5"), str(c, "mime_type"), str(c, "url"), readBundle(c));
        f.op = (int) lng(c, "op");
        f.downloadCount = (int) lng(c, "download_count");
        f.failCount = (int) lng(c, "fail_count");
        f.priority = lng(c, "priority");
        f.lastAccessTime = lng(c, "last_access_time");
        return f;
    }

    private synchronized List<ResourceFile> queryFiles(String where, String[] args) {
        List<ResourceFile> list = new ArrayList<>();
        Cursor c = db().query(T_FILES, null, where, args, null, null, "priority ASC");
        try {
            while (c.moveToNext()) {
                list.add(readFile(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** Every file record, oldest priority first (the order trimming deletes in). */
    public List<ResourceFile> queryAll() {
        return queryFiles(null, null);
    }

    public List<ResourceFile> loadAll() {
        return queryFiles(null, null);
    }

    /** Files marked for deletion (downloadCount 1). */
    public List<ResourceFile> findUnused() {
        return queryFiles("download_count = ?", new String[]{"1"});
    }

    public List<ResourceFile> listByBundle(String bundleId) {
        if (bundleId == null) {
            return new ArrayList<>();
        }
        return queryFiles("b_bundle_id = ?", new String[]{bundleId});
    }

    public synchronized boolean exists(String url) {
        if (url == null) {
            return false;
        }
        Cursor c = db().query(T_FILES, new String[]{"file_key"}, "url = ?", new String[]{url}, null, null, null, "1");
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    public synchronized void save(ResourceFile f) {
        if (f == null || f.bundle == null) {
            return;
        }
        db().insertWithOnConflict(T_FILES, null, fileValues(f), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized void saveAll(List<ResourceFile> files) {
        if (files == null || files.isEmpty()) {
            return;
        }
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (ResourceFile f : files) {
                if (f != null && f.bundle != null) {
                    db.insertWithOnConflict(T_FILES, null, fileValues(f), SQLiteDatabase.CONFLICT_REPLACE);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public synchronized void deleteAll(List<ResourceFile> files) {
        if (files == null || files.isEmpty()) {
            return;
        }
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (ResourceFile f : files) {
                if (f != null && f.bundle != null) {
                    db.delete(T_FILES, "file_key = ?", new String[]{f.getKey()});
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
