/*
 * Runnable that uploads the files of one IToUploadObject, one file per run. run picks the first
 * item that has neither an upload id nor a file URL and hands it to ResumeUploader, whose result
 * comes back through a wrapping completion handler. The completion handler reads the server
 * response, records the file URL, and then either reports the object finished to the manager or
 * re-queues this same task so that run picks the next item. The progress handler turns per-file
 * byte counts into an overall percentage. A failed response sets a cancel flag through a weak
 * reference, which run checks before each item.
 */
package com.ximalaya.ting.android.upload;

import android.text.TextUtils;

import com.ximalaya.ting.android.upload.common.UploadType;
import com.ximalaya.ting.android.upload.http.ResponseInfo;
import com.ximalaya.ting.android.upload.http.UploadClient;
import com.ximalaya.ting.android.upload.listener.IUpCompletionHandler;
import com.ximalaya.ting.android.upload.listener.IUpProgressHandler;
import com.ximalaya.ting.android.upload.model.CallbackData;
import com.ximalaya.ting.android.upload.model.IToUploadObject;
import com.ximalaya.ting.android.upload.model.MkFileResponse;
import com.ximalaya.ting.android.upload.model.UploadItem;
import com.ximalaya.ting.android.upload.storage.Configuration;
import com.ximalaya.ting.android.upload.utils.AsyncRun;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class ObjectUploadTask implements Runnable {

    ObjectUploadManager mObjectUploadManager;
    final IToUploadObject mObjectToUpload;
    final UploadClient mUploadClient;
    final Configuration mConfiguration;
    UploadOptions mUploadOptions;
    String mUploadHost;
    private IUpCancellationSignal mUpCancellationSignal;
    private com.ximalaya.ting.android.upload.listener.INetReadyHandler mNetReadyHandler;
    boolean mIsCancel;

    /**
     * Reads the configuration through the static getConfiguration, so the manager must already
     * exist. A cancellation signal on the upload object takes precedence over the manager's
     * default, and a non-empty upload host on the object overrides the configured one.
     */
    ObjectUploadTask(IToUploadObject objectToUpload, ObjectUploadManager objectUploadManager) {
        this.mObjectUploadManager = objectUploadManager;
        this.mObjectToUpload = objectToUpload;
        mConfiguration = ObjectUploadManager.getConfiguration();
        mUploadClient = mConfiguration.mUploadClient;
        mUpCancellationSignal = objectToUpload.getUpCancellationSignal() != null ? objectToUpload.getUpCancellationSignal() : objectUploadManager.getUpCancellationSignal();
        mNetReadyHandler = objectUploadManager.getNetReadyHandler();
        // Field initializers run before the constructor body, so mUpProgressHandler is already set
        // when it is passed here.
        mUploadOptions = new UploadOptions(null, "", true, mUpProgressHandler, mUpCancellationSignal, mNetReadyHandler);
        if (!TextUtils.isEmpty(objectToUpload.getUploadHost())){
            mUploadHost = objectToUpload.getUploadHost();
        }else {
            mUploadHost = mConfiguration.mUploadHost;
        }
    }


    /**
     * Wraps the real completion handler. The task is held only weakly, so a collected task simply
     * skips the cancel. The stored size is not read in the shown code.
     */
    private static class UpCompletionWarpHandler implements IUpCompletionHandler {
        final IUpCompletionHandler complete;
        final WeakReference<ObjectUploadTask> mObjectUploadTaskWeakReference;
        final long size;

        UpCompletionWarpHandler(IUpCompletionHandler complete, long size, ObjectUploadTask objectUploadTask) {
            this.complete = complete;
            this.size = size;
            this.mObjectUploadTaskWeakReference = new WeakReference<>(objectUploadTask);
        }

        @Override
        public void complete(final String key, final ResponseInfo info, final JSONObject response) {
            // A null info skips the cancel but is still forwarded to the wrapped handler.
            if (info != null && !info.isOK()){
                ObjectUploadTask objectUploadTask = mObjectUploadTaskWeakReference.get();
                if (objectUploadTask != null){
                    objectUploadTask.cancelTask();
                }
            }

            // The real handler runs through AsyncRun.runInMain, and any throwable it raises is
            // caught and printed so it does not escape that call.
            AsyncRun.runInMain(() -> {
                try {
                    complete.complete(key, info, response);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            });
        }
    }


    /**
     * 任务执行逻辑
     */
    @Override
    public void run() {
        IUpCompletionHandler completionHandler = this.mUpCompletionHandler;
        long filesize;
        // Items with a non-zero upload id or a non-empty file URL count as done and are skipped;
        // the cancel flag is checked before each item.
        for (UploadItem uploadItem : mObjectToUpload.getUploadItems()) {
            if (mIsCancel){
                return;
            }

            if (uploadItem.getUploadId() == 0 && TextUtils.isEmpty(uploadItem.getFileUrl())) {
                // A missing path or file stops the whole object with an error, even if later items
                // could still upload.
                if (TextUtils.isEmpty(uploadItem.getFilePath()) || !new File(uploadItem.getFilePath()).exists()){
                    mObjectUploadManager.onUploadError(mObjectToUpload, -1, "上传文件丢失！");
                    return;
                }
                File uploadFile = new File(uploadItem.getFilePath());
                String recorderKey = this.mConfiguration.mKeyGenerator.gen(uploadFile.getAbsolutePath(), uploadFile);
                Logger.i("cf_test", "recorderKey:" + recorderKey + "____file:" + uploadItem.getFilePath());
                filesize = uploadFile.length();
                UpCompletionWarpHandler upCompletionWarpHandler = new UpCompletionWarpHandler(completionHandler, filesize, this);
                // Runs on the current executor thread and then returns, so only one item is
                // uploaded per run; the next item waits until the completion handler re-queues
                // this task.
                new ResumeUploader(mUploadClient, mConfiguration, uploadItem, upCompletionWarpHandler, mUpProgressHandler, mUploadOptions, recorderKey, mUploadHost).run();
                return;
            }
        }

        // Reached only when every item already has an id or a URL. The last item's key and size
        // are reported, and an empty item list makes get(size - 1) throw.
        UpCompletionWarpHandler upCompletionWarpHandler = new UpCompletionWarpHandler(completionHandler, mObjectToUpload.getUploadItems().get(mObjectToUpload.getUploadItems().size() -1).getFileSize(), this);
        upCompletionWarpHandler.complete(mObjectToUpload.getUploadItems().get(mObjectToUpload.getUploadItems().size() - 1).getUploadKey(), ResponseInfo.getHasDownloadedInfo(), null);
    }

    private IUpProgressHandler mUpProgressHandler = new IUpProgressHandler() {
        @Override
        public void progress(String key, long byteOfUpload, long totalToUpload) {
            // Adds bytes from earlier files to this file's count. For example, 2,000,000 already
            // uploaded plus 500,000 in the current file, out of 5,000,000 total, gives 0.5, which
            // is reported to listeners as 50.
            double percent = ((float) byteOfUpload + mObjectToUpload.getHadUploadedSize()) / mObjectToUpload.getTotalSize();
            Logger.e("cf_test", "percent:" + percent + "____bytesWritten:" + byteOfUpload + "____mObjectToUpload.getHadUploadedSize():" + mObjectToUpload.getHadUploadedSize() + "____mObjectToUpload.getTotalSize():" + mObjectToUpload.getTotalSize());
            long transferred = byteOfUpload;
            // At 95% or above, the manager's progress handler receives 96% of the total (4,800,000
            // of 5,000,000). Below that, it receives this file's raw byte count, while listeners
            // always get the unclamped percent.
            if (percent >= 0.95) {
                transferred = (long) (mObjectToUpload.getTotalSize() * 0.96);
            }

            mObjectUploadManager.onUploadProgress(mObjectToUpload, (int) (percent * 100));
            mObjectUploadManager.getUpProgressHandler().progress(key, transferred, mObjectToUpload.getTotalSize());
        }
    };

    private IUpCompletionHandler mUpCompletionHandler = new IUpCompletionHandler() {
        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            // The response key maps back to its item; an unknown key ends the object with the
            // missing-file error.
            UploadItem curUploadItem = mObjectToUpload.getUploadItem(key);
            if (curUploadItem == null){
                mObjectUploadManager.onUploadError(mObjectToUpload, -1, "上传文件丢失！");
                return;
            }
            if (info.ret == 50001) {
                mObjectUploadManager.onUploadError(mObjectToUpload, 50001, info.error);
                return;
            }
            // A make-file response carries the result: the file id and duration come from its
            // callback data, and both stay 0 when that data or the process result is absent.
            MkFileResponse mkFileResponse = info.getMkFileResponse();
            if (mkFileResponse != null) {
                if (response != null) {
                    mObjectToUpload.setUploadResponse(response);
                }
                CallbackData callbackData = info.getMkFileResponse().getCallbackData();
                long cid = 0;
                float duration = 0;
                if (callbackData != null) {
                    if (callbackData.getProcessResult() != null) {
                        duration = callbackData.getProcessResult().getDuration();
                    }
                    cid = callbackData.getFileId();
                }

                String cloudUrl = mkFileResponse.getFileUrl();
                // A file counts as uploaded with a positive id or a non-empty URL. If
                // setFileUploadUrl returns true the object is reported finished; otherwise the
                // task re-queues itself for the next item.
                if (cid > 0 || !TextUtils.isEmpty(cloudUrl)) {
                    if (mObjectToUpload.setFileUploadUrl(key, cloudUrl, cid, duration)) {
                        mObjectUploadManager.onUploadFinish(mObjectToUpload);
                    } else {
                        uploadNextFile();
                    }
                } else {
                    mObjectUploadManager.onUploadError(mObjectToUpload, -1, "服务端返回没有id和资源链接");
                }
                return;
            } else if (info.statusCode == 2000) {
                boolean isUploadSuc = true;
                for (UploadItem uploadItem : mObjectToUpload.getUploadItems()) {
                    if (uploadItem.getUploadId() == 0 && !UploadType.dubshowImage.getName().equals(curUploadItem.getUploadType())){
                        isUploadSuc = false;
                    }

                    if (TextUtils.isEmpty(uploadItem.getFileUrl()) && UploadType.dubshowImage.getName().equals(curUploadItem.getUploadType())){
                        isUploadSuc = false;
                    }
                }


                if (isUploadSuc){
                    mObjectUploadManager.onUploadFinish(mObjectToUpload);
                }else {
                    uploadNextFile();
                }
                return;
            } else if (info.isNetworkBroken()) {
                mObjectUploadManager.onUploadError(mObjectToUpload, info.statusCode, "网络错误！");
                return;
            } else if (!TextUtils.isEmpty(info.error)) {
                mObjectUploadManager.onUploadError(mObjectToUpload, info.statusCode,info.error);
                return;
            } else if (info.isServerError()) {
                mObjectUploadManager.onUploadError(mObjectToUpload, info.statusCode, "网络错误！");
                return;
            }

            mObjectUploadManager.onUploadError(mObjectToUpload, info.statusCode, "网络错误！");
        }
    };

    /**
     * Only sets the flag; an upload already inside ResumeUploader keeps going, and run sees the
     * flag before its next item.
     */
    private void cancelTask(){
        mIsCancel = true;
    }

    private void uploadNextFile() {
        Logger.e("cf_test", "____uploadNextFile____");
        // Puts this same instance back on the manager's queue rather than creating a new task, so
        // its cancel flag and handlers carry over.
        this.mObjectUploadManager.uploadNextFile(this);
    }

    public IToUploadObject getObjectToUpload(){
        return mObjectToUpload;
    }
}
