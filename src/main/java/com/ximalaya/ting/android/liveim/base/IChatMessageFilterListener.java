/*
 * Lets one object both receive new chat-room proto messages and supply the message-name filter for
 * them.
 */
package com.ximalaya.ting.android.liveim.base;

import com.ximalaya.ting.android.liveim.lib.callback.IGetChatPBMessageFilter;
import com.ximalaya.ting.android.liveim.lib.callback.IGetNewChatRoomProtoMsgListener;

public interface IChatMessageFilterListener extends IGetNewChatRoomProtoMsgListener, IGetChatPBMessageFilter {
}
