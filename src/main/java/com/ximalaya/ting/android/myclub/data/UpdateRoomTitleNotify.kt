/*
 * IM message pairing a room id with a title, empty by default.
 */
package com.ximalaya.ting.android.myclub.data

import com.ximalaya.ting.android.liveim.entity.ImMessage

data class UpdateRoomTitleNotify(
    var roomId: Long,
    var title: String = ""
) : ImMessage()
