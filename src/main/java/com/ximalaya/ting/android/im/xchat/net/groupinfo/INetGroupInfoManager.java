/*
 * The HTTP calls of the group service that the chat layer uses: create, dismiss, modify and quit
 * groups; read groups, admins and members singly or in batches; change admins, mutes, nicknames
 * and invitations; and handle join applications. No method returns a value, and each result comes
 * back only through the callback passed with that call, typed per call. Every call names the app
 * first as appId, except getGroupMemberUpdateInfo, which takes appKey.
 */
package com.ximalaya.ting.android.im.xchat.net.groupinfo;

import com.ximalaya.ting.android.im.core.interf.IRequestResultCallBack;
import com.ximalaya.ting.android.im.xchat.callback.group.IGetAllGroupMemberCallback;
import com.ximalaya.ting.android.im.xchat.callback.group.IGetGroupMemberListCallback;
import com.ximalaya.ting.android.im.xchat.callback.group.IGetGroupMemberUpdateInfoCallback;
import com.ximalaya.ting.android.im.xchat.callback.group.IGetIMGroupListCallback;
import com.ximalaya.ting.android.im.xchat.callback.group.IManageGroupResultCallback;
import com.ximalaya.ting.android.im.xchat.constants.group.IMGroupConsts;
import com.ximalaya.ting.android.im.xchat.model.group.CreateGroupMemberInfo;
import com.ximalaya.ting.android.im.xchat.model.group.ForbidMemberInfo;
import com.ximalaya.ting.android.im.xchat.model.group.GroupAdminListRsp;
import com.ximalaya.ting.android.im.xchat.model.group.GroupApplyInfo;
import com.ximalaya.ting.android.im.xchat.model.group.GroupIdAndUid;
import com.ximalaya.ting.android.im.xchat.model.group.GroupMemberChangeInfo;
import com.ximalaya.ting.android.im.xchat.model.group.GroupMemberRelModel;
import com.ximalaya.ting.android.im.xchat.model.group.IMGroupInfo;
import com.ximalaya.ting.android.im.xchat.model.group.InviteMemberInfo;
import java.util.List;

/**
 * The HTTP side of group management (the group service of the IM server).
 */
public interface INetGroupInfoManager {

    /**
     * otherMembers is a list of CreateGroupMemberInfo given beside groupInfo, and the result comes
     * back as a Long.
     */
    void requestCreateGroup(String appId, IMGroupInfo groupInfo, String customerTag, List<CreateGroupMemberInfo> otherMembers, IRequestResultCallBack<Long> callBack);

    void dismissIMGroup(String appId, long groupId, long optId, IRequestResultCallBack callBack);

    void modifyIMGroup(String appId, IMGroupInfo groupInfo, long optId, IRequestResultCallBack callBack);

    void quitIMGroup(String appId, long groupId, long optId, IRequestResultCallBack callBack);

    /**
     * This lists the groups of one user by uid. The batch form below takes group ids instead, and
     * both answer through IGetIMGroupListCallback.
     */
    void getAllSelfGroupsRemote(String appId, long uid, IGetIMGroupListCallback callback);

    void getMultiGroupDetailInfosRemote(String appId, List<Long> groupIds, IGetIMGroupListCallback callback);

    /**
     * There are two batch admin queries: this one answers a plain List of String, while
     * getMultiGroupAdminList answers a GroupAdminListRsp.
     */
    void getMutiGroupsAdminListRemote(String appId, List<Long> groupIds, IRequestResultCallBack<List<String>> callBack);

    void getAllMemberInfoInGroupRemote(String appId, long groupId, IGetAllGroupMemberCallback callback);

    /**
     * Members are named by GroupIdAndUid pairs, so one call can span several groups.
     */
    void getMultiGroupMemberInfoRemote(String appId, List<GroupIdAndUid> members, IGetGroupMemberListCallback callback);

    /**
     * One isAdmin value applies to the whole uids list in a single call.
     */
    void changeGroupAdminsSetting(String appId, long groupId, List<Long> uids, boolean isAdmin, long optId, IManageGroupResultCallback callback);

    void kickGroupMember(String appId, long groupId, long uid, long optId, String reason, IManageGroupResultCallback callBack);

    void getMultiGroupUserRel(String appId, long uid, List<Long> groupIds, IRequestResultCallBack<List<GroupMemberRelModel>> callback);

    void modifyGroupMemberName(String appId, long groupId, long uid, String nickName, IManageGroupResultCallback callback);

    void inviteJoinGroup(String appId, long groupId, List<InviteMemberInfo> members, long optId, IManageGroupResultCallback callback);

    /**
     * The whole-group mute takes an IMGroupForbidStatus, and the single-member form below takes an
     * IMGpMemForbidStatus; both carry a duration alongside.
     */
    void changeWholeGroupForbidSetting(String appId, long groupId, IMGroupConsts.IMGroupForbidStatus enumStatus, long duration, long optId, IManageGroupResultCallback callback);

    void changeGroupMemberForbidSetting(String appId, long groupId, long uid, IMGroupConsts.IMGpMemForbidStatus enumStatus, long duration, long optId, IManageGroupResultCallback callback);

    void getForbidMemberListInGroupRemote(String appId, long groupId, IRequestResultCallBack<List<ForbidMemberInfo>> callback);

    /**
     * The GroupMemberChangeInfo.MemberChange entries are the input that
     * IMGroupMemberInfo.convertMemberChangeInfoToModel turns into members, with isRemoved marking
     * those that left.
     */
    void getMemberChangeInfosInGroup(String appId, long groupId, long lastTime, IRequestResultCallBack<GroupMemberChangeInfo> callback);

    void applyJoinGroup(String appId, long groupId, long uid, String nickName, String otherInfo, IRequestResultCallBack<Boolean> callback);

    /**
     * Join applications can be listed per group, per applicant uid or per admin uid;
     * postSetGroupJoinApplyRead marks applications by their ids.
     */
    void getJoinApplyListByGroupId(String appId, long groupId, IRequestResultCallBack<List<GroupApplyInfo>> callback);

    void getApplyListByUid(String appId, long uid, IRequestResultCallBack<List<GroupApplyInfo>> callBack);

    void getApplyListByAdminUid(String appId, long uid, IRequestResultCallBack<List<GroupApplyInfo>> callBack);

    void postSetGroupJoinApplyRead(String appId, long uid, List<Long> applyIds, IManageGroupResultCallback callback);

    /**
     * isAgree chooses between accepting and refusing the application of uid.
     */
    void replyApplyJoinGroup(String appId, long groupId, long uid, long optId, boolean isAgree, IManageGroupResultCallback callback);

    void getMultiGroupAdminList(String appId, List<Long> groupIds, IRequestResultCallBack<GroupAdminListRsp> callback);

    /**
     * version is the member-list version the caller holds. Compare GroupMemberUpdateInfoRsp, whose
     * needUpdate, version and full userInfos list fit this question;
     * IMGroupMemberInfo.convertGroupMemberInfoToModel turns that list into members of gpId.
     */
    void getGroupMemberUpdateInfo(String appKey, long gpId, long version, IGetGroupMemberUpdateInfoCallback callback);
}
