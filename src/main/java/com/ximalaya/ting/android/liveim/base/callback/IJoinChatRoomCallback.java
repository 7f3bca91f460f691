package com.ximalaya.ting.android.liveim.base.callback;

/**
 * Outcome of joining a chat room.
 */
public interface IJoinChatRoomCallback {
    void onJoinSuccess();

    void onJoinError(int code, String message);
}
