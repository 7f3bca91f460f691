package com.ximalaya.ting.android.liveim.chatroom;

import com.squareup.wire.Message;
import com.ximalaya.ting.android.liveim.base.IBaseChatService;
import com.ximalaya.ting.android.liveim.base.IClientService;
import com.ximalaya.ting.android.liveim.base.ILoginService;
import com.ximalaya.ting.android.liveim.chatroom.constant.GroupType;
import com.ximalaya.ting.android.liveim.chatroom.entity.base.ChatMessage;
import com.ximalaya.ting.android.liveim.chatroom.entity.chat.HistoryMsg;
import com.ximalaya.ting.android.liveim.chatroom.entity.chat.HistoryMsgQueryParams;
import com.ximalaya.ting.android.liveim.chatroom.message.SendDiyMessage;
import com.ximalaya.ting.android.liveim.chatroom.message.SendMessageResult;
import com.ximalaya.ting.android.liveim.chatroom.message.SendPicMessage;

/**
 * 聊天室消息服务
 */
public interface IChatMessageService extends ILoginService, IClientService, IBaseChatService<IChatRoomMessageListener> {
    //region 发送消息
    //region 异步发送消息内部使用接口

    /**
     * 异步发送消息内部使用接口
     *
     * @param msg      要发送的消息内容
     * @param callback 消息发送回调
     * @param <T>      消息类型
     */
    <T extends Message> void sendMessage(Message msg, ISendResultCallback<T> callback);

    /**
     * 异步发送消息内部使用接口
     *
     * @param to       接收消息用户
     * @param msg      要发送的消息内容
     * @param callback 消息发送回调
     * @param <T>      消息类型
     */
    <T extends Message> void sendMessage(long to, Message msg, ISendResultCallback<T> callback);
    //endregion

    //region 发送Diy消息

    /**
     * 发送diy消息
     *
     * @param message  diy 消息
     * @param callback 消息发送回调
     */
    void sendDiyMessage(SendDiyMessage message, ISendResultCallback<SendMessageResult> callback);

    /**
     * 发送diy消息
     *
     * @param message  diy 消息
     * @param callback 消息发送回调
     */
    void sendDiyMessageV2(SendDiyMessage message, ISendCallBack<SendMessageResult> callback);
    //endregion

    //region 发送图片消息

    /**
     * 发送图片消息
     *
     * @param url      图片url
     * @param width    图片宽
     * @param height   图片高
     * @param callback 消息发送回调
     */
    void sendPicMessage(String url, int width, int height, ISendResultCallback<SendMessageResult> callback);

    /**
     * 发送带扩展字段和分组类型的图片消息
     *
     * @param url 图片url
     * @param width 图片宽
     * @param height 图片高
     * @param groupType 分组消息类型
     * @param extend 扩展字段
     * @param callback 消息发送回调
     */
    void sendPicMessage(String url, int width, int height, String extend, GroupType groupType, ISendResultCallback<SendMessageResult> callback);

    /**
     * 发送图片消息
     *
     * @param message  要发送的消息
     * @param callback 消息发送回调
     */
    void sendPicMessage(SendPicMessage message, ISendResultCallback<SendMessageResult> callback);

    /**
     * 发送图片消息
     *
     * @param url      图片url
     * @param width    图片宽
     * @param height   图片高
     * @param callback 消息发送回调
     */
    void sendPicMessageV2(String url, int width, int height, long uniqueId,ISendCallBack<SendMessageResult> callback);

    /**
     * 发送带扩展字段和分组类型的图片消息
     *
     * @param url 图片url
     * @param width 图片宽
     * @param height 图片高
     * @param groupType 分组消息类型
     * @param extend 扩展字段
     * @param callback 消息发送回调
     */
    void sendPicMessageV2(String url, int width, int height, String extend, GroupType groupType, long uniqueId, ISendCallBack<SendMessageResult> callback);

    /**
     * 发送图片消息
     *
     * @param message  要发送的消息
     * @param callback 消息发送回调
     */
    void sendPicMessageV2(SendPicMessage message, ISendCallBack<SendMessageResult> callback);
    //endregion

    //region 发送文字消息

    /**
     * 发送文本消息
     *
     * @param text     要发送的文本消息
     * @param callback 消息发送回调
     */
    void sendChatTextMessage(String text, ISendResultCallback<SendMessageResult> callback);

    // 发送带扩展字段和分组类型的文本消息
    void sendChatTextMessage(String text, String extend, GroupType groupType, ISendResultCallback<SendMessageResult> callback);

    /**
     * 发送文本消息
     *
     * @param text     要发送的文本消息
     * @param callback 消息发送回调
     */
    void sendChatTextMessageV2(String text, long uniqueId, ISendCallBack<SendMessageResult> callback);

    void sendChatTextMessageV2(String text, String extend, GroupType groupType, long uniqueId, ISendCallBack<SendMessageResult> callback);
    //endregion

    //region 发送表情消息

    /**
     * 发送表情消息
     *
     * @param emoji    要发送的表情消息
     * @param callback 消息发送回调
     */
    void sendEmojiMessage(String emoji, ISendResultCallback<SendMessageResult> callback);

    /**
     * Emoji overload that takes a ready-built ChatMessage instead of a raw emoji string. Unlike
     * sendEmojiMessageV2(String, long, ...), it takes no separate uniqueId argument. Its callback
     * is the plain ISendResultCallback, so there is no onMsgUniqueId hook.
     */
    void sendEmojiMessage(ChatMessage message, ISendResultCallback<SendMessageResult> callback);

    /**
     * 发送表情消息
     *
     * @param emoji    要发送的表情消息
     * @param callback 消息发送回调
     */
    void sendEmojiMessageV2(String emoji, long uniqueId, ISendCallBack<SendMessageResult> callback);

    /**
     * V2 form of the ChatMessage emoji overload. It takes ISendCallBack, which extends
     * ISendResultCallback with onMsgUniqueId, so callers can also receive the message's unique id.
     * Like the other V2 methods it does not take the V1 callback type.
     */
    void sendEmojiMessageV2(ChatMessage message, ISendCallBack<SendMessageResult> callback);
    //endregion

    //region 发送通知消息

    /**
     * 发送通知消息
     *
     * @param msg      通知消息
     * @param callback 消息发送回调
     */
    void sendNotify(Message msg, ISendResultCallback<Boolean> callback);
    //endregion

    /**
     * 获取历史消息
     *
     * @param historyMsgQueryParams 请求历史消息的参数
     * @param callback              请求回调
     */
    void queryHistoryMsg(HistoryMsgQueryParams historyMsgQueryParams, ISendResultCallback<HistoryMsg> callback);

    /**
     * 注册聊天室消息相关的监听
     */
    void registerChatMessageListener(IChatRoomMessageListener lisenter);

    /**
     * 注销聊天室消息相关的监听
     */
    void unregisterChatMessageListener(IChatRoomMessageListener lisenter);
}
