package com.ximalaya.ting.android.host.xchat.model.message;

/**
 * A system (broadcast) message pushed to the app: its kind, its content (JSON text) and its token.
 */
public class ImBroadcastMessage {

    public int msgType;
    public String content;
    public long token;
}
