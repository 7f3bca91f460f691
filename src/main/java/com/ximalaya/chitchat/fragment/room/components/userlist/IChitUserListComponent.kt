/*
 * Declares how the room's user list is driven: callers feed it full refreshes, diffs, join and
 * leave events, praise and tip totals, media side info and plate notices, and read back the whole
 * list and the current speaker. The view side carries the commands the list raises for role
 * changes, host transfer and muting.
 */
package com.ximalaya.chitchat.fragment.room.components.userlist

import com.calvotix.ting.android.host.model.UserMultiModel
import com.ximalaya.chitchat.fragment.room.components.base.IChitComponentView
import com.ximalaya.chitchat.model.ChitRoomDetail
import com.ximalaya.ting.android.live.common.component.base.IBaseComponent
import com.ximalaya.ting.android.myclub.data.LiveChitMediaSideInfo
import com.ximalaya.ting.android.myclub.data.PlateUpdateNotify

interface IChitUserListComponent : IBaseComponent<ChitRoomDetail,IChitUserListComponent.IChitUserListComponentView>{
    interface IChitUserListComponentView : IChitComponentView{
        fun invokeChangeUserRoleType(toUserId: Long, toRole: Int)
        fun invokeSetAsHost()
        fun invokeMuteCommand(toUserId: Long, isMute: Boolean)
    }

    fun diffUserList(newList: List<UserMultiModel>)

    fun userJoinRoom(joinUser: UserMultiModel)

    fun userLeaveRoom(leaveUser: UserMultiModel)

    fun refreshPraiseCount(totalPraiseCount: Int)

    fun onRefreshFullUserListError(errorCode: Int, errorMsg: String?)

    fun notifyDataSetChanged()

    fun receiveMediaSideInfo(info: LiveChitMediaSideInfo)

    fun getAllUserList(): MutableList<UserMultiModel>

    /**
     * Nullable, so callers must handle the case of no current speaker.
     */
    fun getCurrSpeakingUser(): UserMultiModel?

    fun refreshFullUserList(userList: List<UserMultiModel>)

    fun refreshTipAmount(tipAmount: Double)

    /**
     * Accepts a null notice, so implementations must handle it.
     */
    fun onPlateUpdateNotify(notify: PlateUpdateNotify?)

    fun showPraisedSuccess(mPraiseForUserId: Long)
    
}
