package com.ximalaya.chitchat.mvp

import com.ximalaya.ting.android.liveim.base.callback.ISendCallback
import com.ximalaya.ting.android.myclub.api.IMyClubMicService
import com.ximalaya.ting.android.myclub.data.ChitFullUserList
import com.ximalaya.ting.android.myclub.data.ChitRaiseHandUserList
import com.ximalaya.ting.android.myclub.data.PraiseResult
import com.ximalaya.ting.android.myclub.listener.ISendResultCallback

/**
 * Every sender method forwards its arguments unchanged to mMyClubMicService and keeps no state, so
 * outcomes arrive only through the given callback. A null callback is passed on as it is.
 */
class ChitPresenter(var view: IChitRoomView, mMyClubMicService: IMyClubMicService) :
    ChitBaseRoomPresenter(mMyClubMicService) {

    private val TAG = "信令-ChitPresenter"


    /**
     * 邀请别人上麦
     * @param nickname 被邀请人得昵称
     * @param userId 被邀请人的id
     * @param callBack 发送回调
     */
    override fun sendInviteJoin(userId: Long, nickname: String, callBack: ISendCallback?) {
        // Parameters are passed in service order (userId before nickname), even though the doc
        // comment lists nickname first.
        mMyClubMicService.inviteJoinMic(userId, nickname, callBack)
    }

    /**
     * 接受别人邀请上麦
     * @param fromWho 是谁的邀请
     * @param callBack 发送回调
     */
    override fun sendAcceptInvite(fromWho: Long, callBack: ISendCallback?) {
        mMyClubMicService.acceptInviteMic(fromWho, callBack)
    }

    /**
     * 拒绝邀请
     * @param fromWho 是谁的邀请
     * @param callBack 发送回调
     */
    override fun sendRejectInvite(fromWho: Long, callBack: ISendCallback?) {
        mMyClubMicService.rejectInviteMic(fromWho, callBack)
    }




    /**
     * applyReason may be null and is forwarded without a default.
     */
    override fun sendRaiseHand(applyReason: String?, callBack: ISendCallback?) {
        mMyClubMicService.raiseHand(applyReason, callBack)

    }

    /**
     * 切换房间的弹幕可见状态
     *
     * @param barrageType 弹幕可见性的类型
     * @param callBack sendMessage的回调
     */
    override fun changeRoomBarrageType(barrageType: Int, callBack: ISendCallback?) {
        mMyClubMicService.changeRoomBarrageType(barrageType, callBack)
    }


    /**
     * No user id is passed, so the service decides whose raised hand is withdrawn.
     */
    override fun sendCancelRaiseHand( callBack: ISendCallback?) {
        mMyClubMicService.cancelRaiseHand(callBack)
    }

    /**
     * 主持/管理员 接受用户举手申请
     * @param userId 被接受的幸运观众
     */
    override fun acceptUserRaiseHand(userId: Long, mute: Boolean, callBack: ISendCallback?) {
        // The mute flag travels with the acceptance in this one call, not as a separate
        // sendMuteCommand afterwards.
        mMyClubMicService.acceptUserRaiseHand(userId, mute, callBack)
    }

    /**
     * 拉取举手列表+观众列表
     *
     * @param callBack sender的回调
     */
    override fun queryRaiseHandUserList(callBack: ISendResultCallback<ChitRaiseHandUserList>?) {
        mMyClubMicService.queryRaiseHandUserList(callBack)
    }


    /**
     * 主持/管理员 禁言/解禁某个用户
     */
    override fun sendMuteCommand(userId: Long, mute: Boolean, callBack: ISendCallback?) {
        // The third argument is always false here, so callers of sendMuteCommand cannot set it;
        // use the service directly if another value is needed.
        mMyClubMicService.muteUser(userId, mute, false, callBack)
    }

    /**
     * 房主权限变更用户
     *
     * @param userId 被变更的用户
     * @param roleType 目标角色
     */
    override fun sendChangeUserRole(userId: Long, roleType: Int, callBack: ISendCallback?) {
        mMyClubMicService.changeUserRole(userId, roleType, callBack)
    }

    /**
     * 房主变更房间举手设置
     *
     * @param raiseType 举手设置类型
     * @param callBack sendMessage的回调
     */
    override fun sendChangeRoomRaiseType(raiseType: Int, callBack: ISendCallback?) {
        mMyClubMicService.changeRoomRaiseType(raiseType, callBack)
    }

    /**
     * 点赞
     *
     * @param toUserId 点赞对象的用户id
     */
    override fun sendPraise(toUserId: Long, callBack: ISendResultCallback<PraiseResult>?) {
        mMyClubMicService.sendPraise(toUserId, callBack)
    }

    /**
     * 查询房间全量用户数据
     *
     * @param callBack sender的回调
     */
    override fun queryFullUserList(callBack: ISendResultCallback<ChitFullUserList>?) {
        mMyClubMicService.queryFullUserList(callBack)
    }

    /**
     * 嘉宾或幸运观众主动下麦
     *
     * @param callBack sendMessage的回调
     */
    override fun leaveMic(callBack: ISendCallback?) {
        mMyClubMicService.leaveMic(callBack)
    }

    /**
     * 主持/主持人踢人
     *
     * @param userId 被踢的用户id
     * @param callBack sendMessage的回调
     */
    override fun kickOutUser(userId: Long, callBack: ISendCallback?) {
        mMyClubMicService.kickOutUser(userId, callBack)
    }

    /**
     * 机器人接受邀请后发送此信息上麦
     *
     * @param robotId 机器人id(和语聊房模块使用的userId不同)
     * @param roleType 机器人的角色
     * @param robotType 机器人类型
     * @param callBack callback
     */
    override fun sendRobotJoin(
        robotId: Long,
        nickname: String,
        roleType: Int,
        robotType: Int,
        callBack: ISendCallback?
    ) {
        // The argument order here differs from sendChangeRobotRole: nickname sits between robotId
        // and roleType, so keep it in step with the service signature.
        mMyClubMicService.sendRobotJoin(robotId, nickname, roleType, robotType, callBack)
    }

    /**
     * 主持发送此类型信息使机器人主动下麦
     *
     * @param robotId 机器人id(和语聊房模块使用的userId不同)
     * @param callBack callback
     */
    override fun sendRobotLeave(robotId: Long, callBack: ISendCallback?) {
        mMyClubMicService.sendRobotLeave(robotId, callBack)
    }

    /**
     * 主持发送此类型信息改变机器人权限
     *
     * @param robotId 机器人id(和语聊房模块使用的userId不同)
     * @param roleType 目标角色
     * @param robotType 机器人类型
     * @param callBack callback
     */
    override fun sendChangeRobotRole(
        robotId: Long,
        roleType: Int,
        robotType: Int,
        callBack: ISendCallback?
    ) {
        mMyClubMicService.sendChangeRobotRole(robotId, roleType, robotType, callBack)
    }

}
