package com.ximalaya.ting.android.im.core.model;

/**
 * A message read from the wire: its message (type) name and its encoded content.
 */
public class ByteDataMessage {

    private final String name;
    private final byte[] content;

    public ByteDataMessage(String name, byte[] content) {
        this.name = name;
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public byte[] getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "ByteDataMessage{name=" + name + ", length=" + (content == null ? 0 : content.length) + "}";
    }
}
