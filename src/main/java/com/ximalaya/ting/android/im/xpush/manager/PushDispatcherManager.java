package com.ximalaya.ting.android.im.xpush.manager;

import IMC.Base.SystemMessage;

import com.squareup.wire.Message;
import com.ximalaya.ting.android.im.xpush.callback.IReceiveMessageListener;

import java.util.List;

/**
 * Hands the messages pushed on the push connection to its listeners; system messages are the only
 * kind the push connection delivers to the app.
 */
public class PushDispatcherManager {

    private final List<IReceiveMessageListener> mReceiveMessageListeners;

    public PushDispatcherManager(List<IReceiveMessageListener> receiveMessageListeners) {
        this.mReceiveMessageListeners = receiveMessageListeners;
    }

    public void dispatchMessage(Message message) {
        if (!(message instanceof SystemMessage) || mReceiveMessageListeners == null) {
            return;
        }
        SystemMessage systemMessage = (SystemMessage) message;
        for (IReceiveMessageListener listener : mReceiveMessageListeners) {
            listener.onReceiveSystemMessage(systemMessage);
        }
    }
}
