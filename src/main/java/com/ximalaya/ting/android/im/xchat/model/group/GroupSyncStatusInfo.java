package com.ximalaya.ting.android.im.xchat.model.group;

import com.ximalaya.ting.android.im.xchat.constants.group.IMGroupConsts;

/**
 * Sync state of one group: the local message id range and member version, and the state (0 none,
 * 1 syncing, 2 done) of its messages, base info and members.
 */
public class GroupSyncStatusInfo {

    public long mGroupId;
    public IMGroupConsts.IMGroupType mGroupType;
    public long mLocalMaxMsgId;
    public long mRecordDeleteMsgId;
    public long mCurrentMemberSyncTimeStamp;
    public int mGroupMsgsSyncStatus;
    public int mGroupBaseInfoSyncStatus;
    public int mGroupMembersSyncStatus;
}
