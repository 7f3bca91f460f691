package com.ximalaya.ting.android.host.xchat.model.message;

/**
 * A group-chat message as the app's chat screens use it (converted from the IM SDK message by
 * ChatIMUtils).
 */
public class GroupChatMessage {

    public long mGroupId;
    public long mSenderUid;
    public String mSenderNickname;
    public String mSenderAvatar;
    public int mMsgType;
    public int mDiyType;
    public long mMsgId;
    public long mUniqueId;
    public int mSendStatus;
    public long mTime;
    public String mMsgContent;
    public boolean mIsReaded;
    public boolean isRetreat;
    /** State of the picture or voice attachment; for voice 1 means listened. */
    public int mProcessStatus;
    /** The message's extension map (JSON keyed by extension type). */
    public String mMsgExtensions;
}
