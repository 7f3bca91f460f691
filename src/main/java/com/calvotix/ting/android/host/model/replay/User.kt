/*
 * Immutable replay-card user whose text fields may be null; counts, flags and ids may not.
 */
package com.calvotix.ting.android.host.model.replay

data class User(
        val avatar: String?,
        val followerCount: Int,
        val mute: Boolean,
        val nickname: String?,
        val realName: String?,
        val robotType: Int,
        val uid: Long,
        val userType: Int
)
