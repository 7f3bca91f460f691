/*
 * IM message carrying a room ID, which reads as 0 when unset.
 */
package com.ximalaya.ting.android.myclub.data

import com.ximalaya.ting.android.liveim.entity.ImMessage

data class WhiteboardNotify(
    var roomId: Long = 0L
) : ImMessage()
