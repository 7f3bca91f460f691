package com.ximalaya.ting.android.myclub.data

import kotlin.annotation.AnnotationRetention

/**
 *
 * Description: 群聊房间状态
 */
@Retention(AnnotationRetention.SOURCE)
annotation class RoomStatus
