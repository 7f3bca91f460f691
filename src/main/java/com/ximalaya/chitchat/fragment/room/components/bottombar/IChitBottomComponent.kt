/*
 * Declares the contract between the chit-chat room's bottom bar component and its view. The
 * component is bound to ChitRoomDetail data through IBaseComponent, and its view extends
 * IChitComponentView with a mute command. The component methods cover self-mute results, praise,
 * invites, the raise-hand list and count, tips and enabling user operations.
 */
package com.ximalaya.chitchat.fragment.room.components.bottombar

import com.ximalaya.chitchat.fragment.room.components.base.IChitComponentView
import com.ximalaya.chitchat.model.ChitRoomDetail
import com.ximalaya.ting.android.live.common.component.base.IBaseComponent
import com.ximalaya.ting.android.myclub.data.ChitRaiseHandUserList
import com.ximalaya.ting.android.myclub.data.UserInfo

interface IChitBottomComponent : IBaseComponent<ChitRoomDetail,IChitBottomComponent.IChitBottomComponentView>{
    interface IChitBottomComponentView : IChitComponentView {
        /**
         * The view receives the target uid and the mut flag as passed.
         */
        fun invokeMuteCommand(uid: Long,mut: Boolean)
    }


    fun muteSelfSuccess(mute: Boolean)

    fun clickPraise()

    fun inviteOtherUserJoinRoom()

    fun showRaiseHandUserListPanel(raiseHandUserList: ChitRaiseHandUserList)

    fun cantRaiseHandAction()

    fun raiseHandUserNum(raiseHandUserNum: Int)

    fun onCancelRaiseHandSuccess()

    fun onRaiseHandSuccess()

    fun clickGiveTip()

    fun enableUserOperate(enableOperate: Boolean)

    fun removeRaiseUser(userInfo: UserInfo)
    /**
     * Single users are added or removed here, separately from the full list given to
     * showRaiseHandUserListPanel.
     */
    fun insertRaiseUser(userInfo: UserInfo)

}
