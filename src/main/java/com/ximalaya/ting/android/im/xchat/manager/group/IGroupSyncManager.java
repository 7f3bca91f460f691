package com.ximalaya.ting.android.im.xchat.manager.group;

/**
 * Keeps the local groups and group messages in step with the server.
 */
public interface IGroupSyncManager {

    void handleReceiveMessages(com.squareup.wire.Message message, String messageType, long notifySessionId);
}
