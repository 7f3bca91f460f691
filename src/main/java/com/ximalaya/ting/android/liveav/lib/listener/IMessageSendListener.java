package com.ximalaya.ting.android.liveav.lib.listener;

/**
 * Outcome of sending a room message through the AV room; 0 is success.
 */
public interface IMessageSendListener {
    void onSendRoomMessage(int stateCode, String roomId, long messageId);
}
