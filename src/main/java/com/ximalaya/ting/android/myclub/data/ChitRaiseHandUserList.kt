/*
 * ImMessage holding the raise-hand user list, which starts empty rather than null and is shown by
 * toString.
 */
package com.ximalaya.ting.android.myclub.data

import com.ximalaya.ting.android.liveim.entity.ImMessage

class ChitRaiseHandUserList : ImMessage() {
    var raiseHandUserList: List<UserInfo> = ArrayList()

    override fun toString(): String {
        return "ChitRaiseHandUserList(raiseHandUserList=$raiseHandUserList)"
    }
}
