/*
 * Keeps a local message store in step with the chat server for single and group sessions. Each
 * public call either runs database work inside an XmIMDBAsyncTask, sends a request through the
 * INetMessageManager built in the constructor, or chains both, and reports back through the
 * caller's callback. Messages fetched from the server are converted by ImProtoParser, written
 * locally, and announced through the event bus as session refreshes. New ones are also handed to
 * the shared receive listeners. History reads try the local store first and fall back to the
 * server, and a recorded gap in a session is filled from the server before the local read is
 * repeated.
 */
package com.ximalaya.ting.android.im.xchat.manager.message.impl;

import IMC.Base.Model.ResultCode;
import IMC.Base.Notification;
import IMC.Chat.NewSingleMessageRsp;
import IMC.Chat.SingleMessageDeleteRsp;
import IMC.Chat.SingleMessageHistoryRsp;
import IMC.Group.HistoryGroupMessageRsp;
import IMC.Group.NewGroupMessageRsp;
import IMC.Group.RecallGroupMessageRsp;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.im.base.IXmBaseConnection;
import com.ximalaya.ting.android.im.core.http.base.IDataCallBack;
import com.ximalaya.ting.android.im.core.interf.IRequestResultCallBack;
import com.ximalaya.ting.android.im.xchat.XChatService;
import com.ximalaya.ting.android.im.xchat.callback.IDeleteMessageCallback;
import com.ximalaya.ting.android.im.xchat.callback.IGetMessageCallback;
import com.ximalaya.ting.android.im.xchat.callback.IOnReceiveMessageListener;
import com.ximalaya.ting.android.im.xchat.callback.IOnSessionUpdateListener;
import com.ximalaya.ting.android.im.xchat.callback.ISendMessageCallback;
import com.ximalaya.ting.android.im.xchat.callback.group.IManageGroupResultCallback;
import com.ximalaya.ting.android.im.xchat.callback.group.IRetreatGroupMsgCallback;
import com.ximalaya.ting.android.im.xchat.callback.single.IManageSingleResultCallback;
import com.ximalaya.ting.android.im.xchat.constants.group.IMGroupConsts;
import com.ximalaya.ting.android.im.xchat.db.XmIMDBAsyncTask;
import com.ximalaya.ting.android.im.xchat.db.XmIMDBUtils;
import com.ximalaya.ting.android.im.xchat.eventbus.IIMXChatEventBus;
import com.ximalaya.ting.android.im.xchat.manager.message.IMessageManager;
import com.ximalaya.ting.android.im.xchat.model.IMMessage;
import com.ximalaya.ting.android.im.xchat.model.group.IMGroupInfo;
import com.ximalaya.ting.android.im.xchat.net.message.INetMessageManager;
import com.ximalaya.ting.android.im.xchat.net.message.impl.NetMessageManagerImpl;
import com.ximalaya.ting.android.im.xchat.parser.ImMessageParserAdapter;
import com.ximalaya.ting.android.im.xchat.parser.ImProtoParser;
import com.ximalaya.ting.android.im.xchat.util.UnBoxUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Session type 1 follows the single-chat path and type 2 the group path throughout; other types
 * are rejected or ignored method by method.
 */
public class MessageManagerImpl implements IMessageManager {
    /**
     * Application context handed to every XmIMDBUtils call; the methods here use it for nothing
     * else.
     */
    private Context mAppContext;
    private INetMessageManager mNetMessageManager; //处理网络数据
    /**
     * Stored as given, not copied, so listeners the owner adds or removes later are seen by the
     * next dispatch; each listener receives the same filtered list.
     */
    private List<IOnReceiveMessageListener> mReceiveMessageListeners; //监听新消息的回调
    private List<IOnSessionUpdateListener> mSessionUpdateListeners;//用于通知会话更新的列表
    /**
     * Each database change here ends with notifyIMSessionRefresh on this bus, either for one
     * session id or for a list of ids per session type.
     */
    private IIMXChatEventBus mEventBus;

    public MessageManagerImpl(Context context, IXmBaseConnection connection,
                              List<IOnReceiveMessageListener> receiveMessageListeners,
                              List<IOnSessionUpdateListener> sessionUpdateListeners, ImMessageParserAdapter messageParser, IIMXChatEventBus eventBus) {
        mAppContext = context;
        // The connection and parser are not kept directly; they reach the server only through this
        // net manager.
        mNetMessageManager = new NetMessageManagerImpl(connection, messageParser);
        mReceiveMessageListeners = receiveMessageListeners;
        mSessionUpdateListeners = sessionUpdateListeners;
        mEventBus = eventBus;
    }

    @Override
    public void sendMessage(final IMMessage message, long ownerUid, final ISendMessageCallback callback) {
        // Validation runs before any task starts and throws IllegalArgumentException, so nothing
        // is saved or sent for a message with a missing or non-positive receiver, session or
        // unique id.
        if (message == null) {
            throw new IllegalArgumentException("message is null");
        } else if (message.getReceiverId() <= 0L) {
            throw new IllegalArgumentException("receiverId is null");
        } else if (message.getSessionId() <= 0L) {
            throw new IllegalArgumentException("sessionId is null");
        } else if (message.getUniqueId() <= 0L) {
            throw new IllegalArgumentException("uniqueId invalid");
        }
        // Sender id and send status 0 are stamped before the first save, so the row written in the
        // background already carries them; status later moves to 1 on server success or to 2 on
        // error.
        message.setSenderId(ownerUid);
        message.setSendStatus(0);
        new XmIMDBAsyncTask<Void>() {
            @Override
            protected Void doInBackground() {
                XmIMDBUtils.saveOrUpdateIMMessage(mAppContext, message);
                // The local max id is read after saving the outgoing message but before sending
                // it; the success path compares the server-assigned id with it to decide whether
                // new messages must be pulled.
                long loacalMaxMsgId = 0;
                if (message.getSessionType() == 1) {
                    loacalMaxMsgId = XmIMDBUtils.getLocalMaxIMMessageId(mAppContext);
                } else if (message.getSessionType() == 2) {
                    loacalMaxMsgId = XmIMDBUtils.getLocalMaxMsgIdOfOneGroup(mAppContext, message.getSessionId());
                    long deleteLoacalMaxMsgId = XmIMDBUtils.checkGroupDeleteMaxMsgId(mAppContext, message.getSessionId());
                    if (deleteLoacalMaxMsgId > loacalMaxMsgId) {
                        loacalMaxMsgId = deleteLoacalMaxMsgId;
                    }
                }
                // Refreshes the session right away so the pending message shows before the network
                // reply arrives.
                mEventBus.notifyIMSessionRefresh(message.getSessionType(), message.getSessionId());
                // Copied into a final local because the anonymous callback below can only capture
                // effectively final values.
                final long finalLoacalMaxMsgId = loacalMaxMsgId;
                mNetMessageManager.sendMessage(message, new INetMessageManager.INetSendMessageCallback() {
                    @Override
                    public void onSuccess(Notification notification) {
                        // The caller's onSuccess sees status 1 and the server msgId already set,
                        // but the database row is only updated by the task further down.
                        message.setSendStatus(1);
                        message.setMessageId(notification.msgId);
                        if (callback != null) {
                            callback.onSuccess(message);
                        }

                        // 发送成功后，按会话类型拉取本地缺失的新消息
                        if (message.getSessionType() == 1) {
                            handleNotificationAfterSendPrivateSuccess(notification, ownerUid, finalLoacalMaxMsgId);
                        } else if (message.getSessionType() == 2) {
                            handleNotificationAfterSendGroupSuccess(notification, ownerUid, finalLoacalMaxMsgId);
                        }

                        // Started after the caller's callback and the pull request, so the stored
                        // send status may still be 0 while they run.
                        new XmIMDBAsyncTask<Void>() {

                            @Override
                            protected Void doInBackground() {
                                XmIMDBUtils.updateMyMessageSendStatus(mAppContext, message);
                                mEventBus.notifyIMSessionRefresh(message.getSessionType(), message.getSessionId());
                                return null;
                            }
                        }.execute();
                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        // The caller is notified before status 2 is set, so a status read inside
                        // its onError still returns 0.
                        if (callback != null) {
                            callback.onError(code, errorMsg);
                        }
                        message.setSendStatus(2);
                        new XmIMDBAsyncTask<Void>() {

                            @Override
                            protected Void doInBackground() {
                                // Uses saveOrUpdateIMMessage rather than the status-only update
                                // used on success, writing the whole message with status 2.
                                XmIMDBUtils.saveOrUpdateIMMessage(mAppContext, message);
                                mEventBus.notifyIMSessionRefresh(message.getSessionType(), message.getSessionId());
                                return null;
                            }
                        }.execute();
                    }
                });
                return null;
            }
        }.execute();
    }

    @Override
    public void retreatGroupMessage(final long groupId,
                                    final long msgId,
                                    final String nickName,
                                    final IRetreatGroupMsgCallback callback) {
        // With a non-positive group or message id or an empty nickname nothing happens and the
        // callback is never called.
        if (groupId > 0 && msgId > 0
                && !TextUtils.isEmpty(nickName)) {
            new XmIMDBAsyncTask<Void>() {

                @Override
                protected Void doInBackground() {
                    // The group type comes from the locally stored group info and is passed as
                    // null when the group isn't stored or has no type.
                    IMGroupInfo groupInfo = XmIMDBUtils.getSingleGroupInfoByGpId(mAppContext,
                            groupId);
                    IMGroupConsts.IMGroupType groupType = groupInfo != null && groupInfo.mGroupType != null ?
                            groupInfo.mGroupType : null;
                    mNetMessageManager.retreatMessage(groupId, groupType, msgId, nickName, new IRequestResultCallBack<RecallGroupMessageRsp>() {
                        @Override
                        public void onSuccess(RecallGroupMessageRsp imGroupMessageRsp) {
                            // Only a non-null response whose resultCode equals RESULT_CODE_OK
                            // counts as success; any other response reports -1 with an empty
                            // message, while request failures pass their own code and text.
                            if (imGroupMessageRsp != null && UnBoxUtil.unBoxValueSafely(imGroupMessageRsp.resultCode)
                                    == ResultCode.RESULT_CODE_OK.getValue()) {
                                if (callback != null) {
                                    callback.onRetreatSuccess(msgId);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onRetreatFail(-1, "");
                                }
                            }
                        }

                        @Override
                        public void onFail(int errCode, String msg) {
                            if (callback != null) {
                                callback.onRetreatFail(errCode, msg);
                            }
                        }
                    });
                    return null;
                }
            }.execute();
        }
    }

    @Override
    public void readMessage(final long msgId, final long sessionId, final int sessionType, final long ownerUid) {
        // Acknowledges only type 1 sessions with a positive id; group and other types return
        // without touching the server or the database.
        if (sessionId <= 0 || sessionType != 1) {
            return;
        }
        new XmIMDBAsyncTask<Void>() {

            @Override
            protected Void doInBackground() {
                // Sent with false, where readIMSession passes true for its session-wide
                // acknowledgement.
                mNetMessageManager.sendMessageReadAck(sessionId, ownerUid, msgId, false);
                XmIMDBUtils.setUnreadOneMessage(mAppContext, msgId, sessionId, sessionType);
                mEventBus.notifyIMSessionRefresh(sessionType, sessionId);
                return null;
            }
        }.execute();
    }

    @Override
    public void readIMSession(final long sessionId, final int sessionType, final long ownerUid) {
        if (sessionId <= 0) {
            return;
        }
        new XmIMDBAsyncTask<Void>() {
            @Override
            protected Void doInBackground() {
                // Type 1 acknowledges up to getLocalMaxIMMessageId, which takes no session id,
                // while type 2 acknowledges up to that group's own local max; the group type is
                // null when the group isn't stored.
                if (sessionType == 1) {
                    long maxMsgId = XmIMDBUtils.getLocalMaxIMMessageId(mAppContext);
                    mNetMessageManager.sendMessageReadAck(sessionId, ownerUid, maxMsgId, true);
                } else if (sessionType == 2) {
                    if (sessionId > 0) {
                        long maxMsgId = XmIMDBUtils.getLocalMaxMsgIdOfOneGroup(mAppContext, sessionId);
                        IMGroupInfo groupInfo = XmIMDBUtils.getSingleGroupInfoByGpId(mAppContext, sessionId);
                        IMGroupConsts.IMGroupType groupType = groupInfo != null ? groupInfo.mGroupType : null;
                        mNetMessageManager.sendGroupMsgReadAck(sessionId, groupType, maxMsgId);
                    }
                } else {
                    // 其他会话类型不做处理
                    return null;
                }
                // Reached only for types 1 and 2: unread counts and session extensions are cleared
                // after the acknowledgement is sent, and the refresh then shows the cleared state.
                XmIMDBUtils.clearUnreadCountBySessionId(mAppContext, sessionId, sessionType);
                XmIMDBUtils.clearSessionExtensions(mAppContext, sessionId, sessionType);
                mEventBus.notifyIMSessionRefresh(sessionType, sessionId);
                return null;
            }
        }.execute();
    }

    @Override
    public void getMessageListFromLocal(final long peerUid,
                                        final int sessionType,
                                        final int msgCount,
                                        final int seqId,
                                        final IGetMessageCallback getMsgCallback) {
        // A null from the database becomes an empty list so callers always get a non-null list;
        // getSingleHistoryMessageList depends on this when it calls isEmpty and addAll.
        new XmIMDBAsyncTask<List<IMMessage>>() {

            @Override
            protected List<IMMessage> doInBackground() {
                List<IMMessage> imMessageList = XmIMDBUtils.getHistoryIMMessageList(mAppContext,
                        peerUid, sessionType, seqId, msgCount);
                if (imMessageList == null) {
                    imMessageList = new ArrayList<>();
                }
                return imMessageList;
            }

            @Override
            protected void onPostExecute(List<IMMessage> msgs) {
                if (getMsgCallback != null) {
                    getMsgCallback.onSuccess(msgs);
                }
            }
        }.execute();
    }

    @Override
    public void getMessageListFromLocalBySenderUid(final long sessionId,
                                                   final int sessionType,
                                                   final long senderUid,
                                                   final int count,
                                                   final IGetMessageCallback getMsgCallback) {
        // As in the other local reads, a null query result is replaced by an empty list before
        // onPostExecute hands it to the callback.
        new XmIMDBAsyncTask<List<IMMessage>>() {

            @Override
            protected List<IMMessage> doInBackground() {
                List<IMMessage> historyMsgListBySenderUid = XmIMDBUtils.getHistoryMsgListBySenderUid(mAppContext,
                        sessionId, sessionType, senderUid, count);
                if (historyMsgListBySenderUid == null) {
                    historyMsgListBySenderUid = new ArrayList<>();
                }
                return historyMsgListBySenderUid;
            }

            @Override
            protected void onPostExecute(List<IMMessage> msgs) {
                if (getMsgCallback != null) {
                    getMsgCallback.onSuccess(msgs);
                }
            }
        }.execute();
    }

    @Override
    public void getLocalHistoryMsgByType(final long sessionId,
                                         final int sessionType,
                                         final int type,
                                         final int subType,
                                         final int maxMsgId,
                                         final int count,
                                         final IGetMessageCallback getMsgCallback) {
        // All filter arguments go to getHistoryMsgListByType unchanged; the only work done here is
        // replacing a null result with an empty list.
        new XmIMDBAsyncTask<List<IMMessage>>() {

            @Override
            protected List<IMMessage> doInBackground() {
                List<IMMessage> imMessageList = XmIMDBUtils.getHistoryMsgListByType(mAppContext,
                        sessionId, sessionType, type, subType, maxMsgId, count);
                if (imMessageList == null) {
                    imMessageList = new ArrayList<>();
                }
                return imMessageList;
            }

            @Override
            protected void onPostExecute(List<IMMessage> msgs) {
                if (getMsgCallback != null) {
                    getMsgCallback.onSuccess(msgs);
                }
            }
        }.execute();
    }


    @Override
    public void getMessageListFromLocal(final List<Long> peerUidList,
                                        final int sessionType,
                                        final int msgCount,
                                        final int seqId,
                                        final IGetMessageCallback getMsgCallback) {
        // Overload of the single-peer read that queries several sessions of the same type in one
        // call; the id list is passed as given, and a null result becomes an empty list.
        new XmIMDBAsyncTask<List<IMMessage>>() {

            @Override
            protected List<IMMessage> doInBackground() {
                List<IMMessage> imMessageList = XmIMDBUtils.getHistoryMessagesForMultiSessions(mAppContext,
                        peerUidList, sessionType, seqId, msgCount);
                if (imMessageList == null) {
                    imMessageList = new ArrayList<>();
                }
                return imMessageList;
            }

            @Override
            protected void onPostExecute(List<IMMessage> msgs) {
                if (getMsgCallback != null) {
                    getMsgCallback.onSuccess(msgs);
                }
            }
        }.execute();
    }

    @Override
    public void getHistoryMsgsUpMsgId(final long sessionId, final int sessionType, final long maxMsgId, final IGetMessageCallback getMsgCallback) {
        // Reads local messages of one session relative to maxMsgId, with no count argument; a null
        // result becomes an empty list.
        new XmIMDBAsyncTask<List<IMMessage>>() {

            @Override
            protected List<IMMessage> doInBackground() {
                List<IMMessage> imMessageList = XmIMDBUtils.getLocalMsgListUpMsgId(mAppContext,
                        sessionId, sessionType, maxMsgId);
                if (imMessageList == null) {
                    imMessageList = new ArrayList<>();
                }
                return imMessageList;
            }

            @Override
            protected void onPostExecute(List<IMMessage> msgs) {
                if (getMsgCallback != null) {
                    getMsgCallback.onSuccess(msgs);
                }
            }
        }.execute();
    }

    @Override
    public void getMessageListFromServer(final long peerUid,
                                         final int sessionType,
                                         final int msgCount,
                                         final long seqId,
                                         final long ownerUid,
                                         final IGetMessageCallback getMsgCallback) {
        // Only type 1 is fetched from the server here; any other type fails at once with -1 and an
        // empty message, and group history goes through getGroupMsgListFromServer instead.
        if (sessionType == 1) {
            mNetMessageManager.pullSingleMessageHistory(ownerUid, peerUid, seqId, msgCount, new IRequestResultCallBack<SingleMessageHistoryRsp>() {
                @Override
                public void onSuccess(SingleMessageHistoryRsp singleMessageHistoryRsp) {
                    handleHistorySingleMessageRsp(singleMessageHistoryRsp, ownerUid, getMsgCallback);
                }

                @Override
                public void onFail(int errorCode, String msg) {
                    if (getMsgCallback != null) {
                        getMsgCallback.onError(errorCode, msg);
                    }
                }
            });
        } else {
            if (getMsgCallback != null) {
                getMsgCallback.onError(-1, "");
            }
        }
    }

    private void handleHistorySingleMessageRsp(SingleMessageHistoryRsp singleMessageHistoryRsp,
                                               long ownerUid,
                                               IGetMessageCallback getMessageCallback) {
        // A null response reports -1 with a fixed text; a non-OK one reports its own unboxed
        // resultCode and reason.
        if (singleMessageHistoryRsp == null
                || UnBoxUtil.unBoxValueSafely(singleMessageHistoryRsp.resultCode)
                != ResultCode.RESULT_CODE_OK.getValue()) {
            if (getMessageCallback != null) {
                if (singleMessageHistoryRsp != null) {
                    getMessageCallback.onError(UnBoxUtil.unBoxValueSafely(singleMessageHistoryRsp.resultCode),
                            singleMessageHistoryRsp.reason);
                } else {
                    getMessageCallback.onError(-1, "historySingleMessageRsp is null");
                }
            }
        } else {
            // The converted list is handed to the callback straight away while it is saved in a
            // separate task, so the callback may run before the rows exist locally.
            List<IMMessage> messageList = ImProtoParser.convert(singleMessageHistoryRsp.msglist, ownerUid);
            this.saveReceivedNewSingleMessage(messageList);
            if (getMessageCallback != null) {
                getMessageCallback.onSuccess(messageList);
            }
        }
    }

    @Override
    public void getMessageByMessageId(final long msgId, final int sessionType, final IGetMessageCallback callback) {
        // Wraps the stored message, if any, in a list: one element when found, empty otherwise,
        // never null.
        new XmIMDBAsyncTask<List<IMMessage>>() {

            @Override
            protected List<IMMessage> doInBackground() {
                IMMessage singleMsg = XmIMDBUtils.getHistoryIMMessageByMessageId(mAppContext, msgId, sessionType);
                if (singleMsg == null) {
                    return new ArrayList<>();
                }
                List<IMMessage> imMessageList = new ArrayList<>();
                imMessageList.add(singleMsg);
                return imMessageList;
            }

            @Override
            protected void onPostExecute(List<IMMessage> msgs) {
                if (callback != null) {
                    callback.onSuccess(msgs);
                }
            }
        }.execute();
    }

    @Override
    public void getMessageByUniqueId(final long uniqueId, final IGetMessageCallback callback) {
        // Same shape as getMessageByMessageId but looked up by the unique id that sendMessage
        // requires before any server msgId exists.
        new XmIMDBAsyncTask<List<IMMessage>>() {

            @Override
            protected List<IMMessage> doInBackground() {
                IMMessage localMsg = XmIMDBUtils.getHistoryIMMessageByUniqueId(mAppContext, uniqueId);
                if (localMsg == null) {
                    return new ArrayList<>();
                }
                List<IMMessage> messageList = new ArrayList<>();
                messageList.add(localMsg);
                return messageList;
            }

            @Override
            protected void onPostExecute(List<IMMessage> msgs) {
                if (callback != null) {
                    callback.onSuccess(msgs);
                }
            }
        }.execute();
    }

    @Override
    public void syncMessages(final long ownerUid, final boolean isCheckBackUp) {
        // Pulls every single-chat message newer than the largest locally stored id, forwarding
        // isCheckBackUp unchanged. Failures are dropped, so callers get no signal either way;
        // results flow through handleNewSingleMessageRsp to the listeners and the store.
        new XmIMDBAsyncTask<Void>() {
            @Override
            protected Void doInBackground() {
                long localMaxMsgID = XmIMDBUtils.getLocalMaxIMMessageId(mAppContext);
                mNetMessageManager.pullAllNewSingleMessage(ownerUid, localMaxMsgID, isCheckBackUp, new IRequestResultCallBack<NewSingleMessageRsp>() {
                    @Override
                    public void onSuccess(NewSingleMessageRsp callBackData) {
                        handleNewSingleMessageRsp(callBackData, ownerUid);
                    }

                    @Override
                    public void onFail(int errCode, String msg) {

                    }
                });
                return null;
            }
        }.execute();
    }

    @Override
    public void updateMessageAttachStatus(final IMMessage message) {
        // Persists the message's attachment status and refreshes its session; there is no
        // callback, so completion is visible only through the event bus.
        new XmIMDBAsyncTask<Void>() {

            @Override
            protected Void doInBackground() {
                XmIMDBUtils.updateMessageAttachStatus(mAppContext, message);
                mEventBus.notifyIMSessionRefresh(message.getSessionType(), message.getSessionId());
                return null;
            }
        }.execute();
    }

    @Override
    public void updateMsgContent(final long sessionId,
                                 final int sessionType,
                                 final long msgId,
                                 final String updateContent,
                                 final IDataCallBack<Integer> onUpdateMsgContentCallback) {
        // The background step returns 0 when the message exists and at least one row changed, -2
        // otherwise; e.g. an unknown msgId gives -2 and the callback receives onError(-2, ...).
        new XmIMDBAsyncTask<Integer>() {

            @Override
            protected Integer doInBackground() {
                IMMessage message = XmIMDBUtils.getHistoryIMMessageByMessageId(mAppContext, msgId, sessionType);
                if (message != null) {
                    int updateCount = XmIMDBUtils.updateIMSingleMsgContentByMsgId(
                            mAppContext, sessionId, sessionType, updateContent, msgId);
                    return updateCount > 0 ? 0 : -2;
                } else {
                    return -2;
                }
            }

            @Override
            protected void onPostExecute(Integer updateMsgCount) {
                // Compared with the literal 0, so any non-zero result, including -2 from either
                // branch, becomes the single onError code -2.
                if (updateMsgCount == 0) {
                    if (onUpdateMsgContentCallback != null) {
                        onUpdateMsgContentCallback.onSuccess(0);
                    }
                } else {
                    if (onUpdateMsgContentCallback != null) {
                        onUpdateMsgContentCallback.onError(-2, "No Msg is Updated!");
                    }
                }
            }

            @Override
            protected void onPostException(Exception e) {
                if (onUpdateMsgContentCallback != null) {
                    onUpdateMsgContentCallback.onError(-1, e.getMessage());
                }
            }
        }.execute();
    }

    @Override
    public void getTotalUnreadNumber(final IRequestResultCallBack<Integer> onResultCallBack) {
        new XmIMDBAsyncTask<Integer>() {

            @Override
            protected Integer doInBackground() {
                // The count is unboxed with UnBoxUtil before the callback; background exceptions
                // go to onFail with -1.
                return XmIMDBUtils.getAllUnreadCount(mAppContext);
            }

            @Override
            protected void onPostExecute(Integer integer) {
                if (onResultCallBack != null) {
                    onResultCallBack.onSuccess(UnBoxUtil.unBoxValueSafely(integer));
                }
            }

            @Override
            protected void onPostException(Exception e) {
                if (onResultCallBack != null) {
                    onResultCallBack.onFail(-1, e.getMessage());
                }
            }
        }.execute();
    }

    @Override
    public void getTotalUnreadNumber(final long sessionId,
                                     final int sessionType,
                                     final IRequestResultCallBack<Integer> onResultCallBack) {
        // Per-session variant of the unread count, with the same unboxing and -1 failure report as
        // the total count.
        new XmIMDBAsyncTask<Integer>() {

            @Override
            protected Integer doInBackground() {
                return XmIMDBUtils.getAllUnreadCountBySessionId(mAppContext,
                        sessionId, sessionType);
            }

            @Override
            protected void onPostExecute(Integer integer) {
                if (onResultCallBack != null) {
                    onResultCallBack.onSuccess(UnBoxUtil.unBoxValueSafely(integer));
                }
            }

            @Override
            protected void onPostException(Exception e) {
                if (onResultCallBack != null) {
                    onResultCallBack.onFail(-1, e.getMessage());
                }
            }
        }.execute();
    }

    @Override
    public void clearAllUnreadNumber() {
        // Clears unread counts in the store only; unlike readIMSession it sends no read
        // acknowledgement and fires no session refresh.
        new XmIMDBAsyncTask<Void>() {

            @Override
            protected Void doInBackground() {
                XmIMDBUtils.clearAllUnreadNumber(mAppContext);
                return null;
            }
        }.execute();
    }

    /**
     * Called after a type 1 send succeeds. Nothing is pulled without a positive sender id, owner
     * uid and server msgId; otherwise new single messages are pulled from the pre-send local max,
     * e.g. local 500 and server id 503 trigger a pull from 500, while a server id of 500 or lower
     * stops here.
     */
    private void handleNotificationAfterSendPrivateSuccess(Notification notification,
                                                           final long ownerUid,
                                                           final long localMaxMessageId) {
        if (notification != null && notification.senderId > 0 && ownerUid > 0) {
            final long remoteMaxMessageId = UnBoxUtil.unBoxValueSafely(notification.msgId);
            if (remoteMaxMessageId <= 0) {
                return;
            }
            new XmIMDBAsyncTask<Void>() {
                @Override
                protected Void doInBackground() {
                    // Equal or lower server ids end the task without a request.
                    if (remoteMaxMessageId <= localMaxMessageId) {
                        return null;
                    }
                    // The false here takes the place of syncMessages' isCheckBackUp; pull failures
                    // are ignored.
                    mNetMessageManager.pullAllNewSingleMessage(ownerUid, localMaxMessageId, false, new IRequestResultCallBack<NewSingleMessageRsp>() {

                        @Override
                        public void onSuccess(NewSingleMessageRsp callBackData) {
                            handleNewSingleMessageRsp(callBackData, ownerUid);
                        }

                        @Override
                        public void onFail(int errCode, String msg) {
                        }
                    });
                    return null;
                }
            }.execute();
        }
    }

    /**
     * Null or non-OK responses are dropped silently. Listeners are told before the save task
     * starts, so they may see messages that are not yet in the store.
     */
    private void handleNewSingleMessageRsp(NewSingleMessageRsp newSingleMessageRsp, final long ownerUid) {
        if (newSingleMessageRsp == null
                || UnBoxUtil.unBoxValueSafely(newSingleMessageRsp.resultCode) != ResultCode.RESULT_CODE_OK.getValue()) {
            return;
        }
        final List<IMMessage> newMessageList = ImProtoParser.convert(newSingleMessageRsp.msgList, ownerUid);
        dispatchReceivedNewSingleMessage(newMessageList, ownerUid);
        saveReceivedNewSingleMessage(newMessageList);
    }

    private void dispatchReceivedNewSingleMessage(List<IMMessage> imMessageList, long ownerUid) {
        if (mReceiveMessageListeners == null || mReceiveMessageListeners.isEmpty()
                || imMessageList == null || imMessageList.isEmpty()) {
            return;
        }
        List<IMMessage> receiveNewMessageList = new ArrayList<>();
        for (IMMessage message : imMessageList) {
            // Unless XChatService.isDispatchMyMsgs is set, messages whose sender is the owner are
            // left out, e.g. three messages with one from ownerUid reach listeners as two; when
            // all are the owner's, no listener is called.
            if (!XChatService.isDispatchMyMsgs
                    && message.getSenderId() == ownerUid) {
                continue;
            }
            receiveNewMessageList.add(message);
        }
        if (!receiveNewMessageList.isEmpty()) {
            for (IOnReceiveMessageListener messageCallBack : mReceiveMessageListeners) {
                messageCallBack.onReceiveMessage(receiveNewMessageList);
            }
        }
    }

    /**
     * Shared by the single and group paths despite its name: any non-empty list is saved in one
     * batch and its sessions refreshed, while null or empty lists start no task.
     */
    private void saveReceivedNewSingleMessage(final List<IMMessage> newMessageList) {
        if (newMessageList == null || newMessageList.isEmpty()) {
            return;
        }
        new XmIMDBAsyncTask<Void>() {
            @Override
            protected Void doInBackground() {
                XmIMDBUtils.saveOrUpdateIMMessageList(mAppContext, newMessageList);
                dispatchMsgListSessionUpdate(newMessageList);
                return null;
            }
        }.execute();
    }

    /**
     * Groups session ids by type so the bus gets at most one refresh per type. Ids are not
     * de-duplicated, so three messages in private session 7 produce the list [7, 7, 7]; types
     * other than 1 and 2 are skipped.
     */
    private void dispatchMsgListSessionUpdate(final List<IMMessage> msgList) {
        List<Long> privateSessionIdList = new ArrayList<>();
        List<Long> groupSessionIdList = new ArrayList<>();
        for (IMMessage msg : msgList) {
            if (msg.getSessionType() == 1) {
                privateSessionIdList.add(msg.getSessionId());
            } else if (msg.getSessionType() == 2) {
                groupSessionIdList.add(msg.getSessionId());
            }
        }
        if (!privateSessionIdList.isEmpty()) {
            mEventBus.notifyIMSessionRefresh(1, privateSessionIdList);
        }
        if (!groupSessionIdList.isEmpty()) {
            mEventBus.notifyIMSessionRefresh(2, groupSessionIdList);
        }
    }

    @Override
    public void deleteLocalMessages(final List<IMMessage> messageList,
                                    final long sessionId,
                                    final int sessionType,
                                    final IDeleteMessageCallback successCallback) {
        // Deletes the given messages, then updateIMSessionLastMsg is called so the session's
        // stored last message is updated after the removal, then the session is refreshed; the
        // callback has no error path of its own.
        new XmIMDBAsyncTask<Void>() {

            @Override
            protected Void doInBackground() {
                XmIMDBUtils.deleteIMMessage(mAppContext, messageList, sessionId, sessionType);
                XmIMDBUtils.updateIMSessionLastMsg(mAppContext, sessionId, sessionType);
                mEventBus.notifyIMSessionRefresh(sessionType, sessionId);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                if (successCallback != null) {
                    successCallback.onSuccess();
                }
            }
        }.execute();
    }

    @Override
    public void deleteRemoteMessages(final List<IMMessage> messageList,
                                     final long sessionId,
                                     final int sessionType,
                                     final long ownerUid,
                                     final IDeleteMessageCallback successCallback) {
        // Only messages with a positive msgId are sent; ones that never got a server id are
        // skipped, and when none remain the callback succeeds without any request.
        List<Long> msgIdList = new ArrayList<>();
        for (IMMessage message : messageList) {
            if (message.getMessageId() > 0) {
                msgIdList.add(message.getMessageId());
            }
        }
        if (msgIdList.isEmpty()) {
            if (successCallback != null) {
                successCallback.onSuccess();
            }
            return;
        }
        // Remote deletion of selected messages exists only for type 1; every other type reports -1
        // with an empty message.
        if (sessionType == 1) {
            deleteRemotePrivateChatMsgs(msgIdList, sessionId, ownerUid, successCallback);
        } else {
            if (successCallback != null) {
                successCallback.onError(-1, "");
            }
        }
    }

    @Override
    public void deleteLocalAllMessageInOneSession(final long sessionId,
                                                  final int sessionType,
                                                  final IDeleteMessageCallback successCallback) {
        // Deletes every stored message of the session and refreshes it; the callback reports
        // success after the task.
        new XmIMDBAsyncTask<Void>() {

            @Override
            protected Void doInBackground() {
                XmIMDBUtils.deleteIMMessageBySessionId(mAppContext, sessionId, sessionType);
                mEventBus.notifyIMSessionRefresh(sessionType, sessionId);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                if (successCallback != null) {
                    successCallback.onSuccess();
                }
            }
        }.execute();
    }

    @Override
    public void deleteRemoteAllMessageInOneSession(long sessionId,
                                                   int sessionType,
                                                   long ownerUid,
                                                   IDeleteMessageCallback successCallback) {
        // Type 1 asks the server to delete the whole session. Type 2 deletes nothing remotely: it
        // marks the session read through readIMSession and reports success at once, without
        // waiting for that task. Other types report -1.
        if (sessionType == 1) {
            deleteRemoteAllMsgsInPrivateChatSession(sessionId, ownerUid, successCallback);
        } else if (sessionType == 2) {
            readIMSession(sessionId, sessionType, ownerUid);
            if (successCallback != null) {
                successCallback.onSuccess();
            }
        } else {
            if (successCallback != null) {
                successCallback.onError(-1, "");
            }
        }
    }

    @Override
    public void changeAllMyLocalMessageSendingStatusToFailStatus() {
        // Rewrites the owner's messages still in the sending state to the failed state; nothing is
        // refreshed and no callback is given.
        new XmIMDBAsyncTask<Void>() {

            @Override
            protected Void doInBackground() {
                XmIMDBUtils.changeAllMyMessageSendingStatusToFailStatus(mAppContext);
                return null;
            }
        }.execute();
    }

    /****************** 删除消息 开始 *************************************/
    private void deleteRemotePrivateChatMsgs(List<Long> msgIdList,
                                             long sessionId,
                                             long ownerUid,
                                             final IDeleteMessageCallback successCallback) {
        // Success needs a non-null response with resultCode 0; a non-zero code and its reason are
        // forwarded as they are, and a null response reports -1.
        mNetMessageManager.deleteMsgListsInSingleChatSession(ownerUid, sessionId, msgIdList,
                new IRequestResultCallBack<SingleMessageDeleteRsp>() {
                    @Override
                    public void onSuccess(SingleMessageDeleteRsp singleMessageDeleteRsp) {
                        if (singleMessageDeleteRsp == null) {
                            if (successCallback != null) {
                                successCallback.onError(-1, "");
                            }
                            return;
                        }
                        if (singleMessageDeleteRsp.resultCode.intValue() == 0) {
                            if (successCallback != null) {
                                successCallback.onSuccess();
                            }
                        } else {
                            if (successCallback != null) {
                                successCallback.onError(singleMessageDeleteRsp.resultCode, singleMessageDeleteRsp.reason);
                            }
                        }
                    }

                    @Override
                    public void onFail(int errCode, String msg) {
                        if (successCallback != null) {
                            successCallback.onError(errCode, msg);
                        }
                    }
                });
    }

    private void deleteRemoteAllMsgsInPrivateChatSession(long sessionId,
                                                         long ownerUid,
                                                         final IDeleteMessageCallback successCallback) {
        // Same result handling as deleteRemotePrivateChatMsgs, but the request covers the whole
        // single-chat session instead of a list of ids.
        mNetMessageManager.deleteAllMsgsInSingleChatSession(ownerUid, sessionId, new IRequestResultCallBack<SingleMessageDeleteRsp>() {
            @Override
            public void onSuccess(SingleMessageDeleteRsp singleMessageDeleteRsp) {
                if (singleMessageDeleteRsp == null) {
                    if (successCallback != null) {
                        successCallback.onError(-1, "");
                    }
                    return;
                }
                if (singleMessageDeleteRsp.resultCode.intValue() == 0) {
                    if (successCallback != null) {
                        successCallback.onSuccess();
                    }
                } else {
                    if (successCallback != null) {
                        successCallback.onError(singleMessageDeleteRsp.resultCode, singleMessageDeleteRsp.reason);
                    }
                }
            }

            @Override
            public void onFail(int errCode, String msg) {
                if (successCallback != null) {
                    successCallback.onError(errCode, msg);
                }
            }
        });
    }
    /******************** 删除消息 结束 **********************************/

    /****************** 群聊天相关 ******************************/
    private void handleNotificationAfterSendGroupSuccess(Notification notification,
                                                         final long ownerUid,
                                                         final long oldLoacalMaxMsgId) {
        // The notification's receiverId is taken as the group id. A pull is made only when the
        // server msgId is above the pre-send value computed in sendMessage, which for groups
        // already includes the delete point, e.g. base 150 and server id 152 pull from 150.
        if (notification != null && notification.receiverId > 0 && ownerUid > 0) {
            final long finalGroupId = notification.receiverId;
            final long remoteMaxMsgId = UnBoxUtil.unBoxValueSafely(notification.msgId);
            if (remoteMaxMsgId <= 0) {
                return;
            }
            new XmIMDBAsyncTask<Void>() {
                @Override
                protected Void doInBackground() {
                    if (remoteMaxMsgId <= oldLoacalMaxMsgId) {
                        return null;
                    }
                    // Looked up before the request because the group type must accompany it; null
                    // when the group isn't stored.
                    IMGroupInfo groupInfo = XmIMDBUtils.getSingleGroupInfoByGpId(mAppContext, finalGroupId);
                    IMGroupConsts.IMGroupType groupType = groupInfo != null && groupInfo.mGroupType != null ?
                            groupInfo.mGroupType : null;
                    mNetMessageManager.pullAllNewGroupMsgInOneGroup(oldLoacalMaxMsgId,
                            finalGroupId,
                            groupType,
                            new IRequestResultCallBack<NewGroupMessageRsp>() {
                                @Override
                                public void onSuccess(NewGroupMessageRsp newGroupMessageRsp) {
                                    handleNewGroupMessageRsp(newGroupMessageRsp, ownerUid);
                                }

                                @Override
                                public void onFail(int errCode, String msg) {
                                }
                            });
                    return null;
                }
            }.execute();
        }
    }

    /**
     * Mirrors handleNewSingleMessageRsp with the group converter: listeners first, then the shared
     * save task.
     */
    private void handleNewGroupMessageRsp(NewGroupMessageRsp newGroupMessageRsp, final long ownerUid) {
        if (newGroupMessageRsp == null
                || UnBoxUtil.unBoxValueSafely(newGroupMessageRsp.resultCode) != ResultCode.RESULT_CODE_OK.getValue()) {
            return;
        }
        final List<IMMessage> newMessageList = ImProtoParser.convertGroupMsgList(newGroupMessageRsp.msgList, ownerUid);
        dispatchReceivedNewGroupMessage(newMessageList, ownerUid);
        saveReceivedNewSingleMessage(newMessageList);
    }

    private void dispatchReceivedNewGroupMessage(List<IMMessage> imMessageList, long ownerUid) {
        if (mReceiveMessageListeners == null
                || mReceiveMessageListeners.isEmpty()
                || imMessageList == null
                || imMessageList.isEmpty()) {
            return;
        }
        // Unlike the single-chat dispatch, no sender filter applies, so the owner's own group
        // messages reach listeners too; the copy always equals the input, which is non-empty after
        // the guard.
        List<IMMessage> receiveNewMessageList = new ArrayList<>();
        for (IMMessage message : imMessageList) {
            receiveNewMessageList.add(message);
        }
        if (!receiveNewMessageList.isEmpty()) {
            for (IOnReceiveMessageListener messageCallBack : mReceiveMessageListeners) {
                messageCallBack.onReceiveMessage(receiveNewMessageList);
            }
        }
    }

    @Override
    public void getGroupHisMessageListFromLocal(final long groupId,
                                                final int msgCount,
                                                final int seqId,
                                                final IGetMessageCallback getMsgCallback) {
        // Local page of one group's history; seqId and msgCount go straight to the database helper
        // and a null result becomes an empty list.
        new XmIMDBAsyncTask<List<IMMessage>>() {

            @Override
            protected List<IMMessage> doInBackground() {
                List<IMMessage> imMessageList = XmIMDBUtils.getHistoryMsgListInOneGroup(mAppContext,
                        groupId, seqId, msgCount);
                if (imMessageList == null) {
                    imMessageList = new ArrayList<>();
                }
                return imMessageList;
            }

            @Override
            protected void onPostExecute(List<IMMessage> msgs) {
                if (getMsgCallback != null) {
                    getMsgCallback.onSuccess(msgs);
                }
            }
        }.execute();
    }

    /**
     * Parameter order is msgId then count, the reverse of getGroupChatMsgWithSearchKeyWord, which
     * swaps them back when calling here.
     */
    public void getGroupChatMsgWithSearchKeyWordFromLocal(final long groupId, final int msgId, final int count, final String searchKeyWord, final IGetMessageCallback callback) {
        new XmIMDBAsyncTask<List<IMMessage>>() {

            @Override
            protected List<IMMessage> doInBackground() {
                List<IMMessage> historyMsgListInOneGroupWithKeyWord = XmIMDBUtils.getHistoryMsgListInOneGroupWithKeyWord(mAppContext, groupId, msgId, count, searchKeyWord);
                return historyMsgListInOneGroupWithKeyWord == null ? new ArrayList<IMMessage>() : historyMsgListInOneGroupWithKeyWord;
            }

            @Override
            protected void onPostExecute(List<IMMessage> msgs) {
                if (callback != null) {
                    callback.onSuccess(msgs);
                }
            }
        }.execute();
    }

    @Override
    public void getGroupMsgListFromServer(final long groupId,
                                          final IMGroupConsts.IMGroupType groupType,
                                          final int msgCount,
                                          final long msgId,
                                          final long maxMsgId,
                                          final long ownerUid,
                                          final IGetMessageCallback getMsgCallback) {
        // Fetches group history between msgId and maxMsgId; failures pass their code through, and
        // successful responses are saved and converted by handleHistoryGroupMsgRsp.
        mNetMessageManager.requestGroupHistoryMessage(groupId, groupType, msgId, maxMsgId, msgCount,
                new IRequestResultCallBack<HistoryGroupMessageRsp>() {
                    @Override
                    public void onSuccess(HistoryGroupMessageRsp historyGroupMessageRsp) {
                        handleHistoryGroupMsgRsp(historyGroupMessageRsp, ownerUid, getMsgCallback);
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        if (getMsgCallback != null) {
                            getMsgCallback.onError(errorCode, msg);
                        }
                    }
                });
    }

    @Override
    public void getGroupHistoryMessageList(final long groupId,
                                           final int msgCount,
                                           final int seqId,
                                           final long ownerUid,
                                           final IGetMessageCallback historyMessageCallback) {
        // Reads the local page first. A non-empty page is returned unless a stored gap starts at
        // or above its lowest msgId, in which case the gap is filled from the server and the local
        // read is repeated; an empty page falls back to the server below the session's lowest
        // stored id.
        getGroupHisMessageListFromLocal(groupId, msgCount, seqId, new IGetMessageCallback() {
            @Override
            public void onSuccess(List<IMMessage> messageList) {
                // The group type is read here because both server fallbacks below need it.
                IMGroupInfo groupInfo = XmIMDBUtils.getSingleGroupInfoByGpId(mAppContext, groupId);
                IMGroupConsts.IMGroupType groupType = groupInfo != null && groupInfo.mGroupType != null ?
                        groupInfo.mGroupType : null;
                if (!messageList.isEmpty()) {
                    // When no message in the page has a positive msgId, getMinMsgId returns -1 and
                    // the page is returned as it is, since there is no id to compare with a gap.
                    final long minId = getMinMsgId(messageList);
                    if (minId <= 0) {
                        if (historyMessageCallback != null) {
                            historyMessageCallback.onSuccess(messageList);
                        }
                        return;
                    }
                    List<Long> emptyHoleInfo = XmIMDBUtils.getEmptyHoleInfoInSession(mAppContext,
                            groupId, 2);
                    // Element 0 of the gap info is used as the gap's lower id and element 1 as its
                    // upper id, matching fixGroupMsgEmptyHole's parameters; e.g. local minimum 50
                    // with a gap starting at 80 needs filling, while a minimum of 90 doesn't.
                    boolean needGetOlder = emptyHoleInfo != null && minId <= emptyHoleInfo.get(0);
                    if (!needGetOlder) {
                        if (historyMessageCallback != null) {
                            historyMessageCallback.onSuccess(messageList);
                        }
                        return;
                    }
                    fixGroupMsgEmptyHole(groupId, groupType, ownerUid,
                            emptyHoleInfo.get(0), emptyHoleInfo.get(1), new IManageGroupResultCallback() {

                        @Override
                        public void onSuccess(long groupId) {
                            // After the gap is filled, the same local query is run again and its
                            // result goes directly to the caller's callback.
                            getGroupHisMessageListFromLocal(groupId, msgCount, seqId, historyMessageCallback);
                        }

                        @Override
                        public void onFail(int errCode, String msg) {
                            if (historyMessageCallback != null) {
                                historyMessageCallback.onError(errCode, msg);
                            }
                        }
                    });
                } else {
                    // With no local page the lower bound is the group's delete point: when the
                    // session's lowest stored id is not above it, the callback receives null
                    // instead of a list.
                    long minMsgId = XmIMDBUtils.getMinMsgIdInSession(mAppContext,
                            groupId, 2);
                    long localGroupInitMsgId = XmIMDBUtils.checkGroupDeleteMaxMsgId(mAppContext, groupId);
                    if (minMsgId <= localGroupInitMsgId) {
                        if (historyMessageCallback != null) {
                            historyMessageCallback.onSuccess(null);
                        }
                        return;
                    }
                    // The server is asked for messages above the delete point and below the lowest
                    // stored id, e.g. lowest 120 and delete point 100 request from 100 up to 119.
                    long maxMsgId = minMsgId > 0 ? minMsgId - 1 : 0;
                    getGroupMsgListFromServer(groupId, groupType, msgCount, localGroupInitMsgId, maxMsgId,
                            ownerUid, new IGetMessageCallback() {
                                @Override
                                public void onSuccess(List<IMMessage> historyGroupMessageList) {
                                    // The server result is appended to the empty local list, so
                                    // the caller receives only the server messages, in the order
                                    // the server returned them.
                                    messageList.addAll(historyGroupMessageList);
                                    if (historyMessageCallback != null) {
                                        historyMessageCallback.onSuccess(messageList);
                                    }
                                }

                                @Override
                                public void onError(int errCode, String msg) {
                                    if (historyMessageCallback != null) {
                                        historyMessageCallback.onError(errCode, msg);
                                    }
                                }
                            });
                }

            }

            @Override
            public void onError(int errCode, String msg) {
                if (historyMessageCallback != null) {
                    historyMessageCallback.onError(errCode, msg);
                }
            }
        });
    }

    @Override
    public void getGroupChatMsgWithSearchKeyWord(final long groupId, final int count, final int msgId,
                                                 final String searchKeyWord, final IGetMessageCallback callback) {
        // Only delegates to the local keyword search, passing count and msgId in the swapped
        // positions the two signatures use.
        getGroupChatMsgWithSearchKeyWordFromLocal(groupId, msgId, count, searchKeyWord, new IGetMessageCallback() {
            @Override
            public void onSuccess(List<IMMessage> messageList) {
                if (callback != null) {
                    callback.onSuccess(messageList);
                }
            }

            @Override
            public void onError(int errCode, String msg) {
                if (callback != null) {
                    callback.onError(errCode, msg);
                }
            }
        });
    }

    @Override
    public void getSingleHistoryMessageList(final long peerUid,
                                            final int msgCount,
                                            final int seqId,
                                            final long ownerUid,
                                            final IGetMessageCallback historyMessageCallback) {
        // Same local-first flow as getGroupHistoryMessageList for a type 1 session keyed by
        // peerUid, except that an empty local page has no delete-point check and always falls back
        // to the server.
        getMessageListFromLocal(peerUid, 1, msgCount, seqId, new IGetMessageCallback() {
            @Override
            public void onSuccess(List<IMMessage> messageList) {
                if (!messageList.isEmpty()) {
                    final long minId = getMinMsgId(messageList);
                    if (minId <= 0) {
                        if (historyMessageCallback != null) {
                            historyMessageCallback.onSuccess(messageList);
                        }
                        return;
                    }
                    List<Long> emptyHoleInfo = XmIMDBUtils.getEmptyHoleInfoInSession(mAppContext,
                            peerUid, 1);
                    boolean needGetOlder = emptyHoleInfo != null && minId <= emptyHoleInfo.get(0);
                    if (!needGetOlder) {
                        if (historyMessageCallback != null) {
                            historyMessageCallback.onSuccess(messageList);
                        }
                        return;
                    }
                    // The gap is filled using both bounds from the stored gap info, then the local
                    // page is read again with the same count and seqId.
                    fixSingleMsgEmptyHole(peerUid, ownerUid,
                            emptyHoleInfo.get(0), emptyHoleInfo.get(1), new IManageSingleResultCallback() {

                        @Override
                        public void onSuccess(long peerUid) {
                            getMessageListFromLocal(peerUid, 1, msgCount, seqId, historyMessageCallback);
                        }

                        @Override
                        public void onFail(int errCode, String msg) {
                            if (historyMessageCallback != null) {
                                historyMessageCallback.onError(errCode, msg);
                            }
                        }
                    });
                } else {
                    long minMsgId = XmIMDBUtils.getMinMsgIdInSession(mAppContext,
                            peerUid, 1);
                    // The server is asked from one below the lowest stored id, e.g. 120 becomes
                    // 119; with no stored messages the value 0 is sent.
                    long maxMsgId = minMsgId > 0 ? minMsgId - 1 : 0;
                    getMessageListFromServer(peerUid, 1, msgCount, maxMsgId,
                            ownerUid, new IGetMessageCallback() {
                                @Override
                                public void onSuccess(List<IMMessage> historyGroupMessageList) {
                                    // Appended to the empty local list, so the caller gets exactly
                                    // the server page; those messages are also saved by
                                    // handleHistorySingleMessageRsp.
                                    messageList.addAll(historyGroupMessageList);
                                    if (historyMessageCallback != null) {
                                        historyMessageCallback.onSuccess(messageList);
                                    }
                                }

                                @Override
                                public void onError(int errCode, String msg) {
                                    if (historyMessageCallback != null) {
                                        historyMessageCallback.onError(errCode, msg);
                                    }
                                }
                            });
                }

            }

            @Override
            public void onError(int errCode, String msg) {
                if (historyMessageCallback != null) {
                    historyMessageCallback.onError(errCode, msg);
                }
            }
        });
    }

    /**
     * Returns the smallest positive msgId, ignoring messages with 0 or less; e.g. ids [0, 15, 7]
     * give 7, and an empty list or all non-positive ids give -1.
     */
    private long getMinMsgId(List<IMMessage> messageList) {
        long minMessageId = Long.MAX_VALUE;
        for (IMMessage message : messageList) {
            if (message.getMessageId() > 0) {
                if (message.getMessageId() < minMessageId) {
                    minMessageId = message.getMessageId();
                }
            }
        }
        if (minMessageId == Long.MAX_VALUE) {
            return -1;
        }
        return minMessageId;
    }

    /**
     * Requests up to 500 group messages between the gap bounds and stores them. The gap counts as
     * filled unless the batch is full and its last message is still above the gap start; e.g.
     * start 100 with 500 messages ending at 400 is not filled, so local messages below 400 are
     * deleted, while a shorter batch or one ending at 90 is filled and nothing is deleted.
     */
    private void fixGroupMsgEmptyHole(final long groupId,
                                      final IMGroupConsts.IMGroupType groupType,
                                      final long ownerUid,
                                      final long holeMessageId,
                                      final long holeMaxMessageId,
                                      final IManageGroupResultCallback callback) {
        mNetMessageManager.requestGroupHistoryMessage(groupId, groupType, holeMessageId, holeMaxMessageId, 500,
                new IRequestResultCallBack<HistoryGroupMessageRsp>() {
                    @Override
                    public void onFail(int errCode, String msg) {
                        if (callback != null) {
                            callback.onFail(errCode, msg);
                        }
                    }

                    @Override
                    public void onSuccess(HistoryGroupMessageRsp historyGroupMessageRsp) {
                        if (historyGroupMessageRsp == null ||
                                UnBoxUtil.unBoxValueSafely(historyGroupMessageRsp.resultCode) != ResultCode.RESULT_CODE_OK.getValue()) {
                            if (callback != null) {
                                callback.onFail(-1, "");
                            }
                            return;
                        }
                        final List<IMMessage> messageList = ImProtoParser.convertGroupMsgList(historyGroupMessageRsp.msglist, ownerUid);
                        final long minMsgId;
                        final boolean isFixHole;
                        if (!messageList.isEmpty()) {
                            // The last element is treated as the batch's lowest id.
                            minMsgId = messageList.get(messageList.size() - 1).getMessageId();
                            isFixHole = minMsgId > holeMessageId && messageList.size() >= 500 ? false : true;
                        } else {
                            isFixHole = true;
                            minMsgId = -1;
                        }
                        new XmIMDBAsyncTask<Void>() {
                            @Override
                            protected Void doInBackground() {
                                XmIMDBUtils.saveOrUpdateIMMessageList(mAppContext, messageList);
                                // Deletion needs a positive lowest id, so an empty batch, whose
                                // minMsgId is -1, never deletes anything.
                                if (!isFixHole && minMsgId > 0) {
                                    XmIMDBUtils.deletSessionMsgBeforePoint(
                                            mAppContext, groupId, 2, minMsgId);
                                }
                                // The gap record is removed even when the batch did not reach the
                                // gap start, which is why messages below the batch are deleted
                                // just above.
                                XmIMDBUtils.deleteEmptyHoleInfoOfSession(mAppContext, groupId, 2);
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void aVoid) {
                                // The callback runs after the save task, so the caller's repeated
                                // local read sees the newly stored rows.
                                if (callback != null) {
                                    callback.onSuccess(groupId);
                                }
                            }
                        }.execute();
                    }
                });
    }

    /**
     * Reports errors the same way as handleHistorySingleMessageRsp; on success the converted list
     * goes to the callback while being saved in a separate task, so the rows may not be stored yet
     * when the callback runs.
     */
    private void handleHistoryGroupMsgRsp(HistoryGroupMessageRsp historyGroupMessageRsp,
                                          long ownerUid,
                                          IGetMessageCallback getMessageCallback) {
        if (historyGroupMessageRsp == null
                || UnBoxUtil.unBoxValueSafely(historyGroupMessageRsp.resultCode)
                != ResultCode.RESULT_CODE_OK.getValue()) {
            if (getMessageCallback != null) {
                if (historyGroupMessageRsp != null) {
                    getMessageCallback.onError(UnBoxUtil.unBoxValueSafely(historyGroupMessageRsp.resultCode),
                            historyGroupMessageRsp.reason);
                } else {
                    getMessageCallback.onError(-1, "historyGroupMessageRsp is null");
                }
            }
        } else {
            List<IMMessage> messageList = ImProtoParser.convertGroupMsgList(historyGroupMessageRsp.msglist, ownerUid);
            this.saveReceivedNewSingleMessage(messageList);
            if (getMessageCallback != null) {
                getMessageCallback.onSuccess(messageList);
            }
        }
    }

    /**
     * Single-chat counterpart of fixGroupMsgEmptyHole. The request uses the gap's upper id as
     * seqId with a count of 500, and the lower id only decides whether the batch reached it; the
     * filled rule, the delete below the batch's last id and the removal of the gap record are the
     * same.
     */
    private void fixSingleMsgEmptyHole(final long peerUid,
                                       final long ownerUid,
                                       final long holeMessageId,
                                       final long holeMaxMessageId,
                                       final IManageSingleResultCallback callback) {
        mNetMessageManager.pullSingleMessageHistory(ownerUid, peerUid, holeMaxMessageId, 500,
                new IRequestResultCallBack<SingleMessageHistoryRsp>() {
                    @Override
                    public void onFail(int errCode, String msg) {
                        if (callback != null) {
                            callback.onFail(errCode, msg);
                        }
                    }

                    @Override
                    public void onSuccess(SingleMessageHistoryRsp singleMessageHistoryRsp) {
                        if (singleMessageHistoryRsp == null ||
                                UnBoxUtil.unBoxValueSafely(singleMessageHistoryRsp.resultCode) != ResultCode.RESULT_CODE_OK.getValue()) {
                            if (callback != null) {
                                callback.onFail(-1, "");
                            }
                            return;
                        }
                        final List<IMMessage> messageList = ImProtoParser.convert(singleMessageHistoryRsp.msglist, ownerUid);
                        final long minMsgId;
                        final boolean isFixHole;
                        if (!messageList.isEmpty()) {
                            minMsgId = messageList.get(messageList.size() - 1).getMessageId();
                            isFixHole = minMsgId > holeMessageId && messageList.size() >= 500 ? false : true;
                        } else {
                            isFixHole = true;
                            minMsgId = -1;
                        }
                        new XmIMDBAsyncTask<Void>() {
                            @Override
                            protected Void doInBackground() {
                                XmIMDBUtils.saveOrUpdateIMMessageList(mAppContext, messageList);
                                if (!isFixHole && minMsgId > 0) {
                                    XmIMDBUtils.deletSessionMsgBeforePoint(
                                            mAppContext, peerUid, 1, minMsgId);
                                }
                                // As in the group version, the gap record for this peer is cleared
                                // whether or not the batch reached the gap start.
                                XmIMDBUtils.deleteEmptyHoleInfoOfSession(mAppContext, peerUid, 1);
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void aVoid) {
                                if (callback != null) {
                                    callback.onSuccess(peerUid);
                                }
                            }
                        }.execute();
                    }
                });
    }
}
