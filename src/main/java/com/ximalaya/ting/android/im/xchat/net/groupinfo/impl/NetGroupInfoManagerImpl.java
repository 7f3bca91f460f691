/*
 * Bridges group-management calls to a request helper and registers protobuf parsers for several
 * incoming message types. A static initializer fills one class-wide map, keyed by class name, with
 * a Wire adapter and an optional unique-id extractor for each message class. Every constructor
 * call hands that same map to the supplied parser adapter. The remote methods follow one pattern:
 * pack arguments into a key/value map, pass it to a static IMGroupRequestM call with an anonymous
 * IDataCallBack, then relay success or failure to the caller's callback. A null caller callback
 * drops results, but failures are still logged under TAG.
 */
package com.ximalaya.ting.android.im.xchat.net.groupinfo.impl;

import IMC.Base.JoinRsp;
import IMC.Base.Notification;
import IMC.Base.SystemMessage;
import IMC.Chat.NewSingleMessageRsp;
import IMC.Chat.SendError;
import IMC.Chat.SingleMessageDeleteRsp;
import IMC.Chat.SingleMessageHistoryRsp;

import android.text.TextUtils;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.ximalaya.ting.android.im.base.IXmBaseConnection;
import com.ximalaya.ting.android.im.core.http.base.IDataCallBack;
import com.ximalaya.ting.android.im.core.interf.IRequestResultCallBack;
import com.ximalaya.ting.android.im.base.sendrecmanage.bytemsgparse.BaseImMessageAdapter;
import com.ximalaya.ting.android.im.base.utils.log.ImLogUtil;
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
import com.ximalaya.ting.android.im.xchat.model.group.GroupMemberAllCheckInfo;
import com.ximalaya.ting.android.im.xchat.model.group.GroupMemberChangeInfo;
import com.ximalaya.ting.android.im.xchat.model.group.GroupMemberRelModel;
import com.ximalaya.ting.android.im.xchat.model.group.GroupMemberUpdateInfoRsp;
import com.ximalaya.ting.android.im.xchat.model.group.IMGroupInfo;
import com.ximalaya.ting.android.im.xchat.model.group.IMGroupMemberInfo;
import com.ximalaya.ting.android.im.xchat.model.group.InviteMemberInfo;
import com.ximalaya.ting.android.im.xchat.net.groupinfo.INetGroupInfoManager;
import com.ximalaya.ting.android.im.xchat.net.groupinfo.http.IMGroupRequestM;
import com.ximalaya.ting.android.im.xchat.parser.ImMessageParserAdapter;
import com.ximalaya.ting.android.im.xchat.util.UnBoxUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each remote method here returns at once; results come later through the callback the request
 * helper invokes. Nothing in this class tracks pending requests, so a caller that no longer wants
 * a result must ignore it in its own callback.
 */
public class NetGroupInfoManagerImpl implements INetGroupInfoManager {
    /**
     * Used as the log tag by every onError branch, so all failure lines from this manager share
     * one prefix.
     */
    public static final String TAG = NetGroupInfoManagerImpl.class.getSimpleName();

    /**
     * Keyed by the fully qualified class name from addAdapterEx, not the simple name. It is static
     * and filled once when the class initializes, so every instance passes the same map object to
     * its parser adapter. A second put for the same class replaces the first entry.
     */
    private static HashMap<String, BaseImMessageAdapter.AdapterEx> mPbParseAdapterMap = new HashMap<>();

    private IXmBaseConnection mConnection;

    // register the pb parse adapters handled by this manager
    static {
        // Each callback casts the incoming message to the class it is registered under. The key
        // and the cast must name the same type, or a ClassCastException follows. The info argument
        // is ignored by every callback here.
        addAdapterEx(JoinRsp.class, JoinRsp.ADAPTER, new BaseImMessageAdapter.IGetPbMsgUniqueIdCallback() {
            @Override
            public long getMessageUniqueId(Message message, String info) {
                // UnBoxUtil.unBoxValueSafely turns the boxed uniqueId field into the primitive
                // long this callback must return. The other extractors below follow the same
                // pattern.
                return UnBoxUtil.unBoxValueSafely(((JoinRsp) message).uniqueId);
            }
        });
        addAdapterEx(Notification.class, Notification.ADAPTER, new BaseImMessageAdapter.IGetPbMsgUniqueIdCallback() {
            @Override
            public long getMessageUniqueId(Message message, String info) {
                return UnBoxUtil.unBoxValueSafely(((Notification) message).uniqueId);
            }
        });
        addAdapterEx(SendError.class, SendError.ADAPTER, new BaseImMessageAdapter.IGetPbMsgUniqueIdCallback() {
            @Override
            public long getMessageUniqueId(Message message, String info) {
                return UnBoxUtil.unBoxValueSafely(((SendError) message).uniqueId);
            }
        });
        addAdapterEx(NewSingleMessageRsp.class, NewSingleMessageRsp.ADAPTER, new BaseImMessageAdapter.IGetPbMsgUniqueIdCallback() {
            @Override
            public long getMessageUniqueId(Message message, String info) {
                return UnBoxUtil.unBoxValueSafely(((NewSingleMessageRsp) message).uniqueId);
            }
        });
        addAdapterEx(SingleMessageHistoryRsp.class, SingleMessageHistoryRsp.ADAPTER, new BaseImMessageAdapter.IGetPbMsgUniqueIdCallback() {
            @Override
            public long getMessageUniqueId(Message message, String info) {
                return UnBoxUtil.unBoxValueSafely(((SingleMessageHistoryRsp) message).uniqueId);
            }
        });
        // SystemMessage is the only registration with a null id callback, so its AdapterEx carries
        // an adapter but no way to read a unique id.
        addAdapterEx(SystemMessage.class, SystemMessage.ADAPTER, null);
        addAdapterEx(SingleMessageDeleteRsp.class, SingleMessageDeleteRsp.ADAPTER, new BaseImMessageAdapter.IGetPbMsgUniqueIdCallback() {
            @Override
            public long getMessageUniqueId(Message message, String info) {
                return UnBoxUtil.unBoxValueSafely(((SingleMessageDeleteRsp) message).uniqueId);
            }
        });
    }

    /**
     * The static block has already filled mPbParseAdapterMap by the time this runs. Only the
     * shared map is registered here, not a copy, and each new instance registers it again. A null
     * messageParserAdapter throws a NullPointerException here, after mConnection has already been
     * set.
     */
    public NetGroupInfoManagerImpl(IXmBaseConnection connection, ImMessageParserAdapter messageParserAdapter) {
        mConnection = connection;
        messageParserAdapter.addProtoAdapterMap(mPbParseAdapterMap);
    }

    @Override
    public void requestCreateGroup(String appId, IMGroupInfo groupInfo, String customerTag, List<CreateGroupMemberInfo> otherMembers, IRequestResultCallBack<Long> callBack) {

    }

    @Override
    public void dismissIMGroup(String appId, long groupId, long optId, IRequestResultCallBack callBack) {

    }

    @Override
    public void modifyIMGroup(String appId, IMGroupInfo groupInfo, long optId, IRequestResultCallBack callBack) {

    }

    @Override
    public void quitIMGroup(String appId, long groupId, long optId, IRequestResultCallBack callBack) {
    }

    /**
     * Sends appId and uid, then passes the server's list through unchanged, null or empty
     * included. Nothing is filtered or cached here.
     */
    @Override
    public void getAllSelfGroupsRemote(String appId, long uid, final IGetIMGroupListCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("uid", uid);
        IMGroupRequestM.getSelfGroupList(params, new IDataCallBack<List<IMGroupInfo>>() {
            @Override
            public void onSuccess(List<IMGroupInfo> imGroupInfoList) {
                if (callback != null) {
                    callback.onSuccess(imGroupInfoList);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (callback != null) {
                    callback.onFail(errCode, errMsg);
                }
                // The log call comes after the callback is told, so it still runs when callback is
                // null and the failure is otherwise invisible.
                ImLogUtil.log(TAG, "getAllSelfGroupsRemote Fail! ErrCode=" + errCode + ", ErrMsg=" + errMsg);
            }
        });

    }

    @Override
    public void getMultiGroupDetailInfosRemote(String appId, List<Long> groupIds, IGetIMGroupListCallback callback) {
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    @Override
    public void getMutiGroupsAdminListRemote(String appId, List<Long> groupIds, IRequestResultCallBack<List<String>> callBack) {

    }

    /**
     * groupId travels twice: as its own argument to the request helper and inside params. Both
     * must stay in step if the call is changed.
     */
    @Override
    public void getAllMemberInfoInGroupRemote(String appId, long groupId, final IGetAllGroupMemberCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("groupId", groupId);
        IMGroupRequestM.getAllMemberInfoInGroupRemote(groupId, params, new IDataCallBack<GroupMemberAllCheckInfo>() {
            @Override
            public void onSuccess(GroupMemberAllCheckInfo groupMemberAllCheckInfo) {
                // A successful response with no body counts as failure, with code -1 and an empty
                // message. This path skips the log call that onError makes.
                if (groupMemberAllCheckInfo == null) {
                    if (callback != null) {
                        callback.onFail(-1, "");
                    }
                    return;
                }
                if (callback != null) {
                    // The server time is used only when it is positive; otherwise the device clock
                    // fills in. For example, time 5000 is passed as 5000, while time 0 or -1
                    // becomes System.currentTimeMillis() at the moment of the callback.
                    callback.onSuccess(groupMemberAllCheckInfo.memberInfoList, groupMemberAllCheckInfo.time>0? groupMemberAllCheckInfo.time:System.currentTimeMillis());
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (callback != null) {
                    callback.onFail(errCode, errMsg);
                }
                ImLogUtil.log(TAG, "getAllMemberInfoInGroupRemote Fail! ErrCode=" + errCode + ", ErrMsg=" + errMsg);
            }
        });
    }

    /**
     * The members list goes into params as one object value; how it is encoded for the wire is
     * left to the request helper.
     */
    @Override
    public void getMultiGroupMemberInfoRemote(String appId, List<GroupIdAndUid> members, final IGetGroupMemberListCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("members", members);
        IMGroupRequestM.getMultiGroupMemberInfoRemote(params, new IDataCallBack<List<IMGroupMemberInfo>>() {
            @Override
            public void onSuccess(List<IMGroupMemberInfo> imGroupMemberList) {
                if (callback != null) {
                    callback.onSuccess(imGroupMemberList);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (callback != null) {
                    callback.onFail(errCode, errMsg);
                }
                ImLogUtil.log(TAG, "getAllMemberInfoInGroupRemote Fail!" + " ErrCode=" + errCode + ", ErrMsg=" + errMsg);
            }
        });
    }

    /**
     * The server's String result is ignored. Success reports only the groupId captured from the
     * arguments, which is why groupId is final. isAdmin is sent as a Boolean flag for every uid in
     * the list, so one call either grants or revokes for all of them.
     */
    @Override
    public void changeGroupAdminsSetting(String appId, final long groupId, List<Long> uids, final boolean isAdmin, long optId, final IManageGroupResultCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("groupId", groupId);
        params.put("uids", uids);
        params.put("optId", optId);
        params.put("isAdmin", isAdmin);
        IMGroupRequestM.requestChangeGroupAdminSetting(params, new IDataCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    callback.onSuccess(groupId);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (callback != null) {
                    callback.onFail(errCode, errMsg);
                }
                ImLogUtil.log(TAG, "changeGroupAdminsSetting Fail! ErrCode=" + errCode + ", ErrMsg=" + errMsg);
            }
        });
    }

    /**
     * groupId is not declared final but is never reassigned, so the anonymous callback can still
     * capture it.
     */
    @Override
    public void kickGroupMember(String appId, long groupId, long uid, long optId, String reason, final IManageGroupResultCallback callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("groupId", groupId);
        params.put("uid", uid);
        params.put("optId", optId);
        // TextUtils.isEmpty is true for both null and "", so in either case the reason key is left
        // out entirely rather than sent blank.
        if (!TextUtils.isEmpty(reason)) {
            params.put("reason", reason);
        }
        IMGroupRequestM.requestKickOutGroup(params, new IDataCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                if (callBack != null) {
                    callBack.onSuccess(groupId);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (callBack != null) {
                    callBack.onFail(errCode, errMsg);
                }
                ImLogUtil.log(TAG, "kickGroupMember Fail! ErrCode=" + errCode + ", ErrMsg=" + errMsg);
            }
        });
    }

    /**
     * Asks for the relation of one uid to each listed group in a single request. The list of
     * GroupMemberRelModel is relayed as received, so its order and size are whatever the server
     * returns.
     */
    @Override
    public void getMultiGroupUserRel(String appId, long uid, List<Long> groupIds, final IRequestResultCallBack<List<GroupMemberRelModel>> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("uid", uid);
        params.put("groupIds", groupIds);
        IMGroupRequestM.requestCheckGroupUserRelations(params, new IDataCallBack<List<GroupMemberRelModel>>() {

            @Override
            public void onSuccess(List<GroupMemberRelModel> relModels) {
                if (callback != null) {
                    callback.onSuccess(relModels);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (callback != null) {
                    callback.onFail(errCode, errMsg);
                }
                ImLogUtil.log(TAG, "requestCheckGroupUserRelations Fail! ErrCode=" + errCode + ", ErrMsg=" + errMsg);
            }
        });
    }

    /**
     * nickName is added even when null or empty, unlike kickGroupMember's reason or
     * applyJoinGroup's nickname. HashMap accepts a null value, so a null name is passed on to the
     * request helper as is.
     */
    @Override
    public void modifyGroupMemberName(String appId, final long groupId, long uid, String nickName, final IManageGroupResultCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("groupId", groupId);
        params.put("uid", uid);
        params.put("nickname", nickName);
        IMGroupRequestM.requestChangeGroupMemberName(params, new IDataCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    callback.onSuccess(groupId);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (callback != null) {
                    callback.onFail(errCode, errMsg);
                }
                ImLogUtil.log(TAG, "requestChangeGroupMemberName Fail! ErrCode=" + errCode + ", ErrMsg=" + errMsg);
            }
        });
    }

    /**
     * The member list and optId are sent as given. On success the caller learns only the groupId,
     * not which members were actually added.
     */
    @Override
    public void inviteJoinGroup(String appId, final long groupId, List<InviteMemberInfo> members, long optId, final IManageGroupResultCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("groupId", groupId);
        params.put("members", members);
        params.put("optId", optId);
        IMGroupRequestM.requestInviteMembersJoinGroup(params, new IDataCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    callback.onSuccess(groupId);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (callback != null) {
                    callback.onFail(errCode, errMsg);
                }
                ImLogUtil.log(TAG, "requestInviteMembersJoinGroup Fail! ErrCode=" + errCode + ", ErrMsg=" + errMsg);
            }
        });

    }

    /**
     * forbidType carries enumStatus.getValue(), so a null enumStatus throws before any request is
     * made. duration is added only for FORBID_TIMING. For example, FORBID_TIMING with duration 600
     * sends forbidType and duration=600, while any other status sends no duration key and ignores
     * the argument.
     */
    @Override
    public void changeWholeGroupForbidSetting(String appId, final long groupId, IMGroupConsts.IMGroupForbidStatus enumStatus, long duration, long optId, final IManageGroupResultCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("groupId", groupId);
        params.put("forbidType", enumStatus.getValue());
        if (enumStatus == IMGroupConsts.IMGroupForbidStatus.FORBID_TIMING) {
            params.put("duration", duration);
        }
        params.put("optId", optId);
        IMGroupRequestM.requestChangeWholeGroupForbidSetting(params, new IDataCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    callback.onSuccess(groupId);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (callback != null) {
                    callback.onFail(errCode, errMsg);
                }
                ImLogUtil.log(TAG, "requestChangeWholeGroupForbidSetting Fail! ErrCode=" + errCode + ", ErrMsg=" + errMsg);
            }
        });
    }

    /**
     * Same shape as the whole-group call but for one uid, using the separate IMGpMemForbidStatus
     * enum. Its FORBID_TIMING constant is the only case that adds duration.
     */
    @Override
    public void changeGroupMemberForbidSetting(String appId, final long groupId, long uid, IMGroupConsts.IMGpMemForbidStatus enumStatus, long duration, long optId, final IManageGroupResultCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("groupId", groupId);
        params.put("uid", uid);
        params.put("forbidType", enumStatus.getValue());
        if (enumStatus == IMGroupConsts.IMGpMemForbidStatus.FORBID_TIMING) {
            params.put("duration", duration);
        }
        params.put("optId", optId);

        IMGroupRequestM.requestChangeGroupMemberForbidSetting(params, new IDataCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    callback.onSuccess(groupId);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (callback != null) {
                    callback.onFail(errCode, errMsg);
                }
                ImLogUtil.log(TAG, "requestChangeGroupMemberForbidSetting Fail! ErrCode=" + errCode + ", ErrMsg=" + errMsg);
            }
        });
    }

    /**
     * Long.valueOf boxes groupId explicitly; the other methods rely on autoboxing, so the stored
     * value type is Long either way.
     */
    @Override
    public void getForbidMemberListInGroupRemote(String appId, final long groupId, final IRequestResultCallBack<List<ForbidMemberInfo>> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("groupId", Long.valueOf(groupId));
        IMGroupRequestM.getForbidMemberListInGroup(params, new IDataCallBack<List<ForbidMemberInfo>>() {

            @Override
            public void onSuccess(List<ForbidMemberInfo> forbidMembers) {
                if (callback != null) {
                    callback.onSuccess(forbidMembers);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (callback != null) {
                    callback.onFail(errCode, errMsg);
                }
                ImLogUtil.log(TAG, "getForbidMemberListInGroup Fail! ErrCode=" + errCode + ", ErrMsg=" + errMsg);
            }
        });
    }

    /**
     * lastTime is sent under the key "time", so the server can return changes relative to that
     * point. The GroupMemberChangeInfo result is relayed without checking for null.
     */
    @Override
    public void getMemberChangeInfosInGroup(String appId, long groupId, long lastTime, final IRequestResultCallBack<GroupMemberChangeInfo> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("groupId", Long.valueOf(groupId));
        params.put("time", lastTime);
        IMGroupRequestM.getMemberChangeInfosInGroup(params, new IDataCallBack<GroupMemberChangeInfo>() {

            @Override
            public void onSuccess(GroupMemberChangeInfo changeInfo) {
                if (callback != null) {
                    callback.onSuccess(changeInfo);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (callback != null) {
                    callback.onFail(errCode, errMsg);
                }
                ImLogUtil.log(TAG, "getForbidMemberListInGroup Fail! ErrCode=" + errCode + ", ErrMsg=" + errMsg);
            }
        });
    }

    /**
     * nickname and context are optional and dropped when null or empty. For example, a nickName of
     * "" with an otherInfo of "hi" sends only context. The Boolean result is relayed as received,
     * so the callback may get null.
     */
    @Override
    public void applyJoinGroup(String appId, long groupId, long uid, String nickName, String otherInfo, IRequestResultCallBack<Boolean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("groupId", groupId);
        params.put("uid", uid);
        if (!TextUtils.isEmpty(nickName)) {
            params.put("nickname", nickName);
        }
        if (!TextUtils.isEmpty(otherInfo)) {
            params.put("context", otherInfo);
        }

        IMGroupRequestM.requestApplyJoinGroup(params, new IDataCallBack<Boolean>() {

            @Override
            public void onSuccess(Boolean result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (callback != null) {
                    callback.onFail(errCode, errMsg);
                }
                ImLogUtil.log(TAG, "requestApplyJoinGroup Fail! ErrCode=" + errCode + ", ErrMsg=" + errMsg);
            }
        });
    }

    /**
     * Uses the same explicit Long boxing for groupId as getForbidMemberListInGroupRemote. The
     * apply list goes to the callback without filtering.
     */
    @Override
    public void getJoinApplyListByGroupId(String appId, long groupId, final IRequestResultCallBack<List<GroupApplyInfo>> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("groupId", Long.valueOf(groupId));
        IMGroupRequestM.getJoinApplyListByGroupId(params, new IDataCallBack<List<GroupApplyInfo>>() {

            @Override
            public void onSuccess(List<GroupApplyInfo> applyInfos) {
                if (callback != null) {
                    callback.onSuccess(applyInfos);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (callback != null) {
                    callback.onFail(errCode, errMsg);
                }
                ImLogUtil.log(TAG, "requestApplyJoinGroup Fail! ErrCode=" + errCode + ", ErrMsg=" + errMsg);
            }
        });
    }

    /**
     * Looks up applications by the applicant, sending the id under "uid". The admin-side variant
     * below sends the same kind of id under "adminUid".
     */
    @Override
    public void getApplyListByUid(String appId, long uid, final IRequestResultCallBack<List<GroupApplyInfo>> callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("uid", uid);
        IMGroupRequestM.getApplyListByUid(params, new IDataCallBack<List<GroupApplyInfo>>() {

            @Override
            public void onSuccess(List<GroupApplyInfo> applyInfos) {
                if (callBack != null) {
                    callBack.onSuccess(applyInfos);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (callBack != null) {
                    callBack.onFail(errCode, errMsg);
                }
                ImLogUtil.log(TAG, "getApplyListByUid Fail! ErrCode=" + errCode + ", ErrMsg=" + errMsg);
            }
        });
    }

    /**
     * The uid argument is sent as "adminUid", so the server treats it as the reviewing
     * administrator rather than the applicant.
     */
    @Override
    public void getApplyListByAdminUid(String appId, long uid, final IRequestResultCallBack<List<GroupApplyInfo>> callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("adminUid", uid);
        IMGroupRequestM.getApplyListByAdminUid(params, new IDataCallBack<List<GroupApplyInfo>>() {

            @Override
            public void onSuccess(List<GroupApplyInfo> applyInfos) {
                if (callBack != null) {
                    callBack.onSuccess(applyInfos);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (callBack != null) {
                    callBack.onFail(errCode, errMsg);
                }
                ImLogUtil.log(TAG, "getApplyListByAdminUid Fail! ErrCode=" + errCode + ", ErrMsg=" + errMsg);
            }
        });
    }

    /**
     * uid is sent as "adminUid" and applyIds as "ids". No group id exists in this call, so success
     * reports 0 to onSuccess instead of a group id.
     */
    @Override
    public void postSetGroupJoinApplyRead(String appId, long uid, List<Long> applyIds, final IManageGroupResultCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("adminUid", uid);
        params.put("ids", applyIds);
        IMGroupRequestM.postSetApplyRead(params, new IDataCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    callback.onSuccess(0);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (callback != null) {
                    callback.onFail(errCode, errMsg);
                }
                ImLogUtil.log(TAG, "postSetGroupJoinApplyRead Fail! ErrCode=" + errCode + ", ErrMsg=" + errMsg);
            }
        });
    }

    /**
     * callback is not declared final but is never reassigned, so the anonymous class can capture
     * it. isAgree decides accept or reject for the single uid in groupId, and success reports that
     * groupId.
     */
    @Override
    public void replyApplyJoinGroup(String appId, final long groupId, long uid, long optId, boolean isAgree, IManageGroupResultCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("groupId", groupId);
        params.put("uid", uid);
        params.put("optId", optId);
        params.put("isAgree", isAgree);
        IMGroupRequestM.postHandleReplyApply(params, new IDataCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    callback.onSuccess(groupId);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (callback != null) {
                    callback.onFail(errCode, errMsg);
                }
                ImLogUtil.log(TAG, "replyApplyJoinGroup Fail! ErrCode=" + errCode + ", ErrMsg=" + errMsg);
            }
        });
    }

    /**
     * Fetches admins for several groups in one request. The combined GroupAdminListRsp is passed
     * through without being split per group.
     */
    @Override
    public void getMultiGroupAdminList(String appId, List<Long> groupIds, final IRequestResultCallBack<GroupAdminListRsp> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("groupIds", groupIds);
        IMGroupRequestM.getMultiGroupAdminList(params, new IDataCallBack<GroupAdminListRsp>() {

            @Override
            public void onSuccess(GroupAdminListRsp adminListRsp) {
                if (callback != null) {
                    callback.onSuccess(adminListRsp);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (callback != null) {
                    callback.onFail(errCode, errMsg);
                }
                ImLogUtil.log(TAG, "getMultiGroupAdminList Fail! ErrCode=" + errCode + ", ErrMsg=" + errMsg);
            }
        });
    }

    /**
     * Unlike the other methods, this one uses a raw Map, the key "appKey" instead of "appId", and
     * string values built by concatenation. A version of -1 means "omit version". For example,
     * gpId 42 with version 7 sends groupId "42" and version "7", while version -1 sends only
     * groupId "42" and appKey.
     */
    @Override
    public void getGroupMemberUpdateInfo(String appKey, long gpId, long version, final IGetGroupMemberUpdateInfoCallback callback) {
        Map params = new HashMap();
        params.put("groupId", gpId + "");
        params.put("appKey", appKey);
        if (version != -1) {
            params.put("version", version + "");
        }
        IMGroupRequestM.getGroupMemberUpdateInfo(params, new IDataCallBack<GroupMemberUpdateInfoRsp>() {

            @Override
            public void onSuccess(GroupMemberUpdateInfoRsp updateInfoRsp) {
                if (callback != null) {
                    callback.onSuccess(updateInfoRsp);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (callback != null) {
                    callback.onFail(errCode, errMsg);
                }
                ImLogUtil.log(TAG, "getGroupMemberUpdateInfo Fail! ErrCode=" + errCode + ", ErrMsg=" + errMsg);
            }
        });
    }

    /**
     *
     * @param clazz           pb实体类
     * @param protoAdapter    pb实体类对应的Adapter
     * @param callback        消息id获取回调
     */
    private static void addAdapterEx(Class<? extends Message> clazz, ProtoAdapter protoAdapter, BaseImMessageAdapter.IGetPbMsgUniqueIdCallback callback) {
        // Wraps the adapter and id callback in one AdapterEx stored under clazz.getName().
        // Registering the same class again overwrites the earlier entry, so the last registration
        // wins.
        mPbParseAdapterMap.put(clazz.getName(), new BaseImMessageAdapter.AdapterEx(protoAdapter, callback));
    }


}
