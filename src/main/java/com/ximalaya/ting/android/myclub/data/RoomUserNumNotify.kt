package com.ximalaya.ting.android.myclub.data

import com.ximalaya.ting.android.liveim.entity.ImMessage

/**
 *
 * Description: 群聊房间在线人数发生变化
 */
data class RoomUserNumNotify(
  var roomId: Long? = 0,
  var speakerNum: Int? = 0,
  var userNum: Int? = 0,
  var anonymousNum: Int? = 0,
  var roomPV: Int? = 0,
  var showLowerThreshold: Int? = 0
) : ImMessage()
