/*
 * Holds one system push message as plain data: its numeric type, the raw ext content string and a
 * request token used to drop duplicates. The int constants are notice event types, and MsgType
 * groups the message type values with source-only retention.
 */
package com.ximalaya.ting.andoid.host.common.chat.commonmessage;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 系统官方推送过来的消息
 */
public class CommonSystemPushMessage {
    //消息类型
    public int msgType;
    //ext字段内容
    public String content;
    // 请求唯一id，防重
    public long token;

    //陪友游被提醒
    public static final int NOTICE_EVENT_TYPE_FRIEND_ROOM = 2;

    //叫好友
    public static final int NOTICE_EVENT_TYPE_INVITE_ROOM = 4;

    //被踢出房间
    public static final int NOTICE_EVENT_TYPE_KICK = 60;
    //活动建房
    public static final int NOTICE_EVENT_TYPE_ACTIVITY_CREATE = 70;

    //消息类型
    @Retention(RetentionPolicy.SOURCE)
    public @interface MsgType {
        //一般提醒
        int TYPE_NOTIFICATION = 1;
        //警告
        int TYPE_WARNING= 2;
        //橙知
        int  TYPE_FOOTBALL_MSG= 10;
    }

    @Override
    public String toString() {
        // Content is wrapped in single quotes, so an empty string and a null content print
        // differently.
        return "CommonSystemPushMessage{"
                + "msgType=" + msgType
                + ", content=\'" + content + '\''
                + ", token=" + token + '}';
    }
}
