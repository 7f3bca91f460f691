package com.ximalaya.ting.android.myclub.data

import kotlin.annotation.AnnotationRetention

/**
 *
 * Description: 聊天室类型
 */
@Retention(AnnotationRetention.SOURCE)
annotation class RoomType
