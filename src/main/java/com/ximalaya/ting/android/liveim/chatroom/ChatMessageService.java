/*
 * Sends chat-room messages of several kinds (text, emoji, picture, DIY, raw protobuf, notify) plus
 * history queries through the inherited sendIMMessage and sendIMNotify, and fans incoming messages
 * out to every registered IChatRoomMessageListener. Each outgoing request carries a unique id:
 * either the caller's own or a fresh one from ImBaseUtils.getMsgUniqueId. V1 methods report
 * through ISendResultCallback. V2 methods report through ISendCallBack and first hand the resolved
 * id to onMsgUniqueId, so the caller can track the message before any result comes back.
 * Successful text, emoji and picture sends also go through handleChatMsgRsp, which updates the
 * inherited cooldown and last-send-time fields.
 */
package com.ximalaya.ting.android.liveim.chatroom;

import RM.Base.MsgType;
import RM.Base.ResultCode;
import RM.XChat.ChatMsgReq;
import RM.XChat.ChatMsgRsp;
import RM.XChat.HistoryMsgReq;
import RM.XChat.HistoryMsgRsp;

import android.content.Context;
import android.text.TextUtils;

import com.squareup.wire.Message;
import com.ximalaya.ting.android.im.core.utils.base.ImBaseUtils;
import com.ximalaya.ting.android.liveim.base.BaseChatService;
import com.ximalaya.ting.android.liveim.base.IUploadService;
import com.ximalaya.ting.android.liveim.base.callback.IJoinChatRoomCallback;
import com.ximalaya.ting.android.liveim.base.model.JoinChatRoomConfig;
import com.ximalaya.ting.android.liveim.base.uploader.IMediaUploader;
import com.ximalaya.ting.android.liveim.chatroom.constant.GroupType;
import com.ximalaya.ting.android.liveim.chatroom.entity.base.CacheMessage;
import com.ximalaya.ting.android.liveim.chatroom.entity.base.ChatMessage;
import com.ximalaya.ting.android.liveim.chatroom.entity.chat.CustomMessage;
import com.ximalaya.ting.android.liveim.chatroom.entity.chat.HistoryMsg;
import com.ximalaya.ting.android.liveim.chatroom.entity.chat.HistoryMsgQueryParams;
import com.ximalaya.ting.android.liveim.chatroom.message.SendDiyMessage;
import com.ximalaya.ting.android.liveim.chatroom.message.SendMessageResult;
import com.ximalaya.ting.android.liveim.chatroom.message.SendPicMessage;
import com.ximalaya.ting.android.liveim.chatroom.utils.ChatRoomPbMessageUtil;
import com.ximalaya.ting.android.liveim.chatroom.utils.PbProtoParser;
import com.ximalaya.ting.android.liveim.entity.ImMessage;
import com.ximalaya.ting.android.liveim.lib.callback.ILiveRequestResultCallBack;
import com.ximalaya.ting.android.xmutil.Logger;

import org.json.JSONObject;

public final class ChatMessageService extends BaseChatService<IChatRoomMessageListener> implements IUploadService,
        IChatMessageService {

    //加入直播间的额外信息
    private JoinChatRoomConfig mNewConfig;

    /**
     * Private, so only code inside this class can construct it; the context is passed straight to
     * BaseChatService.
     */
    private ChatMessageService(Context context) {
        super(context);
    }

    @Override
    public void joinChatRoom(JoinChatRoomConfig config, IJoinChatRoomCallback callback) {
        // The base join runs before the config is stored, so if it throws, mNewConfig keeps the
        // previous value.
        super.joinChatRoom(config, callback);
        mNewConfig = config;
    }

    /**
     * No extend or group type is set here and the unique id is left as constructed;
     * sendChatMessageInternal generates an id whenever mUniqueId is not positive.
     */
    @Override
    public void sendChatTextMessage(String messageText, ISendResultCallback<SendMessageResult> callBack) {
        ChatMessage msg = new ChatMessage();
        msg.mMsgType = MsgType.Message_TYPE_TXT.getValue();
        msg.mMsgContent = messageText;
        sendChatTextMessageInternal(msg, callBack);
    }

    /**
     * A uniqueId of 0 makes sendChatMessageInternalV2 generate one. Negative ids differ by path:
     * with -5, the V1 path (which checks > 0) generates a new id, while the V2 path (which checks
     * != 0) sends -5 as given.
     */
    @Override
    public void sendChatTextMessageV2(String messageText, long uniqueId, ISendCallBack<SendMessageResult> resultCallBack) {
        ChatMessage msg = new ChatMessage();
        msg.mMsgType = MsgType.Message_TYPE_TXT.getValue();
        msg.mMsgContent = messageText;
        msg.mUniqueId=uniqueId;
        sendChatTextMessageInternalV2(msg, resultCallBack);
    }


    @Override
    public void sendChatTextMessage(String messageText, String extend, GroupType type, ISendResultCallback<SendMessageResult> callBack) {
        ChatMessage msg = new ChatMessage();
        msg.mMsgType = MsgType.Message_TYPE_TXT.getValue();
        msg.mMsgContent = messageText;
        msg.mExtend = extend;
        // Only GroupType.LONG maps to 1. SHORT and null both map to 0, and the == comparison means
        // a null type causes no exception.
        msg.mGroupType = GroupType.LONG == type ? 1 : 0;
        sendChatTextMessageInternal(msg, callBack);
    }

    @Override
    public void sendChatTextMessageV2(String messageText, String extend, GroupType type, long uniqueId, ISendCallBack<SendMessageResult> resultCallBack) {
        ChatMessage msg = new ChatMessage();
        msg.mMsgType = MsgType.Message_TYPE_TXT.getValue();
        msg.mMsgContent = messageText;
        msg.mExtend = extend;
        msg.mUniqueId=uniqueId;
        msg.mGroupType = GroupType.LONG == type ? 1 : 0;
        sendChatTextMessageInternalV2(msg, resultCallBack);
    }

    /**
     * Forces the text type whatever the message carried, then hands it to the shared ChatMessage
     * send path.
     */
    private void sendChatTextMessageInternal(ChatMessage msg, ISendResultCallback<SendMessageResult> callBack) {
        msg.mMsgType = MsgType.Message_TYPE_TXT.getValue();
        sendChatMessageInternal(msg, callBack);
    }

    /**
     * Same as the V1 helper, but it routes to the V2 path so the caller also receives
     * onMsgUniqueId.
     */
    private void sendChatTextMessageInternalV2(ChatMessage msg, ISendCallBack<SendMessageResult> resultCallBack) {
        msg.mMsgType = MsgType.Message_TYPE_TXT.getValue();
        sendChatMessageInternalV2(msg, resultCallBack);
    }


    @Override
    public void sendEmojiMessage(String messageText, ISendResultCallback<SendMessageResult> callBack) {
        ChatMessage message = new ChatMessage();
        message.mMsgType = MsgType.Message_TYPE_EMOJI.getValue();
        message.mMsgContent = messageText;
        sendEmojiMessage(message, callBack);
    }

    @Override
    public void sendEmojiMessageV2(String messageText, long uniqueId, ISendCallBack<SendMessageResult> resultCallBack) {
        ChatMessage message = new ChatMessage();
        message.mMsgType = MsgType.Message_TYPE_EMOJI.getValue();
        message.mMsgContent = messageText;
        message.mUniqueId=uniqueId;
        sendEmojiMessageV2(message, resultCallBack);
    }

    /**
     * Overwrites the caller's mMsgType with EMOJI but keeps content, extend, group type and unique
     * id as the caller set them.
     */
    @Override
    public void sendEmojiMessage(ChatMessage message, ISendResultCallback<SendMessageResult> callBack) {
        message.mMsgType = MsgType.Message_TYPE_EMOJI.getValue();
        sendChatMessageInternal(message, callBack);
    }

    @Override
    public void sendEmojiMessageV2(ChatMessage message, ISendCallBack<SendMessageResult> resultCallBack) {
        message.mMsgType = MsgType.Message_TYPE_EMOJI.getValue();
        sendChatMessageInternalV2(message, resultCallBack);
    }

    /**
     * encode() turns the picture message into the content string. Any exception from encoding or
     * from starting the send, including a NullPointerException for a null message, is reported as
     * onError(-1, exception message).
     */
    @Override
    public void sendPicMessage(SendPicMessage message, final ISendResultCallback<SendMessageResult> callback) {
        try {
            sendPicMessageInternal(message.encode(), message.mExtend, message.mGroupType, callback);
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(-1, e.getMessage());
            }
        }
    }

    /**
     * Unlike the V1 picture path, this one keeps message.mUniqueId; sendChatMessageInternalV2
     * replaces it only when it is 0.
     */
    @Override
    public void sendPicMessageV2(SendPicMessage message, ISendCallBack<SendMessageResult> resultCallBack) {
        try {
            sendPicMessageInternalV2(message.encode(), message.mExtend, message.mGroupType, message.mUniqueId, resultCallBack);
        } catch (Exception e) {
            if (resultCallBack != null) {
                resultCallBack.onError(-1, e.getMessage());
            }
        }

    }

    /**
     * Defaults to an empty extend and GroupType.SHORT, so the request goes out with groupType 0.
     */
    @Override
    public void sendPicMessage(String picUrl, int width, int height, ISendResultCallback<SendMessageResult> callback) {
        sendPicMessage(picUrl, width, height, "", GroupType.SHORT, callback);
    }

    @Override
    public void sendPicMessageV2(String picUrl, int width, int height, long uniqueId, ISendCallBack<SendMessageResult> resultCallBack) {
        sendPicMessageV2(picUrl,width,height,"",GroupType.SHORT,uniqueId,resultCallBack);
    }

    /**
     * Picture sends use the string-content path with type Message_TYPE_PIC, so handleChatMsgRsp
     * still records the cooldown on success.
     */
    private void sendPicMessageInternal(final String message, final String extend, final int longOrShort, final ISendResultCallback<SendMessageResult> callback) {
        sendChatMessageInternal(message, extend, longOrShort, MsgType.Message_TYPE_PIC.getValue(), callback);
    }

    private void sendPicMessageInternalV2(final String message, final String extend, final int longOrShort,final long uniqueId ,final ISendCallBack<SendMessageResult> callback) {
        sendChatMessageInternalV2(message, extend, longOrShort, MsgType.Message_TYPE_PIC.getValue(),uniqueId, callback);
    }

    /**
     * Every validation problem is collected before any failure is reported. For example, url ""
     * with width 0 and height 100 produces " exception url null exception width = 0", which is
     * delivered as onError(-1, that text), and nothing is sent.
     */
    @Override
    public void sendPicMessage(String picUrl, int width, int height, String extend, GroupType type, final ISendResultCallback<SendMessageResult> callback) {
        StringBuilder exception = new StringBuilder();
        if (TextUtils.isEmpty(picUrl)) {
            exception.append(" exception url null");
        }

        if (width <= 0) {
            exception.append(" exception width = ");
            exception.append(width);
        }

        if (height <= 0) {
            exception.append(" exception height = ");
            exception.append(height);
        }

        // TextUtils.isEmpty works on the StringBuilder as a CharSequence, so a zero-length builder
        // means all three checks passed.
        if (!TextUtils.isEmpty(exception)) {
            if (callback != null) {
                callback.onError(-1, exception.toString());
            }
            return;
        }

        // The content is a JSON object with url, width and height keys. The catch also covers
        // exceptions thrown while starting the send, not only while building the JSON.
        try {
            JSONObject obj = new JSONObject();
            obj.put("url", picUrl);
            obj.put("width", width);
            obj.put("height", height);

            sendPicMessageInternal(obj.toString(), extend, GroupType.LONG == type ? 1 : 0, callback);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(e);
            if (callback != null) {
                callback.onError(-1, e.getMessage());
            }
        }
    }

    /**
     * Same validation and JSON content as the V1 overload. The caller's uniqueId is passed
     * through, and a value of 0 is replaced later in sendChatMessageInternalV2.
     */
    @Override
    public void sendPicMessageV2(String picUrl, int width, int height, String extend, GroupType type, long uniqueId, ISendCallBack<SendMessageResult> resultCallBack) {
        StringBuilder exception = new StringBuilder();
        if (TextUtils.isEmpty(picUrl)) {
            exception.append(" exception url null");
        }

        if (width <= 0) {
            exception.append(" exception width = ");
            exception.append(width);
        }

        if (height <= 0) {
            exception.append(" exception height = ");
            exception.append(height);
        }

        if (!TextUtils.isEmpty(exception)) {
            if (resultCallBack != null) {
                resultCallBack.onError(-1, exception.toString());
            }
            return;
        }

        try {
            JSONObject obj = new JSONObject();
            obj.put("url", picUrl);
            obj.put("width", width);
            obj.put("height", height);

            sendPicMessageInternalV2(obj.toString(), extend, GroupType.LONG == type ? 1 : 0,uniqueId,resultCallBack);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(e);
            if (resultCallBack != null) {
                resultCallBack.onError(-1, e.getMessage());
            }
        }

    }


    /**
     * A null message returns without calling the callback, so the caller never hears back. Both
     * success and failure replies reach the same callback.
     */
    private void sendChatMessageInternal(ChatMessage message, final ISendResultCallback<SendMessageResult> callback) {
        if (message == null) {
            return;
        }

        // Only positive ids are kept. An id of 0 or less is replaced by a generated one, which is
        // not written back into the message.
        long uniqueId = message.mUniqueId > 0 ? message.mUniqueId : ImBaseUtils.getMsgUniqueId();
        sendIMMessage(uniqueId, new ChatMsgReq.Builder().type(message
                .mMsgType).content(message.mMsgContent)
                .extend(message.mExtend).uniqueId(uniqueId)
                .groupType(message.mGroupType).build(), new ILiveRequestResultCallBack<ChatMsgRsp>() {
            @Override
            public void onSuccess(ChatMsgRsp response) {
                handleChatMsgRsp(response, callback);
            }

            @Override
            public void onFail(int errorCode, String desc) {
                if (callback != null) {
                    callback.onError(errorCode, desc);
                }
            }
        });
    }

    /**
     * The resolved id is written back into message.mUniqueId, so the caller's object carries the
     * id actually sent.
     */
    private void sendChatMessageInternalV2(ChatMessage message, final ISendCallBack<SendMessageResult> callback) {
        if (message == null) {
            return;
        }
        long uniqueId = message.mUniqueId != 0 ? message.mUniqueId : ImBaseUtils.getMsgUniqueId();
        message.mUniqueId = uniqueId;
        ChatMsgReq req = new ChatMsgReq.Builder().type(message
                .mMsgType).content(message.mMsgContent)
                .extend(message.mExtend).uniqueId(uniqueId)
                .groupType(message.mGroupType).build();
        // onMsgUniqueId is called before sendIMMessage is invoked, so it always comes before any
        // success or failure callback for this request.
        if (callback != null) {
            callback.onMsgUniqueId(uniqueId);
        }

        sendIMMessage(uniqueId, req, new ILiveRequestResultCallBack<ChatMsgRsp>() {
            @Override
            public void onSuccess(ChatMsgRsp response) {
                handleChatMsgRsp(response, callback);
            }

            @Override
            public void onFail(int errorCode, String desc) {
                if (callback != null) {
                    callback.onError(errorCode, desc);
                }
            }
        });
    }

    /**
     * Always generates a fresh unique id; the caller cannot supply one on this path.
     */
    private void sendChatMessageInternal(final String message, final String extend, final int longOrShort, int type, final ISendResultCallback<SendMessageResult> callback) {
        final long uniqueId = ImBaseUtils.getMsgUniqueId();
        sendIMMessage(uniqueId, new ChatMsgReq.Builder().type(type)
                .content(message)
                .extend(extend).uniqueId(uniqueId)
                .groupType(longOrShort).build(), new ILiveRequestResultCallBack<ChatMsgRsp>() {
            @Override
            public void onSuccess(ChatMsgRsp response) {
                handleChatMsgRsp(response, callback);
            }

            @Override
            public void onFail(int errorCode, String desc) {
                if (callback != null) {
                    callback.onError(errorCode, desc);
                }
            }
        });
    }

    /**
     * backUniqueId is the id actually sent: the caller's uniqueId unless it is 0, in which case a
     * generated one is used.
     */
    private void sendChatMessageInternalV2(final String message, final String extend, final int longOrShort, int type, final long uniqueId, final ISendCallBack<SendMessageResult> callback) {
        long backUniqueId = uniqueId != 0 ? uniqueId : ImBaseUtils.getMsgUniqueId();
        ChatMsgReq req = new ChatMsgReq.Builder().type(type)
                .content(message)
                .extend(extend).uniqueId(backUniqueId)
                .groupType(longOrShort).build();

        if (callback != null) {
            callback.onMsgUniqueId(backUniqueId);
        }

        sendIMMessage(backUniqueId, req, new ILiveRequestResultCallBack<ChatMsgRsp>() {
            @Override
            public void onSuccess(ChatMsgRsp response) {
                handleChatMsgRsp(response, callback);
            }

            @Override
            public void onFail(int errorCode, String desc) {
                if (callback != null) {
                    callback.onError(errorCode, desc);
                }
            }
        });
    }


    /**
     * The response is handled inline instead of through handleChatMsgRsp. The resolved id is not
     * written back into message, and the message type is forced to DIY before the request is
     * built.
     */
    @Override
    public void sendDiyMessage(SendDiyMessage message, final ISendResultCallback<SendMessageResult> callback) {
        long uniqueId = message.mUniqueId != 0 ? message.mUniqueId : ImBaseUtils.getMsgUniqueId();
        message.mMsgType = MsgType.Message_TYPE_DIY.getValue();
        sendIMMessage(uniqueId, new ChatMsgReq.Builder().type(message.mMsgType).uniqueId(uniqueId).content(message.mMsgContent)
                .extend(message.mExtend)
                .groupType(message.mGroupType).build(), new ILiveRequestResultCallBack<ChatMsgRsp>() {
            @Override
            public void onSuccess(ChatMsgRsp response) {
                // With a null callback the whole response is ignored, because every branch sits
                // inside this check.
                if (callback != null) {
                    if (response == null) {
                        // Unlike handleChatMsgRsp, the DIY path never updates the cooldown
                        // fields.
                        callback.onError(100, "invalid response");
                        return;
                    }

                    // The boxed protobuf result code is unboxed and compared with RESULT_CODE_OK.
                    // Any other code is passed to onError together with the server's reason text.
                    int code = ChatMessage.unBoxValueSafely(response.resultCode);
                    if (code != ResultCode.RESULT_CODE_OK.getValue()) {
                        callback.onError(code, response.reason);
                        return;
                    }

                    SendMessageResult result = new SendMessageResult();
                    result.messageId = ChatMessage.unBoxValueSafely(response.msgId);
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(int errorCode, String desc) {
                if (callback != null) {
                    callback.onError(errorCode, desc);
                }
            }
        });
    }

    /**
     * A null message returns without calling the callback. Otherwise the resolved id is stored on
     * the message and reported through onMsgUniqueId before sending, the same order used in
     * sendChatMessageInternalV2.
     */
    @Override
    public void sendDiyMessageV2(SendDiyMessage message, final ISendCallBack<SendMessageResult> callback) {
        if(message==null){
            return;
        }
        long uniqueId = message.mUniqueId != 0 ? message.mUniqueId : ImBaseUtils.getMsgUniqueId();
        message.mUniqueId = uniqueId;
        message.mMsgType = MsgType.Message_TYPE_DIY.getValue();
        ChatMsgReq req = new ChatMsgReq.Builder().type(message.mMsgType).uniqueId(message.mUniqueId).content(message.mMsgContent)
                .extend(message.mExtend)
                .groupType(message.mGroupType).build();

        if (callback != null) {
            callback.onMsgUniqueId(uniqueId);
        }

        sendIMMessage(uniqueId, req, new ILiveRequestResultCallBack<ChatMsgRsp>() {
            @Override
            public void onSuccess(ChatMsgRsp response) {
                // Mirrors the V1 DIY reply handling: a null response gives error 100, a non-OK
                // code is forwarded with its reason, and OK yields the message id. Like the V1 DIY
                // path, it never updates the cooldown fields.
                if (callback != null) {
                    if (response == null) {
                        callback.onError(100, "invalid response");
                        return;
                    }

                    int code = ChatMessage.unBoxValueSafely(response.resultCode);
                    if (code != ResultCode.RESULT_CODE_OK.getValue()) {
                        callback.onError(code, response.reason);
                        return;
                    }

                    SendMessageResult result = new SendMessageResult();
                    result.messageId = ChatMessage.unBoxValueSafely(response.msgId);
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(int errorCode, String desc) {
                if (callback != null) {
                    callback.onError(errorCode, desc);
                }
            }
        });
    }


    /**
     * Always uses a freshly generated unique id.
     */
    @Override
    public <T extends Message> void sendMessage(final Message message, final ISendResultCallback<T> callback) {
        sendMessage(ImBaseUtils.getMsgUniqueId(),message, callback);
    }

    /**
     * The response is forwarded to the callback exactly as received, typed as the caller's T, and
     * no result code is checked. A null message returns silently without calling the callback.
     */
    @Override
    public <T extends Message> void sendMessage(long uniqueId,final Message message, final ISendResultCallback<T> callback) {
        if (message == null) {
            return;
        }
        sendIMMessage(uniqueId, message, new ILiveRequestResultCallBack<T>() {
            @Override
            public void onSuccess(T response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFail(int errorCode, String desc) {
                if (callback != null) {
                    callback.onError(errorCode, desc);
                }
            }
        });
    }


    /**
     * Notifications go through sendIMNotify instead of sendIMMessage and always get a generated
     * unique id.
     */
    @Override
    public void sendNotify(Message message, final ISendResultCallback<Boolean> callback) {
        if (message == null) {
            return;
        }
        sendIMNotify(ImBaseUtils.getMsgUniqueId(), message, new ILiveRequestResultCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                if (callback != null) {
                    // A null Boolean response is reported as false, so callers always receive a
                    // non-null value.
                    callback.onSuccess(response == null ? false : response);
                }
            }

            @Override
            public void onFail(int errorCode, String desc) {
                if (callback != null) {
                    callback.onError(errorCode, desc);
                }
            }
        });
    }

    /**
     * A null params object returns silently without calling the callback. A uniqueId of 0 or less
     * in the params is replaced by a generated one.
     */
    @Override
    public void queryHistoryMsg(HistoryMsgQueryParams historyMsgQueryParams, final ISendResultCallback<HistoryMsg> callback) {
        if (historyMsgQueryParams == null) {
            return;
        }
        long uniqueId = historyMsgQueryParams.uniqueId > 0 ? historyMsgQueryParams.uniqueId : ImBaseUtils.getMsgUniqueId();
        sendIMMessage(uniqueId, new HistoryMsgReq.Builder().startTime(historyMsgQueryParams.startTime)
                .endTime(historyMsgQueryParams.endTime)
                .count(historyMsgQueryParams.count)
                .groupType(historyMsgQueryParams.groupType)
                .msgId(historyMsgQueryParams.msgId)
                .uniqueId(uniqueId)
                .isAll(historyMsgQueryParams.isAll).build(), new ILiveRequestResultCallBack<HistoryMsgRsp>() {
            @Override
            public void onSuccess(HistoryMsgRsp response) {

                // A missing response or missing result code is reported as error -1 with a fixed
                // message.
                if (response == null || response.resultCode == null) {
                    if (callback != null) {
                        callback.onError(-1, "返回数据异常");
                    }
                    return;
                }

                // resultCode is boxed, and it is unboxed here for the comparison; the null check
                // above is what keeps this line from throwing NullPointerException.
                if (response.resultCode == ResultCode.RESULT_CODE_OK.getValue()) {
                    if (callback != null) {
                        // Only an OK result is converted, and the conversion from HistoryMsgRsp to
                        // HistoryMsg is done by PbProtoParser.convert.
                        callback.onSuccess(PbProtoParser.convert(response));
                    }
                } else {
                    if (callback != null) {
                        callback.onError(response.resultCode, response.reason);
                    }
                }
            }

            @Override
            public void onFail(int errorCode, String desc) {
                if (callback != null) {
                    callback.onError(errorCode, desc);
                }
            }
        });
    }

    @Override
    public void initPbMsgParseAdapter() {
        // Delegates registration of the chat-room protobuf parse adapters to
        // ChatRoomPbMessageUtil.
        ChatRoomPbMessageUtil.initChatParsePbMsgAdapters();
    }


    @Override
    public void setUploader(IMediaUploader uploader) {

    }

    @Override
    protected void dispatchOriginalMessage(Message message, String msg) {
        for (IChatRoomMessageListener listener : mCommonMessageListeners) {
            listener.onGetPushChatMsg(message, msg);
        }
    }

    @Override
    protected void dispatchMessage(ImMessage message) {
        for (IChatRoomMessageListener listener : mCommonMessageListeners) {
            if (message instanceof ChatMessage) {
                listener.onChatMessageReceived((ChatMessage) message);
                continue;
            }

            if (message instanceof CustomMessage) {
                listener.onCustomMessageReceived((CustomMessage)message);
                continue;
            }

            if(message instanceof CacheMessage){
                listener.onCacheMessageReceived((CacheMessage) message);
            }

        }

    }


    @Override
    protected ImMessage parsePbMessage(Message message) {
        return ChatRoomPbMessageUtil.convertChatMessage(message);
    }

    /**
     * Shared reply handler for the text, emoji and picture paths. V2 callers can pass an
     * ISendCallBack here, which requires it to be a subtype of ISendResultCallback.
     */
    private void handleChatMsgRsp(ChatMsgRsp response, ISendResultCallback<SendMessageResult> callback) {
        // A null response is reported as error 100 and leaves the cooldown fields untouched.
        if (response == null) {
            if (callback != null) {
                callback.onError(100, "invalid response");
            }
            return;
        }


        int result = ChatMessage.unBoxValueSafely(response.resultCode);
        // Cooldown state changes only on success. Callbacks run first, so a callback that reads
        // the cooldown still sees the previous value.
        if (result == ResultCode.RESULT_CODE_OK.getValue()) {
            if (callback != null) {
                SendMessageResult msgResult = new SendMessageResult();
                msgResult.messageId = ChatMessage.unBoxValueSafely(response.msgId);
                callback.onSuccess(msgResult);
            }
            // These fields are not declared in this class, so they are inherited from
            // BaseChatService. A missing cd is stored as -1; for example, a reply with cd 3 stores
            // 3 and stamps the current time as the last send.
            mSendMessageCd = response.cd == null ? -1 : response.cd.intValue();
            mLastSendWordMessageTimeInMillis = System.currentTimeMillis();
        } else {
            if (callback != null) {
                callback.onError(result, response.reason);
            }
        }
    }



}
