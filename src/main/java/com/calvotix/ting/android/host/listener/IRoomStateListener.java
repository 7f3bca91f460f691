package com.calvotix.ting.android.host.listener;

/**
 * Callbacks fired with the room id on entering and leaving a room.
 */
public interface IRoomStateListener {
    void onEnterRoom(long roomId);
    void onExitRoom(long roomId);
}
