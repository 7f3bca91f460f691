package com.ximalaya.ting.android.im.xchat.upload;

/**
 * The app side of voice messages: upload the voice file and give its url.
 */
public interface IIMUploadVoiceFunc {

    void uploadSingleVoiceFile(String localFilePath, IUploadOneVoiceFinalResultCallback callback);

    interface IUploadOneVoiceFinalResultCallback {
        void onGetProcess(int percent);

        void onUploadSuccess(String fileUrl);

        void onError(int errCode, String errMsg);
    }
}
