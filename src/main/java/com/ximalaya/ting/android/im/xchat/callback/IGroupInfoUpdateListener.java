package com.ximalaya.ting.android.im.xchat.callback;

import com.ximalaya.ting.android.im.xchat.constants.group.IMGroupConsts;
import com.ximalaya.ting.android.im.xchat.model.group.IMGroupInfo;
import com.ximalaya.ting.android.im.xchat.model.group.IMGroupMemberInfo;

import java.util.List;
import java.util.Map;

/**
 * Told when syncing the messages of one kind of group finished or failed, and when groups or
 * their members changed.
 */
public interface IGroupInfoUpdateListener {

    void onIMGroupMsgSyncUpdate(IMGroupConsts.IMGroupType groupType, boolean isSyncDone);

    void onUpdateIMGroupDetailInfo(Map<Long, IMGroupInfo> updateGroups);

    void onUpdateGroupMemberInfos(long groupId, List<IMGroupMemberInfo> updateMemberInfos);
}
