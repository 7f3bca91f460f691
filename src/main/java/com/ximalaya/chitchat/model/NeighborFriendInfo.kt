/*
 * Describes one friend with identity, status, room and badge fields, each with a default, and
 * converts itself into a host UserModel.
 */
package com.ximalaya.chitchat.model

import com.ximalaya.ting.android.host.model.user.UserModel
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils
import com.ximalaya.ting.android.myclub.model.user.BadgeInfo

data class NeighborFriendInfo(
    val uid: Long = 0,
    val nickname: String? = null,
    val realName: String? = null,
    val avatar: String? = null,
    val robotType: Int = 0,
    val statusDesc: String? = null,
    val status: Int = 0,
    val roomType: Int = 0,
    val roomId: Long = 0,
    var wearingBadge: BadgeInfo? = null,
) {
    /**
     * Copies uid, nickname and badge into a new UserModel; realName falls back to nickname when
     * empty, so realName null with nickname Bo gives Bo.
     */
    fun createUserModel(): UserModel {
        val user = UserModel()
        user.realName = realName
        if (TextUtils.isEmpty(realName))
            user.realName = nickname
        user.uid = uid
        user.nickName = nickname
        user.wearingBadge = wearingBadge
        return user
    }
}
