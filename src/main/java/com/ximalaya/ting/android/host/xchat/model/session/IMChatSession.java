/*
 * Holds one chat session's data for the session list as a plain bean. Every field is private and
 * is read or written only through its accessor, with no checks, conversions or side effects, so
 * any value, including null or a negative one, is stored as given. Fields keep the Java defaults
 * (0, false, null) until a setter runs.
 */
package com.ximalaya.ting.android.host.xchat.model.session;

import com.ximalaya.ting.android.im.xchat.model.msgcontent.IMSessionMsgExtension;

import java.util.Map;

/**
 * A chat session as the app's session list uses it: the IM session (ChatIMUtils converts it) with
 * the peer's or the group's name, avatar and flags filled in from the contacts. sessionType 1
 * single chat, 2 group chat. isOfficial and noReadNumStyle are flags (greater than 0 is set).
 */
public class IMChatSession {

    private long sessionId;
    private int sessionType;
    private String sessionName;
    private String sessionAvatar;
    private long updateTime;
    private int unreadCount;
    private long sessionMinMsgId;
    private long sessionMaxMsgId;
    private boolean hasMySendMsg;
    private Map<String, IMSessionMsgExtension> sessionExtensions;
    private long lastMsgSenderUid;
    private String lastMsgSenderName;
    private String lastMsgContent;
    private long lastMsgMessageId;
    private long lastMsgUniqueId;
    private int lastMsgSendStatus;
    private int lastMsgProcessStatus;
    private int lastMsgMessageType;
    private int lastMsgDIYType;
    private int topType;
    private int isOfficial;
    private int noReadNumStyle;
    private int inBlackList;
    private int anchorGrade;
    private int anchorVlogoType;
    private long ownId;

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

    public String getSessionName() {
        return sessionName;
    }

    public void setSessionName(String sessionName) {
        this.sessionName = sessionName;
    }

    public String getSessionAvatar() {
        return sessionAvatar;
    }

    public void setSessionAvatar(String sessionAvatar) {
        this.sessionAvatar = sessionAvatar;
    }

    /**
     * Reads the field that setUpdateTime writes. The getter and the setter have different names,
     * so search for both when changing this value.
     */
    public long getSessionUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * There is no range check here, so a zero, negative or very large count is stored as given.
     */
    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    /**
     * The minimum and maximum message ids are stored independently, and nothing here keeps the
     * minimum at or below the maximum.
     */
    public long getSessionMinMsgId() {
        return sessionMinMsgId;
    }

    public void setSessionMinMsgId(long sessionMinMsgId) {
        this.sessionMinMsgId = sessionMinMsgId;
    }

    public long getSessionMaxMsgId() {
        return sessionMaxMsgId;
    }

    public void setSessionMaxMsgId(long sessionMaxMsgId) {
        this.sessionMaxMsgId = sessionMaxMsgId;
    }

    public boolean isHasMySendMsg() {
        return hasMySendMsg;
    }

    public void setHasMySendMsg(boolean hasMySendMsg) {
        this.hasMySendMsg = hasMySendMsg;
    }

    /**
     * Returns the same map that was passed to setSessionExtensions, not a copy, so a change made
     * through it is seen by every holder of this session. It is null until set.
     */
    public Map<String, IMSessionMsgExtension> getSessionExtensions() {
        return sessionExtensions;
    }

    /**
     * Keeps the caller's map reference, so later changes to that map show through
     * getSessionExtensions.
     */
    public void setSessionExtensions(Map<String, IMSessionMsgExtension> sessionExtensions) {
        this.sessionExtensions = sessionExtensions;
    }

    /**
     * Each lastMsg field is set on its own and nothing ties them together. A caller that replaces
     * the last message must set every one of them, or the session mixes values from the old and
     * new messages.
     */
    public long getLastMsgSenderUid() {
        return lastMsgSenderUid;
    }

    public void setLastMsgSenderUid(long lastMsgSenderUid) {
        this.lastMsgSenderUid = lastMsgSenderUid;
    }

    public String getLastMsgSenderName() {
        return lastMsgSenderName;
    }

    public void setLastMsgSenderName(String lastMsgSenderName) {
        this.lastMsgSenderName = lastMsgSenderName;
    }

    public String getLastMsgContent() {
        return lastMsgContent;
    }

    public void setLastMsgContent(String lastMsgContent) {
        this.lastMsgContent = lastMsgContent;
    }

    public long getLastMsgMessageId() {
        return lastMsgMessageId;
    }

    public void setLastMsgMessageId(long lastMsgMessageId) {
        this.lastMsgMessageId = lastMsgMessageId;
    }

    public long getLastMsgUniqueId() {
        return lastMsgUniqueId;
    }

    public void setLastMsgUniqueId(long lastMsgUniqueId) {
        this.lastMsgUniqueId = lastMsgUniqueId;
    }

    public int getLastMsgSendStatus() {
        return lastMsgSendStatus;
    }

    public void setLastMsgSendStatus(int lastMsgSendStatus) {
        this.lastMsgSendStatus = lastMsgSendStatus;
    }

    public int getLastMsgProcessStatus() {
        return lastMsgProcessStatus;
    }

    public void setLastMsgProcessStatus(int lastMsgProcessStatus) {
        this.lastMsgProcessStatus = lastMsgProcessStatus;
    }

    public int getLastMsgMessageType() {
        return lastMsgMessageType;
    }

    public void setLastMsgMessageType(int lastMsgMessageType) {
        this.lastMsgMessageType = lastMsgMessageType;
    }

    public int getLastMsgDIYType() {
        return lastMsgDIYType;
    }

    public void setLastMsgDIYType(int lastMsgDIYType) {
        this.lastMsgDIYType = lastMsgDIYType;
    }

    public void setTopType(int topType) {
        this.topType = topType;
    }

    /**
     * Returns the raw int rather than a boolean, so each caller makes the flag test itself.
     */
    public int isOfficialSession() {
        return isOfficial;
    }

    public void setIsOfficial(int isOfficial) {
        this.isOfficial = isOfficial;
    }

    /**
     * This is also a raw int that callers test the same way.
     */
    public int isNoReadNumStyle() {
        return noReadNumStyle;
    }

    public void setNoReadNumStyle(int noReadNumStyle) {
        this.noReadNumStyle = noReadNumStyle;
    }

    public void setInBlackList(int inBlackList) {
        this.inBlackList = inBlackList;
    }

    public void setAnchorGrade(int anchorGrade) {
        this.anchorGrade = anchorGrade;
    }

    public void setAnchorVlogoType(int anchorVlogoType) {
        this.anchorVlogoType = anchorVlogoType;
    }

    public void setOwnId(long ownId) {
        this.ownId = ownId;
    }
}
