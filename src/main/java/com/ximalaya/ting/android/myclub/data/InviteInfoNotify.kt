/*
 * Invitation notice as an ImMessage; roomId and uid default to 0, and the inviter and message
 * texts default to null.
 */
package com.ximalaya.ting.android.myclub.data

import com.ximalaya.ting.android.liveim.entity.ImMessage

data class InviteInfoNotify(
    var roomId: Long = 0,
    var uid: Long = 0,
    var inviterInfo: UserInfo? = null,
    var msg: String? = null,
    var subMsg: String? = null,
) : ImMessage()
