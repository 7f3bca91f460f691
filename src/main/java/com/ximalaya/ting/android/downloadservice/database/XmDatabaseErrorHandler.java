/*
 * Handles SQLite corruption reports by closing the database and deleting its files and those of
 * any attached databases. It then asks DBConnector to recover, at most four times per process,
 * counted by the static recoverCount. Static helpers back up a database file by copying it beside
 * itself under a "_backup" name, but only when free space on the data partition passes
 * canCopyFile's 2 GiB threshold. Files are copied either through buffered streams or through a
 * file channel writing to a temporary file that is then renamed.
 */
package com.ximalaya.ting.android.downloadservice.database;

import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Environment;
import android.os.Looper;
import android.os.StatFs;
import android.util.Log;
import android.util.Pair;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.List;

/**
 * 类描述：数据库损坏时删除数据库文件并尝试恢复，另提供数据库备份与文件复制的工具方法
 */
public final class XmDatabaseErrorHandler implements DatabaseErrorHandler {
    private static final String TAG = "XmDatabaseErrorHandler";
    /**
     * Shared by all instances and never reset; after four deletions, later corruption only deletes
     * files and no longer triggers recovery.
     */
    private static int recoverCount = 0;

    public XmDatabaseErrorHandler() {
    }

    @Override
    public void onCorruption(SQLiteDatabase dbObj) {
        Log.e(TAG, "Corruption reported by sqlite on database: " + dbObj.getPath());

        // A closed database cannot be asked for its attachments, so only its own path is deleted.
        if (!dbObj.isOpen()) {
            deleteDatabaseFile(dbObj.getPath());
            return;
        }

        List<Pair<String, String>> attachedDbs = null;

        try {
            try {
                // The list includes the main database with its path, so the loop below deletes the
                // main file too.
                attachedDbs = dbObj.getAttachedDbs();
            } catch (SQLiteException e) {
                /* ignore */
            }
            try {
                // Close the database, which will cause subsequent operations to fail.
                dbObj.close();
            } catch (SQLiteException ex) { /* ignore */ }
        } finally {
            // Delete all files of this corrupt database and/or attached databases
            if (attachedDbs != null) {
                for (Pair<String, String> p : attachedDbs) {
                    // Entries with an empty path are skipped by the blank check in
                    // deleteDatabaseFile.
                    deleteDatabaseFile(p.second);
                }
            } else {
                // attachedDbs = null is possible when the database is so corrupt that even
                // "PRAGMA database_list;" cannot be executed.
                deleteDatabaseFile(dbObj.getPath());
            }
        }
    }

    private void deleteDatabaseFile(String fileName) {
        // ":memory:" and blank paths have no file on disk to delete.
        if (fileName.equalsIgnoreCase(":memory:")
                || fileName.trim().length() == 0) {
            return;
        }
        Log.e(TAG, "deleting the database file: " + fileName);
        Log.e("SQLiteDatabase", "delete db and recover");
        try {

            File file = new File(fileName);

            // Read before deletion, since the length is 0 afterwards; it is used only in the log
            // line.
            long dbSize = file.length();

            // SQLiteDatabase.deleteDatabase also removes the journal, WAL and shared-memory files
            // next to the database.
            SQLiteDatabase.deleteDatabase(file);
            // 删除后尝试恢复数据库，最多恢复4次
            if (recoverCount < 4) {
                recoverCount++;
                // The argument tells recover whether this call is running on the main thread.
                DBConnector.recover(Looper.getMainLooper() == Looper.myLooper());
            }

            long availableInternalMemorySize = getAvailableInternalMemorySize();
            DBUtil.upXdcsLog(TAG, "database del: 剩余空间：" + availableInternalMemorySize + " dbSize: " + dbSize + fileName);
        } catch (Exception e) {
            // Failures in deletion, recovery or logging are logged and swallowed, so onCorruption
            // always finishes its loop.
            Log.w(TAG, "delete failed: " + e.getMessage());
        }
    }

    /**
     * 备份数据库
     * @param oldFileName
     * @param oldSuffix
     */
    public static void backupDatabase(String oldFileName,String oldSuffix) {
        try {
            String newFileName = "";
            // Example: "/data/x/track.db" with suffix ".db" gives "/data/x/track_backup.db".
            if (oldFileName.endsWith(oldSuffix)) {
                newFileName = oldFileName.replace(oldSuffix, "_backup" + oldSuffix);
            }
            File oldFile = new File(oldFileName);
            if (!oldFile.exists()) return;
            //剩余空间大于2G才备份
            if (!canCopyFile(getAvailableInternalMemorySize())) return;
            File newFile = new File(newFileName);

            if (!newFile.getParentFile().exists()) {
                newFile.getParentFile().mkdirs();
            }
            // An earlier backup is replaced only after the copy has completed.
            copyByChannel(oldFile,newFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean copy(File fromFile, File toFile) throws IOException {
        // Null or directory arguments throw IllegalArgumentException before any file is opened.
        if (fromFile != null && toFile != null && !fromFile.isDirectory() && !toFile.isDirectory()) {
            DataInputStream is = null;
            DataOutputStream os = null;

            boolean result;
            try {
                is = new DataInputStream(new BufferedInputStream(new FileInputStream(fromFile)));
                // The whole file is read into one array sized by available(), so memory use equals
                // the file size.
                byte[] buffer = new byte[is.available()];
                is.read(buffer);
                os = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(toFile)));
                os.write(buffer);
                os.flush();
                // Only reached without an exception; otherwise the exception propagates after both
                // streams are closed.
                result = true;
            } finally {
                closeQuietly(is);
                closeQuietly(os);
            }

            return result;
        } else {
            throw new IllegalArgumentException();
        }
    }

    public static void copyByChannel(File sourcefile, File targetFile) {
        FileChannel targetChannel = null;
        FileChannel fcin = null;
        FileInputStream fis = null;
        FileOutputStream fos = null;
        // Example: a target of "track_backup.db" is first written as "track_backup.db.tmp".
        File tmpFile = new File(targetFile.getPath() + ".tmp");
        boolean copied = false;
        try {
            fis = new FileInputStream(sourcefile);
            fos = new FileOutputStream(tmpFile);
            fcin = fis.getChannel();
            targetChannel = fos.getChannel();
            long size = fcin.size();
            long transferred = fcin.transferTo(0, size, targetChannel);
            // Closed here, before the rename in finally, so all written bytes reach the temporary
            // file first.
            fos.close();
            // A short transfer counts as failure.
            copied = transferred == size;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(targetChannel);
            closeQuietly(fcin);
            closeQuietly(fos);
            closeQuietly(fis);
            // On success the temporary file is renamed over the target; if the copy or the rename
            // fails, it is deleted and the target keeps its earlier contents.
            if (!copied || !tmpFile.renameTo(targetFile)) {
                tmpFile.delete();
            }
        }
    }

    /**
     * Ignores null and swallows any exception from close.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
            }
        }

    }

    /**
     * @return 内部存储剩余空间
     */
    public static long getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // Both factors are longs, so the product does not overflow int on large partitions.
        return availableBlocks * blockSize;
    }

    /**
     * 剩余空间大于2G时才允许复制
     *
     * @param sizes available space in bytes
     * @return whether we should copy db or not
     */
    public static boolean canCopyFile(double sizes) {
        // Converts bytes to KiB, MiB and GiB by repeated division. Example: 3221225472 bytes
        // becomes 3.0 GiB and returns true; exactly 2 GiB gives 2.0, which fails the strict
        // comparison.
        double availableSize = sizes;
        if (availableSize < 1024) {
            return false;
        }
        availableSize /= 1024;
        if (availableSize < 1024) {
            //小于1M
            return false;
        }
        availableSize /= 1024;//转成M
        if (availableSize < 1024) {
            //小于1G
            return false;
        }
        availableSize /= 1024;//转成G
        return availableSize > 2;
    }

}
