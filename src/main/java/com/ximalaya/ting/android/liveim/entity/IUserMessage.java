package com.ximalaya.ting.android.liveim.entity;

/**
 * A message sent by a user.
 */
public interface IUserMessage {
    /**
     * Id of the user who sent the message, 0 when unknown.
     */
    long getSenderUid();
}
