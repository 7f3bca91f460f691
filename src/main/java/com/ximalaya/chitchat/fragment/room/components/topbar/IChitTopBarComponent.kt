/*
 * Declares the top bar contract over room detail: the owner pushes praise totals in through
 * refreshPraiseCount, and the view it is bound to must supply hideRoom.
 */
package com.ximalaya.chitchat.fragment.room.components.topbar

import com.ximalaya.chitchat.fragment.room.components.base.IChitComponentView
import com.ximalaya.chitchat.model.ChitRoomDetail
import com.ximalaya.ting.android.live.common.component.base.IBaseComponent

interface IChitTopBarComponent : IBaseComponent<ChitRoomDetail,IChitTopBarComponent.IChitTopBarComponentView> {

    fun refreshPraiseCount(praiseCount:Int)

    interface IChitTopBarComponentView : IChitComponentView{
        fun hideRoom()
    }
}
