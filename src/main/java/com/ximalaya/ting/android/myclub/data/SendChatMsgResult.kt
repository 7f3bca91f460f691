package com.ximalaya.ting.android.myclub.data

import com.ximalaya.ting.android.liveim.entity.ImMessage

/**
 *
 * Description: 群聊聊天消息发送
 */
data class SendChatMsgResult(
  // 消息唯一ID
  var uniqueId: Long = 0,

  var msgId: Long = 0,

  ) : ImMessage()
