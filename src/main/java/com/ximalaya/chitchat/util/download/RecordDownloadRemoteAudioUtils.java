/*
 * Downloads a remote audio URL into a per-room folder under the app's record directory and returns
 * the local file path through an IDataCallBack. requestDownloadRemote checks its input, builds the
 * folder with downRecordPath and checkAndCreatePath, names the file from the MD5 of the URL, and
 * gives a SimpleDownloadTask to DownloadManager. The task's callback forwards success, failure and
 * progress.
 */
package com.ximalaya.chitchat.util.download;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.manager.record.DownloadManager;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.player.MD5;

import java.io.File;

public class RecordDownloadRemoteAudioUtils {
    public static void requestDownloadRemote(long roomId, String url, final IDataCallBack<String> callBack, final SimpleDownloadTask.IDownloadCallback downloadTask){
        // Without a result callback nothing is downloaded.
        if (null == callBack) {
            return;
        }
        // An empty URL or a roomId of 0 or less fails with code -2 before any file work.
        if(TextUtils.isEmpty(url) || roomId <= 0){
            callBack.onError(-2, "咋没数据，玩呢");
            return;
        }
        String parentDirPath = downRecordPath() + "remote_audio" + File.separator + roomId + File.separator;
        checkAndCreatePath(parentDirPath, true);
        // The same URL always maps to the same file name in the room folder.
        String fileName = MD5.md5(url) + ".m4a";
        final File file = new File(parentDirPath, fileName);
        // Asks the JVM to delete the file when it terminates normally.
        file.deleteOnExit();
        SimpleDownloadTask simpleDownloadTask = new SimpleDownloadTask(BaseApplication.mAppInstance, url, parentDirPath, fileName, new SimpleDownloadTask.IDownloadCallback() {
            @Override
            public void onSuccess() {
                callBack.onSuccess(file.getAbsolutePath());
            }

            @Override
            public void onFailed() {
                // Code -1 marks a failed download, unlike -2 for bad input.
                callBack.onError(-1, "下载不了，完犊子咯");
            }

            @Override
            public void onProgress(int progress) {
                // Progress is forwarded only when the optional second callback was given.
                if (downloadTask != null) {
                    downloadTask.onProgress(progress);
                }
            }
        });
        DownloadManager.getInstance().download(simpleDownloadTask, true);
    }



    /**
     * An empty path is ignored; with mkdirs false only the last folder level is created, which
     * fails if its parent is missing.
     */
    public static void checkAndCreatePath(String filePath, boolean mkdirs) {
        if (!TextUtils.isEmpty(filePath)) {
            File dir = new File(filePath);
            if (!dir.exists()) {
                if (mkdirs) {
                    dir.mkdirs();
                } else {
                    dir.mkdir();
                }
            }
        }
    }

    /**
     * Uses the app's external Documents folder on KitKat and later when a context exists and that
     * folder is available, otherwise the external storage root, then appends ting/record/ with a
     * trailing separator.
     */
    private static String downRecordPath(){
        String root;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if(MainApplication.getMyApplicationContext() != null){
                File[] roots = new File[] {
                        MainApplication.getMyApplicationContext().getExternalFilesDir(
                                Environment.DIRECTORY_DOCUMENTS)};
                if (roots[0] == null) {
                    root = Environment.getExternalStorageDirectory().getAbsolutePath();
                } else {
                    root = roots[0].getAbsolutePath();
                }
            }else{
                root = Environment.getExternalStorageDirectory().getAbsolutePath();
            }
        } else {
            root = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        File file = new File(root + File.separator + "ting" + File.separator
                + "record" + File.separator);
        String filePath = file.getAbsolutePath() + File.separator;
        checkAndCreatePath(filePath, true);
        return filePath;
    }
}
