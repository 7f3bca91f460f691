/*
 * Packs a dump directory into one timestamped archive when it contains .zip files, uploads the
 * archive and reports the outcome to an IDumpFileListener. dumpZipFile takes a file lock inside
 * the dump directory, snapshots its .zip files, calls ZipUtils.zip and hands the archive to
 * uploadZip, which runs an UploadTask in the background. The lock stays held through the
 * asynchronous upload and is released by whichever callback ends the run.
 */
package com.ximalaya.ting.android.watchdog;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.ximalaya.ting.android.watchdog.upload.UploadTask;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

import okhttp3.OkHttpClient;

class DumpFileManager {

    private Context context;
    private String uploadKey;
    private File dumpDir;
    private File zipDir;
    private static final String LOG_DIR_NAME = "";
    private static final String DUMP_DIR_NAME = "";

    private AppInfo appInfo;

    DumpFileManager(Application application, AppInfo appInfo, String uploadKey) {
        context = application;
        this.uploadKey = uploadKey;
        // Internal storage is used only when external storage is unmounted and removable;
        // otherwise the app's external files dirs are taken.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable()) {
            dumpDir = new File(application.getFilesDir(), LOG_DIR_NAME);
            zipDir = new File(application.getFilesDir(), DUMP_DIR_NAME);
        } else {
            dumpDir = application.getExternalFilesDir(LOG_DIR_NAME);
            zipDir = application.getExternalFilesDir(DUMP_DIR_NAME);
        }

        // getExternalFilesDir may return null when storage is unavailable, so in that case both
        // dirs fall back to internal storage together.
        if (dumpDir == null || zipDir == null) {
            dumpDir = new File(application.getFilesDir(), LOG_DIR_NAME);
            zipDir = new File(application.getFilesDir(), DUMP_DIR_NAME);
        }
        this.appInfo = appInfo;
    }

    public interface IDumpFileListener {
        void onError(String msg);

        void onSuccess();
    }

    /**
     * The archive is deleted after the upload whatever its result, and then the optional listener
     * gets that result; AsyncTask.execute runs the task on a shared background executor, so this
     * method returns at once.
     */
    private void uploadZip(File file, UploadTask.UploadResultListener listener) {
        UploadTask uploadTask = new UploadTask(new OkHttpClient(), file, appInfo, uploadKey);
        uploadTask.setListener(new UploadTask.UploadResultListener() {
            @Override
            public void onError(String msg) {
                file.delete();
                if (listener != null) {
                    listener.onError(msg);
                }
            }

            @Override
            public void onSuccess() {
                file.delete();
                if (listener != null) {
                    listener.onSuccess();
                }
            }

        });
        AsyncTask.execute(uploadTask);
    }


    /**
     * The listener must be non-null, since no path checks it; early exits call onError directly,
     * while the upload path reports later from the upload callbacks.
     */
    void dumpZipFile(IDumpFileListener listener) {
        FileLock fileLock = null;
        try {

            File[] zipList;

            if (dumpDir == null || dumpDir.exists() == false) {
                listener.onError("mDir in null or not exists");
                return;
            }

            // tryLock returns null while another process holds the lock, so two runs cannot zip
            // and delete the same files at once; the lock file has no .zip suffix, so the filter
            // below skips it.
            File lockFile = new File(dumpDir.getAbsolutePath() + File.separator + "lock");
            fileLock = new RandomAccessFile(lockFile, "").getChannel().tryLock();
            if (fileLock == null) {
                listener.onError("fileLock is null");
                return;
            }
            // This snapshot, not a later listing, is what gets deleted after a successful upload.
            zipList = dumpDir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    File f = new File(dir, name);
                    if (f.isDirectory()) {
                        return false;
                    }
                    return name.endsWith(".zip");
                }
            });
            // The lock is released here because no upload callback will run to release it.
            if (zipList == null || zipList.length == 0) {
                if (fileLock != null) {
                    try {
                        fileLock.release();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                listener.onError("zipList is null or zipList.length==0");
                return;
            }
            if (zipDir == null || !zipDir.exists()) {
                zipDir = context.getExternalFilesDir("");
            }
            // A clock reading of 123456 ms gives dump-123456.zip, so successive runs get distinct
            // names.
            File outputZip = new File(zipDir, "dump-" + System.currentTimeMillis() + ".zip");
            if (ZipUtils.zip(dumpDir.getAbsolutePath(), outputZip.getAbsolutePath())) {
                FileLock finalFileLock = fileLock;
                uploadZip(outputZip, new UploadTask.UploadResultListener() {
                    @Override
                    public void onError(String msg) {
                        try {
                            if (finalFileLock != null) {
                                finalFileLock.release();
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        listener.onError(msg);
                    }

                    // Source zips are deleted only on success, so after a failed upload they
                    // remain for the next run; the lock is released after the deletion so another
                    // run cannot list half-deleted files.
                    @Override
                    public void onSuccess() {
                        for (File zipFile : zipList) {
                            if (zipFile != null && zipFile.exists()) {
                                zipFile.delete();
                            }
                        }
                        try {
                            if (finalFileLock != null) {
                                finalFileLock.release();
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        listener.onSuccess();
                    }
                });

            } else {
                // A false result from ZipUtils.zip releases the lock and leaves the source zips
                // untouched.
                if (fileLock != null) {
                    try {
                        fileLock.release();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                listener.onError("zip file error");
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (fileLock != null) {
                try {
                    fileLock.release();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            listener.onError("zip file error " + e);
        }
    }
}
