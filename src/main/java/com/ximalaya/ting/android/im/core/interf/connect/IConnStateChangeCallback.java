/*
 * Callback through which a connection reports each status change, with the related protocol frame
 * and a text description.
 */
package com.ximalaya.ting.android.im.core.interf.connect;

import com.ximalaya.ting.android.im.core.constants.IMConnectionStatus;
import com.ximalaya.ting.android.im.core.model.protocol.IMProtocolFrame;

/**
 * 状态变化接口
 */
public interface IConnStateChangeCallback {

    void onConnStateChanged(IMConnectionStatus state, IMProtocolFrame mIMProtocolFrame, String statusDesc);
}
