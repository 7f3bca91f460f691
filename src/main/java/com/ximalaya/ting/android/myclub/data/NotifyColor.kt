/*
 * Declares a marker annotation that exists only in source code.
 */
package com.ximalaya.ting.android.myclub.data

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * SOURCE retention drops it at compile time, so reflection never sees it.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class NotifyColor
