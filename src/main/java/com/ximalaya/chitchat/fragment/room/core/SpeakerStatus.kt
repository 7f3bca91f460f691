/*
 * Defines how the room behaves for a user in the speaker role, as the status object that the
 * operate center forwards to. Most methods write a tagged log line and then defer to the shared
 * StatusImpl behaviour. Mute and role changes instead go straight to the presenter with a callback
 * that reports failure through a toast, and only muting oneself reports success back to the view.
 * Inviting a user and accepting an invite are overridden to log and stop, so in this role they
 * send nothing.
 */
package com.ximalaya.chitchat.fragment.room.core

import com.calvotix.ting.android.host.manager.account.UserInfoManager
import com.calvotix.ting.android.host.view.notifybar.NotifyBar
import com.ximalaya.chitchat.mvp.IChitRoomBasePresenter
import com.ximalaya.chitchat.mvp.IChitRoomView
import com.ximalaya.ting.android.live.common.lib.utils.LiveHelper
import com.ximalaya.ting.android.liveim.base.callback.ISendCallback
import com.ximalaya.ting.android.myclub.data.InviteSpeakMsg
import com.ximalaya.ting.android.myclub.data.InviteSpeakResultNotify
import com.ximalaya.ting.android.myclub.data.RaiseHandUserNotify
import com.ximalaya.ting.android.myclub.data.UserInfoUpdateNotify

import java.lang.ref.WeakReference

class SpeakerStatus(
    view: WeakReference<IChitRoomView>,
    presenter: WeakReference<IChitRoomBasePresenter>
) : StatusImpl(view, presenter) {

    /**
     * Prefix written before every log line from this class, so its entries can be picked out in
     * the log.
     */
    private val TAG = "信令-SpeakerStatus"

    override fun leaveRoom() {
        LiveHelper.Log.i(TAG + "--leaveRoom")
        super.leaveRoom()
    }

    /**
     * Logs only and does not call super, so in this role the shared invite handling in StatusImpl
     * is skipped.
     */
    override fun invokeInviteJoin(userId: Long, nickname: String) {
        LiveHelper.Log.i(TAG + "--invokeInviteJoin--userId:" + userId)
    }

    /**
     * An incoming invite is not accepted from this role, because nothing runs after the log line.
     */
    override fun invokeAcceptInvite(fromWho: Long) {
        LiveHelper.Log.i(TAG + "--invokeAcceptInvite--fromWho:" + fromWho)
    }

    override fun invokeRejectInvite(fromWho: Long) {
        LiveHelper.Log.i(TAG + "--invokeRejectInvite--fromWho:" + fromWho)
        super.invokeRejectInvite(fromWho)
    }

    override fun invokeRaiseHand(applyReason: String?) {
        LiveHelper.Log.i(TAG + "--invokeRaiseHand")
        super.invokeRaiseHand(applyReason)
    }

    override fun invokeCancelRaiseHand() {
        LiveHelper.Log.i(TAG + "--invokeCancelRaiseHand")
        super.invokeCancelRaiseHand()
    }

    override fun invokeLookRaiseHandUserList() {
        LiveHelper.Log.i(TAG + "--invokeLookRaiseHandUserList")
        super.invokeLookRaiseHandUserList()
    }

    override fun invokeMuteUser(userId: Long, mute: Boolean) {
        LiveHelper.Log.i("${TAG}--invokeMuteUser--userId:$userId  mute:$mute")
        // If the presenter has already been collected, get() returns null, nothing is sent, and
        // neither callback fires.
        presenter.get()?.sendMuteCommand(userId, mute, object : ISendCallback {
            override fun onSendSuccess() {
                LiveHelper.Log.i(TAG + "--invokeMuteUser--onSuccess")
            }

            override fun onSendError(code: Int, message: String?) {
                // The server's message is shown as it is, and the error code is not used.
                NotifyBar.showFailToast(message)
            }
        })
    }

    override fun invokeMuteSelf(mute: Boolean) {
        LiveHelper.Log.i("${TAG}--invokeMuteSelf--  mute:$mute")
        // Muting oneself sends the same mute command used for other users, with the logged-in
        // user's uid from UserInfoManager as the target.
        presenter.get()?.sendMuteCommand(UserInfoManager.getUid(), mute, object : ISendCallback {
            override fun onSendSuccess() {
                // The view is told about the new mute state only after the server confirms it. A
                // failed send shows the toast and does not notify the view.
                view.get()?.muteSelfSuccess(mute)
                LiveHelper.Log.i(TAG + "--invokeMuteSelf--onSuccess")
            }

            override fun onSendError(code: Int, message: String?) {
                NotifyBar.showFailToast(message)
            }
        })
    }

    override fun invokeChangeUserRole(userId: Long, roleType: Int) {
        LiveHelper.Log.i("${TAG}--invokeMuteUser--userId:$userId  roleType:$roleType")
        // A role change is sent through the presenter here rather than through StatusImpl, and on
        // failure the server message is shown as a toast.
        presenter.get()?.sendChangeUserRole(userId, roleType, object : ISendCallback {
            override fun onSendSuccess() {
                LiveHelper.Log.i(TAG + "--invokeChangeUserRole--onSuccess")
            }

            override fun onSendError(code: Int, message: String?) {
                NotifyBar.showFailToast(message)
            }
        })
    }

    override fun invokeChangeRoomRaiseType(raiseType: Int) {
        LiveHelper.Log.i(TAG + "--invokeChangeRoomRaiseType--raiseType:" + raiseType)
        super.invokeChangeRoomRaiseType(raiseType)
    }

    override fun invokeQueryFullUserList() {
        LiveHelper.Log.i(TAG + "--invokeQueryFullUserList")
        super.invokeQueryFullUserList()
    }

    override fun onInviteMsgNotify(inviteMsgNotify: InviteSpeakMsg) {
        LiveHelper.Log.i("$TAG--onInviteMsgNotify--InviteMsgNotify:\n$inviteMsgNotify")
        super.onInviteMsgNotify(inviteMsgNotify)
    }

    override fun onInviteResultNotify(inviteResultNotify: InviteSpeakResultNotify) {
        LiveHelper.Log.i("$TAG--onInviteResultNotify--inviteResultNotify:\n$inviteResultNotify")
        super.onInviteResultNotify(inviteResultNotify)
    }

    override fun onUserRaiseHandNotify(userRaiseHandHandNotify: RaiseHandUserNotify) {
        LiveHelper.Log.i("$TAG--onUserRaiseHandNotify--userRaiseHandHandNotify:\n$userRaiseHandHandNotify")
        super.onUserRaiseHandNotify(userRaiseHandHandNotify)
    }

    override fun onUpdateUsersInfoNotify(users: UserInfoUpdateNotify) {
        LiveHelper.Log.i("$TAG--onUpdateUsersInfoNotify--users:\n$users")
        super.onUpdateUsersInfoNotify(users)
    }

    override fun release() {
        // Logs and then hands cleanup to StatusImpl. OperateCenter calls this whenever this role
        // is replaced or released.
        LiveHelper.Log.i(TAG + "--release")
        super.release()
    }
}
