package com.ximalaya.ting.android.liveim.chatroom;

/**
 * Outcome of a chat-room send or query; T is the result handed back on success.
 */
public interface ISendResultCallback<T> {
    void onSuccess(T result);

    void onError(int errorCode, String errorMessage);
}
