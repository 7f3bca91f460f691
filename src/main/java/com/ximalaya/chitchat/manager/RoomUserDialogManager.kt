/*
 * Opens the room user-profile dialog for a given user on top of the main activity. showUserProfile
 * takes the room id and the viewer's role from RoomStateManager. It passes them, with the target
 * user's id, name, logo, role, mute state and tip flag, to createRoomUserInfoDialogFragment and
 * wraps the result in a DCDialogFragment. The listener it supplies refuses every moderation check
 * and ignores every action callback.
 */
package com.ximalaya.chitchat.manager

import com.calvotix.ting.android.host.activity.MainActivity
import com.calvotix.ting.android.host.fragment.user.createRoomUserInfoDialogFragment
import com.calvotix.ting.android.host.listener.IChatRoomActionListener
import com.ximalaya.ting.android.host.MainApplication
import com.ximalaya.chitchat.bottomsheetpack.base.DCDialogFragment
import com.ximalaya.ting.android.myclub.data.UserInfo
import com.ximalaya.ting.android.xmtrace.XMTraceApi

class RoomUserDialogManager {

    companion object {
        @JvmStatic
        fun showUserProfile(userInfo: UserInfo?, fromAvatar: Boolean? = true) {
            // A null user, or a main activity that is missing or not a MainActivity, opens
            // nothing.
            if (userInfo == null) return
            // Only an explicit true logs the click trace; false and null skip the trace but still
            // open the dialog.
            if (fromAvatar == true) {
                XMTraceApi.Trace()
                    .click(44547)
                    .put("uid", userInfo.userId.toString())
                    .put("currPage", "roomchat")
                    .createTrace()
            }
            (MainApplication.getMainActivity() as? MainActivity)?.let { mainActivity ->
                DCDialogFragment.builder(mainActivity, true) {
                    // The arguments are the target user id, the current room id, the nickname (or
                    // an empty string when it is null), the logo, the viewer's own role type, then
                    // the target's role type and mute type, the listener, and the target's tip
                    // flag.
                    createRoomUserInfoDialogFragment(
                        userInfo.userId,
                        RoomStateManager.getInstance().currentRoomId,
                        userInfo.nickName ?: "",
                        userInfo.logo,
                        RoomStateManager.getInstance().myUserInfo.roleType,
                        userInfo.roleType,
                        userInfo.muteType,
                        object : IChatRoomActionListener {
                            // All five can* checks return false, whatever the arguments.
                            override fun canCloseSound1(
                                mTargetUserRoleType: Int,
                                mTargetUserMuteType: Boolean,
                                uid: Long
                            ): Boolean {
                                return false
                            }

                            override fun canInviteSpeak1(mTargetUserRoleType: Int): Boolean {
                                return false
                            }

                            override fun canRemoveOut1(uid: Long): Boolean {
                                return false
                            }

                            override fun canRemoveSpeaker1(
                                mTargetUserRoleType: Int,
                                uid: Long
                            ): Boolean {
                                return false
                            }

                            override fun canSetAsHost1(mTargetUserRoleType: Int): Boolean {
                                return false
                            }

                            // Reports host status only for role type 1.
                            override fun isHost1(roleType: Int): Boolean {
                                return roleType == 1
                            }

                            // This callback and the six that follow have empty bodies, so any
                            // action reported through this listener has no effect here.
                            override fun onCloseSound(userId: Long) {
                            }

                            override fun onInviteSpeak(
                                userId: Long,
                                nickname: String?
                            ) {
                            }

                            override fun onPraise(userId: Long) {
                            }

                            override fun onRemoveOut(
                                userId: Long,
                                userName: String?
                            ) {
                            }

                            override fun onRemoveSpeak(userId: Long) {
                            }

                            override fun onReportAndRemoveOut(
                                userId: Long,
                                userName: String?
                            ) {
                            }

                            override fun onSetAsHost(userId: Long) {
                            }
                        },
                        userInfo.tipEnable
                    )
                }
            }
        }
    }
}
