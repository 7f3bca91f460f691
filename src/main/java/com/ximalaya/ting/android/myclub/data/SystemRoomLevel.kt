/*
 * Source-only marker annotation with no members, which the compiler discards.
 */
package com.ximalaya.ting.android.myclub.data

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
annotation class SystemRoomLevel
