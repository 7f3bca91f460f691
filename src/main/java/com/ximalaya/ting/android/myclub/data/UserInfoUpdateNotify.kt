/*
 * An IM message carrying a list of UserInfo entries, empty by default.
 */
package com.ximalaya.ting.android.myclub.data

import com.ximalaya.ting.android.liveim.entity.ImMessage

data class UserInfoUpdateNotify(
    var userList: MutableList<UserInfo> = mutableListOf()
): ImMessage()
