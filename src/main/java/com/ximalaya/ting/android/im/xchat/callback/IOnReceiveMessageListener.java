package com.ximalaya.ting.android.im.xchat.callback;

import IMC.Base.SystemMessage;
import com.ximalaya.ting.android.im.xchat.model.IMMessage;
import java.util.List;

/**
 * Gets the chat messages and system messages received.
 */
public interface IOnReceiveMessageListener {

    void onReceiveMessage(List<IMMessage> messageList);

    void onReceiveSystemMsg(SystemMessage systemMessage);
}
