/*
 * Callback reporting that a user's blacklisted state changed, keyed by user id.
 */
package com.ximalaya.ting.android.host.listener

interface IUserBlackChangeListener {
    fun onBlackStateChanged(userId: Long, isBlack: Boolean)
}
