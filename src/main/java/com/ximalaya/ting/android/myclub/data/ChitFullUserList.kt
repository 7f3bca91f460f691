/*
 * ImMessage carrying a mutable user list and a nullable join count that starts at 0.
 */
package com.ximalaya.ting.android.myclub.data

import com.ximalaya.ting.android.liveim.entity.ImMessage

class ChitFullUserList : ImMessage() {
    var userList: MutableList<UserInfo> = ArrayList()
    var joinCount: Int? = 0

    /**
     * The output leaves out joinCount.
     */
    override fun toString(): String {
        return "UserList(UserList=$userList)"
    }
}
