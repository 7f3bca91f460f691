package com.ximalaya.ting.android.host.xchat.callback;

/**
 * Result of recalling a group message.
 */
public interface IRetreatGroupMsgCallback {

    void onRetreatSuccess(long messageId);

    void onRetreatFail(int errCode, String errMsg);
}
