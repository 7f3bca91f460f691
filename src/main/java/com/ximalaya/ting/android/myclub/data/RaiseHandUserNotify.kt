/*
 * Raise-hand notice that is not an ImMessage; isRaise and raiseAmount must always be passed.
 */
package com.ximalaya.ting.android.myclub.data

data class RaiseHandUserNotify(var user: UserInfo? = null,
                               var isRaise: Boolean,
                               var msg: String = "",
                               var raiseAmount: Int)
