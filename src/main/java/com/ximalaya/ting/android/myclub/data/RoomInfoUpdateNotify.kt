package com.ximalaya.ting.android.myclub.data

import com.ximalaya.ting.android.liveim.entity.ImMessage

/**
 *
 * Description: 群聊信息变化
 */
data class RoomInfoUpdateNotify(
  var roomInfo: RoomInfo,
  var msg: String

) : ImMessage()
