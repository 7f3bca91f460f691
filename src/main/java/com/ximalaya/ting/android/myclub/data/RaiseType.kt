/*
 * Marker annotation kept only in source; it has no members.
 */
package com.ximalaya.ting.android.myclub.data

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
annotation class RaiseType
