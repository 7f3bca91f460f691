package com.ximalaya.ting.android.host.socialModule.upload;

/**
 * Result of a social upload: success with the uploaded files, failure, or pause.
 */
public interface IUploadCallback {
    void uploadSuccess(UploadCallbackData data);

    void uploadFail(int code, String message);

    void uploadPause();
}
