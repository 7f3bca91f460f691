/*
 * Room settings as an ImMessage: an id plus five integer type codes, all defaulting to zero.
 */
package com.ximalaya.ting.android.myclub.data

import com.ximalaya.ting.android.liveim.entity.ImMessage

data class RoomInfo(var roomId: Long = 0,
                    var raiseType: Int = 0,
                    var roomType: Int = 0,
                    var chatType: Int = 0,
                    var barrageType: Int = 0,
                    var saveTrackType: Int = 0): ImMessage()
