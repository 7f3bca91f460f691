/*
 * Routes room operations and server notifications to whichever role object is current: a host,
 * speaker or audience status held in one field. Every invoke and notify method forwards to that
 * object with a safe call, so while no role is set the call is dropped with no error and no
 * callback. The switch methods are the only place a role is set. Each one releases the old status
 * before building the new one with the same weak view and presenter references, and release clears
 * the field. After construction, a caller must switch to a role before any operation takes effect.
 */
package com.ximalaya.chitchat.fragment.room.core

import com.ximalaya.chitchat.mvp.IChitRoomBasePresenter
import com.ximalaya.chitchat.mvp.IChitRoomView
import com.ximalaya.ting.android.myclub.data.InviteSpeakMsg
import com.ximalaya.ting.android.myclub.data.InviteSpeakResultNotify
import com.ximalaya.ting.android.myclub.data.PraiseCountNotify
import com.ximalaya.ting.android.myclub.data.RaiseHandUserNotify
import com.ximalaya.ting.android.myclub.data.SystemMessage
import com.ximalaya.ting.android.myclub.data.UpdateLogoNotify
import com.ximalaya.ting.android.myclub.data.UserInfoUpdateNotify

import java.lang.ref.WeakReference

/**
 * Holds the view and presenter only weakly and passes those same references to each status it
 * creates, so this object keeps neither of them alive.
 */
class OperateCenter(
    val view: WeakReference<IChitRoomView>,
    val presenter: WeakReference<IChitRoomBasePresenter>
) : IOperateCenter {

    /**
     * The current role. It is null at construction and after release, and then every forwarded
     * call below does nothing.
     */
    private var mStatus: IStatus? = null

    override fun onReconnectChatRoom() {
    }

    override fun leaveRoom() {
        mStatus?.leaveRoom()
    }

    override fun invokeRobotJoin(robotId: Long, nickname: String, roleType: Int, robotType: Int) {
        mStatus?.invokeRobotJoin(robotId, nickname, roleType, robotType)
    }

    override fun invokeRobotLeave(robotId: Long) {
        mStatus?.invokeRobotLeave(robotId)
    }

    override fun invokeChangeRobotRole(robotId: Long, roleType: Int, robotType: Int) {
        mStatus?.invokeChangeRobotRole(robotId, roleType, robotType)
    }

    override fun invokeInviteJoin(userId: Long, nickname: String) {
        mStatus?.invokeInviteJoin(userId, nickname)
    }

    override fun invokeAcceptUserRaiseHand(userId: Long, mute: Boolean) {
        mStatus?.invokeAcceptUserRaiseHand(userId, mute)
    }

    override fun invokeAcceptInvite(fromWho: Long) {
        mStatus?.invokeAcceptInvite(fromWho)
    }

    override fun invokeRejectInvite(fromWho: Long) {
        mStatus?.invokeRejectInvite(fromWho)
    }

    override fun invokeRaiseHand(applyReason: String?) {
        mStatus?.invokeRaiseHand(applyReason)
    }

    override fun invokeCancelRaiseHand() {
        mStatus?.invokeCancelRaiseHand()
    }

    override fun invokeLookRaiseHandUserList() {
        mStatus?.invokeLookRaiseHandUserList()
    }

    override fun invokeMuteUser(userId: Long, mute: Boolean) {
        mStatus?.invokeMuteUser(userId, mute)
    }

    override fun invokeMuteSelf(mute: Boolean) {
        mStatus?.invokeMuteSelf(mute)
    }

    override fun invokeChangeUserRole(userId: Long, roleType: Int) {
        mStatus?.invokeChangeUserRole(userId, roleType)
    }

    override fun invokeChangeRoomRaiseType(raiseType: Int) {
        mStatus?.invokeChangeRoomRaiseType(raiseType)
    }

    override fun invokeQueryFullUserList() {
        mStatus?.invokeQueryFullUserList()
    }

    override fun invokePraise(toUserId: Long) {
        mStatus?.invokePraise(toUserId)
    }

    override fun invokeChangeRoomBarrageType(barrageType: Int) {
        mStatus?.invokeChangeRoomBarrageType(barrageType)
    }

    /**
     * Server push notifications go through the same current status as user actions, so how a
     * notice is handled depends on the role that is active when it arrives.
     */
    override fun onInviteMsgNotify(inviteMsgNotify: InviteSpeakMsg) {
        mStatus?.onInviteMsgNotify(inviteMsgNotify)
    }

    override fun onInviteResultNotify(inviteResultNotify: InviteSpeakResultNotify) {
        mStatus?.onInviteResultNotify(inviteResultNotify)
    }

    override fun onUserRaiseHandNotify(userRaiseHandHandNotify: RaiseHandUserNotify) {
        mStatus?.onUserRaiseHandNotify(userRaiseHandHandNotify)
    }

    override fun onUpdateUsersInfoNotify(users: UserInfoUpdateNotify) {
        mStatus?.onUpdateUsersInfoNotify(users)
    }

    override fun onSystemMessageNotify(message: SystemMessage) {
        mStatus?.onSystemMessageNotify(message)
    }

    override fun onUpdateLogoNotify(message: UpdateLogoNotify) {
        mStatus?.onUpdateLogoNotify(message)
    }

    override fun onPraiseNotify(praiseNotify: PraiseCountNotify) {
        mStatus?.onPraiseNotify(praiseNotify)
    }

    override fun switchToHost() {
        // Switching to the role already held keeps the existing instance, so repeated calls do not
        // release it and build it again.
        if (mStatus is HostStatus) {
            return
        }
        // Releasing first lets the outgoing status run its own cleanup before it is replaced.
        // After this line the field is null until the assignment below.
        release()
        mStatus = HostStatus(view, presenter)
    }

    override fun switchToSpeaker() {
        if (mStatus is SpeakerStatus) {
            return
        }
        release()
        mStatus = SpeakerStatus(view, presenter)
    }

    override fun switchToAudience() {
        if (mStatus is AudienceStatus) {
            return
        }
        release()
        mStatus = AudienceStatus(view, presenter)
    }

    override fun release() {
        // Clearing the field after release means later calls are ignored instead of reaching a
        // released status, and the next switch always builds a fresh one.
        mStatus?.release()
        mStatus = null
    }
}
