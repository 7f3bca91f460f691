package com.ximalaya.ting.android.host.xchat.callback;

import com.ximalaya.ting.android.host.xchat.model.message.SingleChatMessage;

/**
 * Progress and result of sending a picture in a single chat.
 */
public interface ISendIMPicMsgCallback {

    void onPreProcessFail(int errCode, String errMsg);

    void onPreProcessDone(SingleChatMessage message);

    void onGetUploadProgress(int percentage);

    void onUploadSuccess(SingleChatMessage message);

    void onUploadFail(long uniqueId);

    void onSuccess(SingleChatMessage message);

    void onError(long uniqueId, int errCode, String errMsg);
}
