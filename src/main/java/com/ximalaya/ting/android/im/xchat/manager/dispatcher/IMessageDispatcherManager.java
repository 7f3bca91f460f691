package com.ximalaya.ting.android.im.xchat.manager.dispatcher;

import com.squareup.wire.Message;

/**
 * Takes the messages and notifications received on the chat connection, stores them and hands them
 * to the listeners of the chat service.
 */
public interface IMessageDispatcherManager {

    void dispatchMessage(Message message, String messageName, long ownerUid);
}
