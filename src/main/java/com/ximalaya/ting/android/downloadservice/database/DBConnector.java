/*
 * Opens and holds one shared SQLite helper for the "ximalaya.db" file and, on one class of device,
 * keeps a file copy of it for restore. The helper is built lazily by getDatabase through
 * buildConnection, or eagerly by initDatabase, and getInsertHelper caches an InsertHelper on top
 * of it. backup and recover, both gated by isVivo29, copy the file to and from a "-backup"
 * sibling. A restore sets the recovered flag and drops both cached helpers so the next call
 * reopens the restored file. The class monitor serializes getDatabase, the backup copy and
 * recoverDB.
 */
package com.ximalaya.ting.android.downloadservice.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Log;

import com.ximalaya.ting.android.downloadservice.base.IDownloadService;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class DBConnector {

    private static DBOpenHelper dbOpenHelper;
    private static DatabaseUtil.InsertHelper insertHelper;

    /**
     * Name resolved by getDatabasePath for the live file; the backup sits beside it with a
     * "-backup" suffix.
     */
    private static String DBName = "ximalaya.db";
    public static int DBVersion = 38;
    public static int DBUPdataVersion = 22;

    /**
     * The InsertHelper is created once (and again after a restore), bound to the "newtrack" table
     * of the first non-null database passed in. Later calls return that instance whatever database they pass. A null
     * database before creation returns null.
     */
    public static DatabaseUtil.InsertHelper getInsertHelper(SQLiteDatabase database) {
        if (database != null && insertHelper == null) {
            insertHelper = new DatabaseUtil.InsertHelper(database, "newtrack");
        }
        return insertHelper;
    }

    private static SQLiteDatabase getWritableDatabase() {
        return buildConnection().getWritableDatabase();
    }

    /**
     * Static synchronized, so it shares the class monitor with the backup copy and recoverDB and
     * waits while either runs.
     */
    public synchronized static SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    /**
     * 双重检查的单例，保证同一时刻只有一个数据库操作对象
     */
    private static DBOpenHelper buildConnection() {
        // Created on first use from the Context of the IDownloadService found through
        // RouterServiceManager; the inner check stops two threads that both saw null from each
        // building a helper.
        if (dbOpenHelper == null) {
            synchronized (DBConnector.class) {
                if (dbOpenHelper == null) {
                    dbOpenHelper = new DBOpenHelper(RouterServiceManager.getInstance().getService(IDownloadService.class).getContext(), DBName, DBVersion);
                }
            }
        }
        return dbOpenHelper;
    }


    /**
     * Builds from the given Context only when no helper exists yet; after recoverDB has cleared
     * it, this builds a fresh one.
     */
    public static void initDatabase(Context context) {
        if (dbOpenHelper == null) {
            dbOpenHelper = new DBOpenHelper(context, DBName, null, DBVersion);
        }
    }

    public static DBOpenHelper getDbOpenHelper() {
        return dbOpenHelper;
    }


    //标记数据恢复成功
    private static AtomicBoolean recovered = new AtomicBoolean(false);
    //是否开启备份功能
    private static boolean openBackup = true;

    public static boolean getRecovered() {
        return recovered.get();
    }

    public static void setRecovered(boolean recovered) {
        DBConnector.recovered.set(recovered);

    }

    /**
     * With false, isVivo29 returns false, so backup and recover return at once.
     */
    public static void setOpenBackup(boolean openBackup) {
        DBConnector.openBackup = openBackup;
    }

    //线程池，数据库备份，恢复字段
    private static ThreadPoolExecutor backupDbThreadPool;

    //初始化线程池
    private static void initUploadThreadPool() {
        if (backupDbThreadPool == null) {
            synchronized (DBConnector.class) {
                if (backupDbThreadPool == null) {
                    // One worker thread and an unbounded queue, so backups and async recovers run
                    // one at a time in submission order.
                    backupDbThreadPool = new ThreadPoolExecutor(1, 1, 5, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable r) {
                            return new Thread(r, "备份数据库");
                        }
                    });

                    backupDbThreadPool.setKeepAliveTime(5, TimeUnit.SECONDS);
                }
            }
        }
    }

    //清除正在等待的任务
    static void clearWaitTask() {
        // Drops queued backup and recover jobs; a job already running still finishes.
        if (backupDbThreadPool != null) {
            backupDbThreadPool.getQueue().clear();
        }
    }

    //备份任务
    private static Runnable backUpTask = new Runnable() {
        @Override
        public void run() {
            synchronized (DBConnector.class) {
                try {

                    // Runs under the class lock so it cannot overlap recoverDB or getDatabase; an
                    // absent file means no copy, and any exception is swallowed.
                    File dbFile = dbOpenHelper.getContext().getDatabasePath(DBName);
                    String path = dbFile.getAbsolutePath();
                    if (!dbFile.exists()) {
                        return;
                    }
                    //把db文件拷贝一份做备份
                    XmDatabaseErrorHandler.copyByChannel(dbFile,new File(path + "-backup"));

                } catch (Exception e) {
                }
            }
        }
    };


    //恢复任务
    private static Runnable recoverTask = new Runnable() {
        @Override
        public void run() {
            recoverDB();
        }
    };


    static void backup() {
        if (!isVivo29()) {
            return;
        }
        if (backupDbThreadPool == null) {
            initUploadThreadPool();
        }
        backupDbThreadPool.execute(backUpTask);
    }

    static void recover(boolean async) {
        if (!isVivo29()) {
            return;
        }
        // When async is true the restore is queued behind any pending backup on the pool; when
        // false it runs on the caller's thread before returning.
        if (async) {
            if (backupDbThreadPool == null) {
                initUploadThreadPool();
            }
            backupDbThreadPool.execute(recoverTask);
        } else {
            recoverDB();
        }
    }

    private synchronized static void recoverDB() {
        try {
            File dbFile = dbOpenHelper.getContext().getDatabasePath(DBName);
            String path = dbFile.getAbsolutePath();
            File backUpFile = new File(path + "-backup");
            if (!backUpFile.exists()) {
                return;
            }
            XmDatabaseErrorHandler.copyByChannel(backUpFile, dbFile);
            setRecovered(true);
            DBUtil.upXdcsLog("db_recover", "数据库恢复成功 ： " + backUpFile.length());
            // Clearing both cached helpers makes the next getDatabase and getInsertHelper rebuild
            // over the restored file instead of reusing objects tied to the replaced one.
            dbOpenHelper = null;
            insertHelper = null;

            Log.e("db_recofer", "恢复数据成功 " + backUpFile.length());
        } catch (Exception e) {
            DBUtil.upXdcsLog("db_recover", "数据库恢复失败 ： " + e.getMessage());
            Log.e("db_recofer", "恢复数据失败 " + e.getMessage());
        }
    }

    /**
     * 是否是Vivo 29. 进行备份和恢复
     */
    public static boolean isVivo29() {
        // True only if backups are enabled, SDK_INT equals Q (29) and the brand contains "vivo"
        // ignoring case; brand "VIVO" on 29 gives true, on 30 false.
        String brand = android.os.Build.BRAND;
        return openBackup && android.os.Build.VERSION_CODES.Q == Build.VERSION.SDK_INT && null != brand
                && brand.toLowerCase().contains("vivo");
    }

    //测试方法，破坏数据库
    public static void test() {
        // Closes the helper if its database is open, then overwrites the first 1024 bytes of the
        // file with random data, destroying the SQLite header so the next open meets a corrupt
        // file.
        SQLiteDatabase database = getDatabase();
        if (database != null && database.isOpen()) {
            dbOpenHelper.close();
        }
        RandomAccessFile randomAccessFile = null;
        try {
            File dbFile = dbOpenHelper.getContext().getDatabasePath(DBName);
            //破坏数据库
            randomAccessFile = new RandomAccessFile(dbFile, "rw");
            byte[] buff = new byte[1024];
            new Random().nextBytes(buff);
            randomAccessFile.seek(0);
            randomAccessFile.write(buff);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            Log.e("SQLiteDatabase", "damage db file");
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                }
            }
        }
    }

}
