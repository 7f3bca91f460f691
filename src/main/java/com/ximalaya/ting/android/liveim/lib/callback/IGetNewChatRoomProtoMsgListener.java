package com.ximalaya.ting.android.liveim.lib.callback;

import com.squareup.wire.Message;

/**
 * Receives each decoded wire message the server pushes to the room, with its message name.
 */
public interface IGetNewChatRoomProtoMsgListener {
    void onGetPushChatMsg(Message message, String messageName);
}
