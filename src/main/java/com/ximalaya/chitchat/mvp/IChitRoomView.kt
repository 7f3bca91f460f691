package com.ximalaya.chitchat.mvp

import com.calvotix.ting.android.host.model.UserMultiModel
import com.ximalaya.ting.android.myclub.data.ChitRaiseHandUserList
import com.ximalaya.ting.android.myclub.data.InviteSpeakMsg
import com.ximalaya.ting.android.myclub.data.InviteSpeakResultNotify
import com.ximalaya.ting.android.myclub.data.PraiseResult
import com.ximalaya.ting.android.myclub.data.RaiseHandUserNotify
import com.ximalaya.ting.android.myclub.data.RoomClosedNotify
import com.ximalaya.ting.android.myclub.data.UserInfo

/**
 * Description: 基础业务的view + 信令扩展
 * 要是某个view需要使用信令扩展，可以继承此类
 */
interface IChitRoomView {

    /**
     * 有人邀请我上麦, 显示对应popup
     *
     * @param inviteMsgNotify 信令里的邀请信息
     */
    fun showInviteMsgUi(inviteMsgNotify: InviteSpeakMsg)

    /**
     * 邀请我的人接受或者拒绝邀请, 我知道之后显示对应的提示或者popup
     *
     * @param inviteResult 信令里邀请的结果信息
     */
    fun showInviteResultUi(inviteResult: InviteSpeakResultNotify)

    /**
     * 上麦房间只剩我一个人在麦上了
     *
     * @param msg 文案
     */
    fun youAreOnlyOnMic(msg: String)

    /**
     * 邀请别人上麦成功
     *
     */
    fun inviteJoinSuccess()

    /**
     * 主持/管理员 接受用户举手申请, 发送完之后收到的回调填充ui
     *
     */
    fun acceptUserRaiseHandSuccess()

    /**
     * 举手成功 显示对应界面ui
     *
     */
    fun onRaiseHandSuccess()

    /**
     * 我自己取消举手, 现在的举手人数
     *
     */
    fun onCancelRaiseHandSuccess()

    /**
     * 房间开放举手 更新举手人数和view状态
     * 收到这个信令 updateRaiseHandUserNum在一定条件下展示举手人列表
     */
    fun showAudienceRaiseHandUi(userRaiseHand: RaiseHandUserNotify)

    /**
     * 主持下麦
     */
    fun onHostExitMic()

    /**
     * 展示举手人列表UI
     *
     */
    fun showRaiseHandUserListPanel(raiseHandUserList: ChitRaiseHandUserList)

    /**
     * 变更禁麦状态
     *
     * @param mute true=禁言了, false=解禁了
     */
    fun muteSelfSuccess(mute: Boolean)


    /**
     * 点赞成功之后sdk转发, 更新数据
     *
     * @param rsp 点赞的人
     */
    fun onReceivePraiseRsp(toUserId: Long, rsp: PraiseResult)

    /**
     * 刷新ui
     *
     * @param fullUserList 全量上麦用户列表
     */
    fun onRefreshFullUserList(fullUserList: List<UserMultiModel>)

    /**
     * 刷新ui有错误信息
     *
     */
    fun onRefreshFullUserListError(errorCode: Int, errorMessage: String?)

    /**
     * 有用户加入房间
     *
     * @param userInfo 用户加入房间信息
     */
    fun userJoinRoom(userInfo: UserInfo)

    /**
     * 有用户离开房间
     *
     * @param userInfo 用户离开房间信息
     */
    fun userLeaveRoom(userInfo: UserInfo)

    /**
     * 房间关闭了
     * 普通游客去关闭房间, 房主收回可以参考这个
     *
     * @param roomClosed 房间关闭通知信息
     */
    fun onRoomClosed(roomClosed: RoomClosedNotify)

    /**
     * 房间开放举手 更新举手人数和view状态
     *
     * @param raiseHandUserList [ChitRaiseHandUserList]
     */
    fun updateRaiseHandUserNum(raiseHandUserList: ChitRaiseHandUserList)

    /**
     * 接收到 当前房间用户信息的差异化更新通知
     *
     */
    fun onReceivedDiffUserList(diffList: List<UserMultiModel>)
}
