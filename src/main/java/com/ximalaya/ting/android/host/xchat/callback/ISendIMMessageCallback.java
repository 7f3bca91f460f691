package com.ximalaya.ting.android.host.xchat.callback;

/**
 * Result of sending a text or custom message: its unique id with the server message id and content,
 * or the error.
 */
public interface ISendIMMessageCallback {

    void onSendSuccess(long uniqueId, long msgId, String content);

    void onSendFail(long uniqueId, int errCode, String errMsg);
}
