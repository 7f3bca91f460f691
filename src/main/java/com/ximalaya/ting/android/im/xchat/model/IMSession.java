/*
 * Fields are public and are set directly by whoever builds a session. The getters only read them,
 * and setSessionExtensions is the only setter. The values of the session's last message, such as
 * its ids, type, sender, status and content, sit next to session data like name, cover and unread
 * count.
 */
package com.ximalaya.ting.android.im.xchat.model;

import com.ximalaya.ting.android.im.xchat.model.msgcontent.IMSessionMsgExtension;

import java.util.Map;

/**
 * One chat session (a peer or a group) with its last message, unread count and message id range.
 */
public class IMSession {

    public long mSessionId;
    public int mSessionType;
    public long mSenderId;
    public long mReceiverId;
    public String mContent;
    /**
     * Stored as given, and nothing here keeps it non-negative or in step with the messages.
     */
    public int mUnreadCount;
    public long mUniqueId;
    public long mMessageId;
    public int mMessageType;
    public int mMsgSubType;
    public int mSendStatus;
    public int mProcessStatus;
    public long mUpdateTime;
    /**
     * Min and max are separate public fields, and nothing here keeps min at or below max.
     */
    public long mSessionMaxMsgId;
    public long mSessionMinMsgId;
    public String mLastSenderName;
    public String mSessionName;
    public String mSessionCover;
    public boolean mHasMySendMsg;
    /**
     * Keyed by string, and null until someone sets it, since no constructor creates the map.
     */
    public Map<String, IMSessionMsgExtension> mSessionExtensions;

    public long getSessionId() {
        return mSessionId;
    }

    public int getSessionType() {
        return mSessionType;
    }

    public long getSenderId() {
        return mSenderId;
    }

    public long getReceiverId() {
        return mReceiverId;
    }

    public String getContent() {
        return mContent;
    }

    public int getUnreadCount() {
        return mUnreadCount;
    }

    public long getUniqueId() {
        return mUniqueId;
    }

    public long getMessageId() {
        return mMessageId;
    }

    public int getMessageType() {
        return mMessageType;
    }

    public int getMsgSubType() {
        return mMsgSubType;
    }

    public int getSendStatus() {
        return mSendStatus;
    }

    public int getProcessStatus() {
        return mProcessStatus;
    }

    public long getUpdateTime() {
        return mUpdateTime;
    }

    public long getSessionMaxMsgId() {
        return mSessionMaxMsgId;
    }

    public long getSessionMinMsgId() {
        return mSessionMinMsgId;
    }

    public String getLastSenderName() {
        return mLastSenderName;
    }

    public String getSessionName() {
        return mSessionName;
    }

    public String getSessionCover() {
        return mSessionCover;
    }

    public boolean isHasMySendMsg() {
        return mHasMySendMsg;
    }

    public Map<String, IMSessionMsgExtension> getSessionExtensions() {
        return mSessionExtensions;
    }

    public void setSessionExtensions(Map<String, IMSessionMsgExtension> sessionExtensions) {
        this.mSessionExtensions = sessionExtensions;
    }

    @Override
    public String toString() {
        // Prints only the ids, type, unread count and update time, leaving out content and names.
        return "IMSession{sessionId=" + mSessionId + ", sessionType=" + mSessionType + ", unread=" + mUnreadCount
                + ", messageId=" + mMessageId + ", updateTime=" + mUpdateTime + "}";
    }
}
