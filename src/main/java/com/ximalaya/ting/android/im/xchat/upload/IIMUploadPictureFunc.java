package com.ximalaya.ting.android.im.xchat.upload;

/**
 * The app side of picture messages: compress the picture, then upload it and give its url.
 */
public interface IIMUploadPictureFunc {

    void preProcessInputPicFile(String filePath, IUploadOnePicPreprocessResultCallback callback);

    void uploadSinglePicFile(String filePath, IUploadOnePicFinalResultCallback callback);

    interface IUploadOnePicPreprocessResultCallback {
        void onPreProcessSuccess(String filePath, int width, int height, boolean isFullSizeAllowed);

        void onError(int errCode, String errMsg);
    }

    interface IUploadOnePicFinalResultCallback {
        void onUploadSuccess(String fileUrl);

        void onError(int errCode, String errMsg);
    }
}
