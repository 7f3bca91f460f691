/*
 * Parameter keys for chat message content, extend, message type and group type, plus defaults: the
 * text message type and group type 0.
 */
package com.ximalaya.ting.android.liveim.chatroom.constant;

import RM.Base.MsgType;

public final class ChatMessageConstants {
    public final static String PARAMS_CONTENT = "content";
    public final static String PARAMS_EXTEND = "extends";
    public final static String PARAMS_MSG_TYPE = "message_type";
    public final static String PARAMS_GROUP_TYPE = "group_type";

    public final static int DEFAULT_GROUP_TYPE = 0;
    public final static int DEFAULT_MSG_TYPE = MsgType.Message_TYPE_TXT.getValue();

    public final static int GROUP_TYPE_ZERO = 0;
    public final static int GROUP_TYPE_ONE = 1;
}
