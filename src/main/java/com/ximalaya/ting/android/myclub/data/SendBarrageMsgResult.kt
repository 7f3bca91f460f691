package com.ximalaya.ting.android.myclub.data

import com.ximalaya.ting.android.liveim.entity.ImMessage

/**
 *
 * Description: 群聊弹幕发送
 */
data class SendBarrageMsgResult(
  // 消息唯一ID
  var uniqueId: Long = 0,

  var msgId: Long = 0

) : ImMessage()
