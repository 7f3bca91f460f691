package com.ximalaya.ting.android.host.imchat.contacts;

import com.ximalaya.ting.android.host.imchat.database.model.ChatIMGpMemberInfo;

import java.util.List;

/**
 * Told when members of a group were updated (from the server).
 */
public interface IGetIMGroupMemberUpdateListener {

    void onUpdateIMGroupMembers(long groupId, List<ChatIMGpMemberInfo> updateInfos);
}
