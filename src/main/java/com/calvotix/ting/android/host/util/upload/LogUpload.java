/*
 * Zips the app's external "errorLog" directory into one archive per user in the external cache
 * directory and hands it to LogUploadManager for upload. exec resolves the log directory on the
 * calling thread, then posts a runnable to a background thread after a 2-second delay. That
 * runnable zips the directory and calls uploadLog, which wraps the zip path in a LogUploadObject
 * and passes the toast flag along. Deleting the zip and showing user feedback happen later, in
 * LogUploadManager's callbacks.
 */
package com.calvotix.ting.android.host.util.upload;

import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.manager.bundleframework.Util;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.upload.common.UploadType;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.io.IOException;

/**
 * 日志目录压缩，上传
 */
public class LogUpload {

    private static volatile LogUpload INSTANCE;

    private LogUpload() {
    }

    public static LogUpload getInstance() {
        if (INSTANCE == null) {
            INSTANCE=new LogUpload();
        }
        return INSTANCE;
    }

    /**
     * 需要操作IO，要放在子线程中执行
     */
    public void exec(final boolean shouldToast) {
        // getExternalFilesDir returns null when external storage is unavailable, so the check
        // below stops with only a log line.
        final File logDir = BaseApplication.getMyApplicationContext().getExternalFilesDir("errorLog");

        if (logDir == null) {
            Logger.e("upload", "文件目录为空.");
            return;
        }

        Runnable taskRunnable = new Runnable() {
            @Override
            public void run() {
                String parentPath = BaseApplication.getMyApplicationContext().getExternalCacheDir().getAbsolutePath();
                // The name depends only on the uid; for example, uid 1234 gives
                // "<cache>/1234-chit-log.zip", so repeated runs for one user write to the same
                // path.
                String zipPath = parentPath + File.separator + UserInfoManager.getUid() + "-chit-log.zip";
                try {
                    Util.zip(logDir.getAbsolutePath(), zipPath);
                    Logger.v("upload", "日志压缩完成，大小:" + new File(zipPath).length());
                    uploadLog(zipPath, shouldToast);
                } catch (IOException e) {
                    e.printStackTrace();
                    Logger.e("upload", "Util.zip error. " + e.getMessage());
                }
            }
        };
        // The work runs 2000 ms later on the shared background handler, keeping the zip IO off the
        // caller's thread.
        HandlerManager.postOnBackgroundThreadDelay(taskRunnable, 2000L);
    }

    private void uploadLog(String zipPath, boolean shouldToast) {
        Logger.v("upload", "LogUpload.uploadLog -------------> " + zipPath);
        LogUploadManager logUploadManager = LogUploadManager.getSingleInstance();

        // The document upload type's name is used as the file suffix for the zip.
        String suffix = UploadType.documentation.getName();

        LogUploadObject uploadItem = new LogUploadObject();
        uploadItem.addFileInfo(zipPath, suffix, "ting");
        logUploadManager.upload(uploadItem, shouldToast);
    }
}
