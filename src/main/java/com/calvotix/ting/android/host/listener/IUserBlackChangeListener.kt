/*
 * Callback contract for reporting that one user's black state changed, keyed by user id.
 */
package com.calvotix.ting.android.host.listener

interface IUserBlackChangeListener {
    fun onBlackStateChanged(userId: Long, isBlack: Boolean)
}
