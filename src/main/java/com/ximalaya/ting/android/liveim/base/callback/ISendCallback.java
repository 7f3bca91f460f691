package com.ximalaya.ting.android.liveim.base.callback;

/**
 * Outcome of a request sent over the live connection that carries no data back.
 */
public interface ISendCallback {
    void onSendSuccess();

    void onSendError(int code, String message);
}
