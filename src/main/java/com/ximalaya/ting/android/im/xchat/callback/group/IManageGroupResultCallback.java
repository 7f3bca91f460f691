package com.ximalaya.ting.android.im.xchat.callback.group;

/**
 * Result of a group management action, with the group id.
 */
public interface IManageGroupResultCallback {

    void onSuccess(long gpId);

    void onFail(int code, String errorMsg);
}
