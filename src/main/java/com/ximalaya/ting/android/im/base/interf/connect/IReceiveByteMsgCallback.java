package com.ximalaya.ting.android.im.base.interf.connect;

import com.ximalaya.ting.android.im.core.model.ByteDataMessage;

/**
 * Gets every message read from the connection.
 */
public interface IReceiveByteMsgCallback {

    void onReceiveByteMsg(ByteDataMessage byteDataMessage);
}
