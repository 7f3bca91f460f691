/*
 * Holds a room's id, title and save flag along with its club's id, avatar and name. Every field is
 * nullable and defaults to null.
 */
package com.ximalaya.chitchat.fragment.replay.userlist.model

data class RoomTitleInfo(
    val roomId: Long? = null,
    val title: String? = null,
    val clubId: Long? = null,
    val clubAvatar: String? = null,
    val clubName: String? = null,
    val saveTrack: Boolean? = null
)
