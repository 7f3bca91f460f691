/*
 * Sends chat messages, read acknowledgements and sync, history, delete and recall requests for
 * single chats, groups and discussions over an IXmBaseConnection, and turns the server's protobuf
 * replies into callbacks. A static table maps each incoming protobuf class name to its Wire
 * ProtoAdapter and an optional function that reads the id from a decoded message. The constructor
 * hands that table to the ImMessageParserAdapter, so it must run before replies can be decoded.
 * Each request method writes a unique id into the request and passes the same id to sendIMRequest,
 * and the registered functions read that id back from the matching response types.
 */
package com.ximalaya.ting.android.im.xchat.net.message.impl;

import IMC.Base.JoinRsp;
import IMC.Base.Model.ClientType;
import IMC.Base.Notification;
import IMC.Base.SystemMessage;
import IMC.Chat.Model.MessageType;
import IMC.Chat.NewSingleMessageBatchRsp;
import IMC.Chat.NewSingleMessageReq;
import IMC.Chat.NewSingleMessageRsp;
import IMC.Chat.SendError;
import IMC.Chat.SingleMessage;
import IMC.Chat.SingleMessageDeleteReq;
import IMC.Chat.SingleMessageDeleteRsp;
import IMC.Chat.SingleMessageHistoryReq;
import IMC.Chat.SingleMessageHistoryRsp;
import IMC.Chat.SingleMessageReadAck;
import IMC.Chat.SingleMessageSyncRsp;
import IMC.Group.GroupMessage;
import IMC.Group.GroupMessageReadAck;
import IMC.Group.GroupSendError;
import IMC.Group.GroupSyncRsp;
import IMC.Group.HistoryGroupMessageReq;
import IMC.Group.HistoryGroupMessageRsp;
import IMC.Group.Model.GroupMessageData;
import IMC.Group.Model.GroupMessageType;
import IMC.Group.NewDiscussionMessageReq;
import IMC.Group.NewDiscussionMessageRsp;
import IMC.Group.NewGroupMessageReq;
import IMC.Group.NewGroupMessageRsp;
import IMC.Group.RecallGroupMessageReq;
import IMC.Group.RecallGroupMessageRsp;

import android.text.TextUtils;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.ximalaya.ting.android.im.base.IXmBaseConnection;
import com.ximalaya.ting.android.im.core.interf.IRequestResultCallBack;
import com.ximalaya.ting.android.im.base.sendrecmanage.bytemsgparse.BaseImMessageAdapter;
import com.ximalaya.ting.android.im.xchat.constants.group.IMGroupConsts;
import com.ximalaya.ting.android.im.xchat.model.IMMessage;
import com.ximalaya.ting.android.im.xchat.net.message.INetMessageManager;
import com.ximalaya.ting.android.im.xchat.parser.ImMessageParserAdapter;
import com.ximalaya.ting.android.im.xchat.util.TokenUtil;
import com.ximalaya.ting.android.im.xchat.util.UnBoxUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stateless apart from the connection; every public method builds one protobuf message, sends it,
 * and relays the outcome to the caller's callback when that callback is non-null.
 */
public class NetMessageManagerImpl implements INetMessageManager {
    /**
     * Every outgoing message goes through here. sendIMRequest is used where a reply is expected
     * and relayed; sendIMNotify is used for the two read acknowledgements, whose outcome is
     * ignored.
     */
    private IXmBaseConnection mConnection;
    /**
     * Static and filled once by the static block below, so all instances share the same entries.
     * Keys are fully qualified class names from Class.getName(); registering the same class twice
     * would replace the earlier entry, since HashMap.put overwrites.
     */
    private static HashMap<String, BaseImMessageAdapter.AdapterEx> mPbParseAdapterMap = new HashMap<>();

    static {
        // Each registration pairs a response class with its ADAPTER and a function that casts the
        // decoded message back to that class and unboxes its uniqueId field through UnBoxUtil.
        addAdapterEx(JoinRsp.class, JoinRsp.ADAPTER, new BaseImMessageAdapter.IGetPbMsgUniqueIdCallback() {
            @Override
            public long getMessageUniqueId(Message innerMsg, String type) {
                JoinRsp rsp = (JoinRsp) innerMsg;
                return UnBoxUtil.unBoxValueSafely(rsp.uniqueId);
            }
        });
        addAdapterEx(Notification.class, Notification.ADAPTER, new BaseImMessageAdapter.IGetPbMsgUniqueIdCallback() {
            @Override
            public long getMessageUniqueId(Message innerMsg, String type) {
                Notification rsp = (Notification) innerMsg;
                return UnBoxUtil.unBoxValueSafely(rsp.uniqueId);
            }
        });
        addAdapterEx(SendError.class, SendError.ADAPTER, new BaseImMessageAdapter.IGetPbMsgUniqueIdCallback() {
            @Override
            public long getMessageUniqueId(Message innerMsg, String type) {
                SendError rsp = (SendError) innerMsg;
                return UnBoxUtil.unBoxValueSafely(rsp.uniqueId);
            }
        });
        addAdapterEx(NewSingleMessageRsp.class, NewSingleMessageRsp.ADAPTER, new BaseImMessageAdapter.IGetPbMsgUniqueIdCallback() {
            @Override
            public long getMessageUniqueId(Message innerMsg, String type) {
                NewSingleMessageRsp rsp = (NewSingleMessageRsp) innerMsg;
                return UnBoxUtil.unBoxValueSafely(rsp.uniqueId);
            }
        });
        addAdapterEx(SingleMessageHistoryRsp.class, SingleMessageHistoryRsp.ADAPTER,
                new BaseImMessageAdapter.IGetPbMsgUniqueIdCallback() {
                    @Override
                    public long getMessageUniqueId(Message innerMsg, String type) {
                        SingleMessageHistoryRsp rsp = (SingleMessageHistoryRsp) innerMsg;
                        return UnBoxUtil.unBoxValueSafely(rsp.uniqueId);
                    }
                });
        // SystemMessage is registered with a null id function, so no id is read from it here.
        addAdapterEx(SystemMessage.class, SystemMessage.ADAPTER, null);
        addAdapterEx(SingleMessageDeleteRsp.class, SingleMessageDeleteRsp.ADAPTER,
                new BaseImMessageAdapter.IGetPbMsgUniqueIdCallback() {
                    @Override
                    public long getMessageUniqueId(Message innerMsg, String type) {
                        SingleMessageDeleteRsp rsp = (SingleMessageDeleteRsp) innerMsg;
                        return UnBoxUtil.unBoxValueSafely(rsp.uniqueId);
                    }
                });

        // Unlike the other entries, GroupMessage yields its token field rather than uniqueId.
        // sendGroupChatMsg fills token with message.getUniqueId(), the same value it passes as the
        // request id to sendIMRequest.
        addAdapterEx(GroupMessage.class, GroupMessage.ADAPTER, new BaseImMessageAdapter.IGetPbMsgUniqueIdCallback() {
            @Override
            public long getMessageUniqueId(Message innerMsg, String type) {
                GroupMessage rsp = (GroupMessage) innerMsg;
                return UnBoxUtil.unBoxValueSafely(rsp.token);
            }
        });
        addAdapterEx(GroupSendError.class, GroupSendError.ADAPTER,
                new BaseImMessageAdapter.IGetPbMsgUniqueIdCallback() {
                    @Override
                    public long getMessageUniqueId(Message innerMsg, String type) {
                        GroupSendError rsp = (GroupSendError) innerMsg;
                        return UnBoxUtil.unBoxValueSafely(rsp.uniqueId);
                    }
                });
        addAdapterEx(GroupSyncRsp.class, GroupSyncRsp.ADAPTER, new BaseImMessageAdapter.IGetPbMsgUniqueIdCallback() {
            @Override
            public long getMessageUniqueId(Message innerMsg, String type) {
                GroupSyncRsp rsp = (GroupSyncRsp) innerMsg;
                return UnBoxUtil.unBoxValueSafely(rsp.uniqueId);
            }
        });

        addAdapterEx(NewGroupMessageRsp.class, NewGroupMessageRsp.ADAPTER,
                new BaseImMessageAdapter.IGetPbMsgUniqueIdCallback() {
                    @Override
                    public long getMessageUniqueId(Message innerMsg, String type) {
                        NewGroupMessageRsp rsp = (NewGroupMessageRsp) innerMsg;
                        return UnBoxUtil.unBoxValueSafely(rsp.uniqueId);
                    }
                });
        addAdapterEx(GroupMessageReadAck.class, GroupMessageReadAck.ADAPTER,
                new BaseImMessageAdapter.IGetPbMsgUniqueIdCallback() {
                    @Override
                    public long getMessageUniqueId(Message innerMsg, String type) {
                        GroupMessageReadAck rsp = (GroupMessageReadAck) innerMsg;
                        return UnBoxUtil.unBoxValueSafely(rsp.uniqueId);
                    }
                });
        addAdapterEx(HistoryGroupMessageRsp.class, HistoryGroupMessageRsp.ADAPTER,
                new BaseImMessageAdapter.IGetPbMsgUniqueIdCallback() {
                    @Override
                    public long getMessageUniqueId(Message innerMsg, String type) {
                        HistoryGroupMessageRsp rsp = (HistoryGroupMessageRsp) innerMsg;
                        return UnBoxUtil.unBoxValueSafely(rsp.uniqueId);
                    }
                });
        addAdapterEx(NewDiscussionMessageRsp.class, NewDiscussionMessageRsp.ADAPTER,
                new BaseImMessageAdapter.IGetPbMsgUniqueIdCallback() {
                    @Override
                    public long getMessageUniqueId(Message innerMsg, String type) {
                        NewDiscussionMessageRsp rsp = (NewDiscussionMessageRsp) innerMsg;
                        return UnBoxUtil.unBoxValueSafely(rsp.uniqueId);
                    }
                });
        addAdapterEx(SingleMessageSyncRsp.class, SingleMessageSyncRsp.ADAPTER,
                new BaseImMessageAdapter.IGetPbMsgUniqueIdCallback() {
                    @Override
                    public long getMessageUniqueId(Message innerMsg, String type) {
                        SingleMessageSyncRsp rsp = (SingleMessageSyncRsp) innerMsg;
                        return UnBoxUtil.unBoxValueSafely(rsp.uniqueId);
                    }
                });
        addAdapterEx(NewSingleMessageBatchRsp.class, NewSingleMessageBatchRsp.ADAPTER,
                new BaseImMessageAdapter.IGetPbMsgUniqueIdCallback() {
                    @Override
                    public long getMessageUniqueId(Message innerMsg, String type) {
                        NewSingleMessageBatchRsp rsp = (NewSingleMessageBatchRsp) innerMsg;
                        return UnBoxUtil.unBoxValueSafely(rsp.uniqueId);
                    }
                });
        // The last entry covers the reply to retreatMessage; a new response type needs its own
        // entry here to appear in the table handed to the parser.
        addAdapterEx(RecallGroupMessageRsp.class, RecallGroupMessageRsp.ADAPTER,
                new BaseImMessageAdapter.IGetPbMsgUniqueIdCallback() {
                    @Override
                    public long getMessageUniqueId(Message innerMsg, String type) {
                        RecallGroupMessageRsp rsp = (RecallGroupMessageRsp) innerMsg;
                        return UnBoxUtil.unBoxValueSafely(rsp.uniqueId);
                    }
                });

    }

    /**
     * parserAdapter is dereferenced at once, so it must not be null. Every construction adds the
     * same shared static map to the given parser adapter again.
     */
    public NetMessageManagerImpl(IXmBaseConnection connection, ImMessageParserAdapter parserAdapter) {
        mConnection = connection;
        parserAdapter.addProtoAdapterMap(mPbParseAdapterMap);
    }

    /**
     * Session type 1 goes to the single-chat path and 2 to the group path. For any other value the
     * callback gets error 11008. With a null callback and an unknown type, nothing happens at all.
     */
    @Override
    public void sendMessage(IMMessage message, INetSendMessageCallback callback) {
        // session type 1: single chat, 2: group chat
        if (message.getSessionType() == 1) {
            sendPrivateChatMsg(message, callback);
        } else if (message.getSessionType() == 2) {
            sendGroupChatMsg(message, callback);
        } else if (callback != null) {
            callback.onError(11008, "No Such SessionType!");
        }
    }

    /**
     * Maps the integer message type 1 to 7 onto the single-chat MessageType enum. Any other value
     * keeps the initial default, so type 0 or 9 is sent as MESSAGE_TYPE_TXT rather than rejected.
     */
    private void sendPrivateChatMsg(IMMessage message, final INetSendMessageCallback callback) {
        MessageType messageType = MessageType.MESSAGE_TYPE_TXT;
        if (message.getMessageType() == 1) {
            messageType = MessageType.MESSAGE_TYPE_TXT;
        } else if (message.getMessageType() == 2) {
            messageType = MessageType.MESSAGE_TYPE_PIC;
        } else if (message.getMessageType() == 3) {
            messageType = MessageType.MESSAGE_TYPE_AUDIO;
        } else if (message.getMessageType() == 4) {
            messageType = MessageType.MESSAGE_TYPE_VIDEO;
        } else if (message.getMessageType() == 5) {
            messageType = MessageType.MESSAGE_TYPE_LINK;
        } else if (message.getMessageType() == 6) {
            messageType = MessageType.MESSAGE_TYPE_RETREAT;
        } else if (message.getMessageType() == 7) {
            messageType = MessageType.MESSAGE_TYPE_DIY;
        }

        // The message's own unique id fills the token field, and the client type is always
        // Android. Unlike the group path, no extension is copied.
        SingleMessage singleMessage = new SingleMessage.Builder().senderId(message.getSenderId())
                .receiverId(message.getReceiverId()).msgType(messageType.getValue())
                .msgSubType(message.getMsgSubType()).content(message.getContent()).token(message.getUniqueId())
                .clientType(ClientType.CLIENT_TYPE_ANDROID.getValue()).build();

        // The message's unique id, not a fresh one from TokenUtil, is used as the request id, so
        // callers must give each outgoing IMMessage a distinct id.
        mConnection.sendIMRequest(message.getUniqueId(), singleMessage, new IRequestResultCallBack<Message>() {
            @Override
            public void onSuccess(Message result) {
                // Only two reply types are handled. A Notification counts as success and a
                // SendError as failure; any other Message type reaches neither branch, so the
                // callback is never called for it.
                if (result instanceof Notification) {
                    handleSendSuccess((Notification) result, callback);
                } else if (result instanceof SendError) {
                    handleSendFail((SendError) result, callback);
                }
            }

            // Transport-level failures from the connection are forwarded unchanged with the
            // connection's own code and text.
            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }


    /**
     * Uses the same 1 to 7 mapping with GroupMessageType, again falling back to MESSAGE_TYPE_TXT
     * for any other value. The message's receiver id is sent as the group id.
     */
    private void sendGroupChatMsg(IMMessage message, final INetSendMessageCallback callback) {
        GroupMessageType messageType = GroupMessageType.MESSAGE_TYPE_TXT;
        if (message.getMessageType() == 1) {
            messageType = GroupMessageType.MESSAGE_TYPE_TXT;
        } else if (message.getMessageType() == 2) {
            messageType = GroupMessageType.MESSAGE_TYPE_PIC;
        } else if (message.getMessageType() == 3) {
            messageType = GroupMessageType.MESSAGE_TYPE_AUDIO;
        } else if (message.getMessageType() == 4) {
            messageType = GroupMessageType.MESSAGE_TYPE_VIDEO;
        } else if (message.getMessageType() == 5) {
            messageType = GroupMessageType.MESSAGE_TYPE_LINK;
        } else if (message.getMessageType() == 6) {
            messageType = GroupMessageType.MESSAGE_TYPE_RETREAT;
        } else if (message.getMessageType() == 7) {
            messageType = GroupMessageType.MESSAGE_TYPE_DIY;
        }

        GroupMessage.Builder builder = new GroupMessage.Builder().senderId(message.getSenderId())
                .groupId(message.getReceiverId()).msgType(messageType.getValue()).msgSubType(message.getMsgSubType())
                .content(message.getContent()).token(message.getUniqueId())
                .clientType(ClientType.CLIENT_TYPE_ANDROID.getValue());
        // TextUtils.isEmpty is true for both null and "", so the extension field is set only when
        // there is real text.
        String msgExt = message.getMsgExtensions();
        if (!TextUtils.isEmpty(msgExt)) {
            builder.extension(msgExt);
        }
        GroupMessage groupMessage = builder.build();

        // As in the private path, the message's unique id is the request id; it is also the token
        // that the GroupMessage id function reads back.
        mConnection.sendIMRequest(message.getUniqueId(), groupMessage, new IRequestResultCallBack<Message>() {
            @Override
            public void onSuccess(Message result) {
                if (result instanceof Notification) {
                    handleSendSuccess((Notification) result, callback);
                } else if (result instanceof GroupSendError) {
                    // A group failure arrives as GroupSendError, a different type from the
                    // SendError accepted by handleSendFail, so its code and reason are forwarded
                    // here directly.
                    GroupSendError errorInfo = (GroupSendError) result;
                    if (callback != null) {
                        callback.onError(errorInfo.resultCode, errorInfo.reason);
                    }
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }


    /**
     * The reader is the receiver, so receiverId goes into userId and senderId into peerId. The
     * acknowledged range is startId to endId: with readMsgId 120 it is 0 to 120 on a first read
     * and 120 to 120 otherwise.
     */
    @Override
    public void sendMessageReadAck(long senderId, long receiverId, long readMsgId, boolean isReadInFirst) {
        SingleMessageReadAck ack = new SingleMessageReadAck.Builder().userId(receiverId).peerId(senderId)
                // 离线阅读时，客户端第一次不知道最近的阅读id的位置，该值就不一定传输
                .startId(isReadInFirst ? 0l : readMsgId).endId(readMsgId).build();
        // Sent as a notify with id 0L, not a generated one, and both callbacks are empty, so a
        // failed acknowledgement is neither retried nor reported.
        mConnection.sendIMNotify(0L, ack, new IRequestResultCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {

            }

            @Override
            public void onFail(int errorCode, String errorMsg) {

            }
        });
    }

    /**
     * A fresh id from TokenUtil goes both into the request's uniqueId field and to sendIMRequest.
     * NewSingleMessageRsp carries uniqueId, which its registered id function reads back. maxMsgId
     * and isFirst go to the server as given.
     */
    @Override
    public void pullAllNewSingleMessage(long userId, long maxMsgId, boolean isFirst,
                                        final IRequestResultCallBack<NewSingleMessageRsp> callBack) {
        long uniqueId = TokenUtil.generateUniqueId();

        NewSingleMessageReq req =
                new NewSingleMessageReq.Builder().userId(userId).maxId(maxMsgId).firstReq(isFirst)
                        .uniqueId(uniqueId).build();
        // Plain relay: success and failure are passed to callBack when it is non-null and dropped
        // otherwise. The same pattern recurs in every request method below.
        mConnection.sendIMRequest(uniqueId, req, new IRequestResultCallBack<NewSingleMessageRsp>() {
            @Override
            public void onSuccess(NewSingleMessageRsp result) {
                if (callBack != null) {
                    callBack.onSuccess(result);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (callBack != null) {
                    callBack.onFail(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * The appId argument fills the request's userId field and uid fills peerId. startId and msgCnt
     * set where the page begins and how many messages it holds.
     */
    @Override
    public void pullSingleMessageHistory(long appId, long uid, long startId, long msgCnt,
                                         final IRequestResultCallBack<SingleMessageHistoryRsp> callBack) {
        long uniqueId = TokenUtil.generateUniqueId();

        SingleMessageHistoryReq req =
                new SingleMessageHistoryReq.Builder().userId(appId).peerId(uid).startId(startId).msgCnt(msgCnt)
                        .uniqueId(uniqueId).build();
        mConnection.sendIMRequest(uniqueId, req, new IRequestResultCallBack<SingleMessageHistoryRsp>() {
            @Override
            public void onSuccess(SingleMessageHistoryRsp result) {
                if (callBack != null) {
                    callBack.onSuccess(result);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (callBack != null) {
                    callBack.onFail(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Deletes by range rather than by id: startMsgId 1 to endMsgId Long.MAX_VALUE spans every
     * positive message id in the session between appId and uid.
     */
    @Override
    public void deleteAllMsgsInSingleChatSession(long appId, long uid, final IRequestResultCallBack<SingleMessageDeleteRsp> callBack) {
        long uniqueId = TokenUtil.generateUniqueId();

        SingleMessageDeleteReq req =
                new SingleMessageDeleteReq.Builder().userId(appId).peerId(uid).startMsgId(1L).endMsgId(Long.MAX_VALUE).uniqueId(uniqueId)
                        .build();
        mConnection.sendIMRequest(uniqueId, req, new IRequestResultCallBack<SingleMessageDeleteRsp>() {
            @Override
            public void onSuccess(SingleMessageDeleteRsp result) {
                if (callBack != null) {
                    callBack.onSuccess(result);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (callBack != null) {
                    callBack.onFail(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Deletes only the listed ids and sets no range. The list is passed to the builder as given;
     * its empty or null handling is left to the Wire builder and the server.
     */
    @Override
    public void deleteMsgListsInSingleChatSession(long userId, long peerId, List<Long> deleteMsgIds,
                                                  final IRequestResultCallBack<SingleMessageDeleteRsp> callBack) {
        long uniqueId = TokenUtil.generateUniqueId();

        SingleMessageDeleteReq req =
                new SingleMessageDeleteReq.Builder().userId(userId).peerId(peerId).msgIds(deleteMsgIds)
                        .uniqueId(uniqueId)
                        .build();
        mConnection.sendIMRequest(uniqueId, req, new IRequestResultCallBack<SingleMessageDeleteRsp>() {
            @Override
            public void onSuccess(SingleMessageDeleteRsp result) {
                if (callBack != null) {
                    callBack.onSuccess(result);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (callBack != null) {
                    callBack.onFail(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Shared by both send paths; the callback receives the server's Notification itself, and
     * nothing happens if either argument is null.
     */
    private void handleSendSuccess(Notification notification, INetSendMessageCallback callback) {
        if (notification != null && callback != null) {
            callback.onSuccess(notification);
        }
    }

    /**
     * Used only by the single-chat path; the SendError's resultCode and reason become the
     * callback's error code and message.
     */
    private void handleSendFail(SendError error, INetSendMessageCallback callback) {
        if (error != null && callback != null) {
            callback.onError(error.resultCode, error.reason);
        }
    }

    /**
     * Although the request takes a list, exactly one GroupMessageData entry is sent, for this
     * group. A null groupType is sent as 0. The server is asked for at most 500 messages, a fixed
     * count the caller cannot change.
     */
    @Override
    public void pullAllNewGroupMsgInOneGroup(long lastLocalMaxMsgId, long groupId, IMGroupConsts.IMGroupType groupType, final IRequestResultCallBack<NewGroupMessageRsp> callBack) {
        long uniqueId = TokenUtil.generateUniqueId();
        List<GroupMessageData> localDataList = new ArrayList<>(1);
        GroupMessageData data = new GroupMessageData.Builder().groupId(groupId)
                .groupType(groupType != null ? groupType.getValue() : 0).maxMsgId(lastLocalMaxMsgId)
                .build();
        localDataList.add(data);

        NewGroupMessageReq req =
                new NewGroupMessageReq.Builder().localDataList(localDataList).msgCnt(500l).uniqueId(uniqueId).build();
        mConnection.sendIMRequest(uniqueId, req, new IRequestResultCallBack<NewGroupMessageRsp>() {
            @Override
            public void onSuccess(NewGroupMessageRsp result) {
                if (callBack != null) {
                    callBack.onSuccess(result);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (callBack != null) {
                    callBack.onFail(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Takes no group id; only the local maximum message id is sent, so the reply covers discussion
     * messages beyond that id.
     */
    @Override
    public void pullAllNewGroupMsgOfDiscuss(long localMaxMsgId, final IRequestResultCallBack<NewDiscussionMessageRsp> callBack) {
        long uniqueId = TokenUtil.generateUniqueId();

        NewDiscussionMessageReq req =
                new NewDiscussionMessageReq.Builder().uniqueId(uniqueId).localMaxMsgId(localMaxMsgId).build();
        mConnection.sendIMRequest(uniqueId, req, new IRequestResultCallBack<NewDiscussionMessageRsp>() {
            @Override
            public void onSuccess(NewDiscussionMessageRsp result) {
                if (callBack != null) {
                    callBack.onSuccess(result);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (callBack != null) {
                    callBack.onFail(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Unlike the single-chat acknowledgement, this one carries a freshly generated id. Its result
     * is likewise ignored by the empty callbacks, and a null groupType is sent as 0.
     */
    @Override
    public void sendGroupMsgReadAck(long groupId, IMGroupConsts.IMGroupType groupType, long readMsgId) {
        long uniqueId = TokenUtil.generateUniqueId();
        GroupMessageReadAck ack = new GroupMessageReadAck.Builder().groupId(groupId).groupType(groupType != null ? groupType.getValue() : 0).readMsgId(readMsgId).uniqueId(uniqueId).build();
        mConnection.sendIMNotify(uniqueId, ack, new IRequestResultCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {

            }


        });
    }

    /**
     * The int count is widened to long for msgCnt. start and end are passed through unchanged as
     * startId and endId, and a null groupType becomes 0.
     */
    @Override
    public void requestGroupHistoryMessage(long groupId, IMGroupConsts.IMGroupType groupType, long start, long end, int count, final IRequestResultCallBack<HistoryGroupMessageRsp> callBack) {
        long uniqueId = TokenUtil.generateUniqueId();
        HistoryGroupMessageReq req = new HistoryGroupMessageReq.Builder().groupId(groupId).groupType(
                groupType != null ? groupType.getValue() : 0
        ).startId(start).endId(end).msgCnt((long) count).uniqueId(uniqueId).build();
        mConnection.sendIMRequest(uniqueId, req, new IRequestResultCallBack<HistoryGroupMessageRsp>() {
            @Override
            public void onSuccess(HistoryGroupMessageRsp result) {
                if (callBack != null) {
                    callBack.onSuccess(result);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (callBack != null) {
                    callBack.onFail(errorCode, errorMsg);
                }
            }
        });

    }

    /**
     * Sends a recall request for one group message id; name goes into the request's nickName
     * field. The reply type is registered in the static table so its uniqueId can be read.
     */
    @Override
    public void retreatMessage(long groupId, IMGroupConsts.IMGroupType groupType, long msgId, String name, final IRequestResultCallBack<RecallGroupMessageRsp> callBack) {
        long uniqueId = TokenUtil.generateUniqueId();
        RecallGroupMessageReq req = new RecallGroupMessageReq.Builder().groupId(groupId).groupType(
                groupType != null ? groupType.getValue() : 0
        ).msgId(msgId).nickName(name).uniqueId(uniqueId).build();
        mConnection.sendIMRequest(uniqueId, req, new IRequestResultCallBack<RecallGroupMessageRsp>() {
            @Override
            public void onSuccess(RecallGroupMessageRsp result) {
                if (callBack != null) {
                    callBack.onSuccess(result);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (callBack != null) {
                    callBack.onFail(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Wraps the adapter and the optional id function in one AdapterEx under the class name.
     * ProtoAdapter is used as a raw type, so nothing checks that the adapter matches clazz.
     */
    private static void addAdapterEx(Class<? extends Message> clazz, ProtoAdapter adapter,
                                     BaseImMessageAdapter.IGetPbMsgUniqueIdCallback callback) {
        mPbParseAdapterMap.put(clazz.getName(), new BaseImMessageAdapter.AdapterEx(adapter, callback));
    }
}
