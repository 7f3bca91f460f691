/*
 * Routes incoming IMC protocol messages to listeners. System messages go straight out, while
 * new-message notifications become pull tasks that run one at a time. Each notification gets an
 * index: -1 for single chat, -2 for all discussion groups, or the group id for an advanced group.
 * Tasks with the same index merge their id bounds in mNotifyMaxIdMap, and mNotifyTaskDeque fixes
 * their order. While the matching initial sync is unfinished, a task is parked in mWaitSyncTaskMap
 * until an event bus sync-done callback moves it into the run queue. A started task reads local
 * max ids, pulls newer messages from the server, saves them, refreshes sessions and notifies
 * listeners, and each of its outcomes calls endNotifyProcess to release the next task.
 */
package com.ximalaya.ting.android.im.xchat.manager.dispatcher.impl;

import IMC.Base.Model.NotificationType;
import IMC.Base.Model.ResultCode;
import IMC.Base.Notification;
import IMC.Base.SystemMessage;
import IMC.Chat.NewSingleMessageRsp;
import IMC.Group.GroupMessage;
import IMC.Group.NewDiscussionMessageRsp;
import IMC.Group.NewGroupMessageRsp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.squareup.wire.Message;
import com.ximalaya.ting.android.im.base.IXmBaseConnection;
import com.ximalaya.ting.android.im.core.interf.IRequestResultCallBack;
import com.ximalaya.ting.android.im.xchat.XChatService;
import com.ximalaya.ting.android.im.xchat.callback.IOnReceiveMessageListener;
import com.ximalaya.ting.android.im.xchat.callback.IOnReceiveNotifyMsgListener;
import com.ximalaya.ting.android.im.xchat.constants.group.IMGroupConsts;
import com.ximalaya.ting.android.im.xchat.db.XmIMDBAsyncTask;
import com.ximalaya.ting.android.im.xchat.db.XmIMDBUtils;
import com.ximalaya.ting.android.im.xchat.eventbus.IIMXChatEventBus;
import com.ximalaya.ting.android.im.xchat.manager.dispatcher.IMessageDispatcherManager;
import com.ximalaya.ting.android.im.xchat.manager.group.impl.IMGroupSyncManager;
import com.ximalaya.ting.android.im.xchat.manager.single.impl.IMSingleChatSyncManager;
import com.ximalaya.ting.android.im.xchat.model.IMMessage;
import com.ximalaya.ting.android.im.xchat.model.group.IMGroupInfo;
import com.ximalaya.ting.android.im.xchat.model.single.SingleMsgsConvertResult;
import com.ximalaya.ting.android.im.xchat.net.message.INetMessageManager;
import com.ximalaya.ting.android.im.xchat.net.message.impl.NetMessageManagerImpl;
import com.ximalaya.ting.android.im.xchat.parser.ImMessageParserAdapter;
import com.ximalaya.ting.android.im.xchat.parser.ImProtoParser;
import com.ximalaya.ting.android.im.xchat.util.UnBoxUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 消息分发处理模块
 */
public class MessageDispatcherManagerImpl implements IMessageDispatcherManager, IIMXChatEventBus.IGroupSyncInfoChangeCallback, IIMXChatEventBus.ISingleSyncInfoChangeCallback {

    /**
     * Log tag shared by every step of notification handling; log lines are marked S1 (notify
     * received) and S2 (task queued or merged).
     */
    public static final String TAG = "NotifyProcess";

    // IMC 消息
    private static final String PROTO_PREFIX_IMC = "IMC";

    /**
     * Context handed to every XmIMDBUtils call, both for reading local max ids and for saving
     * pulled messages.
     */
    private Context mAppContext;

    /**
     * Built in the constructor from the connection and parser; it issues the server pulls for
     * single chat, discussion groups and one advanced group.
     */
    private INetMessageManager mNetMessageManager;

    /**
     * Receives parsed ordinary messages and system messages; a null or empty list makes every
     * dispatch method return early.
     */
    private List<IOnReceiveMessageListener> mReceiveMessageListeners;
    // 强提示消息
    private List<IOnReceiveNotifyMsgListener> mReceiveNotifyMsgListeners;

    /**
     * Handler对象
     */
    private Handler mHandler;

    /**
     * Source of the sync-done callbacks this class registers for, and the target of session
     * refresh events after messages are saved.
     */
    private IIMXChatEventBus mEventBus;

    /**
     * Task types stored in NotifyTaskInfo.notifyType; the run loop branches on these, and 0 means
     * no valid type was found.
     */
    public static final int TYPE_PRIVATE_CHAT = 1;

    public static final int TYPE_DISCUSS_GROUP = 2;

    public static final int TYPE_ADVANCE_GROUP = 3;

    /**
     * Queue indexes for single chat and discussion groups are negative, so they cannot collide
     * with advanced group indexes, which are group ids above 0.
     */
    public static final long INDEX_PRIVATE_CHAT = -1;

    public static final long INDEX_DISCUSS_GROUP = -2;

    /**
     * Pending task per index. A task is removed from here when it starts, so a notify that arrives
     * mid-pull for the same index creates a fresh task instead of merging into the running one.
     */
    private ConcurrentHashMap<Long, NotifyTaskInfo> mNotifyMaxIdMap = new ConcurrentHashMap<>();

    /**
     * Order in which indexes run; each index appears at most once while its task is still in
     * mNotifyMaxIdMap.
     */
    private LinkedBlockingDeque<Long> mNotifyTaskDeque = new LinkedBlockingDeque<>();

    /**
     * True from the moment the runnable takes a task until endNotifyProcess; it keeps a second
     * runnable post from starting a parallel pull.
     */
    private AtomicBoolean isProcessing = new AtomicBoolean(false);

    /**
     * Tasks that arrived before the initial sync for their conversation type finished, keyed by
     * the same index scheme, waiting for a sync-done callback.
     */
    private ConcurrentHashMap<Long, NotifyTaskInfo> mWaitSyncTaskMap = new ConcurrentHashMap<>();

    /**
     * Posted on the main looper; each run takes at most one task. Every early exit calls
     * endNotifyProcess so that isProcessing is reset and any remaining indexes still get posted.
     */
    private Runnable ProcessNotifyTaskRunnable = new Runnable() {

        @Override
        public void run() {
            // Does nothing while a task is in flight; endNotifyProcess posts this runnable again
            // once that task finishes.
            if (!isProcessing.get() && !mNotifyTaskDeque.isEmpty()) {
                isProcessing.set(true);
                if (mNotifyTaskDeque.getFirst() != null) {
                    long taskIndex = mNotifyTaskDeque.removeFirst();
                    // Removing the entry here detaches the running task from later merges; its
                    // minId and maxId are now fixed.
                    final NotifyTaskInfo taskInfo = mNotifyMaxIdMap.remove(taskIndex);
                    // A null entry or an unknown type still calls endNotifyProcess, so a bad index
                    // cannot stall the queue.
                    if (taskInfo != null) {
                        // start process
                        if (taskInfo.notifyType == TYPE_PRIVATE_CHAT) {
                            // 单聊
                            handlePrivateNotifyTask(taskInfo);
                        } else if (taskInfo.notifyType == TYPE_DISCUSS_GROUP) {
                            // 讨论组
                            handleDiscussGroupNotifyTask(taskInfo);
                        } else if (taskInfo.notifyType == TYPE_ADVANCE_GROUP) {
                            // 高级群
                            handleAdvanceGroupNotifyTask(taskInfo);
                        } else {
                            endNotifyProcess();
                        }
                    } else {
                        endNotifyProcess();
                    }
                } else {
                    endNotifyProcess();
                }
            }
        }
    };

    /**
     * Set by onIMSingleMsgSyncDone and consumed once by the next single chat pull, which passes it
     * to the server request.
     */
    private volatile boolean isFirstSingleNotifyAfterSync = false;

    /**
     * Registers itself on the event bus for both group and single sync callbacks, so parked tasks
     * can later be released.
     */
    public MessageDispatcherManagerImpl(Context context,
                                        IXmBaseConnection connectionManager,
                                        List<IOnReceiveMessageListener> receiveMessageListeners,
                                        List<IOnReceiveNotifyMsgListener> receiveNotifyMsgListeners,
                                        ImMessageParserAdapter parserAdapter,
                                        IIMXChatEventBus eventBus) {
        mAppContext = context;
        mNetMessageManager = new NetMessageManagerImpl(connectionManager, parserAdapter);
        mReceiveMessageListeners = receiveMessageListeners;
        mReceiveNotifyMsgListeners = receiveNotifyMsgListeners;
        // Main looper handler, so the task runnable and its branching always run on the main
        // thread.
        mHandler = new Handler(Looper.getMainLooper());
        mEventBus = eventBus;
        mEventBus.registerIMGroupMsgSyncListener(this);
        mEventBus.registerIMSingleSyncListener(this);
    }

    @Override
    public void dispatchMessage(Message message, String messageName, long ownerUid) {
        // Only messages whose proto name starts with IMC are handled; other names, or a null
        // message, are dropped.
        if (message == null || TextUtils.isEmpty(messageName) || !messageName.startsWith(PROTO_PREFIX_IMC)) {
            return;
        }
        // Notifications are queued as pull tasks; system messages go straight to listeners; any
        // other message type is ignored.
        if (message instanceof Notification) {
            putNotifytaskIntoDeque((Notification) message, ownerUid);
        } else if (message instanceof SystemMessage) {
            dispatchSystemMessage((SystemMessage) message);
        }
    }

    /**
     * 先把notify放进队列，同时只处理一个notify
     * 1，根据notify的type确定index：单聊为-1，讨论组为-2，高级群为群id
     * 2，同一index已有任务时只更新其最大/最小id，否则新建任务存入队列；队列原本为空则开始处理
     * 3，处理时按index逐个处理，一次只处理一个任务
     *
     * @param notification
     */
    private synchronized void putNotifytaskIntoDeque(Notification notification, long ownerUid) {
        // All fields start at 0, and the check after the type branches relies on that: a
        // notification that sets none of them is rejected there.
        NotifyTaskInfo newTaskInfo = null;
        long newTaskIndex = 0;
        long groupId = 0;
        long newTaskMaxId = 0;
        long newTaskMinId = 0;
        int newTaskType = 0;
        // flag是否将notify放进队列里面
        boolean isNeedAddNotifytaskIntoDeque = false;
        // Captured before any insertion: a post is needed only when the deque was empty, because
        // otherwise a running task will repost through endNotifyProcess.
        boolean needEnqueue = mNotifyTaskDeque.isEmpty();
        if (notification.notiType == NotificationType.NOTIFICATION_TYPE_SINGLEMESSAGE.getValue()) {
            // 单聊
            newTaskIndex = INDEX_PRIVATE_CHAT;
            // A missing or non-positive msgId becomes Long.MAX_VALUE for both bounds. Merging then
            // never lowers minId, and the pull falls back to the local max id.
            long maxId = UnBoxUtil.unBoxValueSafely(notification.msgId);
            if (maxId <= 0) {
                newTaskMaxId = newTaskMinId = Long.MAX_VALUE;
            } else {
                newTaskMaxId = newTaskMinId = maxId;
            }
            // Before the initial single sync ends, the task is parked rather than run, and the
            // sync manager is told a notify arrived; onIMSingleMsgSyncDone later moves it into the
            // run queue.
            if (!IMSingleChatSyncManager.getInstance().isSingleNewMsgSyncDone()) {
                // 当前同步未完成, 入等待队列
                newTaskInfo = new NotifyTaskInfo();
                newTaskInfo.index = newTaskIndex;
                newTaskInfo.notifyType = TYPE_PRIVATE_CHAT;
                newTaskInfo.ownerUid = ownerUid;
                newTaskInfo.maxId = newTaskMaxId;
                newTaskInfo.minId = newTaskMinId;
                addTaskToWaitQueue(newTaskInfo);
                IMSingleChatSyncManager.getInstance().checkSingleSyncStatusGetNotify();
                Log.d(TAG, "Single Msg Sync Not Done!");
                return;
            }
            newTaskType = TYPE_PRIVATE_CHAT;
            Log.d(TAG, "S1 Get Private Notify!");
        } else if (notification.notiType == NotificationType.NOTIFICATION_TYPE_GROUPMESSAGE.getValue()) {
            // group message  IMC.GroupMessage
            groupId = notification.receiverId;
            // subType picks the group kind; a null type, a missing msgId or a non-positive
            // receiverId drops the notification.
            IMGroupConsts.IMGroupType groupType = IMGroupConsts.IMGroupType.getEnumType(notification.subType);
            long maxFlag = UnBoxUtil.unBoxValueSafely(notification.msgId);
            if (maxFlag <= 0 || groupId <= 0 || groupType == null) {
                return;
            }
            if (groupType == IMGroupConsts.IMGroupType.GROUP_TYPE_DISCUSSION) {
                Log.d(TAG, "S1 Get Discuss Group Notify!");
                newTaskType = TYPE_DISCUSS_GROUP;
                // All discussion groups share one index, so notifies from different discussion
                // groups merge into a single pull. The groupId kept is the one from whichever
                // notify created the task.
                newTaskIndex = INDEX_DISCUSS_GROUP;
                // 可能有历史消息拉取，进行队列处理
                long maxId = UnBoxUtil.unBoxValueSafely(notification.msgId);
                if (maxId <= 0) {
                    newTaskMaxId = newTaskMinId = Long.MAX_VALUE;
                } else {
                    newTaskMaxId = newTaskMinId = maxId;
                }
                if (!IMGroupSyncManager.getInstance().isDiscussGroupNewMsgSyncDone()) {
                    newTaskInfo = new NotifyTaskInfo();
                    newTaskInfo.index = newTaskIndex;
                    newTaskInfo.notifyType = TYPE_DISCUSS_GROUP;
                    newTaskInfo.ownerUid = ownerUid;
                    newTaskInfo.maxId = newTaskMaxId;
                    newTaskInfo.minId = newTaskMinId;
                    newTaskInfo.groupId = groupId;
                    addTaskToWaitQueue(newTaskInfo);
                    IMGroupSyncManager.getInstance().checkGroupSyncStatusGetNotify();
                    Log.d(TAG, "DiscussGroup Msg Sync Not Done!");
                    return;
                }
            } else if (groupType == IMGroupConsts.IMGroupType.GROUP_TYPE_ADVANCED) {
                Log.d(TAG, "S1 Get Advance Group Notify!");
                newTaskType = TYPE_ADVANCE_GROUP;
                // Each advanced group gets its own index, so different groups queue separately
                // while repeat notifies for one group merge.
                newTaskIndex = groupId;
                // 可能有历史消息拉取， 进行队列处理
                long maxId = UnBoxUtil.unBoxValueSafely(notification.msgId);
                if (maxId <= 0) {
                    newTaskMaxId = newTaskMinId = Long.MAX_VALUE;
                } else {
                    newTaskMaxId = newTaskMinId = maxId;
                }
                if (!IMGroupSyncManager.getInstance().isAdvanceGroupNewMsgSyncDone()) {
                    newTaskInfo = new NotifyTaskInfo();
                    newTaskInfo.index = newTaskIndex;
                    newTaskInfo.notifyType = TYPE_ADVANCE_GROUP;
                    newTaskInfo.ownerUid = ownerUid;
                    newTaskInfo.maxId = newTaskMaxId;
                    newTaskInfo.minId = newTaskMinId;
                    newTaskInfo.groupId = groupId;
                    addTaskToWaitQueue(newTaskInfo);
                    IMGroupSyncManager.getInstance().checkGroupSyncStatusGetNotify();
                    Log.d(TAG, "AdvanceGroup Msg Sync Not Done!");
                    return;
                }
            }
        }

        // Rejects notification types that are neither single nor group, and group subtypes that
        // are neither discussion nor advanced, since they leave the index and type at 0.
        if (newTaskIndex == 0 || newTaskType == 0 || newTaskMaxId == 0) {
            return;
        }

        // 从队列中获取当前任务，如果有，更新一下，如果没有，看看能否存入map
        NotifyTaskInfo curTask = mNotifyMaxIdMap.get(newTaskIndex);
        // Merging widens the range. For example, an existing task with min 100 and max 100 that
        // gets a notify with id 130 becomes min 100, max 130, and one later pull covers both.
        if (curTask != null) {
            // exist, update
            if (newTaskMaxId > curTask.maxId) {
                curTask.maxId = newTaskMaxId;
            }
            if (newTaskMinId < curTask.minId) {
                curTask.minId = newTaskMinId;
            }
            isNeedAddNotifytaskIntoDeque = false;
            Log.d(TAG, "S2 Update Old Notify Task MaxId!");
        } else {
            // not exist, enqueue
            if (newTaskMaxId > 0) {
                NotifyTaskInfo newTask = new NotifyTaskInfo();
                newTask.index = newTaskIndex;
                newTask.notifyType = newTaskType;
                newTask.ownerUid = ownerUid;
                newTask.maxId = newTaskMaxId;
                newTask.minId = newTaskMinId;
                newTask.groupId = groupId;
                mNotifyMaxIdMap.put(newTaskIndex, newTask);
                mNotifyTaskDeque.addLast(newTaskIndex);
                isNeedAddNotifytaskIntoDeque = true;
                Log.d(TAG, "S2 Add New Noftify Task Into Queue!");
            }
        }
        // The old post is removed first, so the runnable is queued only once.
        if (needEnqueue && isNeedAddNotifytaskIntoDeque && mHandler != null) {
            mHandler.removeCallbacks(ProcessNotifyTaskRunnable);
            mHandler.post(ProcessNotifyTaskRunnable);
        }
    }

    /**
     * Reads and clears the after-sync flag at the start, so only the first pull after a completed
     * single sync carries true.
     */
    private void handlePrivateNotifyTask(final NotifyTaskInfo taskInfo) {
        boolean isNotifyAfterSync = isFirstSingleNotifyAfterSync;
        isFirstSingleNotifyAfterSync = false;
        // 拉取单聊新消息
        long postId = XmIMDBUtils.getLocalMaxIMMessageId(mAppContext);
        if (taskInfo.minId < postId) {
            postId = taskInfo.minId;
        }
        mNetMessageManager.pullAllNewSingleMessage(taskInfo.ownerUid, postId,
                isNotifyAfterSync,
                new IRequestResultCallBack<NewSingleMessageRsp>() {
                    @Override
                    public void onSuccess(NewSingleMessageRsp rsp) {
                        handleNewSingleMessageRsp(rsp, taskInfo.ownerUid);
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        endNotifyProcess();
                    }
                });
    }

    /**
     * Works out the start id from the database in doInBackground, then pulls from the server in
     * onPostExecute. Every failure branch calls endNotifyProcess.
     */
    private void handleDiscussGroupNotifyTask(final NotifyTaskInfo taskInfo) {
        // 拉取讨论组消息
        XmIMDBAsyncTask<Long> discussGroupAsyncTask = new XmIMDBAsyncTask<Long>() {

            @Override
            protected Long doInBackground() {
                long maxId = XmIMDBUtils.getLocalMaxMsgIdOfOneGroupType(mAppContext, IMGroupConsts.IMGroupType.GROUP_TYPE_DISCUSSION);
                // Ids already covered by deletions count as seen, so the start point is the larger
                // of the stored max and the deleted max, and is then lowered to minId if that is
                // smaller.
                long deleteMaxId = XmIMDBUtils.getGpDeleteMaxMsgIdOfOneGroupType(mAppContext, IMGroupConsts.IMGroupType.GROUP_TYPE_DISCUSSION);
                if (deleteMaxId > maxId) {
                    maxId = deleteMaxId;
                }
                long postId = maxId;
                if (taskInfo.minId < maxId) {
                    postId = taskInfo.minId;
                }
                // Records the notifying group as a normal discussion group before pulling, so the
                // group row exists when its messages are saved.
                IMGroupInfo groupInfo = new IMGroupInfo();
                groupInfo.mGroupId = taskInfo.groupId;
                groupInfo.mGroupType = IMGroupConsts.IMGroupType.GROUP_TYPE_DISCUSSION;
                groupInfo.mGroupStatus = IMGroupConsts.IMGroupStatus.NORMAL;
                XmIMDBUtils.saveOrUpdateGroupInfoList(mAppContext, Arrays.asList(groupInfo));
                return postId;
            }

            @Override
            protected void onPostExecute(final Long postId) {
                mNetMessageManager.pullAllNewGroupMsgOfDiscuss(postId, new IRequestResultCallBack<NewDiscussionMessageRsp>() {

                    @Override
                    public void onSuccess(NewDiscussionMessageRsp rsp) {
                        if (rsp != null) {
                            handleNewGroupMessageRsp(UnBoxUtil.unBoxValueSafely(rsp.resultCode), rsp.msgList, taskInfo);
                        } else {
                            endNotifyProcess();
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        endNotifyProcess();
                    }
                });
            }

            @Override
            protected void onPostException(Exception e) {
                endNotifyProcess();
            }
        };
        discussGroupAsyncTask.execute();
    }

    /**
     * Same flow as the discussion group task, but scoped to one group id, with a fallback start
     * point when the group has no local or deleted messages.
     */
    private void handleAdvanceGroupNotifyTask(final NotifyTaskInfo taskInfo) {
        XmIMDBAsyncTask<Long> discussGroupAsyncTask = new XmIMDBAsyncTask<Long>() {

            @Override
            protected Long doInBackground() {
                long maxId = XmIMDBUtils.getLocalMaxMsgIdOfOneGroup(mAppContext, taskInfo.groupId);
                long deleteMaxId = XmIMDBUtils.checkGroupDeleteMaxMsgId(mAppContext, taskInfo.groupId);
                if (deleteMaxId > maxId) {
                    maxId = deleteMaxId;
                }
                // With no local history, the start comes from the task itself. For example, min 50
                // and max 80 give 50. Min and max both 80 give 79, so the pull starts just below
                // the notified message.
                if (maxId <= 0) {
                    if (taskInfo.minId > 0 && taskInfo.maxId > taskInfo.minId) {
                        maxId = taskInfo.minId;
                    } else {
                        maxId = taskInfo.maxId - 1;
                    }
                }
                long postId = maxId;
                if (taskInfo.minId < maxId) {
                    postId = taskInfo.minId;
                }
                IMGroupInfo groupInfo = new IMGroupInfo();
                groupInfo.mGroupId = taskInfo.groupId;
                groupInfo.mGroupType = IMGroupConsts.IMGroupType.GROUP_TYPE_ADVANCED;
                groupInfo.mGroupStatus = IMGroupConsts.IMGroupStatus.NORMAL;
                XmIMDBUtils.saveOrUpdateGroupInfoList(mAppContext, Arrays.asList(groupInfo));
                return postId;
            }

            @Override
            protected void onPostExecute(Long postId) {
                mNetMessageManager.pullAllNewGroupMsgInOneGroup(postId, taskInfo.groupId, IMGroupConsts.IMGroupType.GROUP_TYPE_ADVANCED,
                        new IRequestResultCallBack<NewGroupMessageRsp>() {

                            @Override
                            public void onSuccess(NewGroupMessageRsp rsp) {
                                if (rsp != null) {
                                    handleNewGroupMessageRsp(UnBoxUtil.unBoxValueSafely(rsp.resultCode), rsp.msgList, taskInfo);
                                } else {
                                    endNotifyProcess();
                                }
                            }

                            @Override
                            public void onFail(int errorCode, String msg) {
                                endNotifyProcess();
                            }
                        });
            }

            @Override
            protected void onPostException(Exception e) {
                endNotifyProcess();
            }
        };
        discussGroupAsyncTask.execute();
    }

    /**
     * Synchronized with putNotifytaskIntoDeque, so the empty check and the repost cannot
     * interleave with an insertion that skipped posting because the deque looked non-empty.
     */
    private synchronized void endNotifyProcess() {
        isProcessing.set(false);
        if (mHandler != null && !mNotifyTaskDeque.isEmpty()) {
            mHandler.removeCallbacks(ProcessNotifyTaskRunnable);
            mHandler.post(ProcessNotifyTaskRunnable);
        }
    }

    // ---- 单聊
    private void handleNewSingleMessageRsp(NewSingleMessageRsp rsp, long ownerUid) {
        // A null response or a non-OK result code ends the task without saving anything.
        if (rsp == null || UnBoxUtil.unBoxValueSafely(rsp.resultCode) != ResultCode.RESULT_CODE_OK.getValue()) {
            // fail
            endNotifyProcess();
            return;
        }
        // parse msglist
        final SingleMsgsConvertResult singleMsgsConvertResult = ImProtoParser.convertToRes(rsp.msgList, ownerUid);
        if (singleMsgsConvertResult == null || singleMsgsConvertResult.commonMessageList == null
                || singleMsgsConvertResult.commonMessageList.isEmpty()) {
            endNotifyProcess();
            return;
        } else {
            XmIMDBAsyncTask<Void> asyncTask = new XmIMDBAsyncTask<Void>() {

                @Override
                protected Void doInBackground() {
                    // Saving happens before onPostExecute, so listeners are notified only after
                    // the messages and their session refresh are stored.
                    saveReceivedNewSingleMessage(singleMsgsConvertResult.commonMessageList);
                    return null;
                }

                @Override
                protected void onPostExecute(Void response) {
                    // The queue is released before listeners run, so the next task can start while
                    // this batch is still being dispatched.
                    endNotifyProcess();
                    dispatchReceivedNewSingleMessage(singleMsgsConvertResult.commonMessageList, ownerUid);
                    if (singleMsgsConvertResult.notifyMessageList != null && !singleMsgsConvertResult.notifyMessageList.isEmpty()) {
                        dispatchReceivedNewNotifyMessage(singleMsgsConvertResult.notifyMessageList);
                    }
                }

                @Override
                protected void onPostException(Exception e) {
                    super.onPostException(e);
                    endNotifyProcess();
                }
            };
            asyncTask.execute();
        }
    }

    /**
     * System messages skip the task queue and go to every listener as received.
     */
    private void dispatchSystemMessage(SystemMessage systemMessage) {
        if (mReceiveMessageListeners == null || mReceiveMessageListeners.isEmpty()) {
            return;
        }
        for (IOnReceiveMessageListener receiveMessageListener : mReceiveMessageListeners) {
            receiveMessageListener.onReceiveSystemMsg(systemMessage);
        }
    }

    private void dispatchReceivedNewSingleMessage(List<IMMessage> commonMessageList, long ownerUid) {
        if (mReceiveMessageListeners == null || mReceiveMessageListeners.isEmpty() || commonMessageList == null || commonMessageList.isEmpty()) {
            return;
        }
        List<IMMessage> filterMsgs = new ArrayList<>();
        for (IMMessage msg : commonMessageList) {
            // Unless XChatService.isDispatchMyMsgs is set, messages sent by the owner are dropped
            // from listener dispatch; they are still saved, because saving takes the unfiltered
            // list.
            if (!XChatService.isDispatchMyMsgs && msg.getSenderId() == ownerUid) {
                continue;
            }
            filterMsgs.add(msg);
        }
        if (filterMsgs.isEmpty()) return;
        for (IOnReceiveMessageListener receiveMessageListener : mReceiveMessageListeners) {
            receiveMessageListener.onReceiveMessage(filterMsgs);
        }
    }

    /**
     * Strong-notify messages go only to the notify listeners, never to the ordinary message
     * listeners.
     */
    private void dispatchReceivedNewNotifyMessage(List<IMMessage> notifyMessageList) {
        if (mReceiveNotifyMsgListeners == null || mReceiveNotifyMsgListeners.isEmpty() || notifyMessageList == null || notifyMessageList.isEmpty()) {
            return;
        }
        for (IOnReceiveNotifyMsgListener onReceiveNotifyMsgListener : mReceiveNotifyMsgListeners) {
            onReceiveNotifyMsgListener.onReceiveStrongNotifyMessage(notifyMessageList);
        }
    }

    /**
     * Shared by single and group saves: it writes the messages, then tells the event bus which
     * sessions changed.
     */
    private void saveReceivedNewSingleMessage(List<IMMessage> commonMessageList) {
        if (commonMessageList == null || commonMessageList.isEmpty()) {
            return;
        }
        // 保存到本地并刷新会话
        XmIMDBUtils.saveOrUpdateIMMessageList(mAppContext, commonMessageList);
        dispatchMsgListSessionUpdate(commonMessageList);
    }

    // --- 群消息
    private void handleNewGroupMessageRsp(int resultCode, List<GroupMessage> groupMsgList,
                                          NotifyTaskInfo taskInfo) {
        if (resultCode != ResultCode.RESULT_CODE_OK.getValue()) {
            endNotifyProcess();
            return;
        }
        // Conversion happens before the database task, so saving and dispatch work on the same
        // list.
        final List<IMMessage> newMessageList = ImProtoParser.convertGroupMsgList(groupMsgList, taskInfo.ownerUid);
        XmIMDBAsyncTask<Void> asyncTask = new XmIMDBAsyncTask<Void>() {

            @Override
            protected Void doInBackground() {
                // Hole tracking runs before the save, so the local max id it reads is still the
                // value from before this batch.
                if (taskInfo.notifyType == TYPE_ADVANCE_GROUP) {
                    updateGroupMsgEmptyHoles(taskInfo.groupId, groupMsgList);
                }
                saveReceivedNewSingleMessage(newMessageList);
                return null;
            }

            @Override
            protected void onPostExecute(Void response) {
                endNotifyProcess();
                dispatchReceivedNewGroupMessage(newMessageList, taskInfo.ownerUid);
            }

            @Override
            protected void onPostException(Exception e) {
                super.onPostException(e);
                endNotifyProcess();
            }
        };
        asyncTask.execute();
    }

    /**
     * Records a gap between local history and a large pulled batch, so the missing range can be
     * handled later.
     */
    private void updateGroupMsgEmptyHoles(long groupId, List<GroupMessage> groupMsgList) {
        long maxId = XmIMDBUtils.getLocalMaxMsgIdOfOneGroup(mAppContext, groupId);
        if (groupMsgList == null || groupMsgList.isEmpty() || maxId <= 0) {
            return;
        }
        long startId = UnBoxUtil.unBoxValueSafely(groupMsgList.get(0).msgId);
        long endId = UnBoxUtil.unBoxValueSafely(groupMsgList.get(groupMsgList.size() - 1).msgId);
        // A batch of 500 or more may not reach back to local history. For example, local max 1000
        // and a first id of 3000 record 1000..3000 as a hole in session type 2.
        if (groupMsgList.size() >= 500 && maxId + 1 < startId) {
            // 500 or more, miss holes; session type 2 is the group session
            List<Long> oldHoles = XmIMDBUtils.getEmptyHoleInfoInSession(mAppContext, groupId, 2);
            // A first gap is saved as new. An existing gap is replaced with the new range, and
            // session messages before the old gap's first point are deleted.
            if (oldHoles == null) {
                XmIMDBUtils.saveEmptyHoleInfoInSession(mAppContext, groupId, 2, maxId, startId);
            } else {
                XmIMDBUtils.updateEmptyHoleInfoInSession(mAppContext, groupId, 2, maxId, startId);
                XmIMDBUtils.deletSessionMsgBeforePoint(mAppContext, groupId, 2, oldHoles.get(0));
            }
        }
    }

    /**
     * Unlike the single chat path, group messages are passed to listeners as a copied list, with
     * the owner's own messages kept.
     */
    private void dispatchReceivedNewGroupMessage(List<IMMessage> commonMessageList, long ownerUid) {
        if (mReceiveMessageListeners == null || mReceiveMessageListeners.isEmpty() || commonMessageList == null || commonMessageList.isEmpty()) {
            return;
        }
        List<IMMessage> filterMsgs = new ArrayList<>();
        for (IMMessage msg : commonMessageList) {
            filterMsgs.add(msg);
        }
        if (filterMsgs.isEmpty()) return;
        for (IOnReceiveMessageListener receiveMessageListener : mReceiveMessageListeners) {
            receiveMessageListener.onReceiveMessage(filterMsgs);
        }
    }

    // 群消息同步完毕回调
    @Override
    public void onIMGroupMsgSyncDone(IMGroupConsts.IMGroupType groupType) {
        if (mWaitSyncTaskMap.isEmpty()) {
            return;
        }
        // A discussion sync releases only the shared discussion task at index -2.
        if (groupType == IMGroupConsts.IMGroupType.GROUP_TYPE_DISCUSSION) {
            NotifyTaskInfo taskInfo = mWaitSyncTaskMap.remove(Long.valueOf(INDEX_DISCUSS_GROUP));
            if (taskInfo != null) {
                addTaskToRunNotifyQueue(taskInfo);
            }
        } else if (groupType == IMGroupConsts.IMGroupType.GROUP_TYPE_ADVANCED) {
            // An advanced sync releases every other waiting task. The discussion task is held
            // aside during the loop and put back afterwards, so it keeps waiting for its own sync.
            NotifyTaskInfo taskInfo = mWaitSyncTaskMap.remove(Long.valueOf(INDEX_DISCUSS_GROUP));
            if (!mWaitSyncTaskMap.isEmpty()) {
                for (Long index : mWaitSyncTaskMap.keySet()) {
                    NotifyTaskInfo waitTaskInfo = mWaitSyncTaskMap.remove(index);
                    if (waitTaskInfo != null) {
                        addTaskToRunNotifyQueue(waitTaskInfo);
                    }
                }
            }
            if (taskInfo != null) {
                mWaitSyncTaskMap.put(taskInfo.index, taskInfo);
            }
        }
    }

    @Override
    public void onIMGroupMsgSyncFail(IMGroupConsts.IMGroupType groupType) {

    }

    @Override
    public void onIMSingleMsgSyncDone() {
        // Set even when nothing is waiting, so the next single pull, whenever it comes, is marked
        // as the first after sync.
        isFirstSingleNotifyAfterSync = true;
        if (mWaitSyncTaskMap.isEmpty()) {
            return;
        }
        NotifyTaskInfo taskInfo = mWaitSyncTaskMap.remove(Long.valueOf(INDEX_PRIVATE_CHAT));
        if (taskInfo != null) {
            addTaskToRunNotifyQueue(taskInfo);
        }
    }

    /**
     * A repeat notify for a parked index only raises maxId; the parked minId stays the one from
     * the first notify.
     */
    private void addTaskToWaitQueue(NotifyTaskInfo taskInfo) {
        NotifyTaskInfo oldTask = mWaitSyncTaskMap.get(taskInfo.index);
        if (oldTask != null) {
            if (taskInfo.maxId > oldTask.maxId) {
                oldTask.maxId = taskInfo.maxId;
            }
        } else {
            mWaitSyncTaskMap.put(taskInfo.index, taskInfo);
        }
    }

    /**
     * Moves a released task into the run queue with the same merge and post rules as
     * putNotifytaskIntoDeque. A merge into an existing entry raises only maxId.
     */
    private void addTaskToRunNotifyQueue(NotifyTaskInfo taskInfo) {
        boolean needEnqueue = mNotifyTaskDeque.isEmpty();
        boolean isNeedAddNotifyTaskIntoDeque = false;
        NotifyTaskInfo oldTaskInfo = mNotifyMaxIdMap.get(taskInfo.index);
        if (oldTaskInfo != null) {
            if (taskInfo.maxId > oldTaskInfo.maxId) {
                oldTaskInfo.maxId = taskInfo.maxId;
            }
            isNeedAddNotifyTaskIntoDeque = false;
        } else {
            // A task with maxId 0 is never queued, which matches the rejection of zero ids on the
            // direct path.
            if (taskInfo.maxId > 0) {
                mNotifyMaxIdMap.put(taskInfo.index, taskInfo);
                mNotifyTaskDeque.addLast(taskInfo.index);
                isNeedAddNotifyTaskIntoDeque = true;
            }
        }
        if (needEnqueue && isNeedAddNotifyTaskIntoDeque && mHandler != null) {
            mHandler.removeCallbacks(ProcessNotifyTaskRunnable);
            mHandler.post(ProcessNotifyTaskRunnable);
        }
    }

    /**
     * One pending pull. index is the queue key; minId and maxId bound the notified message ids;
     * groupId is 0 for single chat.
     */
    static class NotifyTaskInfo {
        public long index = 0;
        public int notifyType = 0;
        public long ownerUid = 0;
        public long maxId = 0;
        public long minId = 0;
        public long groupId = 0;
    }

    /**
     * Collects session ids by type, keeping duplicates, and sends one refresh per type. Sessions
     * of any type other than 1 or 2 are not refreshed.
     */
    private void dispatchMsgListSessionUpdate(List<IMMessage> commonMessageList) {
        List<Long> singleSessionIds = new ArrayList<>();
        List<Long> advGrpSessionIds = new ArrayList<>();
        // session type 1: single chat, 2: group
        for (IMMessage message : commonMessageList) {
            if (message.getSessionType() == 1) {
                singleSessionIds.add(message.getSessionId());
                continue;
            }
            if (message.getSessionType() == 2) {
                advGrpSessionIds.add(message.getSessionId());
            }
        }
        if (!singleSessionIds.isEmpty()) {
            mEventBus.notifyIMSessionRefresh(1, singleSessionIds);
        }
        if (!advGrpSessionIds.isEmpty()) {
            mEventBus.notifyIMSessionRefresh(2, advGrpSessionIds);
        }
    }

    @Override
    public void onIMSingleMsgSyncFail() {

    }
}
