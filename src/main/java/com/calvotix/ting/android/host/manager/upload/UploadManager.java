/*
 * Uploads files to a URL as a multipart request, and reports error events to the server while
 * keeping failed reports in a local file for a later retry. createLogSavePath sets the static
 * errLogSavePath and immediately calls uploadError. uploadError reads that file back as an
 * ErrEventsModel and sends it through uploadErrEvent. The callback in uploadErrEvent then decides
 * the file's fate: on a false result the events are written or merged into the file, and on a true
 * result for file content the file is deleted. A double-checked lazy singleton sits alongside
 * these static methods, and they do not use it.
 */
package com.calvotix.ting.android.host.manager.upload;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.calvotix.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.calvotix.ting.android.host.model.upload.ErrEventsModel;
import com.calvotix.ting.android.host.model.upload.ResultWrapper;
import com.calvotix.ting.android.host.model.upload.UploadType;
import com.google.gson.Gson;
import com.ximalaya.ting.android.framework.util.FileUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.datatrasfer.IUploadCallBack;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 *     desc   : 文件上传管理器
 * </pre>
 */
public class UploadManager {
    /**
     * Volatile so that a thread passing the unsynchronized null check in getInstance sees a fully
     * constructed instance.
     */
    private static volatile UploadManager sInstance;
    private Handler mHandler;
    private HandlerThread mWorker;
    private volatile boolean mIsUpload = false;
    private volatile boolean mStop = false;

    private static byte[] sLock = new byte[0];
    private static byte[] sTaskLock = new byte[0];
    private static String errLogSavePath;


    private UploadManager() {
    }

    /**
     * The first check skips locking once the instance exists, and the second check inside sLock
     * stops two racing threads from each creating one.
     */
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
     * Clearing sInstance makes the next getInstance call build a fresh manager rather than return
     * this released one.
     */
    public void release() {
        mStop = true;
        sInstance = null;
    }

    /**
     * Blocks until CommonRequestM.uploadFileWithUrl returns, then logs and returns its response
     * string; a missing path surfaces as the declared FileNotFoundException from that call.
     */
    public static String uploadFileSyncWithUploadCallBack(String url, UploadType uploadType,
                                                          IUploadCallBack uploadCallBack,
                                                          String... filePaths) throws FileNotFoundException {
        new ResultWrapper(filePaths);

        Map<String, File> fileMap = new HashMap<String, File>();

        // Each file is keyed by its index, so paths {"a.jpg", "b.jpg"} become upload_file0 and
        // upload_file1, in argument order.
        for (int i = 0; i < filePaths.length; i++) {
            File file = new File(filePaths[i]);
            fileMap.put("upload_file" + i, file);

        }

        Map<String, String> params = new HashMap<>();

        // The only form field sent with the files.
        params.put("device", "android");

        String result = CommonRequestM.uploadFileWithUrl(url, fileMap, params, uploadCallBack);

        Logger.d("upload", result);

        return result;
    }


    //---------------------------------------------------- 统计上传 start--------------//

    public static void uploadError() {
        // Reads from errLogSavePath, so createLogSavePath must have set the path first; empty
        // content means there is nothing to resend.
        String readStrFromFile = FileUtil.readStrFromFile(errLogSavePath);
        if (!TextUtils.isEmpty(readStrFromFile)) {
            try {
                // A parse failure is only printed, and the stored file is left untouched.
                ErrEventsModel errEventModel = new Gson().fromJson(readStrFromFile, ErrEventsModel.class);
                uploadErrEvent(errEventModel, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * isFileContent is true when the model came from the stored log, which changes how a failed or
     * successful result treats that file.
     */
    private static void uploadErrEvent(final ErrEventsModel errEventModel, final boolean isFileContent) {
        /**
         * android运行中抛出的异常
         */
        String content = new Gson().toJson(errEventModel);
        Logger.log("uploadErrEvent 上传的内容 : " + content);
        CommonRequestM.uploadErrorInfo(content, new IDataCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                Logger.log("uploadErrorInfo   返回的东西是   " + aBoolean);
                // The callback may run before any path was set, so it is created here; this also
                // starts another uploadError pass.
                if (TextUtils.isEmpty(errLogSavePath)) {
                    createLogSavePath(MainApplication.getMyApplicationContext());
                }
                // A false result means the server rejected the report, so the events are kept on
                // disk instead of being lost.
                if (!aBoolean) { //异常日志上传失败，保存日志
                    File file = new File(errLogSavePath);

                    // 本地文件存在，则进行合并
                    if (file.exists()) {
                        // Content read from the file is still there, so it is not merged again.
                        if (isFileContent) {
                            return;
                        }
                        String strFromFile = FileUtil.readStrFromFile(errLogSavePath);
                        ErrEventsModel errEventsModelOld = null;
                        try {
                            errEventsModelOld = new Gson().fromJson(strFromFile,
                                    ErrEventsModel.class);
                        } catch (Exception e) {
                            // A stored file that no longer parses is deleted, so the write below
                            // stores only the current events.
                            FileUtil.deleteDir(errLogSavePath);
                            e.printStackTrace();
                        }
                        if (errEventsModelOld != null) {
                            if (errEventsModelOld.getEvents() != null && !errEventsModelOld.getEvents().isEmpty()) {
                                // New events stay first and old ones are appended, e.g. current
                                // [e3] plus stored [e1, e2] are saved as [e3, e1, e2].
                                errEventModel.getEvents().addAll(errEventsModelOld.getEvents());
                            }
                        }
                        FileUtil.writeStr2File(new Gson().toJson(errEventModel), errLogSavePath);
                        return;
                    }
                    // With no file yet, the serialized current model becomes the whole log.
                    FileUtil.writeStr2File(content, errLogSavePath);
                    return;
                }
                // After a successful resend of the stored log, the file is deleted so the same
                // events are not sent again; successful live reports leave it alone.
                if (isFileContent) {
                    // 删除之前
                    FileUtil.deleteDir(errLogSavePath);
                }
            }

            // Network errors neither save nor delete anything, so an event that fails this way is
            // not written to the log.
            @Override
            public void onError(int i, String s) {
            }
        });
    }

    /**
     * 存储异常日志的路径
     *
     * @param context
     */
    public static void createLogSavePath(Context context) {
        // Builds <app external files dir>/uploadErr/err.log under the app-specific external
        // storage directory.
        File filesDir = context.getExternalFilesDir("");
        String tempPath = filesDir + File.separator + "uploadErr";
        errLogSavePath = tempPath + File.separator + "err.log";
        //上传日志
        uploadError();
    }
    //---------------------------------------------------- 统计上传 end--------------//
}
