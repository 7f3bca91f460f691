package com.ximalaya.ting.android.im.xchat.callback.group;

/**
 * Result of creating a group: the new group id.
 */
public interface ICreateGroupResultCallback {

    void onSuccess(long groupId);

    void onFail(int code, String errorMsg);
}
