/*
 * Bridges LogUploadObject uploads to the shared ObjectUploadManager obtained from
 * FileBlockUploadManager. The constructor registers this instance as a listener, so it receives
 * callbacks for every object uploaded through that shared manager. The instanceof checks restrict
 * toasts, stats and zip deletion to LogUploadObject instances. upload stores the toast flag in a
 * field and then starts the upload. The finish and error callbacks report to XDCS and delete the
 * local zip.
 */
package com.calvotix.ting.android.host.util.upload;

import android.text.TextUtils;

import com.calvotix.ting.android.host.hybrid.provider.file.FileBlockUploadManager;
import com.calvotix.ting.android.host.manager.account.UserInfoManager;
import com.calvotix.ting.android.host.view.notifybar.NotifyBar;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.upload.ObjectUploadManager;
import com.ximalaya.ting.android.upload.listener.IObjectUploadListener;
import com.ximalaya.ting.android.upload.model.IToUploadObject;
import com.ximalaya.ting.android.upload.model.UploadItem;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.util.Locale;

public class LogUploadManager implements IObjectUploadListener {

    private final ObjectUploadManager mObjectUploadManager;

    private static LogUploadManager INSTANCE;

    public static String XDCS_MODULE = "chit-chat";
    /**
     * A single flag shared by all uploads; the callbacks read whatever value the most recent
     * upload call stored.
     */
    private boolean nShouldToast = false;

    /**
     * Each constructed instance adds one more listener to the shared manager, so every instance
     * receives every callback.
     */
    public LogUploadManager() {
        mObjectUploadManager = FileBlockUploadManager.getInstance().getObjectUploadManager();
        mObjectUploadManager.addUploadListener(this);
    }

    /**
     * Double-checked locking means the synchronized block is entered only while INSTANCE is still
     * null.
     */
    public static LogUploadManager getSingleInstance() {
        if (INSTANCE == null) {
            synchronized (LogUploadManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LogUploadManager();
                }
            }
        }
        return INSTANCE;
    }

    public void upload(LogUploadObject uploadObject, boolean shouldToast) {
        nShouldToast = shouldToast;
        mObjectUploadManager.upload(uploadObject);
    }

    @Override
    public void onUploadStart(IToUploadObject objectToUpload) {
    }

    @Override
    public void onUploadProgress(IToUploadObject objectToUpload, int uploadProgress) {
        Logger.v("upload", "onUploadProgress. uploadProgress = " + uploadProgress);
    }

    @Override
    public void onUploadFinish(IToUploadObject objectToUpload) {
        Logger.d("upload", "onUploadFinish() called with: objectToUpload = [" + objectToUpload + "]");
        // The zip is deleted before the toast, whether or not shouldToast was set.
        deleteZipFile(objectToUpload);
        if (nShouldToast && objectToUpload instanceof LogUploadObject){
            NotifyBar.showToast("日志上报成功[uid: "+ UserInfoManager.getUid() + "]");
        }
    }

    private void deleteZipFile(IToUploadObject object) {
        if (object instanceof LogUploadObject) {
            String fileUrl = ((LogUploadObject) object).getUploadItem().getFileUrl();
            Logger.v("upload", "LogUploadManager.onUploadFinish. fileUrl: " + fileUrl);
            // The file size is read before the delete below, because length() of a deleted file
            // returns 0 and would make the XDCS report useless.
            File zipFile = new File(((LogUploadObject) object).getUploadItem().getFilePath());
            XDCSCollectUtil.statErrorToXDCS(XDCS_MODULE, " 链接: " + fileUrl + " 大小:" + zipFile.length());
            if (zipFile.exists()) {
                boolean suc = zipFile.delete();
                Logger.v("upload", "zipFile.delete suc = " + suc);
            }
        }
    }

    @Override
    public void onItemUploadFinish(IToUploadObject objectToUpload, UploadItem uploadItem) {
        Logger.v("upload", "LogUploadManager.onItemUploadFinish. uploadItem: " + uploadItem);
    }

    @Override
    public void onUploadError(IToUploadObject objectToUpload, int errorCode, String errorString) {
        if (!(objectToUpload instanceof LogUploadObject)) {
            return;
        }
        // This toast ignores nShouldToast and shows the error string, falling back to the code
        // when it is empty; for example, code 500 with a null string shows "500".
        NotifyBar.showFailToast("日志上报失败,原因:" + (TextUtils.isEmpty(errorString) ? errorCode + "" : errorString));
        String errorLogMsg = String.format(Locale.getDefault(), "LogUploadManager onUploadError. errorCode:%d errorString:%s", errorCode, errorString);
        Logger.e("upload", errorLogMsg);
        XDCSCollectUtil.statErrorToXDCS(XDCS_MODULE, " err: " + errorLogMsg);
        // The zip is removed on failure too, so a retry has to go through LogUpload.exec again to
        // rebuild it.
        deleteZipFile(objectToUpload);
    }
}
