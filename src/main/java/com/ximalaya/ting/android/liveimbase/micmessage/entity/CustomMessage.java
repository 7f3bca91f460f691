package com.ximalaya.ting.android.liveimbase.micmessage.entity;

import com.ximalaya.ting.android.liveim.entity.ImMessage;

/**
 * A business message sent through the mic channel: its type (e.g. 1000 room tip) and content.
 */
public class CustomMessage extends ImMessage {
    public int type;
    public String content;

    @Override
    public String toString() {
        return "CustomMessage{"
                + "type=" + type
                + ", content=" + content
                + '}';
    }
}
