package com.ximalaya.ting.android.myclub.data

import com.ximalaya.ting.android.liveim.entity.ImMessage

/**
 *
 * Description: 聊天室提示
 */
data class RoomTip(
  var content: String = "",
  var msgLevel: Int = 1
) : ImMessage()
