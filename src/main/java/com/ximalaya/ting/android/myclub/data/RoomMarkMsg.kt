package com.ximalaya.ting.android.myclub.data

/**
 *
 * Description: 群聊互动消息
 */

data class RoomMarkMsg(
  // 消息唯一ID
  var uniqueId: Long = 0,
  var type: Int = 0,
  var content: String = ""

)
