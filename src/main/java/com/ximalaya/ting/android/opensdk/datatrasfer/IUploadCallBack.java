package com.ximalaya.ting.android.opensdk.datatrasfer;

/**
 * Progress and result of a file upload.
 */
public interface IUploadCallBack {
    void onProgress(long current, long total);

    void onSuccess();

    default void onError(int errorCode, String errorMsg) {
    }
}
