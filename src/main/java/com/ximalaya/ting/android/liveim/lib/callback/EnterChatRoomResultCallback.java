package com.ximalaya.ting.android.liveim.lib.callback;

/**
 * Outcome of logging a connection pair into a chat room.
 */
public interface EnterChatRoomResultCallback {
    void onSuccess();

    void onFail(int code, String error);
}
