package com.ximalaya.ting.android.liveim.chatroom.message;

/**
 * A message whose media description travels as text in its content.
 */
public interface IMediaMessage {
    /**
     * Reads the media fields from the content.
     */
    void decode();

    /**
     * Writes the media fields into the content and returns it.
     */
    String encode();
}
