package com.ximalaya.ting.android.im.xpush.callback;

import IMC.Base.SystemMessage;

/**
 * Gets the system messages pushed on the push connection.
 */
public interface IReceiveMessageListener {

    void onReceiveSystemMessage(SystemMessage systemMessage);
}
