/*
 * Declares the mini bottom bar contract over room detail: callers push raise-hand counts and
 * results, mute outcomes and the operate permission into it, and its view adds a click hook for
 * the user list.
 */
package com.ximalaya.chitchat.fragment.room.components.mini

import com.ximalaya.chitchat.fragment.room.components.bottombar.IChitBottomComponent
import com.ximalaya.chitchat.model.ChitRoomDetail
import com.ximalaya.ting.android.live.common.component.base.IBaseComponent

interface IMiniBottomComponent: IBaseComponent<ChitRoomDetail,IMiniBottomComponent.IMiniBottomComponentView> {

    fun updateMiniUserList()
    fun raiseHandUserNum(num:Int)
    fun onRaiseHandSuccess()
    fun onCancelRaiseHandSuccess()

    fun enableUserOperate(enable: Boolean)
    fun muteSelfSuccess(mute:Boolean)

    interface IMiniBottomComponentView : IChitBottomComponent.IChitBottomComponentView{
        fun onMiniBarListUserClick()
    }
}
