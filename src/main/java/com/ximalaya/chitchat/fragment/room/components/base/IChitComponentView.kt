/*
 * The contract a room fragment implements for its components: ChitchatComponent reads state such
 * as loopback and forwards user actions through the invoke methods, while role, room-type and
 * raise-hand changes are pushed back through the change callbacks.
 */
package com.ximalaya.chitchat.fragment.room.components.base

import androidx.recyclerview.widget.RecyclerView

import com.calvotix.ting.android.host.model.UserMultiModel
import com.ximalaya.chitchat.fragment.room.components.bottombar.IChitBottomScrollBack
import com.ximalaya.ting.android.live.common.component.base.IBaseComponentView
import com.ximalaya.ting.android.myclub.data.UserInfo

interface IChitComponentView : IBaseComponentView {
    /**
     * 强制刷新整个用户列表
     */
    fun refreshFullUserList()

    /**
     * 强制刷新白板列表
     */
    fun refreshWhiteBoard()
    fun myRoleTypeChange(roleType: Int)
    fun roomTypeChange(roomType: Int, msg: String)
    /**
     * msg defaults to empty, so callers may pass only the raise type.
     */
    fun roomRaiseHandChange(raiseType: Int, msg: String = "")
    fun updateOutLineBottomItem()
    fun removeOutLineScrollCallBack()
    fun getOutLineScrollCallBack(scrollBack: IChitBottomScrollBack)
    fun updateOutLineHeight(height: Int, type: Int)
    fun invokeCancelRaiseHand()
    fun invokeRaiseHand()
    fun invokeMuteSelf(mute: Boolean)
    fun invokeClickUserAvatar(userInfo: UserInfo)
    fun isVerticalDanmakuVisible(): Boolean

    /**
     * 是否是自然不可见
     */
    fun verticalDanmakuVisibilityChangedNaturally(visibility: Boolean)

    /**
     * 手动控制翻译字幕 是否可见
     */
    fun manuallyChangeBarrageVisibility(visibility: Boolean)
    fun isCationEnabled(): Boolean
    fun isCaptionSwitchOpen(): Boolean
    fun toggleCaptionState()
    fun invokeChangeRobotRole(robotId: Long, roleType: Int, robotType: Int)
    fun invokeChangeUserRole(uid: Long, roleType: Int)
    fun invokeChangeRaiseType(type: Int)
    fun invokeChangeRoomType(type: Int)
    fun invokeChangeRoomBarrageType(type: Int)
    fun inviteOtherUserJoinRoom()

    /**
     * 结束房间
     */
    fun invokeFinishRoom()
    fun invokeInviteJoin(targetId: Long, name: String)
    fun invokePraise(praiseUserUid: Long)
    /**
     * Role and type are plain ints; submitRoomPing passes role 3 and the assistant robot type
     * value.
     */
    fun invokeRobotJoin(robotId: Long, robotName: String, robotRole: Int, robotType: Int)
    fun invokeRobotLeave(robotId: Long)
    /**
     * ChitchatComponent calls this only after its network check passes.
     */
    fun invokeLookRaiseHandUserList()
    fun invokeShowPraiseBottomDlg()

    /**
     * Paired with getLoopbackEnabled: components read the current state to toggle it, and to turn
     * loopback back on after unmuting.
     */
    fun enableLoopback(enable: Boolean)
    fun getLoopbackEnabled(): Boolean
    fun leaveRoom()
    fun checkShowNewUserGuideOrOutLineFloating(roleType: Int)
    fun notifyShowOrHideOutLineFloating()
    fun showNewUserGuideFloating(showType: Int)

    /**
     * 小助手
     */
    fun getSpecialViewHolderByViewType(viewType: Int): RecyclerView.ViewHolder?

    /**
     * 获取当前直播间支持的最大人数
     * @return 最大人数
     */
    fun getSpeakerMaxCount(): Int

    /** All users of the room as the user list shows them. */
    fun getAllUserList(): List<UserMultiModel>

    /**
     * 显示直播间当前功能未开启引导tip
     */
    fun showOutLineGuideLayoutTip(isGuideTip: Boolean = true)
}
