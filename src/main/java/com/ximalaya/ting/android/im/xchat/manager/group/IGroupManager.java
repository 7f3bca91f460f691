/*
 * Declares the group operations as asynchronous calls. Every method returns nothing, takes a tag
 * string first and ends with the callback that receives the outcome. Methods named get read group,
 * member, admin, mute or join-request data. The others change a group, its members, admins, mutes
 * or join requests, and most of them name the acting user in opUid.
 */
package com.ximalaya.ting.android.im.xchat.manager.group;

import com.ximalaya.ting.android.im.core.interf.IRequestResultCallBack;
import com.ximalaya.ting.android.im.xchat.callback.group.ICreateGroupResultCallback;
import com.ximalaya.ting.android.im.xchat.callback.group.IGetGroupMemberListCallback;
import com.ximalaya.ting.android.im.xchat.callback.group.IGetGroupMemberUpdateInfoCallback;
import com.ximalaya.ting.android.im.xchat.callback.group.IGetIMGroupListCallback;
import com.ximalaya.ting.android.im.xchat.callback.group.IManageGroupResultCallback;
import com.ximalaya.ting.android.im.xchat.constants.group.IMGroupConsts;
import com.ximalaya.ting.android.im.xchat.model.group.CreateGroupMemberInfo;
import com.ximalaya.ting.android.im.xchat.model.group.ForbidMemberInfo;
import com.ximalaya.ting.android.im.xchat.model.group.GroupApplyInfo;
import com.ximalaya.ting.android.im.xchat.model.group.IMGroupInfo;
import com.ximalaya.ting.android.im.xchat.model.group.InviteMemberInfo;
import java.util.List;

/**
 * Group management of the chat service: create, change, dismiss and leave groups, members, admins,
 * mutes and join requests; results are kept in the IM database.
 */
public interface IGroupManager {

    /**
     * The new group's fields travel in createGpInfo and the starting members in initMemberList,
     * while the creator is given only by name in creatorName.
     */
    void createIMGroup(String tag, IMGroupInfo createGpInfo, String creatorName, List<CreateGroupMemberInfo> initMemberList, ICreateGroupResultCallback callBack);

    /**
     * The change is described by a whole IMGroupInfo rather than by single fields, and opUid names
     * who makes it.
     */
    void modifyIMGroup(String tag, IMGroupInfo groupInfo, long opUid, IManageGroupResultCallback callback);

    /**
     * Takes the same arguments as quitIMGroup, so only the method chosen tells the two operations
     * apart.
     */
    void dismissIMGroup(String tag, long groupId, long opUid, IManageGroupResultCallback callback);

    void quitIMGroup(String tag, long gpId, long opUid, IManageGroupResultCallback callback);

    void getSelfAllGroupsRemote(String tag, long opUid, IGetIMGroupListCallback callback);

    /**
     * Takes a list of ids so several groups come back in one request, through the same callback
     * type as getSelfAllGroupsRemote.
     */
    void getMultiGroupDetailInfosRemote(String tag, List<Long> groupIds, IGetIMGroupListCallback callback);

    void getAllMemberInfoInGroupRemote(String tag, long groupId, IGetGroupMemberListCallback callback);

    /**
     * Shares IGetGroupMemberListCallback with the all-members and admin calls, so a single member
     * is reported through the same callback.
     */
    void getSingleMemberInfoInGroupRemote(String tag, long groupId, long memberUid, IGetGroupMemberListCallback callback);

    /**
     * The callback gets plain strings, one list for all the requested groups, and the caller has
     * to interpret each entry itself.
     */
    void getMutiGroupsAdminListRemote(String tag, List<Long> groupIds, IRequestResultCallBack<List<String>> callback);

    void kickGroupMember(String tag, long groupId, long memberUid, long opUid, String reason, IManageGroupResultCallback callback);

    /**
     * memberUidList lets several members change in one call, and the single isAdd flag applies to
     * all of them.
     */
    void changeGroupAdminsSetting(String tag, long groupId, List<Long> memberUidList, boolean isAdd, long opUid, IManageGroupResultCallback callback);

    void modifyGroupMemberName(String tag, long groupId, long memberUid, String newMemberName, IManageGroupResultCallback callback);

    void inviteJoinGroup(String tag, long gpId, List<InviteMemberInfo> inviteList, long opUid, IManageGroupResultCallback callback);

    /**
     * The whole-group call uses IMGroupForbidStatus and the single-member call uses
     * IMGpMemForbidStatus, so the two enums are not interchangeable. In both, forbiddenTime
     * travels next to the status.
     */
    void changeWholeGroupForbidSetting(String tag, long gId, IMGroupConsts.IMGroupForbidStatus forbidStatus, long forbiddenTime, long opUid, IManageGroupResultCallback callback);

    void changeGroupMemberForbidSetting(String tag, long gId, long memberUid, IMGroupConsts.IMGpMemForbidStatus forbidStatus, long forbiddenTime, long opUid, IManageGroupResultCallback callback);

    void getForbidMemberListInGroup(String tag, long gId, IRequestResultCallBack<List<ForbidMemberInfo>> callback);

    /**
     * Unlike the manage calls, the answer is a plain Boolean delivered through
     * IRequestResultCallBack.
     */
    void applyJoinGroup(String tag, long gId, long applyUid, String applyerName, String applyReason, IRequestResultCallBack<Boolean> callback);

    /**
     * Three join-request queries return the same list type and differ only in their key: here the
     * group id, next the applicant uid, then the admin uid in opUid.
     */
    void getJoinApplyListByGroupId(String tag, long gId, IRequestResultCallBack<List<GroupApplyInfo>> callback);

    void getApplyListByUid(String tag, long applyerUid, IRequestResultCallBack<List<GroupApplyInfo>> callback);

    void getApplyListByAdminUid(String tag, long opUid, IRequestResultCallBack<List<GroupApplyInfo>> callback);

    /**
     * applyIds picks which of groupId's join requests are marked read.
     */
    void postSetGroupJoinApplyRead(String tag, long groupId, List<Long> applyIds, IManageGroupResultCallback callback);

    /**
     * The single agreeOrDenied flag carries the answer to applyerUid's request for group gId.
     */
    void replyApplyJoinGroup(String tag, long gId, long applyerUid, long opUid, boolean agreeOrDenied, IManageGroupResultCallback callback);

    void getAdminListInGroupRemote(String tag, long groupId, IGetGroupMemberListCallback callback);

    void getGroupMemberUpdateInfo(String tag, long groupId, boolean forceUpdate, IGetGroupMemberUpdateInfoCallback callback);
}
