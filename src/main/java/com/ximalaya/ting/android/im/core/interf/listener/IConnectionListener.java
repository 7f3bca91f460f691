/*
 * Listener on an IM connection: it gets status changes and incoming messages as byte messages, is
 * asked for extra request info, and hears about connection breaks.
 */
package com.ximalaya.ting.android.im.core.interf.listener;

import com.ximalaya.ting.android.im.core.constants.IMConnectionStatus;
import com.ximalaya.ting.android.im.core.interf.IRequestResultCallBack;
import com.ximalaya.ting.android.im.core.model.msg.IMByteMessage;

import java.util.Map;

public interface IConnectionListener {

    void onConnectionStatusChange(IMConnectionStatus state, IMByteMessage mIMByteMessage, String statusDesc);

    void onReceiveMessages(IMByteMessage chatMessage);

    /**
     * Answers asynchronously: the string map result goes back through callBack, not through a
     * return value.
     */
    void requestResponseExternInfo(final IMByteMessage chatByteMessage, final IRequestResultCallBack<Map<String, String>> callBack);

    void onCatchIMConnectionBreak(int errCode, boolean isReconnect, String statusDesc);
}
