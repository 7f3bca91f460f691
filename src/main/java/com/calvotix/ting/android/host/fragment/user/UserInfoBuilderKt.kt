/*
 * Two extension functions configure a BottomSheetBuilder as a user-info sheet: each sets peek
 * height 1, turns off header elevation, installs a header builder and a content builder, then
 * returns the same builder. The room variant passes room roles, the target's mute state, an action
 * listener and a tip flag. The plain variant passes only uid and roomId.
 */
package com.calvotix.ting.android.host.fragment.user

import com.calvotix.ting.android.host.listener.IChatRoomActionListener
import com.ximalaya.chitchat.bottomsheetpack.base.BottomSheetBuilder

fun BottomSheetBuilder.createRoomUserInfoDialogFragment(
    uid: Long,
    roomId: Long,
    userName: String,
    avatarCover: String?,
    myRoleType: Int,
    targetUserRoleType: Int,
    targetUserMuteType: Boolean,
    listener: IChatRoomActionListener,
    tipEnable: Boolean = false
): BottomSheetBuilder {
    setPeekHeight(1)
    setHeaderElevation(false)
    header(
        RoomUserInfoHeaderBuilder(
            uid, roomId,
            userName,
            myRoleType,
            listener
        )
    )
    content(
        RoomUserInfoBuilder(
            uid,
            roomId,
            userName,
            myRoleType,
            targetUserRoleType,
            targetUserMuteType,
            avatarCover,
            listener,
            tipEnable
        )
    )
    // Returning the receiver lets callers keep chaining further builder calls.
    return this
}

fun BottomSheetBuilder.createUserInfoDialogFragment(uid: Long,roomId: Long): BottomSheetBuilder {
    setPeekHeight(1)
    setHeaderElevation(false)
    header(
        UserInfoHeaderBuilder(
            uid
        )
    )
    content(
        UserInfoBuilder(
            uid,null, roomId
        )
    )
    return this
}
