/*
 * Defines the chat service contract that client code calls for instant messaging: login and
 * connection state, online checks, unread counts, sessions, local and remote message history,
 * sending and deleting messages, and group membership and administration. Only
 * getCurrentIMConnStatus, getIMLoginInfo, isConnFront and isStopLogging return values directly.
 * Most other operations return void and pass their result to a callback argument typed to the data
 * it carries. Ongoing events reach listeners that are added and removed through
 * register/unregister pairs. Many group-management calls report their outcome through the shared
 * IManageGroupResultCallback.
 */
package com.ximalaya.ting.android.im.xchat;

import com.ximalaya.ting.android.im.core.constants.IMConnectionStatus;
import com.ximalaya.ting.android.im.core.http.base.IDataCallBack;
import com.ximalaya.ting.android.im.core.interf.IRequestResultCallBack;
import com.ximalaya.ting.android.im.base.interf.base.IXmImService;
import com.ximalaya.ting.android.im.core.interf.listener.IIMErrUploadListener;
import com.ximalaya.ting.android.im.xchat.callback.IDeleteMessageCallback;
import com.ximalaya.ting.android.im.xchat.callback.IDeleteSessionCallback;
import com.ximalaya.ting.android.im.xchat.callback.IGetMessageCallback;
import com.ximalaya.ting.android.im.xchat.callback.IGetSessionCallback;
import com.ximalaya.ting.android.im.xchat.callback.IGroupInfoUpdateListener;
import com.ximalaya.ting.android.im.xchat.callback.ILoginCallback;
import com.ximalaya.ting.android.im.xchat.callback.ILoginStatusChangeListener;
import com.ximalaya.ting.android.im.xchat.callback.IOnReceiveMessageListener;
import com.ximalaya.ting.android.im.xchat.callback.IOnReceiveNotifyMsgListener;
import com.ximalaya.ting.android.im.xchat.callback.IOnSessionUpdateListener;
import com.ximalaya.ting.android.im.xchat.callback.ISendAudioMsgCallback;
import com.ximalaya.ting.android.im.xchat.callback.ISendMessageCallback;
import com.ximalaya.ting.android.im.xchat.callback.ISendPicMsgCallback;
import com.ximalaya.ting.android.im.xchat.callback.ISingleInfoUpdateListener;
import com.ximalaya.ting.android.im.xchat.callback.group.ICreateGroupResultCallback;
import com.ximalaya.ting.android.im.xchat.callback.group.IGetGroupMemberListCallback;
import com.ximalaya.ting.android.im.xchat.callback.group.IGetIMGroupListCallback;
import com.ximalaya.ting.android.im.xchat.callback.group.IGetSingleGroupInfoCallback;
import com.ximalaya.ting.android.im.xchat.callback.group.IGetSingleGroupMemberCallback;
import com.ximalaya.ting.android.im.xchat.callback.group.IManageGroupResultCallback;
import com.ximalaya.ting.android.im.xchat.callback.group.IRetreatGroupMsgCallback;
import com.ximalaya.ting.android.im.xchat.constants.group.IMGroupConsts;
import com.ximalaya.ting.android.im.xchat.model.IMLoginInfo;
import com.ximalaya.ting.android.im.xchat.model.IMMessage;
import com.ximalaya.ting.android.im.xchat.model.ImUserOnlineStatusInfo;
import com.ximalaya.ting.android.im.xchat.model.group.CreateGroupMemberInfo;
import com.ximalaya.ting.android.im.xchat.model.group.ForbidMemberInfo;
import com.ximalaya.ting.android.im.xchat.model.group.GroupApplyInfo;
import com.ximalaya.ting.android.im.xchat.model.group.GroupMemberUpdateInfoRsp;
import com.ximalaya.ting.android.im.xchat.model.group.IMGroupInfo;
import com.ximalaya.ting.android.im.xchat.model.group.IMGroupMemberInfo;
import com.ximalaya.ting.android.im.xchat.model.group.InviteMemberInfo;
import com.ximalaya.ting.android.im.xchat.model.group.SimpleGroupMemberInfo;
import com.ximalaya.ting.android.im.xchat.upload.IIMUploadPictureFunc;
import com.ximalaya.ting.android.im.xchat.upload.IIMUploadVoiceFunc;

import java.util.List;

/**
 * Extends IXmImService, so an implementation must also satisfy that base contract in addition to
 * the members below.
 */
public interface IXChatService extends IXmImService {

    /**
     * 获取当前IM的在线状态，已登录则初始化会根据最近一次的状态初始化该状态
     * @return IM的当前连接状态
     */
    IMConnectionStatus getCurrentIMConnStatus();

    /**
     * Takes a single on/off flag and returns nothing; no callback confirms the change.
     */
    void enableIMSync(boolean enabled);

    /**
     * Checks one uid within the named app; the answer comes back as a Boolean through
     * IDataCallBack rather than as a return value.
     */
    void requestSingleCheckUserOnline(String appName,long uid, IDataCallBack<Boolean> callback);


    /**
     * Batch form of the single online check: a list of uids goes in, and the answer is a
     * List<Long> of uids rather than one Boolean per uid.
     */
    void requestMultiCheckUserOnline(String appName, List<Long> uidList, IDataCallBack<List<Long>> callback);



	/**
	 * Same arguments as the single online check, but the callback receives a full
	 * ImUserOnlineStatusInfo instead of a Boolean.
	 */
	void requestSingleCheckUserOnlineStatusInfo(String appName,long uid, IDataCallBack<ImUserOnlineStatusInfo> callback);

    /**
     * Batch form of the status-info query: a list of uids goes in, and a list of
     * ImUserOnlineStatusInfo comes out through the callback.
     */
    void requestMultiCheckUserOnlineStatusInfo(String appName,List<Long> uidList, IDataCallBack<List<ImUserOnlineStatusInfo>> callback);

    /**
     * 获取总未读数
     */
    void getTotalUnreadCount(IRequestResultCallBack<Integer> callback);

    /**
     * 获取单个会话的未读数
     * @param sessionId
     * @param sessionType
     * @param callback
     */
    void getTotalUnreadCount(long sessionId, int sessionType, IRequestResultCallBack<Integer> callback);
    /**
     * 清除单个会话的未读数
     */
    void readAllMsgsInSession(long sessionId, int sessionType);

    /**
     * 单聊时 已读一条消息
     * @param fromUid
     * @param msgId
     */
    void readOneMessageInSingleChat(long fromUid,long msgId);

    /**
     * 清除所有会话的未读数
     */
    void clearAllUnreadCount();

    /**
     * 退出登录
     */
    void logout();

    /**
     * 获取IM初始化，登录需要的基本信息
     * @return
     */
    IMLoginInfo getIMLoginInfo();

    /**
     * 查询单聊会话列表
     */
    void getSessions(IGetSessionCallback callback);

    /**
     * 根据查询会话
     * @param targetId
     * @param sessionType
     * @param callback
     */
    void getSessionBySessionId(long targetId, int sessionType, IGetSessionCallback callback);

    /**
     * 将会话的最后一条消息变更其发送状态，该方法是用于更新数据表工作
     * @param message 会话最后一条消息
     */
    void updateMessageAttachStatus(IMMessage message);

    /**
     * 登录
     *
     * @param loginInfo
     * @param callBack
     */
    void login(final IMLoginInfo loginInfo,final ILoginCallback callBack);

    /**
     * 注册登录状态改变监听
     * @param listener
     */
    void registerLoginStatusChangeListener(ILoginStatusChangeListener listener);

    /**
     * 注销登录状态改变监听
     * @param listener
     */
    void unregisterLoginStatusChangeListener(ILoginStatusChangeListener listener);

    /**
     * 注册接收单聊消息监听
     * @param listener
     */
    void registerReceiveMessageListener(IOnReceiveMessageListener listener);

    /**
     * 接收单聊消息监听
     * @param listener
     */
    void unregisterReceiveMessageListener(IOnReceiveMessageListener listener);



    /**
     * 注册单聊会话更新监听
     * @param listener
     */
    void registerSessionUpdateListener(IOnSessionUpdateListener listener);

    /**
     * 注销单聊会话更新监听
     */
    void unregisterSessionUpdateListener(IOnSessionUpdateListener listener);

    /**
     * 注册单聊通知消息监听
     */
    void registerReceiveNotifyMsgListener(IOnReceiveNotifyMsgListener listener);
    /**
     * 注销单聊通知消息监听
     */
    void unregisterReceiveNotifyMsgListener(IOnReceiveNotifyMsgListener listener);

    /**
     * 根据获取一组单聊的历史消息
     * @param targetId
     * @param sessionType
     * @param count
     * @param messageCallback
     * @see {@link #getLocalHistoryMessages(long, int, int, int , IGetMessageCallback)}
     */
    void getSingleHistoryMessages(long targetId, int sessionType, int count, IGetMessageCallback messageCallback);

    /**
     * 发送消息
     * @param message
     * @param callback
     */
    void sendMessage(IMMessage message, ISendMessageCallback callback);

    /**
     *创建单聊会话
     * @param toUid
     * @param sessionType
     * @param fromUid
     * @param callback
     */
    void createOneEmptySession(long toUid, int sessionType, long fromUid,
                               IRequestResultCallBack<Boolean> callback);

    /**
     * 单聊拉取消息入口
     *
     * @param chat_id  会话用户uid
     * @param msgType  会话中消息的类型
     * @param msgid    起始拉取点
     * @param count    拉取条数
     * @param callBack 拉取消息回调接口
     */
    void getRemoteHistoryMessages(long chat_id, int msgType,
                                  long msgid, int count,
                                  IGetMessageCallback callBack);


    /**
     * Counterpart of unregisterSingleInfoUpdateListener; both take the ISingleInfoUpdateListener
     * type.
     */
    void registerSingleInfoUpdateListener(ISingleInfoUpdateListener singleInfoUpdateListener);

    void unregisterSingleInfoUpdateListener(ISingleInfoUpdateListener singleInfoUpdateListener);

    /**
     * Counterpart of unregisterGroupInfoUpdateListener; both take the IGroupInfoUpdateListener
     * type.
     */
    void registerGroupInfoUpdateListener(IGroupInfoUpdateListener gpInfoUpdateListener);

    void unregisterGroupInfoUpdateListener(IGroupInfoUpdateListener gpInfoUpdateListener);


    /**
     * Group counterpart of getSingleHistoryMessages, with the same id, sessionType and count
     * arguments and the same IGetMessageCallback result type.
     */
    void getGroupHistoryMessages(long chatId,int sessionType,int count, IGetMessageCallback callback);

    /**
     * 刷新数据
     * @param targetId
     * @param sessionType
     */
    void refreshOneSessionData(long targetId,int sessionType);

    /**
     * Takes only a count, with no target id or session type, unlike the other history queries.
     */
    void getRecentSingleMsgsAfterSync(int count,IGetMessageCallback callback);

    /**
     * Takes a msgId as the boundary of the history to fetch, while getSingleHistoryMessages takes
     * a count and no message id.
     */
    void getHistoryMsgsUpMsgId(long targetId, int sessionType, long msgId,
                               IGetMessageCallback callback);



    /**
     * Delivers members as IRequestResultCallBack<List<IMGroupMemberInfo>>, whereas the member
     * queries ending in Remote use IGetGroupMemberListCallback.
     */
    void getGroupAllMemberInfo(long imGroupId,IRequestResultCallBack<List<IMGroupMemberInfo>> callback);

    /**
     * Has no callback parameter, so no outcome is reported; a later query such as
     * getGroupAllMemberInfo is the way to see the stored members.
     */
    void saveOrUpdateGpMemberInfos(long imGroupId, List<IMGroupMemberInfo> albumMemberInfos);



    /**
     * Looks up one group by id through IGetSingleGroupInfoCallback, not the list callback that
     * getMultiGroupDetailInfosRemote uses.
     */
    void querySingleGroupDetailInfo(long imGroupId,IGetSingleGroupInfoCallback singleGroupInfoCallback);

    /**
     * Batch form that takes a list of group ids and answers through IGetIMGroupListCallback, the
     * same callback type getSelfGroupListRemote uses.
     */
    void getMultiGroupDetailInfosRemote(List<Long> imGroupIds,IGetIMGroupListCallback getIMGroupListCallback);

    /**
     * Fetches the members of one group; getMultiMemberInfoListRemote shares its
     * IGetGroupMemberListCallback type but picks members from SimpleGroupMemberInfo entries
     * instead of a group id.
     */
    void getAllMemberInfoInGroupRemote(long imGroupId,IGetGroupMemberListCallback groupMemerListCallback);


    void getMultiMemberInfoListRemote(List<SimpleGroupMemberInfo> members,IGetGroupMemberListCallback groupMemerListCallback);



    /**
     * Narrowest member lookup: one group id plus one uid, answered through
     * IGetSingleGroupMemberCallback.
     */
    void querySingleGroupMemberInfo(long imGroupId,long uid,IGetSingleGroupMemberCallback getSingleGroupMemberCallback);

    /**
     * Takes the edited IMGroupInfo and the acting user's uid; the outcome arrives through
     * IManageGroupResultCallback.
     */
    void modifyIMGroup(IMGroupInfo imGroupInfo,long userUid,IManageGroupResultCallback callback);

    /**
     * Keyed by a user uid rather than a group id; the result is a group list delivered through
     * IGetIMGroupListCallback.
     */
    void getSelfGroupListRemote(long uid,IGetIMGroupListCallback getIMGroupListCallback);

    /**
     * Invitees are given as InviteMemberInfo entries, and userUid is the acting user, as in
     * modifyIMGroup.
     */
    void inviteJoinGroup(long imGroupId,List<InviteMemberInfo> users,long userUid,IManageGroupResultCallback callback);

    /**
     * Takes only the group and the operator's uid; no target member is passed.
     */
    void quitIMGroup(long imGroupId,long operatorUid,IManageGroupResultCallback callback);

    /**
     * Separates the member being removed (kickUid) from the acting user (userUid) and also carries
     * a free-form buryData string.
     */
    void kickGroupMember(long imGroupId,long kickUid,long userUid,String buryData, IManageGroupResultCallback manageGroupResultCallback);
    /**
     * 设置群禁言
     * @param imGroupId
     * @param forbidStatus
     * @param operatorUid
     * @param forbidPeriod
     * @param callback
     */
    void changeWholeGroupForbidSetting(long imGroupId,
                                       IMGroupConsts.IMGroupForbidStatus forbidStatus,
                                       long operatorUid,
                                       long forbidPeriod,
                                       IManageGroupResultCallback callback);

    /**
     * 修改群成员禁言状态
     * @param groupId
     * @param memberUid
     * @param forbidStatus
     * @param operatorUid
     * @param callback
     */
    void changeGroupMemberForbidSetting(long groupId,
                                        long memberUid,
                                        IMGroupConsts.IMGpMemForbidStatus forbidStatus,
                                        long operatorUid,
                                        long forbidPeriod,
                                        IManageGroupResultCallback callback);


    /**
     * 修改群管理员列表
     * @param imGroupId
     * @param memberUids
     * @param futureResult
     * @param operatorUid
     * @param callback
     */
    void changeGroupAdminsSetting(long imGroupId,
                                  List<Long> memberUids,
                                  boolean futureResult,
                                  long operatorUid,
                                  IManageGroupResultCallback callback);
    /**
     * 修改群黑名单列表
     * @param imGroupId
     * @param memberUids
     * @param futureResult
     * @param operatorUid
     * @param callback
     */
    void changeGroupBlackListSetting(long imGroupId,
                                     List<Long> memberUids,
                                     boolean futureResult,
                                     long operatorUid,
                                     IManageGroupResultCallback callback);
    /**
     * 修改群成员名称
     * @param imGroupId
     * @param targetUid
     * @param targetName
     * @param callback
     */
    void modifyGroupMemberName(long imGroupId,
                               long targetUid,
                               String targetName,
                               IManageGroupResultCallback callback);
    /**
     * 修改群是否消息屏蔽
     * @param imGroupId
     * @param shieldedStatus
     * @param operatorUid
     * @param callback
     */
    void changeGroupShieldedSetting(long imGroupId,
                                    IMGroupConsts.IMGroupShieldedStatus shieldedStatus,
                                    long operatorUid,
                                    IManageGroupResultCallback callback);
    /**
     * 解散群
     * @param imGroupId
     * @param operatorUid
     * @param callback
     */
    void dismissIMGroup(long imGroupId, long operatorUid, IManageGroupResultCallback callback);


    /**
     * 申请加入本群
     * @param groupId
     * @param fromUid
     * @param extraMsg
     * @param callback
     */
    void applyJoinGroup(long groupId,
                        long fromUid,
                        String extraMsg,
                        String applyGroupName,
                        IRequestResultCallBack<Boolean> callback);

    /**
     * 回复群主/管理员查询群组未处理的申请
     * @param groupId
     * @param userUid
     * @param appledId
     * @param agreedStatus
     * @param callback
     */
    void replyApplyJoinGroup(long groupId,
                             long userUid,
                             long appledId,
                             boolean agreedStatus,
                             IManageGroupResultCallback callback);

    /**
     * 查询群组未处理的申请
     * @param groupId
     * @param callback
     */
    void getApplyListByGroupId(long groupId,
                               IRequestResultCallBack<List<GroupApplyInfo>> callback);

    /**
     * 查询群组未处理的申请
     * @param uid
     * @param callback
     */
    void getApplyListByAdminUid(long uid,
                               IRequestResultCallBack<List<GroupApplyInfo>> callback);
    /**
     * 用户查询自己未处理的申请
     * @param uid
     * @param callback
     */
    void getApplyListByUid(long uid,
                           IRequestResultCallBack<List<GroupApplyInfo>> callback);


    /**
     * 创建群
     * @param imGroupInfo
     * @param iconUrl
     * @param createMembers
     * @param callback
     */
    void createIMGroup(IMGroupInfo imGroupInfo,
                       String iconUrl,
                       List<CreateGroupMemberInfo> createMembers,
                       ICreateGroupResultCallback callback);

    /**
     * Uses the same IGetGroupMemberListCallback as getAllMemberInfoInGroupRemote, so the admin
     * list and the full member list share one result shape.
     */
    void getAdminListInGroupRemote(long imGroupId,
                                   IGetGroupMemberListCallback groupMemerListCallback);

    /**
     * The forbid list comes back as ForbidMemberInfo entries rather than IMGroupMemberInfo,
     * through IRequestResultCallBack.
     */
    void getGroupForbidMemberListRemote(long imGroupId,
                                        IRequestResultCallBack<List<ForbidMemberInfo>> callback);

    /**
     * Keyed by a user uid; the answer is a plain List<Long>, not group objects.
     */
    void getShieldedGroupListRemote(long uid,
                                    IRequestResultCallBack<List<Long>> callback);

    /**
     * Accepts several group ids in one call but returns a single flat List<SimpleGroupMemberInfo>,
     * not one list per group.
     */
    void getMultiGroupBlackListRemote(List<Long> groupIds,
                                      IRequestResultCallBack<List<SimpleGroupMemberInfo>> callback);

    /**
     * Takes the voice upload behaviour as an IIMUploadVoiceFunc object supplied by the caller.
     */
    void initVoiceUploadFunction(IIMUploadVoiceFunc uploadFunction);

    /**
     * Picture counterpart of initVoiceUploadFunction, taking an IIMUploadPictureFunc.
     */
    void initPicUploadFunction(IIMUploadPictureFunc picUploadFunction);

    /**
     * Takes a local absolute file path rather than an IMMessage, along with the session type and
     * sender uid; the result reaches ISendPicMsgCallback.
     */
    void sendPicMessage(String localAbsolutePath, int sessionType, long fromUid, ISendPicMsgCallback imPicMsgCallback);

    /**
     * Voice counterpart of sendPicMessage that also takes an int duration, reporting through
     * ISendAudioMsgCallback.
     */
    void sendVoiceMessage(String path, int duration, int sessionType, long fromUid, ISendAudioMsgCallback iSnedAudioMsgCallback);

    /**
     * Takes a list of IMMessage, the sender uid and the session type, and reports through
     * IDeleteMessageCallback.
     */
    void deleteLocalMessages(List<IMMessage> deleteObjetcs, long fromUid, int sessionType, IDeleteMessageCallback deleteMessageCallback);

    /**
     * Same arguments as deleteLocalMessages; only the name marks the remote side.
     */
    void deleteRemoteMessages(List<IMMessage> deleteObjetcs, long fromUid, int sessionType, IDeleteMessageCallback deleteMessageCallback);

    /**
     * Clears a whole session instead of chosen messages, so it needs only the target id and
     * session type.
     */
    void deleteLocalMessagesInOneSession(long targetId, int sessionType, IDeleteMessageCallback deleteMessageCallback);

    /**
     * Remote counterpart of deleteLocalMessagesInOneSession, with identical arguments.
     */
    void deleteRemoteMessagesInOneSession(long targetId, int sessionType, IDeleteMessageCallback deleteMessageCallback);

    /**
     * Single-message form: one IMMessage plus the target id and session type, reported through the
     * same IDeleteMessageCallback.
     */
    void deleteSingleMessage(IMMessage deleteObject, long targetId, int sessionType, IDeleteMessageCallback deleteMessageCallback);

    /**
     * Passes the isFull flag along with the group id; the response comes back as a
     * GroupMemberUpdateInfoRsp.
     */
    void updateGroupMemberInfo(long imGroupId, boolean isFull, IRequestResultCallBack<GroupMemberUpdateInfoRsp> callBack);

    /**
     * A message is addressed by target id, session type and msgId together; the new content is a
     * plain String, and the callback carries an Integer.
     */
    void updateMsgContent(long targetId, int sessionType, long msgId, String content, IDataCallBack<Integer> callBack);

    /**
     * Removes a session by target id and session type, reporting through IDeleteSessionCallback
     * rather than IDeleteMessageCallback.
     */
    void deleteSession(long targetId, int sessionType, IDeleteSessionCallback callback);

    /**
     * 获取本地的历史消息
     * @param targetId
     * @param sessionType
     * @param startMsgId 开始消息id  起始为0 消息id的降序排列
     * @param count  消息条数
     * @param callback
     */
    void getLocalHistoryMessages(long targetId, int sessionType, int startMsgId, int count, IGetMessageCallback callback);

    /**
     * Like getLocalHistoryMessages, but it adds a senderUid argument and has no startMsgId.
     */
    void getLocalFirstMsgsBySenderUid(long targetId, int sessionType, long senderUid, int count, IGetMessageCallback callback);

    /**
     * Overload of getLocalHistoryMessages that takes a list of target ids in place of a single
     * one.
     */
    void getLocalHistoryMessages(List<Long> targetIds, int sessionType, int startMsgId, int count, IGetMessageCallback callback);

    /**
     * Overload of login that adds only the forceFlash boolean to the two-argument form.
     */
    void login(final IMLoginInfo loginInfo, boolean forceFlash, final ILoginCallback callBack);

	/**
	 * Extends the local history query with msgKind and msgType, two int selectors on top of the
	 * startMsgId and count paging arguments.
	 */
	void getLocalHistoryMsgByType(long targetId, int sessionType, int startMsgId, int count,
								  int msgKind, int msgType, IGetMessageCallback callback);

    /**
     * Group history query narrowed by a keyword string, with a count but no start message id.
     */
    void getGroupChatMsgWithSearchKeyWord(long targetId,int sessionType,int count,String keyword,
                                          IGetMessageCallback getMessageCallback);

    /**
     * Takes one boolean and returns nothing; no listener or callback reports the change.
     */
    void configDispatchMyMsgsOrNot(boolean dispatchMyMsgsOrNot);

    /**
     * Names the message by groupId and msgId together and also passes groupName; the result goes
     * to IRetreatGroupMsgCallback.
     */
    void retreatGroupMessage(long groupId,
                             long msgId,
                             String groupName,
                             IRetreatGroupMsgCallback callback);

    /**
     * Uses the same groupId and msgId pair as retreatGroupMessage, but without groupName and with
     * a plain IDataCallBack<Boolean> result.
     */
    void updateRetreatGroupMessage(long groupId,
                                   long msgId,
                                   IDataCallBack<Boolean> callback);

    /**
     * The matching removal method is named unregisterIMErrorUploadUpdateListener, with an extra
     * Update in its name.
     */
    void registerIMErrorUploadListener(IIMErrUploadListener listener);

    void unregisterIMErrorUploadUpdateListener(IIMErrUploadListener listener);

    /**
     * Takes a single boolean; isConnFront is the only method in this interface that reads a front
     * flag.
     */
    void switchConnFrontStatus(boolean isFront);

    /**
     * Takes one group id and a list of apply ids, so several applications are handled in one call,
     * with the outcome reported through IManageGroupResultCallback.
     */
    void postSetGroupJoinApplyRead(long groupId,List<Long> applyIds,
                                   IManageGroupResultCallback callback);

    /**
     * Takes only the csUrl string; nothing is returned, and no callback reports whether the switch
     * took effect.
     */
    void switchLoginCsUrl(String csUrl);

    boolean isConnFront();

    /**
     * Takes no arguments and returns a boolean, like isConnFront.
     */
    boolean isStopLogging();
}
