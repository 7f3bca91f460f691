/*
 * ImMessage holding one required message string that has no default.
 */
package com.ximalaya.ting.android.myclub.data

import com.ximalaya.ting.android.liveim.entity.ImMessage

data class RoomClosedNotify(var msg: String): ImMessage()
