package com.ximalaya.ting.android.im.xchat.callback;

/**
 * Result of deleting messages.
 */
public interface IDeleteMessageCallback {

    void onSuccess();

    void onError(int errorCode, String errorMsg);
}
