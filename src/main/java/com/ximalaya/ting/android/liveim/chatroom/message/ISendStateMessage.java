package com.ximalaya.ting.android.liveim.chatroom.message;

/**
 * A message being sent by this client, with its send state and what it sends.
 */
public interface ISendStateMessage {
    void updateState(int state);

    int getState();

    String getSendUrl();

    int getSendWidth();

    int getSendHeight();

    String getSendContent();
}
