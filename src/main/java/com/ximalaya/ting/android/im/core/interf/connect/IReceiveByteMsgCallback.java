package com.ximalaya.ting.android.im.core.interf.connect;

import com.ximalaya.ting.android.im.core.model.protocol.IMProtocolFrame;

/**
 * Gets every frame read from the connection.
 */
public interface IReceiveByteMsgCallback {

    void onReceiveByteMsg(IMProtocolFrame frame);
}
