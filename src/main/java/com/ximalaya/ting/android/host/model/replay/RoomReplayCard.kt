/*
 * Immutable summary of one room replay: its room and club details, play and speaker counts, and
 * the users shown with it.
 */
package com.ximalaya.ting.android.host.model.replay

data class RoomReplayCard(
    val roomCreateTime: Long,//创建时间
    val clubAvatar: String?,
    val clubId: Long,
    val clubName: String?,
    val clubRoleType: Int,
    val playsCount: Int,
    val roomId: Long,
    val roomReplayId: Long,//回放id
    val roomTitle: String?,
    val speakerCount: Int,
    val users: List<User>
)
