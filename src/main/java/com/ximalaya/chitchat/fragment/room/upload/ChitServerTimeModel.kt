package com.ximalaya.chitchat.fragment.room.upload

//房间获取基础信息
data class ChitServerTimeModel(
    val serverTimestamp: Long?,
    val roomId: Long?
)
