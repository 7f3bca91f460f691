/*
 * Carries one mark event as an ImMessage, with sender info, a type code, content text and a
 * timestamp.
 */
package com.ximalaya.ting.android.myclub.data

import com.ximalaya.ting.android.liveim.entity.ImMessage

data class MarkMsg(var userInfo: UserInfo? = null,
                   var markType: Int = 0,
                   var markContent: String? = null,
                   var timestamp: Long = 0) : ImMessage()
