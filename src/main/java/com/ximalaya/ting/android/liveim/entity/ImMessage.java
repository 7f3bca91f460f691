package com.ximalaya.ting.android.liveim.entity;

/**
 * Base type of every message the live connections hand to their listeners: chat-room messages,
 * mic-seat notifications and results, KTV and voice-room updates. Parsers turn wire messages into
 * subclasses, and the services dispatch them by their runtime type. A message that answers a
 * request also carries the request's unique id, the server's result code (0 is success) and its
 * reason.
 */
public class ImMessage {
    public long mUniqueId;
    public int mResultCode;
    public String mReason;
}
