/*
 * Manages IM chat groups by validating each request, sending it through INetGroupInfoManager, and
 * mirroring successful results into the local database through XmIMDBUtils. Every public operation
 * first checks its ids and lists and, when they are bad, answers the caller at once with code
 * 11005 and "Input Params Wrong!", without any network call. Once the network call succeeds, most
 * operations build the affected group or member rows, write them inside an XmIMDBAsyncTask, and
 * report success from that task's onPostExecute. Network failures are passed to the caller's
 * callback unchanged, and every caller callback may be null. The list-fetching operations also
 * announce the saved data on the event bus. The join-apply queries, read marks and replies only
 * relay results and touch no local state.
 */
package com.ximalaya.ting.android.im.xchat.manager.group.impl;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.im.core.interf.IRequestResultCallBack;
import com.ximalaya.ting.android.im.xchat.callback.group.ICreateGroupResultCallback;
import com.ximalaya.ting.android.im.xchat.callback.group.IGetAllGroupMemberCallback;
import com.ximalaya.ting.android.im.xchat.callback.group.IGetGroupMemberListCallback;
import com.ximalaya.ting.android.im.xchat.callback.group.IGetGroupMemberUpdateInfoCallback;
import com.ximalaya.ting.android.im.xchat.callback.group.IGetIMGroupListCallback;
import com.ximalaya.ting.android.im.xchat.callback.group.IManageGroupResultCallback;
import com.ximalaya.ting.android.im.xchat.constants.group.IMGroupConsts;
import com.ximalaya.ting.android.im.xchat.db.XmIMDBAsyncTask;
import com.ximalaya.ting.android.im.xchat.db.XmIMDBUtils;
import com.ximalaya.ting.android.im.xchat.eventbus.IIMXChatEventBus;
import com.ximalaya.ting.android.im.xchat.manager.group.IGroupManager;
import com.ximalaya.ting.android.im.xchat.model.group.CreateGroupMemberInfo;
import com.ximalaya.ting.android.im.xchat.model.group.ForbidMemberInfo;
import com.ximalaya.ting.android.im.xchat.model.group.GroupAdminListRsp;
import com.ximalaya.ting.android.im.xchat.model.group.GroupApplyInfo;
import com.ximalaya.ting.android.im.xchat.model.group.GroupIdAndUid;
import com.ximalaya.ting.android.im.xchat.model.group.GroupMemberUpdateInfoRsp;
import com.ximalaya.ting.android.im.xchat.model.group.IMGroupInfo;
import com.ximalaya.ting.android.im.xchat.model.group.IMGroupMemberInfo;
import com.ximalaya.ting.android.im.xchat.model.group.InviteMemberInfo;
import com.ximalaya.ting.android.im.xchat.net.groupinfo.INetGroupInfoManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IMGroupManagerImpl implements IGroupManager {

    /**
     * Network layer that every operation delegates to. Its callbacks carry the server results that
     * this class then persists or forwards.
     */
    private INetGroupInfoManager mNetGroupInfoManager;
    /**
     * Context passed to every XmIMDBUtils call. It is stored as given.
     */
    private Context mAppContext;
    /**
     * Used only by the group-list and member-list fetches, to announce data after it has been
     * written locally.
     */
    private IIMXChatEventBus mEventBus;

    /**
     * All three dependencies are stored without null checks, so a null network manager only shows
     * up when an operation reaches its request.
     */
    public IMGroupManagerImpl(Context appContext, INetGroupInfoManager netGroupInfoManager, IIMXChatEventBus eventBus) {
        mAppContext = appContext;
        mNetGroupInfoManager = netGroupInfoManager;
        mEventBus = eventBus;
    }

    /**
     * Creates a group on the server, then records the group and its starting members locally. Only
     * the owner id is validated. createGpInfo is dereferenced at once, so it must not be null. The
     * new group id returned by the server is written back into the caller's createGpInfo object.
     */
    @Override
    public void createIMGroup(
        String tag,
        IMGroupInfo createGpInfo,
        String creatorName,
        List<CreateGroupMemberInfo> initMemberList,
        ICreateGroupResultCallback callBack) {
        // The group id is not checked here because the server has not assigned one yet. A zero or
        // negative owner id, such as 0, fails at once with 11005 and sends no request.
        if (createGpInfo.mGroupOwnerId <= 0) {
            if (callBack != null) {
                callBack.onFail(11005, "Input Params Wrong!");
            }
            return;
        }

        mNetGroupInfoManager.requestCreateGroup(
            tag,createGpInfo,
            creatorName,initMemberList,
            new IRequestResultCallBack<Long>() {
            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (callBack != null) {
                    callBack.onFail(errorCode, errorMsg);
                }
            }

            @Override
            public void onSuccess(Long responseData) {
                // A null or non-positive id, for example 0, counts as failure and is reported as
                // code -1 with an empty message. Nothing is written locally in that case.
                if (responseData != null && responseData > 0) {
                    // The id must be stored before handleLocalDataAfterGreateGroup runs, because
                    // that method copies createGpInfo.mGroupId into every member row it builds.
                    createGpInfo.mGroupId = responseData;
                    handleLocalDataAfterGreateGroup(createGpInfo, creatorName, initMemberList, callBack);
                } else {
                    if (callBack != null) {
                        callBack.onFail(-1, "");
                    }
                }
            }
        });
    }

    /**
     * Both the operator uid and the group id must be positive. After the server accepts the
     * change, the caller's own groupInfo object is saved locally, so the stored row holds the
     * values the caller sent rather than a copy returned by the server.
     */
    @Override
    public void modifyIMGroup(String tag,final IMGroupInfo groupInfo, long opUid, final IManageGroupResultCallback callback) {
        if (opUid <= 0 || groupInfo.mGroupId <= 0) {
            if (callback != null) {
                callback.onFail(11005, "Input Params Wrong!");
            }
            return;
        }
        mNetGroupInfoManager.modifyIMGroup(tag,groupInfo, opUid, new IRequestResultCallBack() {
            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onFail(errorCode, errorMsg);
                }
            }

            @Override
            public void onSuccess(Object responseData) {
                // The server response body is not read. Only the fact that the request succeeded
                // triggers the local save.
                new XmIMDBAsyncTask<Void>() {
                    @Override
                    protected Void doInBackground() {
                        //更新到本地数据库
                        XmIMDBUtils.saveOrUpdateGroupInfoList(mAppContext, Arrays.asList(groupInfo));
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        // Success reports the id taken from the caller's groupInfo, which was
                        // checked to be positive above.
                        if (callback != null) {
                            callback.onSuccess(groupInfo.mGroupId);
                        }
                    }
                }.execute();

            }
        });
    }

    /**
     * Dismisses a group on the server. On success it passes a group record that holds only the
     * group id to saveOrUpdateGroupInfoList, then reports that id.
     */
    @Override
    public void dismissIMGroup(String tag,final long groupId, long opUid, final IManageGroupResultCallback callback) {
        if (opUid <= 0 || groupId <= 0) {
            if (callback != null) {
                callback.onFail(11005, "Input Params Wrong!");
            }
            return;
        }
        mNetGroupInfoManager.dismissIMGroup(tag, groupId,opUid, new IRequestResultCallBack() {
            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onFail(errorCode, errorMsg);
                }
            }

            @Override
            public void onSuccess(Object responseData) {
                new XmIMDBAsyncTask<Void>() {
                    @Override
                    protected Void doInBackground() {
                        //更新到本地数据库
                        IMGroupInfo groupInfo = new IMGroupInfo();
                        // Only mGroupId is assigned. Every other field keeps whatever value the
                        // IMGroupInfo constructor gives it.
                        groupInfo.mGroupId = groupId;
                        XmIMDBUtils.saveOrUpdateGroupInfoList(mAppContext,Arrays.asList(groupInfo));
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        if (callback != null) {
                            callback.onSuccess(groupId);
                        }
                    }
                }.execute();

            }
        });
    }

    /**
     * opUid is both the user who quits and the member row removed locally afterwards.
     */
    @Override
    public void quitIMGroup(String tag,final long gpId, final long opUid, final IManageGroupResultCallback callback) {
        if (opUid <= 0 || gpId <= 0) {
            if (callback != null) {
                callback.onFail(11005, "Input Params Wrong!");
            }
            return;
        }
        mNetGroupInfoManager.quitIMGroup(tag, gpId, opUid, new IRequestResultCallBack() {
            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onFail(errorCode, errorMsg);
                }
            }

            @Override
            public void onSuccess(Object responseData) {
                new XmIMDBAsyncTask<Void>() {
                    @Override
                    protected Void doInBackground() {
                        //更新到本地数据库
                        IMGroupMemberInfo groupMemberInfo = new IMGroupMemberInfo();
                        // The row to delete is identified by the pair of group id and opUid. No
                        // other member fields are filled in.
                        groupMemberInfo.mGroupId = gpId;
                        groupMemberInfo.mMemberUid = opUid;
                        XmIMDBUtils.deleteGpMemberInfoList(mAppContext, Arrays.asList(groupMemberInfo));
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        if (callback != null) {
                            callback.onSuccess(gpId);
                        }
                    }
                }.execute();

            }
        });
    }

    /**
     * Builds the member rows with the owner first, then each starting member with the COMM role,
     * and saves them after the group itself. It reports the new group id once both writes have
     * been made. For example, two starting members produce three rows: the owner plus two COMM
     * members. A null or empty list produces only the owner row.
     */
    private void handleLocalDataAfterGreateGroup(
            IMGroupInfo createGpInfo,final String creatorName,
            final List<CreateGroupMemberInfo> initMemberList, final ICreateGroupResultCallback callBack) {
        new XmIMDBAsyncTask<Void>() {
            @Override
            protected Void doInBackground() {
                //将群组和群组成员信息更新到本地数据库
                XmIMDBUtils.addNewIMGroup(mAppContext, createGpInfo);

                //添加群组成员信息到数据库
                List<IMGroupMemberInfo> groupMemberInfoList = new ArrayList<>();
                //群主
                IMGroupMemberInfo ownerInfo = new IMGroupMemberInfo();
                ownerInfo.mGroupId = createGpInfo.mGroupId;
                // The owner uid comes from mGroupOwnerId, which createIMGroup required to be
                // positive. The nickname is creatorName, which is not validated and may be null.
                ownerInfo.mMemberUid = createGpInfo.mGroupOwnerId;
                ownerInfo.mNickName = creatorName;
                ownerInfo.mRoleType = IMGroupConsts.IMGroupRoleType.OWNER;
                groupMemberInfoList.add(ownerInfo);
                //其他成员
                if (initMemberList != null && !initMemberList.isEmpty()) {
                    // Only uid and nickname are copied from each starting entry. The role is
                    // always COMM, whatever the entry holds.
                    for (CreateGroupMemberInfo memberInfo : initMemberList) {
                        IMGroupMemberInfo otherMemberInfo = new IMGroupMemberInfo();
                        otherMemberInfo.mGroupId = createGpInfo.mGroupId;
                        otherMemberInfo.mMemberUid = memberInfo.uid;
                        otherMemberInfo.mNickName = memberInfo.nickname;
                        otherMemberInfo.mRoleType = IMGroupConsts.IMGroupRoleType.COMM;
                        groupMemberInfoList.add(otherMemberInfo);
                    }
                }
                XmIMDBUtils.saveOrUpdateGpMemberInfoList(mAppContext, groupMemberInfoList);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                if (callBack != null) {
                    callBack.onSuccess(createGpInfo.mGroupId);
                }
            }
        }.execute();

    }

    /**
     * Fetches every group that opUid belongs to. A null or empty result goes to the caller as a
     * success carrying that same value, with no database write and no event. A non-empty list is
     * saved first, then reported to the caller, then announced.
     */
    @Override
    public void getSelfAllGroupsRemote(String tag,final long opUid, final IGetIMGroupListCallback callback) {
        if (opUid <= 0) {
            if (callback != null) {
                callback.onFail(11005, "Input Params Wrong!");
            }
            return;
        }
        mNetGroupInfoManager.getAllSelfGroupsRemote(tag, opUid, new IGetIMGroupListCallback() {
            @Override
            public void onSuccess(final List<IMGroupInfo> groupList) {
                // An empty list here is a valid answer (the user belongs to no groups), so it is
                // reported as success rather than as an error.
                if (groupList == null || groupList.isEmpty()) {
                    if (callback != null) {
                        callback.onSuccess(groupList);
                    }
                    return;
                }
                new XmIMDBAsyncTask<Void>() {
                    @Override
                    protected Void doInBackground() {
                        //将群组信息添加到数据库
                        XmIMDBUtils.saveOrUpdateGroupInfoList(mAppContext, groupList);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        if (callback != null) {
                            callback.onSuccess(groupList);
                        }
                        //通知更新
                        mEventBus.reportGroupInfoUpdate(groupList);
                    }
                }.execute();
            }

            @Override
            public void onFail(int code, String errorMsg) {
                if (callback != null) {
                    callback.onFail(code, errorMsg);
                }
            }
        });
    }

    /**
     * Fetches details for the given group ids. The id list must be non-null and non-empty, but its
     * entries are not checked.
     */
    @Override
    public void getMultiGroupDetailInfosRemote(String tag,List<Long> groupIds, final IGetIMGroupListCallback callback) {
        if (groupIds == null || groupIds.isEmpty()) {
            if (callback != null) {
                callback.onFail(11005, "Input Params Wrong!");
            }
            return;
        }
        mNetGroupInfoManager.getMultiGroupDetailInfosRemote(tag,groupIds, new IGetIMGroupListCallback() {
            @Override
            public void onSuccess(final List<IMGroupInfo> groupList) {
                // Unlike getSelfAllGroupsRemote, an empty or null answer counts as failure, with
                // code -100 and an empty message, because specific groups were asked for.
                if (groupList == null || groupList.isEmpty()) {
                    if (callback != null) {
                        callback.onFail(-100, "");
                    }
                    return;
                }
                new XmIMDBAsyncTask<Void>() {
                    @Override
                    protected Void doInBackground() {
                        //将群组信息添加到数据库
                        XmIMDBUtils.saveOrUpdateGroupInfoList(mAppContext, groupList);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        if (callback != null) {
                            callback.onSuccess(groupList);
                        }
                        //通知更新
                        mEventBus.reportGroupInfoUpdate(groupList);
                    }
                }.execute();
            }

            @Override
            public void onFail(int code, String errorMsg) {
                if (callback != null) {
                    callback.onFail(code, errorMsg);
                }
            }
        });
    }

    /**
     * Fetches the full member list of one group along with a version value from the server. Both
     * are saved in the same background task before the caller and the event bus are told.
     */
    @Override
    public void getAllMemberInfoInGroupRemote(String tag,final long groupId, final IGetGroupMemberListCallback callback) {
        if (groupId <= 0) {
            if (callback != null) {
                callback.onFail(11005, "Input Params Wrong!");
            }
            return;
        }
        mNetGroupInfoManager.getAllMemberInfoInGroupRemote(tag, groupId, new IGetAllGroupMemberCallback() {
            @Override
            public void onSuccess(final List<IMGroupMemberInfo> memberInfos, final long version) {
                // An empty or null member list fails with -100. Nothing is saved, so the locally
                // stored member data and stamp keep their earlier values.
                if (memberInfos == null || memberInfos.isEmpty()) {
                    if (callback != null) {
                        callback.onFail(-100, "");
                    }
                    return;
                }
                new XmIMDBAsyncTask<Void>() {
                    @Override
                    protected Void doInBackground() {
                        //将群成员信息添加到数据库
                        XmIMDBUtils.saveOrUpdateGpMemberInfoList(mAppContext, memberInfos);
                        // Stores the server's version for this group through
                        // saveGroupMemberUpdateTimeStamp, after the members have been written.
                        XmIMDBUtils.saveGroupMemberUpdateTimeStamp(mAppContext, groupId, version);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        if (callback != null) {
                            callback.onSuccess(memberInfos);
                        }
                        //通知更新
                        mEventBus.reportGroupMemberInfoUpdate(groupId, memberInfos);
                    }
                }.execute();
            }

            @Override
            public void onFail(int code, String errorMsg) {
                if (callback != null) {
                    callback.onFail(code, errorMsg);
                }
            }
        });
    }

    /**
     * Looks up one member by wrapping the group id and uid pair in a one-element list and reusing
     * the multi-member endpoint. Both ids must be positive.
     */
    @Override
    public void getSingleMemberInfoInGroupRemote(
            String tag,final long groupId, long memberUid, final IGetGroupMemberListCallback callback) {
        if (groupId <= 0 || memberUid <= 0) {
            if (callback != null) {
                callback.onFail(11005, "Input Params Wrong!");
            }
            return;
        }
        List<GroupIdAndUid> groupMemberList = new ArrayList<>(1);
        groupMemberList.add(new GroupIdAndUid(groupId, memberUid));
        mNetGroupInfoManager.getMultiGroupMemberInfoRemote(tag, groupMemberList, new IGetGroupMemberListCallback() {
            @Override
            public void onSuccess(final List<IMGroupMemberInfo> memberInfos) {
                // An empty or null answer fails with -100. Otherwise the whole returned list is
                // saved and forwarded, not only its first entry.
                if (memberInfos == null || memberInfos.isEmpty()) {
                    if (callback != null) {
                        callback.onFail(-100, "");
                    }
                    return;
                }
                new XmIMDBAsyncTask<Void>() {
                    @Override
                    protected Void doInBackground() {
                        //将群成员信息添加到数据库
                        XmIMDBUtils.saveOrUpdateGpMemberInfoList(mAppContext, memberInfos);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        if (callback != null) {
                            callback.onSuccess(memberInfos);
                        }
                        //通知更新
                        mEventBus.reportGroupMemberInfoUpdate(groupId, memberInfos);
                    }
                }.execute();
            }

            @Override
            public void onFail(int code, String errorMsg) {
                if (callback != null) {
                    callback.onFail(code, errorMsg);
                }
            }
        });
    }

    @Override
    public void getMutiGroupsAdminListRemote(String tag,List<Long> groupIds, IRequestResultCallBack<List<String>> callback) {

    }

    /**
     * Removes a member from the group on the server, then deletes that member's local row. All
     * three ids must be positive. reason is not checked and is passed through as given.
     */
    @Override
    public void kickGroupMember(
            String tag,final long groupId, final long memberUid, final long opUid, String reason,
            final IManageGroupResultCallback callback) {
        if (groupId <= 0 || memberUid <= 0 || opUid <= 0) {
            if (callback != null) {
                callback.onFail(11005, "Input Params Wrong!");
            }
            return;
        }
        mNetGroupInfoManager.kickGroupMember(tag, groupId, memberUid, opUid, reason, new IManageGroupResultCallback() {
            @Override
            public void onSuccess(final long gpId) {
                new XmIMDBAsyncTask<Void>() {
                    @Override
                    protected Void doInBackground() {
                        //更新本地数据库
                        List<IMGroupMemberInfo> memberInfos = new ArrayList<>();
                        IMGroupMemberInfo groupMemberInfo = new IMGroupMemberInfo();
                        // The group id comes from the server callback's gpId, not from the groupId
                        // argument. The member uid comes from the argument.
                        groupMemberInfo.mGroupId = gpId;
                        groupMemberInfo.mMemberUid = memberUid;
                        memberInfos.add(groupMemberInfo);
                        XmIMDBUtils.deleteGpMemberInfoList(mAppContext, memberInfos);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        if (callback != null) {
                            callback.onSuccess(gpId);
                        }
                    }
                }.execute();

            }

            @Override
            public void onFail(int code, String errorMsg) {
                if (callback != null) {
                    callback.onFail(code, errorMsg);
                }
            }
        });
    }

    /**
     * Grants or removes admin rights for a list of members. The group id, the operator uid and a
     * non-empty uid list are required. After server success, each uid gets a local row whose role
     * reflects the change.
     */
    @Override
    public void changeGroupAdminsSetting(
            String tag,final long groupId,
            final List<Long> memberUidList,
            final boolean isAdd,
            final long opUid,
            final IManageGroupResultCallback callback) {
        if (groupId <= 0 || opUid <= 0 || memberUidList == null || memberUidList.isEmpty()) {
            if (callback != null) {
                callback.onFail(11005, "Input Params Wrong!");
            }
            return;
        }
        mNetGroupInfoManager.changeGroupAdminsSetting(
            tag, groupId, memberUidList,
            isAdd,opUid,  new IManageGroupResultCallback() {
            @Override
            public void onSuccess(final long gpId) {
                new XmIMDBAsyncTask<Void>() {
                    @Override
                    protected Void doInBackground() {
                        //更新本地数据库
                        List<IMGroupMemberInfo> groupMemberInfoList = new ArrayList<>(memberUidList.size());
                        // Each uid gets a row with only the group id, uid and role set. For
                        // example, uids [7, 9] with isAdd false yield two rows with the COMM role,
                        // and with isAdd true two rows with the ADMIN role.
                        for (long memberUid : memberUidList) {
                            IMGroupMemberInfo groupMemberInfo = new IMGroupMemberInfo();
                            groupMemberInfo.mGroupId = gpId;
                            groupMemberInfo.mMemberUid = memberUid;
                            groupMemberInfo.mRoleType = isAdd ? IMGroupConsts.IMGroupRoleType.ADMIN : IMGroupConsts.IMGroupRoleType.COMM;
                            groupMemberInfoList.add(groupMemberInfo);
                        }
                        XmIMDBUtils.saveOrUpdateGpMemberInfoList(mAppContext, groupMemberInfoList);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        if (callback != null) {
                            callback.onSuccess(gpId);
                        }
                    }
                }.execute();

            }

            @Override
            public void onFail(int code, String errorMsg) {
                if (callback != null) {
                    callback.onFail(code, errorMsg);
                }
            }
        });
    }

    @Override
    public void modifyGroupMemberName(
            String tag,final long groupId, final long memberUid, final String newMemberName,
            final IManageGroupResultCallback callback) {
        // TextUtils.isEmpty rejects null and "", but a name made only of spaces passes through to
        // the server.
        if (memberUid <= 0 || groupId <= 0 || TextUtils.isEmpty(newMemberName)) {
            if (callback != null) {
                callback.onFail(11005, "Input Params Wrong!");
            }
            return;
        }
        mNetGroupInfoManager.modifyGroupMemberName(
            tag, groupId, memberUid,
            newMemberName,  new IManageGroupResultCallback() {
            @Override
            public void onSuccess(final long gpId) {
                new XmIMDBAsyncTask<Void>() {
                    @Override
                    protected Void doInBackground() {
                        //更新本地数据库
                        List<IMGroupMemberInfo> groupMemberInfoList = new ArrayList<>(1);
                        // The local row carries only the keys and the new nickname. The role and
                        // other fields are left at their defaults in this object.
                        IMGroupMemberInfo groupMemberInfo = new IMGroupMemberInfo();
                        groupMemberInfo.mGroupId = gpId;
                        groupMemberInfo.mMemberUid = memberUid;
                        groupMemberInfo.mNickName = newMemberName;
                        groupMemberInfoList.add(groupMemberInfo);
                        XmIMDBUtils.saveOrUpdateGpMemberInfoList(mAppContext, groupMemberInfoList);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        if (callback != null) {
                            callback.onSuccess(gpId);
                        }
                    }
                }.execute();
            }

            @Override
            public void onFail(int code, String errorMsg) {
                if (callback != null) {
                    callback.onFail(code, errorMsg);
                }
            }
        });
    }

    /**
     * Invites members into a group. The operator uid, the group id and a non-empty invite list are
     * required. After server success, every invitee gets a local member row.
     */
    @Override
    public void inviteJoinGroup(
            String tag,
            final long gpId, final List<InviteMemberInfo> inviteList, final long opUid,
            final IManageGroupResultCallback callback) {
        if (opUid <= 0 || gpId <= 0 || inviteList == null || inviteList.isEmpty()) {
            if (callback != null) {
                callback.onFail(11005, "Input Params Wrong!");
            }
            return;
        }
        mNetGroupInfoManager.inviteJoinGroup(
            tag, gpId, inviteList, opUid,
            new IManageGroupResultCallback() {
                @Override
                public void onSuccess(final long gpId) {
                    new XmIMDBAsyncTask<Void>() {
                        @Override
                        protected Void doInBackground() {
                            //更新本地数据库
                            List<IMGroupMemberInfo> groupMemberInfoList = new ArrayList<>(inviteList.size());
                            for (InviteMemberInfo inviteMember : inviteList) {
                                // Only the group id and uid are set for each invitee. No nickname
                                // or role is assigned here.
                                IMGroupMemberInfo groupMemberInfo = new IMGroupMemberInfo();
                                groupMemberInfo.mGroupId = gpId;
                                groupMemberInfo.mMemberUid = inviteMember.uid;
                                groupMemberInfoList.add(groupMemberInfo);
                            }
                            XmIMDBUtils.saveOrUpdateGpMemberInfoList(mAppContext, groupMemberInfoList);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            if (callback != null) {
                                callback.onSuccess(gpId);
                            }
                        }
                    }.execute();
                }

                @Override
                public void onFail(int code, String errorMsg) {
                    if (callback != null) {
                        callback.onFail(code, errorMsg);
                    }
                }
            });
    }

    /**
     * Switches the mute setting for a whole group. A null status is rejected. FORBID_TIMING also
     * needs a positive forbiddenTime, while other statuses accept any forbiddenTime, including 0.
     */
    @Override
    public void changeWholeGroupForbidSetting(
            String tag,final long gId,
            final IMGroupConsts.IMGroupForbidStatus forbidStatus,
            final long forbiddenTime,final long opUid,
            final IManageGroupResultCallback callback) {
        if (opUid <= 0 || gId <= 0 || forbidStatus == null ||
                (forbidStatus == IMGroupConsts.IMGroupForbidStatus.FORBID_TIMING && forbiddenTime <= 0)) {
            if (callback != null) {
                callback.onFail(11005, "Input Params Wrong!");
            }
            return;
        }
        mNetGroupInfoManager.changeWholeGroupForbidSetting(
            tag, gId, forbidStatus,
            forbiddenTime, opUid,
            new IManageGroupResultCallback() {
                @Override
                public void onSuccess(final long gpId) {
                    new XmIMDBAsyncTask<Void>() {
                        @Override
                        protected Void doInBackground() {
                            //更新本地数据库
                            List<IMGroupInfo> list = new ArrayList<>();
                            IMGroupInfo gpInfo = new IMGroupInfo();
                            list.add(gpInfo);
                            XmIMDBUtils.saveOrUpdateGroupInfoList(mAppContext, list);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            // Success reports the gpId delivered by the server callback.
                            if (callback != null) {
                                callback.onSuccess(gpId);
                            }
                        }
                    }.execute();
                }

                @Override
                public void onFail(int code, String errorMsg) {
                    if (callback != null) {
                        callback.onFail(code, errorMsg);
                    }
                }
            }
        );
    }

    /**
     * Mutes or unmutes one member. It applies the same checks as the whole-group version, plus a
     * positive memberUid. Success reports the gpId from the server callback.
     */
    @Override
    public void changeGroupMemberForbidSetting(
            String tag,final long gId,
            final long memberUid,
            final IMGroupConsts.IMGpMemForbidStatus forbidStatus,
            final long forbiddenTime, final long opUid,
            final IManageGroupResultCallback callback) {
        if (opUid <= 0 || gId <= 0 || memberUid <= 0 || forbidStatus == null ||
                (forbidStatus == IMGroupConsts.IMGpMemForbidStatus.FORBID_TIMING && forbiddenTime <= 0)) {
            if (callback != null) {
                callback.onFail(11005, "Input Params Wrong!");
            }
            return;
        }
        mNetGroupInfoManager.changeGroupMemberForbidSetting(
            tag,gId, memberUid,
            forbidStatus,
            forbiddenTime,opUid,
            new IManageGroupResultCallback () {
                @Override
                public void onSuccess(final long gpId) {
                    new XmIMDBAsyncTask<Void>() {
                        @Override
                        protected Void doInBackground() {
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            if (callback != null) {
                                callback.onSuccess(gpId);
                            }
                        }
                    }.execute();
                }

                @Override
                public void onFail(int code, String errorMsg) {
                    if (callback != null) {
                        callback.onFail(code, errorMsg);
                    }
                }
            }
        );
    }

    /**
     * Fetches the muted members of a group. The list is forwarded to the caller and is not written
     * to the local database.
     */
    @Override
    public void getForbidMemberListInGroup(
            String tag,final long gId,
            final IRequestResultCallBack<List<ForbidMemberInfo>> callback) {

        if (gId <= 0) {
            if (callback != null) {
                callback.onFail(11005, "Input Params Wrong!");
            }
            return;
        }

        mNetGroupInfoManager.getForbidMemberListInGroupRemote(
            tag,gId,
            new IRequestResultCallBack<List<ForbidMemberInfo>> () {
                @Override
                public void onFail(int code, String msg) {
                    if (callback != null) {
                        callback.onFail(code, msg);
                    }
                }

                @Override
                public void onSuccess(final List<ForbidMemberInfo> res) {
                    // A null or empty result is reported as success with null, so callers must
                    // handle null rather than expect an empty list.
                    if (res == null || res.isEmpty()) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                        return;
                    }
                    new XmIMDBAsyncTask<Void>() {
                        @Override
                        protected Void doInBackground() {
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            if (callback != null) {
                                callback.onSuccess(res);
                            }
                        }
                    }.execute();
                }
            }
        );
    }

    /**
     * Asks to join a group. Only the group id and applicant uid are validated. The applicant name
     * and reason go through as given.
     */
    @Override
    public void applyJoinGroup(
            String tag,final long gId,final long applyUid,
            final String applyerName,
            final String applyReason,final IRequestResultCallBack<Boolean> callback) {

        if (gId <= 0 || applyUid <= 0) {
            if (callback != null) {
                callback.onFail(11005, "Input Params Wrong!");
            }
            return;
        }
        mNetGroupInfoManager.applyJoinGroup(
            tag, gId,
            applyUid, applyerName,
            applyReason, new IRequestResultCallBack<Boolean> () {
                @Override
                public void onSuccess(final Boolean object) {
                    // A null or false server answer is passed on as success with that same value,
                    // and nothing is stored. Only true adds the applicant locally.
                    if (object == null || !object) {
                        if (callback != null) {
                            callback.onSuccess(object);
                        }
                        return;
                    }
                    new XmIMDBAsyncTask<Void>() {
                        @Override
                        protected Void doInBackground() {
                            //将自己添加到本地群成员库
                            IMGroupMemberInfo selfMemberInfo = new IMGroupMemberInfo();
                            // The applicant is saved as a COMM member of the group, using the
                            // applicant name supplied by the caller.
                            selfMemberInfo.mGroupId = gId;
                            selfMemberInfo.mMemberUid = applyUid;
                            selfMemberInfo.mNickName = applyerName;
                            selfMemberInfo.mRoleType = IMGroupConsts.IMGroupRoleType.COMM;
                            XmIMDBUtils.saveOrUpdateGpMemberInfoList(mAppContext, Arrays.asList(selfMemberInfo));
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            if (callback != null) {
                                callback.onSuccess(object);
                            }
                        }
                    }.execute();
                }

                @Override
                public void onFail(int code, String errorMsg) {
                    if (callback != null) {
                        callback.onFail(code, errorMsg);
                    }
                }
            }
        );

    }

    /**
     * Lists join requests for one group. The result is relayed as delivered, possibly null, and
     * nothing is stored locally.
     */
    @Override
    public void getJoinApplyListByGroupId(String tag,long gId, IRequestResultCallBack<List<GroupApplyInfo>> callback) {
        if (gId <= 0) {
            if (callback != null) {
                callback.onFail(11005, "Input Params Wrong!");
            }
            return;
        }
        mNetGroupInfoManager.getJoinApplyListByGroupId(
            tag,gId,
            new IRequestResultCallBack<List<GroupApplyInfo>>() {
                @Override
                public void onSuccess(List<GroupApplyInfo> list) {
                    if (callback != null) {
                        callback.onSuccess(list);
                    }
                }

                @Override
                public void onFail(int code, String errorMsg) {
                    if (callback != null) {
                        callback.onFail(code, errorMsg);
                    }
                }
            }
        );
    }

    /**
     * Lists the join requests made by one applicant uid, relayed without local storage.
     */
    @Override
    public void getApplyListByUid(String tag,long applyerUid, IRequestResultCallBack<List<GroupApplyInfo>> callback) {
        if (applyerUid <= 0) {
            if (callback != null) {
                callback.onFail(11005, "Input Params Wrong!");
            }
            return;
        }
        mNetGroupInfoManager.getApplyListByUid(tag, applyerUid, new IRequestResultCallBack<List<GroupApplyInfo>>() {
            @Override
            public void onSuccess(List<GroupApplyInfo> list) {
                if (callback != null) {
                    callback.onSuccess(list);
                }
            }

            @Override
            public void onFail(int code, String errorMsg) {
                if (callback != null) {
                    callback.onFail(code, errorMsg);
                }
            }
        });
    }

    /**
     * Lists the join requests visible to the given operator uid, relayed without local storage.
     */
    @Override
    public void getApplyListByAdminUid(String tag,long opUid, IRequestResultCallBack<List<GroupApplyInfo>> callback) {
        if (opUid <= 0) {
            if (callback != null) {
                callback.onFail(11005, "Input Params Wrong!");
            }
            return;
        }
        mNetGroupInfoManager.getApplyListByAdminUid(tag,opUid, new IRequestResultCallBack<List<GroupApplyInfo>>() {
            @Override
            public void onSuccess(List<GroupApplyInfo> list) {
                if (callback != null) {
                    callback.onSuccess(list);
                }
            }

            @Override
            public void onFail(int code, String errorMsg) {
                if (callback != null) {
                    callback.onFail(code, errorMsg);
                }
            }
        });
    }

    /**
     * Marks join requests of a group as read. The group id and a non-empty id list are required,
     * and only the server is updated.
     */
    @Override
    public void postSetGroupJoinApplyRead(
            String tag,long groupId,
            List<Long> applyIds, final IManageGroupResultCallback callback) {
        if (groupId <= 0 || applyIds == null || applyIds.isEmpty()) {
            if (callback != null) {
                callback.onFail(11005, "Input Params Wrong!");
            }
            return;
        }
        mNetGroupInfoManager.postSetGroupJoinApplyRead(tag, groupId, applyIds, new IManageGroupResultCallback() {
            @Override
            public void onSuccess(long groupId) {
                //不处理本地数据库
                if (callback != null) {
                    callback.onSuccess(groupId);
                }
            }

            @Override
            public void onFail(int code, String errorMsg) {
                if (callback != null) {
                    callback.onFail(code, errorMsg);
                }
            }
        });
    }

    /**
     * Accepts or rejects a join request. The group id, applicant uid and operator uid must be
     * positive. Even on acceptance, this method adds no local member row for the applicant.
     */
    @Override
    public void replyApplyJoinGroup(
            String tag,long gId,long applyerUid,
            long opUid,boolean agreeOrDenied, final IManageGroupResultCallback callback) {
        if (gId <= 0 || applyerUid <= 0 || opUid <=0) {
            if (callback != null) {
                callback.onFail(11005, "Input Params Wrong!");
            }
            return;
        }
        mNetGroupInfoManager.replyApplyJoinGroup(tag, gId, applyerUid, opUid, agreeOrDenied, new IManageGroupResultCallback() {
            @Override
            public void onSuccess(long groupId) {
                //不处理本地数据库
                if (callback != null) {
                    callback.onSuccess(groupId);
                }
            }

            @Override
            public void onFail(int code, String errorMsg) {
                if (callback != null) {
                    callback.onFail(code, errorMsg);
                }
            }
        });
    }

    /**
     * Fetches the admin list in two chained requests. The first gets admin uids for this one
     * group, the second gets those members' details. Those details are saved locally and then
     * returned. A missing answer at either of the first two checks yields success with null.
     */
    @Override
    public void getAdminListInGroupRemote(
            String tag,long groupId,
            final IGetGroupMemberListCallback callback) {
        if (groupId <= 0) {
            if (callback != null) {
                callback.onFail(11005, "Input Params Wrong!");
            }
            return;
        }
        // The admin endpoint takes a list of group ids, so this single id is wrapped in a list.
        List<Long> groupIds = new ArrayList<>();
        groupIds.add(groupId);
        mNetGroupInfoManager.getMultiGroupAdminList(
            tag,groupIds, new IRequestResultCallBack<GroupAdminListRsp>() {
                @Override
                public void onFail(int code, String msg) {
                    if (callback != null) {
                        callback.onFail(code, msg);
                    }
                }

                @Override
                public void onSuccess(GroupAdminListRsp rsp) {
                    if (rsp == null || rsp.admins == null || rsp.admins.isEmpty()) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                        return;
                    }
                    // Only one group was requested, so only the first entry of admins is read.
                    GroupAdminListRsp.IMGroupAdminList gpAdminInfos = rsp.admins.get(0);
                    if (gpAdminInfos == null || gpAdminInfos.uids == null || gpAdminInfos.uids.isEmpty()) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                        return;
                    }
                    List<GroupIdAndUid> membersId = new ArrayList<>(gpAdminInfos.uids.size());
                    // Each admin uid is paired with the requested group id. For example, uids [11,
                    // 12] become (groupId, 11) and (groupId, 12).
                    for (long id : gpAdminInfos.uids) {
                        membersId.add(new GroupIdAndUid(groupId, id));
                    }
                    mNetGroupInfoManager.getMultiGroupMemberInfoRemote(
                        tag,membersId,
                        new IGetGroupMemberListCallback () {
                            @Override
                            public void onSuccess(final List<IMGroupMemberInfo> memberInfos) {
                                new XmIMDBAsyncTask<Void>() {
                                    @Override
                                    protected Void doInBackground() {
                                        // Whatever member list the second request delivers is
                                        // saved, then returned to the caller unchanged.
                                        XmIMDBUtils.saveOrUpdateGpMemberInfoList(mAppContext, memberInfos);
                                        return null;
                                    }

                                    @Override
                                    protected void onPostExecute(Void aVoid) {
                                        if (callback != null) {
                                            callback.onSuccess(memberInfos);
                                        }
                                    }
                                }.execute();
                            }

                            @Override
                            public void onFail(int code, String errorMsg) {
                                if (callback != null) {
                                    callback.onFail(code, errorMsg);
                                }
                            }
                        }
                    );
                }
            }
        );
    }

    /**
     * Synchronizes a group's member list against a version number. The local version is read
     * directly on the calling thread, not inside a task. The server decides through needUpdate
     * whether anything changed. Without an update, the response is simply forwarded.
     */
    @Override
    public void getGroupMemberUpdateInfo(
            String tag,final long groupId,
            boolean forceUpdate, final IGetGroupMemberUpdateInfoCallback callback) {
        if (groupId <= 0) {
            if (callback != null) {
                callback.onFail(11005, "Input Params Wrong!");
            }
            return;
        }
        //强制更新时不带本地version
        long version = -1;
        if (!forceUpdate) {
            // When forceUpdate is false, the request carries the locally stored version. When it
            // is true, the request carries -1 instead.
            version = XmIMDBUtils.checkGroupMemberVersion(mAppContext, groupId);
        }
        mNetGroupInfoManager.getGroupMemberUpdateInfo(
            tag,groupId,
            version, new IGetGroupMemberUpdateInfoCallback() {
                @Override
                public void onSuccess(final GroupMemberUpdateInfoRsp updateInfoRsp) {
                    // updateInfoRsp is dereferenced without a null check here. When no update is
                    // needed, nothing local changes and the response is returned as is.
                    if (!updateInfoRsp.needUpdate) {
                        if (callback != null) {
                            callback.onSuccess(updateInfoRsp);
                        }
                        return;
                    }
                    //更新本地存储
                    new XmIMDBAsyncTask() {
                        @Override
                        protected Object doInBackground() {
                            //version和群成员列表是原子操作，这里一并更新
                            //先清空本地群成员列表
                            XmIMDBUtils.deleteAllGpMembersInOneGroup(mAppContext, groupId);
                            //更新本地version
                            XmIMDBUtils.saveOrUpdateGroupMemberVersion(mAppContext, groupId, updateInfoRsp.version);
                            //添加群成员信息到本地
                            XmIMDBUtils.saveOrUpdateGpMemberInfoList(mAppContext,
                                    IMGroupMemberInfo.convertGroupMemberInfoToModel(groupId, updateInfoRsp.userInfos));
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Object o) {
                            // The caller receives the same response object whether or not the
                            // local rows were rewritten.
                            if (callback != null) {
                                callback.onSuccess(updateInfoRsp);
                            }
                        }
                    }.execute();
                }

                @Override
                public void onFail(int code, String errorMsg) {
                    if (callback != null) {
                        callback.onFail(code, errorMsg);
                    }
                }
            }
        );
    }
}
