/*
 * Callback receiving a room's id, last-active time, status code and reason.
 */
package com.ximalaya.ting.android.liveim.lib.callback;

public interface IJoinRoomStatusChangeListener {
    void onChatRoomStatusChanged(long roomId, long lastActive, int status, String reason);
}
