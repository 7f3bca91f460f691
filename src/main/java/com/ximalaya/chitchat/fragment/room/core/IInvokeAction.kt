/*
 * Declares the room commands a role's status object can carry out: inviting, answering invites,
 * raising hands, muting, changing user or room settings, praising, and managing robots. It also
 * declares a hook for chat room reconnection.
 */
package com.ximalaya.chitchat.fragment.room.core

interface IInvokeAction {

    /**
     * AudienceStatus and HostStatus both log this call and then delegate it to their superclass.
     */
    fun leaveRoom()
    /**
     * 邀请用户上麦
     */
    fun invokeInviteJoin(userId: Long, nickname: String)

    /**
     * 同意邀请
     */
    fun invokeAcceptInvite(fromWho: Long)

    /**
     * 拒绝邀请
     */
    fun invokeRejectInvite(fromWho: Long)

    /**
     * 举手申请上麦
     */
    fun invokeRaiseHand(applyReason: String?)

    /**
     * 取消申请上麦
     */
    fun invokeCancelRaiseHand()

    /**
     * 主持人接受上麦申请
     */
    fun invokeAcceptUserRaiseHand(userId: Long, mute: Boolean)

    /**
     * 查看举手排队用户列表
     */
    fun invokeLookRaiseHandUserList()

    /**
     * 设置自己是否禁麦
     */
    fun invokeMuteSelf(mute: Boolean)

    /**
     * 禁言用户
     */
    fun invokeMuteUser(userId: Long, mute: Boolean)

    /**
     * 变更用户角色
     */
    fun invokeChangeUserRole(userId: Long, roleType: Int)

    /**
     * 改变房间的上麦设置
     */
    fun invokeChangeRoomRaiseType(raiseType: Int)

    /**
     * 改变房间的弹幕设置
     */
    fun invokeChangeRoomBarrageType(barrageType: Int)
    /**
     * 查询全量用户举手列表
     */
    fun invokeQueryFullUserList()

    /**
     * 点赞
     */
    fun invokePraise(toUserId: Long)

    /**
     * 邀请机器人上麦
     */
    fun invokeRobotJoin(robotId: Long, nickname: String, roleType: Int, robotType: Int)

    /**
     * 请机器人下麦
     */
    fun invokeRobotLeave(robotId: Long)

    /**
     * 变更机器人角色
     */
    fun invokeChangeRobotRole(robotId: Long, roleType: Int, robotType: Int)

    /**
     * Called when the chat room connection is restored; AudienceStatus and HostStatus both leave
     * it empty.
     */
    fun onReconnectChatRoom()
}
