package com.ximalaya.ting.android.im.xchat.model.single;

/**
 * A single-chat session as the sync needs it: the peer uid and the largest message id stored.
 */
public class SimpleSingleSessionInfo {

    public long toUid;
    public long localMaxMsgId;
}
