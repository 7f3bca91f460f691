/*
 * Carries out room commands and signalling notifications for a user in the audience role, on top
 * of StatusImpl. Most commands log under TAG and then do one of three things: send a request
 * through the presenter, do nothing, or pass the call to the superclass. Send results come back
 * through an ISendCallback. On success the view may be notified, and on failure the server message
 * is shown in a fail toast. The view and presenter are held through WeakReference, so once either
 * is cleared, the matching request or UI update is skipped without error.
 */
package com.ximalaya.chitchat.fragment.room.core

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

/**
 * 观众角色操作
 */
class AudienceStatus(
    view: WeakReference<IChitRoomView>,
    presenter: WeakReference<IChitRoomBasePresenter>
) :
    StatusImpl(view, presenter) {

    /**
     * Prefix for every log line in this class, which keeps audience-side signalling apart from
     * HostStatus output in the log.
     */
    private val TAG = "信令-AudienceStatus"
    override fun leaveRoom() {
        LiveHelper.Log.i("$TAG--leaveRoom")
        super.leaveRoom()
    }

    /**
     * An audience member does not send invitations, so this call is only logged and no request
     * reaches the presenter.
     */
    override fun invokeInviteJoin(userId: Long, nickname: String) {
        LiveHelper.Log.i("$TAG--invokeInviteJoin--userId:$userId")
    }

    override fun invokeAcceptInvite(fromWho: Long) {
        LiveHelper.Log.i("$TAG--invokeAcceptInvite--fromWho:$fromWho")
        // Success only writes a log line and does not touch the view. On failure, message may be
        // null and is passed to the toast as it is.
        presenter.get()?.sendAcceptInvite(fromWho, object : ISendCallback {
            override fun onSendSuccess() {
                LiveHelper.Log.i("$TAG--invokeAcceptInvite--onSuccess")
            }

            override fun onSendError(code: Int, message: String?) {
                NotifyBar.showFailToast(message)
            }
        })
    }

    override fun invokeRejectInvite(fromWho: Long) {
        LiveHelper.Log.i("$TAG--invokeRejectInvite--fromWho:$fromWho")
        presenter.get()?.sendRejectInvite(fromWho, object : ISendCallback {
            override fun onSendSuccess() {
                LiveHelper.Log.i("$TAG--invokeRejectInvite--onSuccess")
            }

            override fun onSendError(code: Int, message: String?) {
                NotifyBar.showFailToast(message)
            }
        })
    }

    override fun invokeRaiseHand(applyReason: String?) {
        LiveHelper.Log.i("$TAG--invokeRaiseHand")
        // applyReason may be null and is forwarded unchanged. view.onRaiseHandSuccess runs only
        // after the send succeeds, so the UI never shows a raised hand that the server has not
        // accepted.
        presenter.get()?.sendRaiseHand(applyReason, object : ISendCallback {
            override fun onSendSuccess() {
                LiveHelper.Log.i("$TAG--invokeRaiseHand--onSuccess")
                view.get()?.onRaiseHandSuccess()
            }

            override fun onSendError(code: Int, message: String?) {
                NotifyBar.showFailToast(message)
            }
        })
    }

    override fun invokeCancelRaiseHand() {
        LiveHelper.Log.i("$TAG--invokeCancelRaiseHand")
        // Mirrors invokeRaiseHand: the view hears onCancelRaiseHandSuccess only on success, and a
        // failure leaves it unchanged apart from the toast.
        presenter.get()?.sendCancelRaiseHand(object : ISendCallback {
            override fun onSendSuccess() {
                LiveHelper.Log.i("$TAG--invokeCancelRaiseHand--onSuccess")
                view.get()?.onCancelRaiseHandSuccess()
            }

            override fun onSendError(code: Int, message: String?) {
                NotifyBar.showFailToast(message)
            }
        })
    }

    override fun invokeLookRaiseHandUserList() {
        LiveHelper.Log.i("$TAG--invokeLookRaiseHandUserList")
        super.invokeLookRaiseHandUserList()
    }

    /**
     * For an audience member, self-muting is a no-op, whereas HostStatus sends a mute command for
     * its own uid.
     */
    override fun invokeMuteSelf(mute: Boolean) {
        //Do nothing
    }

    override fun invokeMuteUser(userId: Long, mute: Boolean) {
        LiveHelper.Log.i("$TAG--invokeMuteUser--userId:$userId  mute:$mute")
        super.invokeMuteUser(userId, mute)
    }

    override fun invokeChangeUserRole(userId: Long, roleType: Int) {
        LiveHelper.Log.i("$TAG--invokeMuteUser--userId:$userId  roleType:$roleType")
        super.invokeChangeUserRole(userId, roleType)
    }

    override fun invokeChangeRoomRaiseType(raiseType: Int) {
        LiveHelper.Log.i("$TAG--invokeChangeRoomRaiseType--raiseType:$raiseType")
        super.invokeChangeRoomRaiseType(raiseType)
    }

    override fun invokeQueryFullUserList() {
        LiveHelper.Log.i("$TAG--invokeQueryFullUserList")
        super.invokeQueryFullUserList()
    }

    override fun onReconnectChatRoom() {
        //do nothing
    }

    /**
     * An invitation to this user goes straight to the view's invite UI, and the superclass handler
     * is not called.
     */
    override fun onInviteMsgNotify(inviteMsgNotify: InviteSpeakMsg) {
        LiveHelper.Log.i("$TAG--onInviteMsgNotify--InviteMsgNotify:\n$inviteMsgNotify")
        view.get()?.showInviteMsgUi(inviteMsgNotify)
    }

    /**
     * Invite results, raise-hand and user-info notifications are logged and then handled by the
     * superclass, whereas HostStatus shows the first two on its own view.
     */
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

    /**
     * Only adds a log line; the teardown itself is left to the superclass.
     */
    override fun release() {
        LiveHelper.Log.i("$TAG--release")
        super.release()
    }


}
