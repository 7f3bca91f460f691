/*
 * An IM message for one user, with isJoin set; neither field has a default, so both must be given.
 */
package com.ximalaya.ting.android.myclub.data

import com.ximalaya.ting.android.liveim.entity.ImMessage

data class UserJoinOrLeaveNotify(
    var userInfo: UserInfo,
    var isJoin: Boolean,
) : ImMessage()
