package com.ximalaya.ting.android.im.xchat.callback.single;

/**
 * Result of a single-chat action, with the peer uid.
 */
public interface IManageSingleResultCallback {

    void onSuccess(long peerUid);

    void onFail(int errCode, String errMsg);
}
