package com.ximalaya.ting.android.im.xchat.model;

/**
 * A system message of the IM service: its type and its attachment text.
 */
public class IMSystemMessage {

    public int mType;
    public String mAttachment;
}
