/*
 * Builds a user info sheet for one room member on a bottom sheet builder, filling it from the
 * user's fields and from the list component's room id and own role. Permission questions from the
 * sheet are answered by the component's can checks. Chosen actions go either to the component's
 * fragment, cast to the user list view, or to kickOut with a ready message. The fragment must
 * implement that view, or every action that casts it throws.
 */
package com.ximalaya.chitchat.fragment.room.components.userlist

import com.calvotix.ting.android.host.fragment.user.createRoomUserInfoDialogFragment
import com.calvotix.ting.android.host.listener.IChatRoomActionListener
import com.calvotix.ting.android.host.model.UserMultiModel
import com.ximalaya.chitchat.bottomsheetpack.base.BottomSheetBuilder

class UserProfileSheet(
    private val user: UserMultiModel,
    private val component: ChitUserListComponent
) : Function1<BottomSheetBuilder, Unit> {
    /**
     * Each call builds a new listener bound to this user and component.
     */
    override fun invoke(it: BottomSheetBuilder) {
        it.createRoomUserInfoDialogFragment(
            uid = user.userId,
            roomId = component.mCurrentRoomId,
            myRoleType = component.mMyRoleType,
            userName = user.nickname,
            targetUserRoleType = user.roleType,
            targetUserMuteType = user.muteType,
            avatarCover = user.avatar,
            listener = object : IChatRoomActionListener {
                override fun onInviteSpeak(toUserId: Long, toUserName: String) {
                    (component.mFragment as IChitUserListComponent.IChitUserListComponentView).invokeInviteJoin(toUserId, toUserName)
                }

                // Removing a speaker is sent as a role change to type 4, not as a separate
                // command.
                override fun onRemoveSpeak(toUserId: Long) {
                    (component.mFragment as IChitUserListComponent.IChitUserListComponentView).invokeChangeUserRoleType(
                        toUserId,
                        4
                    )
                }

                // Always sends mute as true.
                override fun onCloseSound(toUserId: Long) {
                    (component.mFragment as IChitUserListComponent.IChitUserListComponentView).invokeMuteCommand(toUserId, true)
                }

                override fun onPraise(userId: Long) {
                    (component.mFragment as IChitUserListComponent.IChitUserListComponentView).invokePraise(userId)
                }

                // role type 1 is the host
                override fun isHost1(targetUserRoleType: Int): Boolean {
                    return targetUserRoleType == 1
                }
                // This check and the ones below pass the sheet's arguments unchanged to the
                // component.
                override fun canInviteSpeak1(targetUserRoleType: Int): Boolean {
                    return component.canInviteSpeak(targetUserRoleType)
                }

                override fun canRemoveSpeaker1(targetUserRoleType: Int, targetUserId: Long): Boolean {
                    return component.canRemoveSpeaker(targetUserRoleType, targetUserId)
                }

                override fun canCloseSound1(targetUserRoleType: Int, targetUserMuteType: Boolean, targetUserId: Long): Boolean {
                    return component.canCloseSound(targetUserRoleType, targetUserMuteType, targetUserId)
                }

                override fun canSetAsHost1(targetUserRoleType: Int): Boolean {
                    return component.canSetAsHost(targetUserRoleType)
                }

                // Always reports removal as not allowed, whatever the id.
                override fun canRemoveOut1(targetUserId: Long): Boolean {
                    return false
                }

                // Uses role type 1, the same value that isHost1 treats as host.
                override fun onSetAsHost(toUserId: Long) {
                    (component.mFragment as IChitUserListComponent.IChitUserListComponentView).invokeChangeUserRoleType(
                        toUserId,
                        1
                    )
                }

                override fun onRemoveOut(toUserId: Long, nickName: String?) {
                    // A null nickname is interpolated as the text null in the message passed to
                    // kickOut.
                    val msg = "${nickName}已被踢出了房间"
                    component.kickOut(toUserId, msg)
                }

                override fun onReportAndRemoveOut(toUserId: Long, nickName: String?) {
                    // Same kick as onRemoveOut, with a report confirmation line before the removal
                    // notice.
                    val msg = "举报成功，我们将尽快核实并处理。\n${nickName}已被踢出了房间"
                    component.kickOut(toUserId, msg)
                }
            },
            tipEnable = user.tipEnable
        )
    }
}
