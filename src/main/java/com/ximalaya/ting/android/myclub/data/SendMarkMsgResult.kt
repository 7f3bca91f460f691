package com.ximalaya.ting.android.myclub.data

import com.ximalaya.ting.android.liveim.entity.ImMessage

/**
 *
 * Description: 群聊互动消息发送
 */
data class SendMarkMsgResult(
  // 消息唯一ID
  var uniqueId: Long = 0,
  var resultCode: Int = 0,
  var reason: String? = null

) : ImMessage()
