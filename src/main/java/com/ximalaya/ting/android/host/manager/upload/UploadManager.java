/*
 * Uploads files and the locally saved error log to the server. File uploads go through
 * CommonRequestM and return its response string directly. The error log is read from a fixed file
 * under the app's external files directory, sent as text, and deleted on a background task after
 * the server's success callback. The log path is a shared static that createLogSavePath fills in
 * lazily before the first read or delete; the singleton instance holds no state, and the upload
 * methods are static.
 */
package com.ximalaya.ting.android.host.manager.upload;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.framework.util.FileUtil;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.upload.UploadType;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.datatrasfer.IUploadCallBack;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

/**
 * 负责上传文件以及上传本地保存的错误日志
 */

public class UploadManager {

    private static volatile UploadManager sInstance;
    private static final byte[] sLock = new byte[0];

    public static UploadManager getInstance() {
        if (sInstance == null) {
            synchronized (sLock) {
                if (sInstance == null) {
                    sInstance = new UploadManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Only drops the cached instance; the next getInstance creates a new one.
     */
    public void release() {
        sInstance = null;
    }

    private UploadManager() {

    }

    /**
     * 上传多个文件，返回上传请求的结果
     */
    public static String uploadFileSyncWithUploadCallBack(String url, UploadType fileType, IUploadCallBack callBack, String... filePaths) throws FileNotFoundException {
        // Each path becomes a form part named by its position, so two paths give upload_file0 and
        // upload_file1; files are not checked for existence here.
        Map files = new HashMap<>();
        for (int i = 0; i < filePaths.length; i++) {
            File file = new File(filePaths[i]);
            files.put("upload_file" + i, file);
        }

        final Map<String, String> params = new HashMap<>();
        // Every upload carries the fixed parameter device=android.
        params.put("device", "android");

        String res = CommonRequestM.uploadFileWithUrl(url, files, params, callBack);
        Logger.d("upload", res);
        return res;
    }

    /**
     * Becomes <external files dir>/uploadErr/err.log once createLogSavePath runs, and is null
     * until then.
     */
    private static String errLogSavePath;

    public static void uploadError() {
        if (TextUtils.isEmpty(errLogSavePath)) {
            createLogSavePath(MainApplication.getMyApplicationContext());
        }
        String s = FileUtil.readStrFromFile(errLogSavePath);
        // An empty read means nothing is sent.
        if (!TextUtils.isEmpty(s)) {
            try {
                // Passing true marks the text as the log file's content, so a successful upload
                // deletes the file.
                uploadErrEvent(s, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 上传错误事件，成功后删除本地错误日志
     */
    private static void uploadErrEvent(String eventDesc, boolean isFileContent) {
        Logger.log("uploadErrEvent 上传的内容 : " + eventDesc);
        CommonRequestM.uploadErrorInfo(eventDesc, new IDataCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean object) {
                Logger.log("uploadErrorInfo   返回的东西是   " + object);
                // The file is deleted after any success callback, whatever Boolean the server
                // returns, and the path is computed here if it was not yet set.
                MyAsyncTask.execute(() -> {
                    if (TextUtils.isEmpty(errLogSavePath)) {
                        createLogSavePath(MainApplication.getMyApplicationContext());
                    }
                    if (isFileContent) {
                        FileUtil.deleteDir(errLogSavePath);
                    }
                });
            }

            // A failed upload leaves the log in place, so the next uploadError call sends it
            // again.
            @Override
            public void onError(int code, String message) {

            }
        });
    }


    public static void createLogSavePath(Context context) {
        errLogSavePath = context.getExternalFilesDir("") + File.separator + "uploadErr" + File.separator + "err.log";
    }
}
