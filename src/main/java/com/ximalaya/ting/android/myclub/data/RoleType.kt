package com.ximalaya.ting.android.myclub.data

import kotlin.annotation.AnnotationRetention

/** 直播室角色类型 */
@Retention(AnnotationRetention.SOURCE)
annotation class RoleType
