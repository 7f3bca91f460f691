package com.ximalaya.ting.android.im.xchat.model.msgcontent;

/**
 * The latest extension of one type in a session (tb_session_msg_extensions): its content and the
 * id of the message that brought it.
 */
public class IMSessionMsgExtension {

    public String keyType;
    public String content;
    public long locationMsgId;
    public long sessionId;
    public int sessionType;

    public IMSessionMsgExtension() {
    }

    public IMSessionMsgExtension(String keyType, String content, long locationMsgId, long sessionId, int sessionType) {
        this.keyType = keyType;
        this.content = content;
        this.locationMsgId = locationMsgId;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
    }
}
