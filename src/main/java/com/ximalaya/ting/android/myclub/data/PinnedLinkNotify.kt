/*
 * Notify message with a room id and a status, both nullable but defaulting to zero.
 */
package com.ximalaya.ting.android.myclub.data

import com.ximalaya.ting.android.liveim.entity.ImMessage

data class PinnedLinkNotify(var roomId:Long? = 0,
                            var status:Int? = 0): ImMessage()
