package com.ximalaya.ting.android.im.xchat.callback;

import com.ximalaya.ting.android.im.xchat.model.IMMessage;

/**
 * Progress and result of sending a voice message: preprocess, upload, then send.
 */
public interface ISendAudioMsgCallback {

    void onPreProcessFail(int errCode, String errMsg);

    void onPreProcessDone(IMMessage readyToSendMsg);

    void onUploadSuccess(IMMessage imMessage);

    void onUploadFail(long uniqueId);

    void onSuccess(IMMessage imMessage);

    void onError(long uniqueId, int errCode, String errMsg);
}
