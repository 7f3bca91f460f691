package com.ximalaya.ting.android.im.xchat.callback.group;

/**
 * Result of recalling a message.
 */
public interface IRetreatGroupMsgCallback {

    void onRetreatSuccess(long messageId);

    void onRetreatFail(int errorCode, String errorMsg);
}
