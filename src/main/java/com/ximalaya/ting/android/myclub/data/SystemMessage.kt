/*
 * System notice sent as an ImMessage, with title, text, button label and type codes.
 */
package com.ximalaya.ting.android.myclub.data

import com.ximalaya.ting.android.liveim.entity.ImMessage

data class SystemMessage(
    var targetType: Int = 0,
    val txt: String = "",
    val btnTxt: String = "",
    val title: String = "",
    val type: Int = 0
) : ImMessage()
