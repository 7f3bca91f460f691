/*
 * Carries out room commands and signalling notifications for the host role, on top of StatusImpl.
 * The host can invite users, accept raised hands, mute itself or others, change user roles and
 * room raise or barrage settings, and read the raise-hand queue. Each command goes through the
 * weakly held presenter with a callback. Success may update the weakly held view, and most
 * failures show the server message as a fail toast. Audience actions such as raising a hand or
 * answering an invite are logged and passed to the superclass, while invite results and raise-hand
 * notifications go straight to the view.
 */
package com.ximalaya.chitchat.fragment.room.core

import com.calvotix.ting.android.host.manager.account.UserInfoManager
import com.calvotix.ting.android.host.view.notifybar.NotifyBar
import com.ximalaya.chitchat.mvp.IChitRoomBasePresenter
import com.ximalaya.chitchat.mvp.IChitRoomView
import com.ximalaya.ting.android.live.common.lib.utils.LiveHelper
import com.ximalaya.ting.android.liveim.base.callback.ISendCallback
import com.ximalaya.ting.android.myclub.data.ChitRaiseHandUserList
import com.ximalaya.ting.android.myclub.data.InviteSpeakMsg
import com.ximalaya.ting.android.myclub.data.InviteSpeakResultNotify
import com.ximalaya.ting.android.myclub.data.RaiseHandUserNotify
import com.ximalaya.ting.android.myclub.data.UserInfoUpdateNotify
import com.ximalaya.ting.android.myclub.listener.ISendResultCallback
import java.lang.ref.WeakReference

class HostStatus(
    view: WeakReference<IChitRoomView>,
    presenter: WeakReference<IChitRoomBasePresenter>
) :
    StatusImpl(view, presenter) {
    /**
     * Prefix for every log line in this class, which keeps host-side signalling apart from
     * AudienceStatus output.
     */
    private val TAG = "信令-HostStatus"

    override fun leaveRoom() {
        LiveHelper.Log.i("$TAG--leaveRoom")
        super.leaveRoom()
    }

    override fun invokeInviteJoin(userId: Long, nickname: String) {
        LiveHelper.Log.i("$TAG--invokeInviteJoin--userId:$userId")
        // nickname travels with the request, and view.inviteJoinSuccess fires only after the send
        // succeeds. A failure logs and shows a toast instead.
        presenter.get()?.sendInviteJoin(userId, nickname, object : ISendCallback {
            override fun onSendSuccess() {
                LiveHelper.Log.i("$TAG--invokeInviteJoin--onSuccess")
                view.get()?.inviteJoinSuccess()
            }

            override fun onSendError(code: Int, message: String?) {
                LiveHelper.Log.i("$TAG--invokeInviteJoin--onError")
                NotifyBar.showFailToast(message)
            }
        })
    }

    override fun invokeAcceptUserRaiseHand(userId: Long, mute: Boolean) {
        LiveHelper.Log.i("$TAG--invokeAcceptUserRaiseHand--userId:$userId")
        // mute is handed to the presenter together with userId, and the view's
        // acceptUserRaiseHandSuccess runs only on success.
        presenter.get()?.acceptUserRaiseHand(userId, mute, object : ISendCallback {
            override fun onSendSuccess() {
                LiveHelper.Log.i("$TAG--invokeAcceptUserRaiseHand--onSuccess")
                view.get()?.acceptUserRaiseHandSuccess()
            }

            override fun onSendError(code: Int, message: String?) {
                LiveHelper.Log.i("$TAG--invokeAcceptUserRaiseHand--onError")
                NotifyBar.showFailToast(message)
            }
        })
    }

    override fun invokeAcceptInvite(fromWho: Long) {
        LiveHelper.Log.i("$TAG--invokeAcceptInvite--fromWho:$fromWho")
        super.invokeAcceptInvite(fromWho)
    }

    override fun invokeRejectInvite(fromWho: Long) {
        LiveHelper.Log.i("$TAG--invokeRejectInvite--fromWho:$fromWho")
        super.invokeRejectInvite(fromWho)
    }

    override fun invokeRaiseHand(applyReason: String?) {
        LiveHelper.Log.i("$TAG--invokeRaiseHand")
        super.invokeRaiseHand(applyReason)
    }

    override fun invokeCancelRaiseHand() {
        LiveHelper.Log.i("$TAG--invokeCancelRaiseHand")
        super.invokeCancelRaiseHand()
    }

    override fun invokeLookRaiseHandUserList() {
        LiveHelper.Log.i("$TAG--invokeLookRaiseHandUserList")
        // A null list on success is ignored, so the panel opens only when data arrived. Errors
        // show errorMessage, which this callback declares non-null.
        presenter.get()?.queryRaiseHandUserList(object :
            ISendResultCallback<ChitRaiseHandUserList> {
            override fun onSuccess(chitRaiseHandUserList: ChitRaiseHandUserList?) {
                chitRaiseHandUserList?.let {
                    LiveHelper.Log.i("$TAG--invokeLookRaiseHandUserList--onSuccess")
                    view.get()?.showRaiseHandUserListPanel(it)
                }
            }

            override fun onError(errorCode: Int, errorMessage: String) {
                NotifyBar.showFailToast(errorMessage)
            }

        })
    }

    override fun invokeMuteSelf(mute: Boolean) {
        LiveHelper.Log.i("$TAG--invokeMuteSelf--  mute:$mute")
        // Self-mute reuses the per-user mute command, targeting the current account's uid from
        // UserInfoManager. The view gets muteSelfSuccess with the requested state only after the
        // send succeeds, so a failed send leaves the view's mute state untouched.
        presenter.get()?.sendMuteCommand(UserInfoManager.getUid(),mute, object : ISendCallback {
            override fun onSendSuccess() {
                view.get()?.muteSelfSuccess(mute)
                LiveHelper.Log.i("$TAG--invokeMuteSelf--onSuccess")
            }

            override fun onSendError(code: Int, message: String?) {
                NotifyBar.showFailToast(message)
            }

        })
    }

    override fun invokeMuteUser(userId: Long, mute: Boolean) {
        LiveHelper.Log.i("$TAG--invokeMuteUser--userId:$userId  mute:$mute")
        // Muting another user updates no view here; only a failure surfaces, as a toast.
        presenter.get()?.sendMuteCommand(userId,mute, object : ISendCallback {
            override fun onSendSuccess() {
                LiveHelper.Log.i("$TAG--invokeMuteUser--onSuccess")
            }

            override fun onSendError(code: Int, message: String?) {
                NotifyBar.showFailToast(message)
            }

        })
    }

    override fun invokeChangeUserRole(userId: Long, roleType: Int) {
        LiveHelper.Log.i("$TAG--invokeMuteUser--userId:$userId  roleType:$roleType")
        presenter.get()?.sendChangeUserRole(userId, roleType, object : ISendCallback {
            override fun onSendSuccess() {
                LiveHelper.Log.i("$TAG--invokeChangeUserRole--onSuccess")
                // 角色类型 1、2 以外时通知界面主持人已下麦
                if (roleType != 1 && roleType != 2) {
                    view.get()?.onHostExitMic()
                }
            }

            // Unlike the other commands, failures here show no toast. Only code 1103 reaches the
            // view, through youAreOnlyOnMic, carrying the server message or the built-in fallback
            // text when message is null. For example, code 1103 with a null message shows the
            // fallback, while code 500 shows nothing.
            override fun onSendError(code: Int, message: String?) {
                if (code == 1103) {
                    view.get()?.youAreOnlyOnMic(message ?: "你是麦上唯一的人，请暂时不要下麦")
                }
            }

        })
    }

    override fun invokeChangeRoomRaiseType(raiseType: Int) {
        LiveHelper.Log.i("$TAG--invokeChangeRoomRaiseType--raiseType:$raiseType")
        // Success brings no view update; only a failure surfaces, as a toast.
        presenter.get()?.sendChangeRoomRaiseType(raiseType, object : ISendCallback {
            override fun onSendSuccess() {
                LiveHelper.Log.i("$TAG--invokeChangeRoomRaiseType--onSuccess")
            }

            override fun onSendError(code: Int, message: String?) {
                NotifyBar.showFailToast(message)
            }

        })
    }

    override fun invokeChangeRoomBarrageType(barrageType: Int) {
        // The only command in this class without a log line. Success does nothing and failure
        // shows a toast.
        presenter.get()?.changeRoomBarrageType(barrageType, object : ISendCallback {
            override fun onSendSuccess() {

            }

            override fun onSendError(code: Int, message: String?) {
                NotifyBar.showFailToast(message)
            }

        })
    }

    override fun invokeQueryFullUserList() {
        LiveHelper.Log.i("$TAG--invokeQueryFullUserList")
        // Runs the superclass query first, then also fetches the raise-hand queue and passes it to
        // view.updateRaiseHandUserNum. Errors from this second query are ignored, and a null list
        // skips the update.
        super.invokeQueryFullUserList()
        presenter.get()?.queryRaiseHandUserList(object : ISendResultCallback<ChitRaiseHandUserList> {
            override fun onSuccess(chitRaiseHandUserList: ChitRaiseHandUserList?) {
                LiveHelper.Log.i("$TAG--onReconnectChatRoom-invokeLookRaiseHandUserList--onSuccess")
                chitRaiseHandUserList?.let {
                    view.get()?.updateRaiseHandUserNum(chitRaiseHandUserList)
                }
            }

            override fun onError(errorCode: Int, errorMessage: String) {

            }

        })
    }

    override fun onReconnectChatRoom() {
        //do nothing
    }

    /**
     * Unlike AudienceStatus, the host does not show an invite UI here; the superclass handles the
     * message.
     */
    override fun onInviteMsgNotify(inviteMsgNotify: InviteSpeakMsg) {
        LiveHelper.Log.i("$TAG--onInviteMsgNotify--InviteMsgNotify:\n$inviteMsgNotify")
        super.onInviteMsgNotify(inviteMsgNotify)
    }

    override fun onInviteResultNotify(inviteResultNotify: InviteSpeakResultNotify) {
        LiveHelper.Log.i("$TAG--onInviteResultNotify--inviteResultNotify:\n$inviteResultNotify")
        // Shown directly on the view and not passed to the superclass, which is the reverse of
        // AudienceStatus.
        view.get()?.showInviteResultUi(inviteResultNotify)
    }

    override fun onUserRaiseHandNotify(userRaiseHandNotify: RaiseHandUserNotify) {
        LiveHelper.Log.i("$TAG--onUserRaiseHandNotify--userRaiseHandHandNotify:\n$userRaiseHandNotify")
        // Each audience raise-hand notification goes straight to the view, and the superclass
        // handler is skipped.
        view.get()?.showAudienceRaiseHandUi(userRaiseHandNotify)
    }

    override fun onUpdateUsersInfoNotify(users: UserInfoUpdateNotify) {
        LiveHelper.Log.i("$TAG--onUpdateUsersInfoNotify--users:\n$users")
        super.onUpdateUsersInfoNotify(users)
    }

    override fun release() {
        LiveHelper.Log.i("$TAG--release")
        super.release()
    }

}
