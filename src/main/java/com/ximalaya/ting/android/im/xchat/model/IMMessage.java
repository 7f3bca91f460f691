/*
 * Holds one message as a plain bean. The empty constructor leaves every field at zero, false or
 * null, and fields are filled through the setters, or directly by subclasses since they are
 * protected.
 */
package com.ximalaya.ting.android.im.xchat.model;

/**
 * One chat message (single or group session). sessionType 1 single, 2 group; messageDirection 1
 * sent by me, 2 received; sendStatus and attachmentProcessStatus follow the sending and the upload
 * of a picture or voice. A strong-notify message is also shown as an in-app notice until its end
 * time.
 */
public class IMMessage {

    /**
     * The send managers in this code report upload and send failures by this id, read from the
     * message they built before it reached the server.
     */
    protected long uniqueId;
    /**
     * Kept separate from uniqueId, and nothing in this class links the two.
     */
    protected long messageId;
    protected long sessionId;
    protected int sessionType;
    protected long senderId;
    protected String senderName;
    protected int senderType;
    protected long receiverId;
    protected int messageType;
    protected int msgSubType;
    /**
     * Serialized content text. For picture and voice messages the send managers fill it from
     * toMsgContent and replace it after upload with a version holding the remote url.
     */
    protected String content;
    protected long time;
    protected int sendStatus;
    protected int attachmentProcessStatus;
    protected int messageDirection;
    protected int clientType;
    protected String msgExtensions;
    /**
     * Plain flags, and no rule here ties them to messageDirection or sendStatus.
     */
    protected boolean read;
    protected boolean retreat;
    /**
     * Read through isStrongNotifyMsg and written through setIsStrongNotify, so the accessor names
     * differ from the field name.
     */
    protected boolean isStrongNotify;
    /**
     * Read through getNotifyMsgEndTime and written through setNotifyEndTime, two accessors whose
     * names do not match.
     */
    protected long notifyEndTime;

    public IMMessage() {
    }

    public long getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(long uniqueId) {
        this.uniqueId = uniqueId;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public long getSessionId() {
        return sessionId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public int getSessionType() {
        return sessionType;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    public long getSenderId() {
        return senderId;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public int getSenderType() {
        return senderType;
    }

    public void setSenderType(int senderType) {
        this.senderType = senderType;
    }

    public long getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(long receiverId) {
        this.receiverId = receiverId;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public int getMsgSubType() {
        return msgSubType;
    }

    public void setMsgSubType(int msgSubType) {
        this.msgSubType = msgSubType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public int getAttachmentProcessStatus() {
        return attachmentProcessStatus;
    }

    public void setAttachmentProcessStatus(int attachmentProcessStatus) {
        this.attachmentProcessStatus = attachmentProcessStatus;
    }

    public int getMessageDirection() {
        return messageDirection;
    }

    public void setMessageDirection(int messageDirection) {
        this.messageDirection = messageDirection;
    }

    public int getClientType() {
        return clientType;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public String getMsgExtensions() {
        return msgExtensions;
    }

    public void setMsgExtensions(String msgExtensions) {
        this.msgExtensions = msgExtensions;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isRetreat() {
        return retreat;
    }

    public void setRetreat(boolean retreat) {
        this.retreat = retreat;
    }

    public boolean isStrongNotifyMsg() {
        return isStrongNotify;
    }

    public void setIsStrongNotify(boolean isStrongNotify) {
        this.isStrongNotify = isStrongNotify;
    }

    public long getNotifyMsgEndTime() {
        return notifyEndTime;
    }

    public void setNotifyEndTime(long notifyEndTime) {
        this.notifyEndTime = notifyEndTime;
    }

    /**
     * Leaves out content, senderName, msgExtensions, the read, retreat and notify fields, so
     * logging a message does not print its text.
     */
    @Override
    public String toString() {
        return "IMMessage{uniqueId=" + uniqueId + ", messageId=" + messageId + ", sessionId=" + sessionId
                + ", sessionType=" + sessionType + ", senderId=" + senderId + ", receiverId=" + receiverId
                + ", messageType=" + messageType + ", msgSubType=" + msgSubType + ", time=" + time
                + ", sendStatus=" + sendStatus + ", direction=" + messageDirection + "}";
    }
}
