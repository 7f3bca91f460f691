/*
 * IM message pairing a user id with a logo string, empty by default.
 */
package com.ximalaya.ting.android.myclub.data

import com.ximalaya.ting.android.liveim.entity.ImMessage

data class UpdateLogoNotify(
    var userId: Long,
    var logo: String = ""
) : ImMessage()
