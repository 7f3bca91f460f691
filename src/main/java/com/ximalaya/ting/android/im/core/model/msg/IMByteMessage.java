/*
 * Message made of a name, raw content bytes, optional extra byte fields and a unique id, plus a
 * retry limit and a join flag that callers may change.
 */
package com.ximalaya.ting.android.im.core.model.msg;

import java.util.Map;

public class IMByteMessage {

    /**
     * Starts at 3 for every new message; none of the constructors change it.
     */
    public int maxTryTimes = 3;

    public boolean isJoinMsg = false;

    /**
     * 消息的名字
     */
    public String messageName;

    /**
     * 消息内容，为message的字节流
     */
    public byte[] contentData;

    /**
     * 扩展字段
     */
    public Map<String, byte[]> externInfo;

    /**
     * 消息唯一id
     */
    public long uniqueId;

    public IMByteMessage() {
    }

    /**
     * Leaves externInfo null and uniqueId at 0; only the four-argument constructor sets an id.
     */
    public IMByteMessage(String messageName, byte[] contentData) {
        this.messageName = messageName;
        this.contentData = contentData;
        this.externInfo = null;
    }

    public IMByteMessage(String messageName, byte[] contentData, Map<String, byte[]> externInfo) {
        this.messageName = messageName;
        this.contentData = contentData;
        this.externInfo = externInfo;
    }

    public IMByteMessage(String messageName, byte[] contentData, Map<String, byte[]> externInfo, long uniqueId) {
        this.messageName = messageName;
        this.contentData = contentData;
        this.externInfo = externInfo;
        this.uniqueId = uniqueId;
    }
}
