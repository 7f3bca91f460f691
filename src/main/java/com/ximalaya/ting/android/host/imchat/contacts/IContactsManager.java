/*
 * Declares the contacts service of the chat: user, group and group member infos plus users' live
 * status. Reads are either returned directly or delivered through an IDataCallBack, alongside
 * saves, cache clearing and listener registration. Each of the three update listener types has a
 * register and an unRegister method for the caller to pair.
 */
package com.ximalaya.ting.android.host.imchat.contacts;

import com.ximalaya.ting.android.host.imchat.database.model.ChatIMGpMemberInfo;
import com.ximalaya.ting.android.host.imchat.database.model.ChatIMGroupInfo;
import com.ximalaya.ting.android.host.imchat.database.model.ChatIMUserInfo;
import com.ximalaya.ting.android.host.imchat.model.livestatus.ChatUserLiveStatus;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import java.util.List;

/**
 * Contacts of the chat: user, group and group member infos, kept in memory, in the chat database
 * and asked from the server when missing or stale; listeners hear of updates.
 */
public interface IContactsManager {

    void registerGpMemberInfoUpdateListener(IGetIMGroupMemberUpdateListener listener);

    void unRegisterGpMemberInfoUpdateListener(IGetIMGroupMemberUpdateListener listener);

    void clearCache();

    void clearLiveStatusCache();

    void getAllLocalIMUserInfoList(IDataCallBack<List<ChatIMUserInfo>> callBack);

    /**
     * Answers synchronously, unlike the Remote and load methods, which report through callbacks.
     */
    ChatIMUserInfo getIMUserInfoByUid(long uid, boolean queryRemoteIfMissing);

    /**
     * Takes no callback, unlike getIMUserInfoByUidRemote; the group and group member RemoteSlow
     * methods follow the same pattern.
     */
    void queryIMUserInfoListRemoteSlow(List<Long> uidList);

    void getIMUserInfoByUidRemote(long uid, IDataCallBack<ChatIMUserInfo> callBack);

    void loadSessionUserInfosByIdList(List<Long> uidList, IDataCallBack<List<ChatIMUserInfo>> callBack);

    void saveOrUpdateIMUserInfoList(List<ChatIMUserInfo> infoList);

    void saveOrUpdateIMUserInfo(ChatIMUserInfo nUserInfor);

    void release();

    /**
     * setAllRefreshValue and getAllRefreshValue set and read one boolean.
     */
    void setAllRefreshValue(boolean value);

    boolean getAllRefreshValue();

    void registerUserInfoUpdateListener(IGetIMUserInfoUpdateListener listener);

    void unRegisterUserInfoUpdateListener(IGetIMUserInfoUpdateListener listener);

    void getAllLocalIMGroupInfoList(IDataCallBack<List<ChatIMGroupInfo>> callBack);

    ChatIMGroupInfo getIMGroupInfoByGroupId(long groupId, boolean queryRemoteIfMissing);

    void queryIMGroupInfoListRemoteSlow(List<Long> groupIdList);

    void getIMGroupInfoByGroupIdRemote(long groupId, IDataCallBack<ChatIMGroupInfo> callBack);

    void loadSessionGroupInfosByIdList(List<Long> uidList, IDataCallBack<List<ChatIMGroupInfo>> callBack);

    void saveOrUpdateIMGroupInfoList(List<ChatIMGroupInfo> infoList);

    void saveOrUpdateIMGroupInfo(ChatIMGroupInfo nGpInfor);

    void registerGroupInfoUpdateListener(IGetIMGroupInfoUpdateListener listener);

    void unRegisterGroupInfoUpdateListener(IGetIMGroupInfoUpdateListener listener);

    void recordMyTargetUid(long uid, boolean isTarget);

    /**
     * Member calls take the group id as well as uids, matching the database, where a member row is
     * keyed by group and user together.
     */
    void saveOrUpdateGPMemInfoList(long groupId, List<ChatIMGpMemberInfo> infoList);

    void loadGroupMemberInfosByIdList(long groupId, List<Long> memberUiddList, boolean isRefreshAll, IDataCallBack<List<ChatIMGpMemberInfo>> callBack);

    void queryIMGroupMemberListRemoteSlow(long groupId, List<Long> memberUiddList);

    /**
     * Live status comes as a batch remote query, a batch read over an id list, and a single-user
     * remote read, all answering through callbacks.
     */
    void queryUserLiveStatusByIdListRemote(List<Long> uids, IDataCallBack<List<ChatUserLiveStatus>> callBack);

    void getUserListLiveStatusByIdList(List<Long> uidList, IDataCallBack<List<ChatUserLiveStatus>> callBack);

    void getSingleUserListLiveStatusRemote(long uid, IDataCallBack<ChatUserLiveStatus> callBack);
}
