/*
 * Contract for a batch of files to upload. It holds UploadItem entries found by their
 * filePath_uploadType key and tracks the total and already-uploaded byte counts. It records
 * per-file upload ids, urls and storage ids, and it carries the upload host and an optional
 * cancellation signal.
 */
package com.ximalaya.ting.android.upload.model;

import com.ximalaya.ting.android.upload.IUpCancellationSignal;

import java.util.List;

import org.json.JSONObject;

public interface IToUploadObject {
    /**
     * 获取UploadItem
     * @param uploadKey "filePath_uploadType"
     * @return 可能为null
     */
    UploadItem getUploadItem(String uploadKey);

    List<UploadItem> getUploadItems();

    long getHadUploadedSize();

    void resetHadUploadedSize();

    /**
     * 是否是自己上传的item
     * @param uploadKey
     * @return
     */
    boolean isUploadMyItem(String uploadKey);

    void addUploadItem(UploadItem item);

    boolean setFileUploadId(String uploadKey, long uploadId, float duration);

    boolean setFileUploadUrl(String uploadKey, String url, long fileId, float duration);

    /**
     * 设置拉取到的上传参数
     * @param jsonObject 通过json获取
     * @return
     */
    boolean setUploadResponse(JSONObject jsonObject);

    /**
     * 设置MkFileResponseNew
     * @param uploadKey
     * @param response
     */
    default void setUploadResponseObj(String uploadKey, MkFileResponseNew response){};

    /**
     * 获取上传总大小
     *
     * @return Bytes
     */
    long getTotalSize();

    String getUploadHost();

    void setUploadHost(String host);

    /**
     * The default methods make cancellation optional: an implementation that does not override
     * them stores nothing, and getUpCancellationSignal returns null.
     */
    default void setUpCancellationSignal(IUpCancellationSignal upCancellationSignal) {
    }

    default IUpCancellationSignal getUpCancellationSignal() {
        return null;
    }
}
