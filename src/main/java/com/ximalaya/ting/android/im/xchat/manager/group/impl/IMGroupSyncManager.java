/*
 * Keeps the local IM database in step with the server for every group the current user belongs to.
 * syncAllGroupRelatedInfos starts a pass that requests the group list on a worker HandlerThread
 * and splits the reply into discussion groups and advanced groups. Discussion groups are paged one
 * request after another and saved in one batch; advanced groups are paged in parallel, and their
 * details are fetched. Progress lives in mGroupSyncInfoMap and the done flags, and results and
 * failures are posted to the event bus on the main thread. Unfinished passes are retried through
 * MSG_RESTART_SYNC, and notifications for unknown groups add an entry and fetch that group's
 * details.
 */
package com.ximalaya.ting.android.im.xchat.manager.group.impl;

import IMC.Base.Model.NotificationType;
import IMC.Base.Model.ResultCode;
import IMC.Base.Notification;
import IMC.Group.GroupMessage;
import IMC.Group.GroupSyncReq;
import IMC.Group.GroupSyncRsp;
import IMC.Group.Model.GroupMessageData;
import IMC.Group.NewGroupMessageReq;
import IMC.Group.NewGroupMessageRsp;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ximalaya.ting.android.im.base.IXmBaseConnection;
import com.ximalaya.ting.android.im.core.interf.IRequestResultCallBack;
import com.ximalaya.ting.android.im.core.utils.XChatNetUtils;
import com.ximalaya.ting.android.im.base.utils.log.ImLogUtil;
import com.ximalaya.ting.android.im.xchat.callback.IOnReceiveMessageListener;
import com.ximalaya.ting.android.im.xchat.callback.IOnSessionUpdateListener;
import com.ximalaya.ting.android.im.xchat.callback.group.IGetIMGroupListCallback;
import com.ximalaya.ting.android.im.xchat.callback.group.IGroupListSyncCallback;
import com.ximalaya.ting.android.im.xchat.constants.group.IMGroupConsts;
import com.ximalaya.ting.android.im.xchat.db.XmIMDBAsyncTask;
import com.ximalaya.ting.android.im.xchat.db.XmIMDBUtils;
import com.ximalaya.ting.android.im.xchat.eventbus.IIMXChatEventBus;
import com.ximalaya.ting.android.im.xchat.manager.group.IGroupSyncManager;
import com.ximalaya.ting.android.im.xchat.model.IMMessage;
import com.ximalaya.ting.android.im.xchat.model.group.GroupMemberRelModel;
import com.ximalaya.ting.android.im.xchat.model.group.GroupSyncStatusInfo;
import com.ximalaya.ting.android.im.xchat.model.group.IMGroupInfo;
import com.ximalaya.ting.android.im.xchat.model.group.IMGroupMemberInfo;
import com.ximalaya.ting.android.im.xchat.net.groupinfo.INetGroupInfoManager;
import com.ximalaya.ting.android.im.xchat.parser.ImProtoParser;
import com.ximalaya.ting.android.im.xchat.util.TokenUtil;
import com.ximalaya.ting.android.im.xchat.util.UnBoxUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @Desc : 负责群相关的消息同步
 */
public class IMGroupSyncManager implements IGroupSyncManager {
	public static final String TAG = IMGroupSyncManager.class.getSimpleName();
	/**
	 * Only messages whose type string starts with this prefix are handled by
	 * handleReceiveMessages.
	 */
	private static final String PROTO_PREFIX_IMC = "IMC";

	/**
	 * Message code on mMainHandler that re-runs syncAllGroupRelatedInfos with the last recorded
	 * appId and uid.
	 */
	public static final int MSG_RESTART_SYNC = 0x1002;

	/**
	 * Groups per request page; for example, 45 groups become 3 pages of 20, 20 and 5.
	 */
	public static final int PAGE_SIZE = 20;
	/**
	 * Messages asked for per group in one load; updateGroupMsgEmptyHoles also uses it as the count
	 * at which a reply is treated as truncated.
	 */
	public static final int MAX_MSGCNT_SYNC_ONELOAD = 100;
	/**
	 * Milliseconds after a reported failure during which checkGroupSyncStatusSwitchFront will not
	 * queue a retry.
	 */
	public static final int RETRY_TIME_GAP = 60000;

	private Context mContext;
	private IXmBaseConnection mConnection;
	private INetGroupInfoManager mNetGroupInfoManager;
	private List<IOnReceiveMessageListener> mReceiveMessageListeners;
	private List<IOnSessionUpdateListener> mSessionUpdateListeners;
	private IIMXChatEventBus mEventBus;

	private String mAppId;
	private long mMyUid;
	/**
	 * Volatile because notifyGroupNewMsgSyncFail writes it from callback threads and the
	 * switch-front check reads it on the caller's thread; it starts at 0, so the first check never
	 * throttles.
	 */
	private volatile long mLastSyncFailTime;
	/**
	 * Stops a second pass from starting while one runs; it is cleared on the no-network exit, on
	 * group-list failure, and when the discussion-group phase ends either way.
	 */
	private boolean isInSyncProcessing = false;

	/**
	 * Per-group sync status keyed by group id; it is reloaded from the database after each
	 * group-list reply, extended by notifications and updated by the notify and setGroupSyncStatus
	 * methods.
	 */
	Map<Long, GroupSyncStatusInfo> mGroupSyncInfoMap;
	/**
	 * Set once the group-list reply is handled; both isXxxSyncDone checks also require it.
	 */
	private boolean mIsSelfGroupListSyncDone = false;
	private boolean mIsDiscussNewMsgSyncDone = false;
	private boolean mIsAdvanceNewMsgSyncDone = false;

	/**
	 * Created lazily on the first pass that gets past the argument and busy checks; response
	 * callbacks post their work here and skip posting when it is null.
	 */
	private Handler mWorkHandler;
	private Handler mMainHandler;
	private HandlerThread mWorkThread;

	private static IMGroupSyncManager sInstance;

	private IMGroupSyncManager(Context context,
							   IXmBaseConnection connection,
							   INetGroupInfoManager netGroupInfoManager,
							   List<IOnReceiveMessageListener> receiveMessageListeners,
							   List<IOnSessionUpdateListener> sessionUpdateListeners,
							   IIMXChatEventBus eventBus) {

		this.mContext = context;
		this.mConnection = connection;
		this.mNetGroupInfoManager = netGroupInfoManager;
		this.mReceiveMessageListeners = receiveMessageListeners;
		this.mSessionUpdateListeners = sessionUpdateListeners;
		// Retries only while a phase is unfinished and an earlier call has recorded a valid appId
		// and uid.
		this.mMainHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case MSG_RESTART_SYNC: {
						if (!IMGroupSyncManager.this.isAdvanceGroupNewMsgSyncDone()
								|| !IMGroupSyncManager.this.isDiscussGroupNewMsgSyncDone()) {
							if (IMGroupSyncManager.this.mAppId != null && IMGroupSyncManager.this.mMyUid > 0) {
								IMGroupSyncManager.this.syncAllGroupRelatedInfos(
										IMGroupSyncManager.this.mAppId, IMGroupSyncManager.this.mMyUid, false);
							}
						}
					}
					break;
				}
			}
		};
		this.mEventBus = eventBus;
	}

	/**
	 * Returns null until init has been called.
	 */
	public static IMGroupSyncManager getInstance() {
		return sInstance;
	}

	/**
	 * Each call replaces the singleton with a fresh instance whose flags and map are empty.
	 */
	public static void init(Context context,
							IXmBaseConnection connection,
							INetGroupInfoManager netGroupInfoManager,
							List<IOnReceiveMessageListener> receiveMessageListeners,
							List<IOnSessionUpdateListener> sessionUpdateListeners,
							IIMXChatEventBus eventBus)
	{
		Log.d(TAG, "IMGroupSyncManager init");

		sInstance = new IMGroupSyncManager(context, connection, netGroupInfoManager,
					 receiveMessageListeners, sessionUpdateListeners, eventBus);
	}

	/**
	 * The HandlerThread is named with TAG; mWorkHandler runs posted tasks on its looper.
	 */
	private void openGroupSyncThread() {
		this.mWorkThread = new HandlerThread(TAG);
		this.mWorkThread.start();

		this.mWorkHandler = new Handler(this.mWorkThread.getLooper());
	}

	/**
	 * Quitting drops tasks still queued; clearing mWorkHandler makes the null checks in the
	 * response callbacks skip their posts.
	 */
	private void closeGroupSyncThread() {
		if (this.mWorkThread != null) {
			this.mWorkThread.quit();
			this.mWorkThread = null;
			this.mWorkHandler  = null;
		}
	}

	/**
	 * 拉取所有的群消息，逻辑将是
	 * 1、先拉取自己的群列表
	 * 2、讨论群有新消息时，按页依次拉取讨论群的新消息，存入DB
	 * 3、分页拉取高级群的新消息存入DB，并拉取高级群详情
	 */
	public void syncAllGroupRelatedInfos(final String appId, final long myUid, boolean needForceSync) {
		// Invalid arguments return before any flag or map changes.
		if (TextUtils.isEmpty(appId)
				|| myUid <= 0) {
			return;
		}

		// A pass already running makes this call return with no effect.
		if (isInSyncProcessing == true) {
			return;
		}

		// Flags are reset first, so both isXxxSyncDone checks report false until this pass
		// finishes. Clearing the map means notifications arriving in between find no entry for
		// their group.
		isInSyncProcessing = true;
		mIsSelfGroupListSyncDone = false;
		mIsDiscussNewMsgSyncDone = false;
		mIsAdvanceNewMsgSyncDone = false;
		if (null != mGroupSyncInfoMap) {
			mGroupSyncInfoMap.clear();
		}

		// The thread is created once and reused by later passes.
		if (null == mWorkThread) {
			openGroupSyncThread();
		}

		//记录参数
		this.mAppId = appId;
		this.mMyUid = myUid;
		// With no network the done flags stay false, so later check calls can still trigger a
		// retry.
		if (!XChatNetUtils.isNetworkAvaliable(mContext)) {
			Log.d(TAG, "Sync End Because NoNetwork!");
			isInSyncProcessing = false;
			return;
		}

		ImLogUtil.log("GP_Sync", "Start Group Sync Really!");

		//清除未处理的重试同步消息
		mMainHandler.removeMessages(MSG_RESTART_SYNC);

		//在工作线程中开始拉取GroupList
		mWorkHandler.post(new Runnable() {
			@Override
			public void run() {
				IGroupListSyncCallback callBack = new IGroupListSyncCallback() {
					@Override
					public void onSuccess(boolean isDoneDiscussMsg, List<GroupMessageData> discussGroupList, List<GroupMessageData> advanceGroupList) {
						// Runs on the worker thread, because fetchAllSelfGroupList posts every
						// result through mWorkHandler.
						mIsSelfGroupListSyncDone = true;
						// The map is rebuilt from the database after the reply's groups have been
						// saved, so local max and deleted ids reflect the current store.
						mGroupSyncInfoMap = createGroupSyncStatusMap();
						// isDoneDiscussMsg is true when the reply carried no discussion groups to
						// page, or when it already carried their messages.
						if (!isDoneDiscussMsg) {
							//拉取讨论群的新的群消息
							fetchNewDiscussGroupMsgs(discussGroupList);
						} else {
							//讨论群无需再拉取新消息，直接标记同步完成
							mIsDiscussNewMsgSyncDone = true;
							isInSyncProcessing = false;
							notifyDiscussGroupMsgSyncDone();
						}

						//分页拉取高级群的新消息
						fetchNewAdvanceGroupMsgs(advanceGroupList);
						// fetchNewAdvanceGroupMsgs removes groups without new messages from this
						// same list in place, so only groups that had new messages get their
						// details fetched here.
						List<Long> advanceGroupIdList = null;
						if (advanceGroupList != null
								&& !advanceGroupList.isEmpty()) {
							advanceGroupIdList = new ArrayList<>();
							for (GroupMessageData tmpAdvanceGroup : advanceGroupList) {
								advanceGroupIdList.add(tmpAdvanceGroup.groupId);
							}
							fetchAdvanceGroupDetails(advanceGroupIdList);
						}
					}

					@Override
					public void onFail(int errCode, String errMsg) {
						Log.d(TAG, "fetchAllSelfGroupList Fail! ErrCode = " + errCode + ", ErrMsg = " + errMsg);
						// The map is still rebuilt on failure, so later notifications and status
						// updates have a non-null map to use.
						mGroupSyncInfoMap = createGroupSyncStatusMap();
						//拉取列表失败，结束本次同步并通知同步失败
						isInSyncProcessing = false;
						mIsSelfGroupListSyncDone = false;
						notifyGroupNewMsgSyncFail(IMGroupConsts.IMGroupType.GROUP_TYPE_ADVANCED);
						notifyGroupNewMsgSyncFail(IMGroupConsts.IMGroupType.GROUP_TYPE_DISCUSSION);
					}
				};
				IMGroupSyncManager.this.fetchAllSelfGroupList(callBack);
			}
		});
	}

	private Map<Long, GroupSyncStatusInfo> createGroupSyncStatusMap() {
		Map<Long, GroupSyncStatusInfo> syncInfoMaps = XmIMDBUtils.initGetGroupSyncMap(mContext);
		if (null == syncInfoMaps) {
			syncInfoMaps = new HashMap<>();
		}
		return syncInfoMaps;
	}

	/**
	 * 拉取自己所在的群列表，并在工作线程中回调讨论群和高级群的列表
	 * @param callBack 结果回调
	 */
	private void fetchAllSelfGroupList(final IGroupListSyncCallback callBack) {

		// The same id is set in the request and passed to sendIMRequest so the reply can be
		// matched to it.
		long requestId = TokenUtil.generateUniqueId();
		//以讨论群本地最大消息id（或删除记录的最大消息id）作为同步起点
		long maxDiscussMsgId = XmIMDBUtils.getLocalMaxMsgIdOfOneGroupType(mContext, IMGroupConsts.IMGroupType.GROUP_TYPE_DISCUSSION);
		long maxDeleteMsgIdInRecord = XmIMDBUtils.getGpDeleteMaxMsgIdOfOneGroupType(mContext, IMGroupConsts.IMGroupType.GROUP_TYPE_DISCUSSION);

		// The start point is the larger of the local max id and the deleted-record max id; for
		// example, 120 and 150 give 150, and 0 and 0 give 0.
		long targetDiscussMsgId = 0;
		if (maxDiscussMsgId > 0 || maxDeleteMsgIdInRecord > 0) {
			if (maxDiscussMsgId > maxDeleteMsgIdInRecord) {
				targetDiscussMsgId = maxDiscussMsgId;
			} else {
				targetDiscussMsgId = maxDeleteMsgIdInRecord;
			}
		}

		GroupSyncReq syncReq = new GroupSyncReq.Builder()
				.localMsgId(targetDiscussMsgId)
				.uniqueId(requestId)
				.build();

		// Every outcome is handed to the worker thread; if the thread has been closed, the outcome
		// is dropped.
		mConnection.sendIMRequest(requestId, syncReq, new IRequestResultCallBack<GroupSyncRsp>() {
			@Override
			public void onSuccess(final GroupSyncRsp rsp) {
				if (null == rsp) {
					if (mWorkHandler != null) {
						mWorkHandler.post(new Runnable() {
							@Override
							public void run() {
								// A null reply is reported with code -100 and an empty message.
								callBack.onFail(-100, "");
							}
						});
					}
					return;
				}

				if (rsp.resultCode.intValue() != ResultCode.RESULT_CODE_OK
						.getValue()) {
					if (mWorkHandler != null) {
						mWorkHandler.post(new Runnable() {
							@Override
							public void run() {
								callBack.onFail(rsp.resultCode, rsp.reason);
							}
						});
					}
					return;
				}

				// An empty msgList means the reply only lists groups; a non-empty msgList means it
				// already carries the discussion-group messages.
				boolean isDoneDiscussMsg = false;
				List<GroupMessageData> discussGpList = null;
				List<GroupMessageData> advanceGpList = null;
				if (rsp.msgList == null
						|| rsp.msgList.isEmpty()) {
					if (rsp.groupDataList == null
							|| rsp.groupDataList.isEmpty()) {
						// With no groups at all, the discussion phase is done and the advanced
						// list stays null, so the advanced phase also finishes at once.
						isDoneDiscussMsg = true;
					}else {
						// The copy keeps the reply intact while removeAll trims it; all groups are
						// saved as NORMAL before the split.
						advanceGpList = new ArrayList<>(rsp.groupDataList);
						saveGroupListRsp(advanceGpList);
						List<GroupMessageData> tmpList = new ArrayList<>();
						for (GroupMessageData tmpData : advanceGpList) {
							// For example, 5 entries with 2 discussion groups give a discussion
							// list of 2 and an advanced list of 3.
							if (tmpData.groupType.intValue() == IMGroupConsts.IMGroupType.GROUP_TYPE_DISCUSSION.getValue()) {
								tmpList.add(tmpData);
							}
						}
						//从返回数据中剔除讨论群，剩下的为高级群
						advanceGpList.removeAll(tmpList);
						if (tmpList.isEmpty()) {
							isDoneDiscussMsg = true;
						}else {
							discussGpList = tmpList;
						}
					}

					if (mWorkHandler != null) {
						// Final copies are needed for capture by the anonymous Runnable.
						final List<GroupMessageData> finalAdvanceGpList = advanceGpList;
						final List<GroupMessageData> finalDiscussGpList = discussGpList;
						final boolean finalIsDoneDiscussMsg = isDoneDiscussMsg;
						mWorkHandler.post(new Runnable() {
							@Override
							public void run() {
									if (null != callBack){
										callBack.onSuccess(finalIsDoneDiscussMsg, finalDiscussGpList, finalAdvanceGpList);
									}
							}
						});
					}
					return;
				}

				// From here on, the discussion messages came with the reply, so the callback
				// always reports discussion done with a null discussion list.
				if (rsp.groupDataList != null
						&& !rsp.groupDataList.isEmpty()) {
					advanceGpList = new ArrayList<>(rsp.groupDataList);
					saveGroupListRsp(advanceGpList);
				}

				final List<GroupMessageData> finalAdvanceGpList = advanceGpList;
				// Success and exception both continue with the same callback, so the advanced
				// phase still runs if the database write throws.
				new XmIMDBAsyncTask<Void>() {

					@Override
					protected Void doInBackground()
					{
						//更新讨论群列表信息
						handleDissGroupNewMsgListRsp(rsp.msgList);
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						if (mWorkHandler != null) {
							mWorkHandler.post(new Runnable() {
								@Override
								public void run() {
										if (null != callBack){
											callBack.onSuccess(true, null, finalAdvanceGpList);
										}
								}
							});
						}
					}
					@Override
					protected void onPostException(Exception exception)
					{
						super.onPostException(exception);
						if (mWorkHandler != null) {
							mWorkHandler.post(new Runnable() {
								@Override
								public void run() {
										if (null != callBack){
											callBack.onSuccess(true, null, finalAdvanceGpList);
										}
								}
							});
						}
					}
				}.execute();
			}

			@Override
			public void onFail(int errCode, String errMsg) {
				if (mWorkHandler != null) {
					mWorkHandler.post(new Runnable() {
						@Override
						public void run() {
							if (null != callBack){
								callBack.onFail(errCode, errMsg);
							}
						}
					});
				}
			}
		});
	}

	/**
	 * Only id, type and NORMAL status are written here; richer details come from
	 * fetchAdvanceGroupDetails.
	 */
	private void saveGroupListRsp(List<GroupMessageData> totalGroupList) {
		List<IMGroupInfo> allGroupInfoList = new ArrayList<>();
		for (GroupMessageData msgData : totalGroupList) {
			IMGroupInfo groupInfo = new IMGroupInfo();
			groupInfo.mGroupId = msgData.groupId;
			groupInfo.mGroupType = IMGroupConsts.IMGroupType.getEnumType(msgData.groupType);
			groupInfo.mGroupStatus = IMGroupConsts.IMGroupStatus.NORMAL;
			allGroupInfoList.add(groupInfo);
		}
		XmIMDBUtils.saveOrUpdateGroupInfoList(mContext, allGroupInfoList);
	}

	/**
	 * The set removes duplicate ids, so each group is written once as a discussion group even when
	 * it has many messages.
	 */
	private void handleDissGroupNewMsgListRsp(List<GroupMessage> msgList) {
		//收集讨论群id
		Set<Long> dissGroupInfoSet = new HashSet<>();
		for (GroupMessage tmpMsg : msgList) {
			dissGroupInfoSet.add(tmpMsg.groupId);
		}

		//更新讨论群信息
		List<IMGroupInfo> dissGroupInfoList = new ArrayList<>();
		for (Long dissGpId : dissGroupInfoSet) {
			IMGroupInfo tmpInfo = new IMGroupInfo();
			tmpInfo.mGroupId = dissGpId;
			tmpInfo.mGroupType = IMGroupConsts.IMGroupType.GROUP_TYPE_DISCUSSION;
			tmpInfo.mGroupStatus = IMGroupConsts.IMGroupStatus.NORMAL;
			dissGroupInfoList.add(tmpInfo);
		}
		XmIMDBUtils.saveOrUpdateGroupInfoList(mContext, dissGroupInfoList);

		//消息列表转换成本地IMMessage
		List<IMMessage> saveList = ImProtoParser.convertGroupMsgList(msgList, mMyUid);
		XmIMDBUtils.saveOrUpdateIMMessageList(mContext, saveList);
	}

	/**
	 * 1、剔除本地已有最新消息的高级群
	 * 2、按页同步其余高级群的新消息
	 */
	private void fetchNewAdvanceGroupMsgs(List<GroupMessageData> advanceGpList) {
		// An empty or null list marks the advanced phase done immediately.
		if (null == advanceGpList
				|| advanceGpList.isEmpty()) {
			notifyAdvanceGroupMsgSyncDone();
			return;
		}

		//先从高级群List中剔除，本地已有最新消息的群
		List<GroupMessageData> dropGpList = new ArrayList<>();
		for (GroupMessageData tmpGpMsgData: advanceGpList) {
			// A group is skipped when the local max or the deleted-record id already reaches the
			// server's max. For example, local 300 against server 300 is skipped, while local 280
			// is fetched.
			GroupSyncStatusInfo tmpSyncStatusInfo = mGroupSyncInfoMap.get(tmpGpMsgData.groupId);
			if (null != tmpSyncStatusInfo
					&& (tmpSyncStatusInfo.mLocalMaxMsgId >= tmpGpMsgData.maxMsgId
						|| tmpSyncStatusInfo.mRecordDeleteMsgId >= tmpGpMsgData.maxMsgId)) {//没有新消息的群直接跳过
				tmpSyncStatusInfo.mGroupMsgsSyncStatus = 2;//直接设置已同步
				dropGpList.add(tmpGpMsgData);
			}
		}
		// The caller's list is trimmed in place.
		advanceGpList.removeAll(dropGpList);

		if (advanceGpList.isEmpty()) {
			notifyAdvanceGroupMsgSyncDone();
			return;
		}else {
			//分页查询高级群最新消息,都存入本地
			int pageCount = (advanceGpList.size()+PAGE_SIZE-1)/PAGE_SIZE;
			// Shared by every page's callback; whichever response brings the count to pageCount
			// reports the advanced phase done.
			AtomicInteger finishPageCount = new AtomicInteger(0);
			for (int i = 0; i < pageCount; ++i) {
				int startIndex = PAGE_SIZE*i;
				int endIndex = 0;
				List<GroupMessageData> sepList = null;
				if ((startIndex+PAGE_SIZE) > advanceGpList.size()) {
					endIndex = advanceGpList.size();
				}else {
					endIndex = startIndex+PAGE_SIZE;
				}
				// subList is a view, but fetchSubAdvanceGroupListNewMsgs copies its entries into a
				// new request list before returning, and its callbacks never read the view.
				sepList = advanceGpList.subList(startIndex, endIndex);
				fetchSubAdvanceGroupListNewMsgs(sepList, pageCount, finishPageCount);
			}
		}
	}

	/**
	 * Each request entry carries the local start point in maxMsgId, not the server's max; for
	 * example, local 0 with deleted 50 sends 50, and a group with no status entry sends 0.
	 */
	public void fetchSubAdvanceGroupListNewMsgs(List<GroupMessageData> subList, final int loopCnt, final AtomicInteger finishPageCount) {
		List<GroupMessageData> newRequestList = new ArrayList<>(subList.size());
		for (GroupMessageData tmpData : subList) {
			GroupSyncStatusInfo tmpSyncStatusInfo = mGroupSyncInfoMap.get(tmpData.groupId);
			long requestMaxMsgId = 0;
			if (tmpSyncStatusInfo != null) {
				if (tmpSyncStatusInfo.mLocalMaxMsgId > 0) {
					requestMaxMsgId = tmpSyncStatusInfo.mLocalMaxMsgId;
				}else if (tmpSyncStatusInfo.mRecordDeleteMsgId > 0){
					requestMaxMsgId = tmpSyncStatusInfo.mRecordDeleteMsgId;
				}
			}

			GroupMessageData tmpMsgData = new GroupMessageData.Builder()
					.groupId(tmpData.groupId)
					.groupType(tmpData.groupType)
					.maxMsgId(requestMaxMsgId)
					.build();
			newRequestList.add(tmpMsgData);
		}
		final long requestId = TokenUtil.generateUniqueId();
		NewGroupMessageReq newGroupMsgReq = new NewGroupMessageReq.Builder()
				.localDataList(newRequestList)
				.msgCnt((long)MAX_MSGCNT_SYNC_ONELOAD)
				.uniqueId(requestId)
				.build();

		mConnection.sendIMRequest(requestId, newGroupMsgReq, new IRequestResultCallBack<NewGroupMessageRsp>() {
			@Override
			public void onSuccess(final NewGroupMessageRsp rsp) {
				// The counter counts replies, failed ones included, so done is still reported when
				// some pages fail.
				finishPageCount.addAndGet(1);
				if (rsp != null
						&& rsp.resultCode.intValue() == ResultCode.RESULT_CODE_OK.getValue()) {
					new XmIMDBAsyncTask<Void>(){
						@Override
						protected Void doInBackground()
						{
							//新消息按群id进行分组，并填补空洞占位
							Map<Long, List<GroupMessage>> addGpIdMsgListMap = allocMsgListToGroups(rsp.msgList);
							updateGroupMsgEmptyHoles(addGpIdMsgListMap);

							//消息列表转换成本地IMMessage，存入DB中
							List<IMMessage> saveList = ImProtoParser.convertGroupMsgList(rsp.msgList, mMyUid);
							XmIMDBUtils.saveOrUpdateIMMessageList(mContext, saveList);
							return null;
						}

						@Override
						protected void onPostExecute(Void result)
						{
							//都拉取了的话，再回调
							if (finishPageCount.get() >= loopCnt) {
								notifyAdvanceGroupMsgSyncDone();
							}
						}

						@Override
						protected void onPostException(Exception exception) {
							super.onPostException(exception);
							//都拉取了的话，再回调
							if (finishPageCount.get() >= loopCnt) {
								notifyAdvanceGroupMsgSyncDone();
							}
						}
					}.execute();
				}else{
					//都拉取了的话，再回调
					if (finishPageCount.get() >= loopCnt) {
						notifyAdvanceGroupMsgSyncDone();
					}
				}
			}

			@Override
			public void onFail(int errCode, String errMsg) {
				finishPageCount.addAndGet(1);
				//都拉取了的话，再回调
				if (finishPageCount.get() >= loopCnt) {
					notifyAdvanceGroupMsgSyncDone();
				}
			}
		});
	}

	/**
	 * Marks every advanced entry in the map as synced (2), including groups that were skipped or
	 * whose page failed, then posts the event to the main thread.
	 */
	private synchronized void notifyAdvanceGroupMsgSyncDone() {
		mIsAdvanceNewMsgSyncDone = true;
		if (mGroupSyncInfoMap != null && !mGroupSyncInfoMap.isEmpty()) {
			for (Long tmpGroupId : mGroupSyncInfoMap.keySet()) {
				GroupSyncStatusInfo tmpInfo = mGroupSyncInfoMap.get(tmpGroupId);
				if (tmpInfo.mGroupType == IMGroupConsts.IMGroupType.GROUP_TYPE_ADVANCED) {
					tmpInfo.mGroupMsgsSyncStatus = 2;
				}
			}
		}
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				mEventBus.notifyIMGroupMsgSyncDone(IMGroupConsts.IMGroupType.GROUP_TYPE_ADVANCED);
			}
		});
		ImLogUtil.log("GP_Sync", "Advance Group Sync Success!");
	}

	/**
	 * Unlike the advanced variant, this does not set its done flag; callers set
	 * mIsDiscussNewMsgSyncDone before calling it.
	 */
	private synchronized void notifyDiscussGroupMsgSyncDone() {
		if (mGroupSyncInfoMap != null && !mGroupSyncInfoMap.isEmpty()) {
			for (Long tmpGroupId : mGroupSyncInfoMap.keySet()) {
				GroupSyncStatusInfo tmpInfo = mGroupSyncInfoMap.get(tmpGroupId);
				if (null == tmpInfo) {
					continue;
				}
				if (tmpInfo.mGroupType == IMGroupConsts.IMGroupType.GROUP_TYPE_DISCUSSION) {
					tmpInfo.mGroupMsgsSyncStatus = 2;
				}
			}
		}
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				mEventBus.notifyIMGroupMsgSyncDone(IMGroupConsts.IMGroupType.GROUP_TYPE_DISCUSSION);
			}
		});
		ImLogUtil.log("GP_Sync", "Discuss Group Sync Success!");
	}

	/**
	 * Leaves the done flags untouched, so the check methods can still retry; only the time is
	 * recorded for throttling.
	 */
	private void notifyGroupNewMsgSyncFail(final IMGroupConsts.IMGroupType groupType) {
		mLastSyncFailTime = System.currentTimeMillis();
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				mEventBus.notifyIMGroupMsgSyncFail(groupType);
			}
		});
		ImLogUtil.log("GP_Sync", "Confirm Group Sync Fail!");
	}

	/**
	 * Not throttled by RETRY_TIME_GAP, unlike the switch-front check; hasMessages keeps at most
	 * one retry queued.
	 */
	public void checkGroupSyncStatusGetNotify() {
		//同步仍未完成时才尝试重新同步
		if (!isAdvanceGroupNewMsgSyncDone()
			|| !isDiscussGroupNewMsgSyncDone()) {
			//当Connection连上且在前台的时候，主动去尝试做下同步
			if (null != mConnection
					&& mConnection.isConnectionFront()
					&& null != mMainHandler
					&& !mMainHandler.hasMessages(MSG_RESTART_SYNC)) {
				mMainHandler.sendEmptyMessage(MSG_RESTART_SYNC);
				ImLogUtil.log("GP_Sync", "Retry Group Sync Because GetNotify!");
			}
		}
	}

	public void checkGroupSyncStatusSwitchFront() {
		//同步仍未完成且Connection在前台的时候，主动去尝试做下同步
		if (!isAdvanceGroupNewMsgSyncDone()
				|| !isDiscussGroupNewMsgSyncDone()) {

			if (null != mConnection
					&& mConnection.isConnectionFront()) {
				//距上次同步失败不足RETRY_TIME_GAP时不重试，避免频繁调用
				long currentTime = System.currentTimeMillis();
				// currentTime > mLastSyncFailTime ignores a clock set before the failure; with a
				// failure at T, a check at T+30000 returns and one at T+61000 retries.
				if (currentTime > mLastSyncFailTime
						&& (currentTime-mLastSyncFailTime) < RETRY_TIME_GAP) {
					return;
				}

				if (null != mMainHandler
						&& !mMainHandler.hasMessages(MSG_RESTART_SYNC)) {
					mMainHandler.sendEmptyMessage(MSG_RESTART_SYNC);
					ImLogUtil.log("GP_Sync", "Retry Group Sync Because SwitchFront!");
				}
			}
		}
	}

	/**
	 * Keeps server order within each group; updateGroupMsgEmptyHoles reads the first and last
	 * entries as the lowest and highest ids.
	 */
	private Map<Long, List<GroupMessage>> allocMsgListToGroups(List<GroupMessage> newGroupMsgList){
		Map<Long, List<GroupMessage>> allocedMsgGroups = new HashMap<>();
		for (GroupMessage tmpMsg : newGroupMsgList) {
			if (!allocedMsgGroups.keySet().contains(tmpMsg.groupId)) {
				List<GroupMessage> tmpNewGroupList = new ArrayList<>();
				tmpNewGroupList.add(tmpMsg);
				allocedMsgGroups.put(tmpMsg.groupId, tmpNewGroupList);
			}else {
				List<GroupMessage> tmpSessionList = allocedMsgGroups.get(tmpMsg.groupId);
				if (null != tmpSessionList) {
					tmpSessionList.add(tmpMsg);
				}
			}
		}
		return allocedMsgGroups;
	}

	/**
	 * A hole is recorded only when the group already has local messages, this load hit the
	 * 100-message cap, and the first pulled id is not local max + 1. For example, local 500 and a
	 * full load starting at 620 record a hole between 500 and 620, while a load starting at 501
	 * records none.
	 */
	private void updateGroupMsgEmptyHoles(Map<Long, List<GroupMessage>> allocedMsgGroups){
		//对分组后的新消息进行空洞占位填充，保证本地消息序列
		for (Long tmpGroupId : allocedMsgGroups.keySet()) {
			List<GroupMessage> groupMsgList = allocedMsgGroups.get(tmpGroupId);
			// Read before the new messages are saved, since callers write them after this method
			// returns.
			long localMaxMsgId = XmIMDBUtils.getLocalMaxMsgIdOfOneGroup(mContext, tmpGroupId);
			if (null != groupMsgList
					&& localMaxMsgId > 0) {
				long miniPullMsgId = UnBoxUtil.unBoxValueSafely(groupMsgList.get(0).msgId);
				long maxPullMsgId = UnBoxUtil.unBoxValueSafely(groupMsgList.get(groupMsgList.size()-1).msgId);
				//如果本次拉取的消息数量大于等于要求拉取的数量，并且本地最大msgId与拉取消息的最小id之间非连续，认为有空洞
				if (groupMsgList.size() >= MAX_MSGCNT_SYNC_ONELOAD
						&& (localMaxMsgId+1) < miniPullMsgId) {
					// An existing hole is moved to the new bounds, and messages before the old
					// hole's first stored value are deleted.
					List<Long> emptyHoleInfo = XmIMDBUtils.getEmptyHoleInfoInSession(mContext, tmpGroupId, 2);
					if (null == emptyHoleInfo) {
						//插入空洞占位
						XmIMDBUtils.saveEmptyHoleInfoInSession(mContext, tmpGroupId, 2, localMaxMsgId, miniPullMsgId);
					}else {
						//更新空洞占位
						XmIMDBUtils.updateEmptyHoleInfoInSession(mContext, tmpGroupId, 2, localMaxMsgId, miniPullMsgId);

						//删除空洞之前的消息数据，避免滑动时加载这些无用数据
						XmIMDBUtils.deletSessionMsgBeforePoint(mContext, tmpGroupId, 2, emptyHoleInfo.get(0));
					}
				}
			}
		}
	}

	/**
	 * 按页依次拉取讨论群的最新消息，然后将结果合并同步到DB中
	 */
	private void fetchNewDiscussGroupMsgs(List<GroupMessageData> allGroupIdList) {
		// Only reached with a non-empty list; for example, 25 groups give 2 pages.
		int requestGroupCnt = allGroupIdList.size();
		int pageCnt = (requestGroupCnt+PAGE_SIZE-1) / PAGE_SIZE;
		// Pages are fetched one after another into one shared result list, which is written to the
		// database in a single background task.
		this.fetchSubDiscussGroupListNewMsgs(pageCnt, PAGE_SIZE, 0, allGroupIdList, new ArrayList<GroupMessage>(), new IRequestResultCallBack<List<GroupMessage>>() {
			@Override
			public void onSuccess(final List<GroupMessage> newGroMsgLByCluster) {
				new XmIMDBAsyncTask<Void>() {
					@Override
					protected Void doInBackground()
					{
						//新消息按群id进行分组，并填补空洞占位
						Map<Long, List<GroupMessage>> addGpIdMsgListMap = allocMsgListToGroups(newGroMsgLByCluster);
						updateGroupMsgEmptyHoles(addGpIdMsgListMap);

						//消息列表转换成本地IMMessage，存入DB中
						List<IMMessage> saveList = ImProtoParser.convertGroupMsgList(newGroMsgLByCluster, mMyUid);
						XmIMDBUtils.saveOrUpdateIMMessageList(mContext, saveList);
						return null;
					}

					@Override
					protected void onPostExecute(Void result)
					{
						// Success and exception both end the discussion phase as done and free
						// isInSyncProcessing for the next pass.
						mIsDiscussNewMsgSyncDone = true;
						isInSyncProcessing = false;
						notifyDiscussGroupMsgSyncDone();
					}

					@Override
					protected void onPostException(Exception exception) {
						super.onPostException(exception);
						mIsDiscussNewMsgSyncDone = true;
						isInSyncProcessing = false;
						notifyDiscussGroupMsgSyncDone();
					}
				}.execute();
			}

			@Override
			public void onFail(int errCode, String errMsg) {
				Log.d(TAG, "fetchNewDiscussGroupMsgs Fail! ErrCode="+errCode+",ErrMsg="+errMsg);
				//设置拉取失败
				mIsDiscussNewMsgSyncDone = false;
				isInSyncProcessing = false;
				notifyGroupNewMsgSyncFail(IMGroupConsts.IMGroupType.GROUP_TYPE_DISCUSSION);
			}
		});
	}

	/**
	 * curIndex is zero-based and the method calls itself from the reply callback for the next
	 * page. The first failing page stops the chain and reports onFail, and results gathered so far
	 * are not saved.
	 */
	private void fetchSubDiscussGroupListNewMsgs(final int pageCnt,final int pageSize,final int curIndex, final List<GroupMessageData> allFetchList,
												 final List<GroupMessage> fetchResultList, final IRequestResultCallBack<List<GroupMessage>> callBack) {
		int startIndex = pageSize*curIndex;
		int endIndex = 0;
		if ((startIndex+pageSize) > allFetchList.size()) {
			endIndex = allFetchList.size();
		}else {
			endIndex = startIndex+pageSize;
		}
		List<GroupMessageData> curFetchList = allFetchList.subList(startIndex, endIndex);

		List<GroupMessageData> newRequestList = new ArrayList<>(curFetchList.size());
		for (GroupMessageData tmpData : curFetchList) {
			GroupSyncStatusInfo tmpSyncStatusInfo = mGroupSyncInfoMap.get(tmpData.groupId);
			long requestMaxMsgId = 0;
			if (tmpSyncStatusInfo != null) {
				if (tmpSyncStatusInfo.mLocalMaxMsgId > 0) {
					requestMaxMsgId = tmpSyncStatusInfo.mLocalMaxMsgId;
				}else if (tmpSyncStatusInfo.mRecordDeleteMsgId > 0){
					requestMaxMsgId = tmpSyncStatusInfo.mRecordDeleteMsgId;
				}
			}

			GroupMessageData tmpMsgData = new GroupMessageData.Builder()
					.groupId(tmpData.groupId)
					.groupType(tmpData.groupType)
					.maxMsgId(requestMaxMsgId)
					.build();
			newRequestList.add(tmpMsgData);
		}
		final long requestId = TokenUtil.generateUniqueId();
		NewGroupMessageReq newGroupMsgReq = new NewGroupMessageReq.Builder()
				.localDataList(newRequestList)
				.msgCnt((long)MAX_MSGCNT_SYNC_ONELOAD)
				.uniqueId(requestId)
				.build();

		mConnection.sendIMRequest(requestId, newGroupMsgReq, new IRequestResultCallBack<NewGroupMessageRsp>() {
			@Override
			public void onSuccess(NewGroupMessageRsp rsp) {
				if ( rsp == null ){
					callBack.onFail(-100, "");
					return;
				}
				if (rsp.resultCode.intValue() != ResultCode.RESULT_CODE_OK.getValue()) {
					callBack.onFail(rsp.resultCode, rsp.reason);
					return;
				}

				fetchResultList.addAll(rsp.msgList);

				//尝试进行下一批群的查询
				if (curIndex == (pageCnt-1)){//结束了
					if (null != callBack){
						callBack.onSuccess(fetchResultList);
					}
				}else{
					fetchSubDiscussGroupListNewMsgs(pageCnt, pageSize, curIndex + 1, allFetchList, fetchResultList, callBack);
				}
			}

			@Override
			public void onFail(int errCode, String errMsg) {
				if (null != callBack){
					callBack.onFail(errCode, errMsg);
				}
			}
		});
	}

	/**
	 * 拉取高级群的详细信息，存入DB，更新同步状态后通知刷新
	 */
	private void fetchAdvanceGroupDetails(final List<Long> allAdvanceGroupList) {
		// On a non-empty reply the details are saved and each requested group's base-info status
		// (syncType 2) is set to 2; a failure is only logged and leaves the done flags alone.
		mNetGroupInfoManager.getMultiGroupDetailInfosRemote(mAppId, allAdvanceGroupList, new IGetIMGroupListCallback() {
			@Override
			public void onSuccess(final List<IMGroupInfo> groupList) {
				if (groupList != null && !groupList.isEmpty()) {
					//批量存群信息
					XmIMDBUtils.saveOrUpdateGroupInfoList(mContext, groupList);
					for (long groupId:allAdvanceGroupList) {
						setGroupSyncStatus(groupId, 2, 2);
					}
					mMainHandler.post(new Runnable() {
						@Override
						public void run() {
							mEventBus.reportGroupInfoUpdate(groupList);
						}
					});

				}
			}

			@Override
			public void onFail(int errCode, String errMsg) {
				Log.d(TAG, "fetchAdvanceGroupDetails Fail! ErrCode="+errCode+",ErrMsg="+errMsg);
			}
		});
	}

	/**
	 * 拉取本地高级群中未在本次请求列表里的群里自己的关系
	 * 1、正常状态，更新群状态为正常
	 * 2、若被踢或退出，删除本地成员表中的自己
	 * 3、若群解散，更新群状态为解散
	 */
	private void fetchAdvanceGroupMemberStatus(List<Long> requestGroupIdList) {
		List<Long> allDbGroupList = XmIMDBUtils.getAllLocalGroupIdList(mContext, IMGroupConsts.IMGroupType.GROUP_TYPE_ADVANCED);
		//过滤本次拉取到的高级群，避免二次拉取
		if (null != allDbGroupList
				&& !allDbGroupList.isEmpty()) {

			allDbGroupList.removeAll(requestGroupIdList);
			if (allDbGroupList.isEmpty()) {
				return;
			}


			//批量拉取新关系
			mNetGroupInfoManager.getMultiGroupUserRel(mAppId, mMyUid, allDbGroupList, new IRequestResultCallBack<List<GroupMemberRelModel>>() {
				@Override
				public void onSuccess(final List<GroupMemberRelModel> groupMemberRelModels) {
					if (groupMemberRelModels != null
							&& !groupMemberRelModels.isEmpty()) {
						for (GroupMemberRelModel tmpRelModel : groupMemberRelModels) {
							// Statuses 2 and 3 are handled identically; any other value is
							// ignored.
							switch (tmpRelModel.status){
								case 1:{//群正常状态
									//存入GroupInfo群状态
									IMGroupInfo singleGroupInfo = new IMGroupInfo();
									singleGroupInfo.mGroupStatus = IMGroupConsts.IMGroupStatus.NORMAL;
									singleGroupInfo.mGroupId = tmpRelModel.groupId;
									// Only id and status are set on the saved record.
									XmIMDBUtils.saveOrUpdateGroupInfoList(mContext, Arrays.asList(singleGroupInfo));
								}
								break;
								case 2:{//已不在群中，删除本地群成员中的自己
									IMGroupMemberInfo memberInfo = new IMGroupMemberInfo();
									memberInfo.mGroupId = tmpRelModel.groupId;
									memberInfo.mMemberUid = mMyUid;
									XmIMDBUtils.deleteGpMemberInfoList(mContext, Arrays.asList(memberInfo));
								}
								break;
								case 3:{//已不在群中，删除本地群成员中的自己
									IMGroupMemberInfo memberInfo = new IMGroupMemberInfo();
									memberInfo.mGroupId = tmpRelModel.groupId;
									memberInfo.mMemberUid = mMyUid;
									XmIMDBUtils.deleteGpMemberInfoList(mContext, Arrays.asList(memberInfo));
								}
								break;
								case 4:{//群被解散，群状态改成“已解散”存入本地
									//存入GroupInfo群状态
									IMGroupInfo singleGroupInfo = new IMGroupInfo();
									singleGroupInfo.mGroupStatus = IMGroupConsts.IMGroupStatus.DISMISS;
									singleGroupInfo.mGroupId = tmpRelModel.groupId;
									XmIMDBUtils.saveOrUpdateGroupInfoList(mContext, Arrays.asList(singleGroupInfo));
								}
								break;
								default:
									break;
							}
						}
					}
				}

				@Override
				public void onFail(int errCode, String errMsg) {
					Log.d(TAG, "fetchAdvanceGroupMemberStatus Fail! ErrCode="+errCode+",ErrMsg="+errMsg);
				}
			});
		}

	}

	/**
	 * Both checks are false until the group-list step and the matching phase of the current pass
	 * have finished.
	 */
	public synchronized boolean isDiscussGroupNewMsgSyncDone() {
		return mIsSelfGroupListSyncDone && mIsDiscussNewMsgSyncDone;
	}

	public synchronized boolean isAdvanceGroupNewMsgSyncDone() {
		return mIsSelfGroupListSyncDone && mIsAdvanceNewMsgSyncDone;
	}

	/**
	 * 处理收到的消息：仅处理类型以"IMC"开头的群消息通知
	 *
	 * @param message 收到的消息
	 * @param messageType 消息类型
	 */
	@Override
	public synchronized void handleReceiveMessages(com.squareup.wire.Message message, String messageType, long notifySessionId) {
		if (message != null
				&& !TextUtils.isEmpty(messageType)
				&& messageType.startsWith(PROTO_PREFIX_IMC)) {
			if (message instanceof Notification) {
				Notification notification = (Notification) message;
				if (notification.notiType.intValue() == NotificationType.NOTIFICATION_TYPE_GROUPMESSAGE.getValue()){
					handleGroupNotification(notification);
				}
			}
		}
	}

	/**
	 * receiverId is used as the group id and subType as the group type.
	 */
	private void handleGroupNotification(Notification notification) {
		if (null != notification
				&& notification.receiverId > 0) {
			long groupId = -1;
			IMGroupConsts.IMGroupType groupType = null;
			try {
				groupId = notification.receiverId;
				// If the type lookup throws, groupType stays null and the notification is ignored.
				groupType = IMGroupConsts.IMGroupType.getEnumType(notification.subType);
			}catch (Exception e){
				e.printStackTrace();
			}
			if((UnBoxUtil.unBoxValueSafely(notification.msgId) > 0)
				&& groupId > 0
				&& groupType != null) {

				//同步信息中不包含该群时，缓存该群的同步信息并拉取群详情
				boolean isKeppedGroup = (mGroupSyncInfoMap != null && mGroupSyncInfoMap.get(groupId) != null)?true : false;
				if (!isKeppedGroup) {
					GroupSyncStatusInfo syncStatusInfo = new GroupSyncStatusInfo();
					syncStatusInfo.mGroupId = groupId;
					syncStatusInfo.mGroupType = groupType;
					if (null == mGroupSyncInfoMap) {
						mGroupSyncInfoMap = new HashMap<>();
					}
					mGroupSyncInfoMap.put(groupId, syncStatusInfo);

					//拉取群详情信息
					fetchSingleGroupDetailInfo(groupId);
				}
			}
		}
	}

	/**
	 * Saves the details in a background task, then marks base info synced and reports the update;
	 * a failed request is ignored.
	 */
	private void fetchSingleGroupDetailInfo(final long groupId) {
		List<Long> targetGpIdList = new ArrayList<>();
		targetGpIdList.add(groupId);
		mNetGroupInfoManager.getMultiGroupDetailInfosRemote(mAppId, targetGpIdList, new IGetIMGroupListCallback() {
			@Override
			public void onSuccess(final List<IMGroupInfo> groupList) {
				if (null != groupList
						&& !groupList.isEmpty()) {
					new XmIMDBAsyncTask<Void>(){
						@Override
						protected Void doInBackground()
						{
							//批量存群信息
							XmIMDBUtils.saveOrUpdateGroupInfoList(mContext, groupList);
							return null;
						}

						@Override
						protected void onPostExecute(Void result)
						{
							setGroupSyncStatus(groupId, 2, 2);
							mEventBus.reportGroupInfoUpdate(groupList);
						}
					}.execute();
				}
			}
			@Override
			public void onFail(int errCode, String errMsg) {
			}
		});
	}

	/**
	 * syncType 1 sets message status, 2 sets base-info status and 3 sets member status; other
	 * types, and groups missing from the map, change nothing.
	 */
	public synchronized void setGroupSyncStatus(long groupId, int syncType, int status) {
		GroupSyncStatusInfo statusInfo = mGroupSyncInfoMap.get(groupId);
		if (statusInfo != null) {
			switch (syncType) {
				case 1:
					statusInfo.mGroupMsgsSyncStatus = status;
					break;
				case 2:
					statusInfo.mGroupBaseInfoSyncStatus = status;
					break;
				case 3:
					statusInfo.mGroupMembersSyncStatus = status;
					break;
				default:
					break;
			}
		}
	}
}
