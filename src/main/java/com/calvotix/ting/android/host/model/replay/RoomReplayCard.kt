/*
 * Immutable data for one room replay: room, club, counts and users, where text fields and the user
 * list may be null.
 */
package com.calvotix.ting.android.host.model.replay

data class RoomReplayCard(
        val roomCreateTime: Long,
        val clubAvatar: String?,
        val clubId: Long,
        val clubName: String?,
        val clubRoleType: Int,
        val playsCount: Int,
        val roomId: Long,
        val roomReplayId: Long,
        val roomTitle: String?,
        val speakerCount: Int,
        val users: List<User>?
)
