package com.ximalaya.ting.android.im.base.socketmanage.heartbeat;

import com.squareup.wire.Message;

/**
 * Heartbeat checks of one connection.
 */
public interface IHeartBeatModule {

    void init();

    void release();

    /** A heartbeat message: the answer to a server ping when isReceiveMsg, else a ping. */
    Message generateHeartBeatMsg(boolean isReceiveMsg);

    boolean isEnableToStartCheck();
}
