package com.ximalaya.ting.android.im.xchat.callback;

/**
 * Told when syncing the single-chat messages finished or failed.
 */
public interface ISingleInfoUpdateListener {

    void onIMSingleMsgSyncUpdate(boolean isSyncDone);
}
