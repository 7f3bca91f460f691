package com.ximalaya.ting.android.upload.listener;

import com.ximalaya.ting.android.upload.model.IToUploadObject;
import com.ximalaya.ting.android.upload.model.UploadItem;

/** Told how the upload of an object (one or more files) goes. */
public interface IObjectUploadListener {
    void onUploadStart(IToUploadObject toUpload);

    void onUploadProgress(IToUploadObject toUpload, int percent);

    void onUploadFinish(IToUploadObject toUpload);

    void onUploadError(IToUploadObject toUpload, int errorCode, String errorMsg);

    default void onItemUploadFinish(IToUploadObject toUpload, UploadItem uploadItem) {
    }
}
