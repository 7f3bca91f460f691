/*
 * Connects the room's signalling actions and notifications between a presenter and a view, both
 * held as weak references. Outgoing requests go through the presenter with callbacks: the full
 * user list query, robot join, leave and role changes, and praise. User-list and praise results go
 * back to the view, while robot results are only logged or shown as a toast. Incoming user-info
 * updates are mapped into UserMultiModel lists and passed to the view as diffs. Every call
 * dereferences with get()?., so once either side has been collected the call or callback does
 * nothing, and the class is open so subclasses can override any IStatus hook.
 */
package com.ximalaya.chitchat.fragment.room.core

import SIG.Mic.Model.UserChangeType

import com.calvotix.ting.android.host.model.UserMultiModel
import com.calvotix.ting.android.host.view.notifybar.NotifyBar
import com.ximalaya.chitchat.fragment.room.record.ChitChatLogManager
import com.ximalaya.chitchat.mvp.IChitRoomBasePresenter
import com.ximalaya.chitchat.mvp.IChitRoomView
import com.ximalaya.ting.android.live.common.lib.utils.LiveHelper
import com.ximalaya.ting.android.liveim.base.callback.ISendCallback
import com.ximalaya.ting.android.myclub.data.ChitFullUserList
import com.ximalaya.ting.android.myclub.data.InviteSpeakMsg
import com.ximalaya.ting.android.myclub.data.InviteSpeakResultNotify
import com.ximalaya.ting.android.myclub.data.PraiseCountNotify
import com.ximalaya.ting.android.myclub.data.PraiseResult
import com.ximalaya.ting.android.myclub.data.RaiseHandUserNotify
import com.ximalaya.ting.android.myclub.data.SystemMessage
import com.ximalaya.ting.android.myclub.data.UpdateLogoNotify
import com.ximalaya.ting.android.myclub.data.UserInfoUpdateNotify
import com.ximalaya.ting.android.myclub.listener.ISendResultCallback
import com.ximalaya.ting.android.myclub.live.room.McRoomModelManager

import java.lang.ref.WeakReference

/**
 * Neither reference keeps its target alive; the view and presenter must be held elsewhere, or
 * later callbacks are dropped without error.
 */
open class StatusImpl(val view: WeakReference<IChitRoomView>, val presenter: WeakReference<IChitRoomBasePresenter>) : IStatus {

    /**
     * Prefix added to every log line this class writes.
     */
    private val TAG = "信令-StatusImpl"

    override fun invokeRaiseHand(applyReason: String?) {
    }

    override fun invokeLookRaiseHandUserList() {
    }


    override fun invokeAcceptUserRaiseHand(userId: Long, mute: Boolean) {
    }

    override fun invokeCancelRaiseHand() {
    }

    override fun onUserRaiseHandNotify(userRaiseHandNotify: RaiseHandUserNotify) {
    }

    /**
     * The view receives the mapped list as a full replacement on success, or the error code and
     * message on failure.
     */
    override fun invokeQueryFullUserList() {
        presenter.get()?.queryFullUserList(object : ISendResultCallback<ChitFullUserList> {
            override fun onSuccess(data: ChitFullUserList?) {
                LiveHelper.Log.i("$TAG--invokeQueryFullUserList--onSuccess-ChitFullUserList:\n$data")
                val userList = ArrayList<UserMultiModel>()
                // If data or its userList is null, the view still gets onRefreshFullUserList with
                // an empty list rather than no call.
                data?.apply {
                    userList.addAll(this.userList?.map {
                        val model = McRoomModelManager.createUserMultiModelCommon()
                        model.userId = it.userId
                        // A null nickname becomes an empty string, so the model never carries a
                        // null nickname.
                        model.nickname = it.nickName ?: ""
                        model.avatar = it.logo
                        model.roleType = it.roleType
                        model.muteType = it.muteType
                        // This runs after the explicit copies, so if it writes any of the same
                        // fields its values replace the ones set above.
                        McRoomModelManager.fillInfoToUserMultiModel(model, it)
                        model
                    } ?: ArrayList())
                }
                view.get()?.onRefreshFullUserList(userList)
            }

            override fun onError(errorCode: Int, errorMessage: String) {
                view.get()?.onRefreshFullUserListError(errorCode, errorMessage)
                LiveHelper.Log.i("$TAG--invokeQueryFullUserList-onError--errorCode:$errorCode   errorMessage:$errorMessage")
            }
        })
    }

    /**
     * Success is only logged; a failure shows the message as a fail toast, and the view is not
     * told either way.
     */
    override fun invokeChangeRobotRole(robotId: Long, roleType: Int, robotType: Int) {
        presenter.get()?.sendChangeRobotRole(robotId, roleType, robotType, object : ISendCallback {
            override fun onSendSuccess() {
                LiveHelper.Log.i("$TAG--invokeRobotLeave--onSuccess")
            }

            override fun onSendError(code: Int, message: String?) {
                NotifyBar.showFailToast(message)
            }
        })
    }

    /**
     * Same pattern as the role change: log on success, fail toast on error, no view callback.
     */
    override fun invokeRobotLeave(robotId: Long) {
        presenter.get()?.sendRobotLeave(robotId, object : ISendCallback {

            override fun onSendSuccess() {
                LiveHelper.Log.i("$TAG--invokeRobotLeave--onSuccess")
            }

            override fun onSendError(code: Int, message: String?) {
                NotifyBar.showFailToast(message)
            }
        })
    }

    /**
     * Same pattern as the other robot calls; nickname and types are passed through unchanged.
     */
    override fun invokeRobotJoin(robotId: Long, nickname: String, roleType: Int, robotType: Int) {
        presenter.get()?.sendRobotJoin(robotId, nickname, roleType, robotType, object : ISendCallback {
            override fun onSendSuccess() {
                LiveHelper.Log.i("$TAG--invokeRobotJoin--onSuccess")
            }

            override fun onSendError(code: Int, message: String?) {
                NotifyBar.showFailToast(message)
            }


        })
    }

    /**
     * toUserId is passed back with the result, because the view callback takes the target
     * separately from PraiseResult.
     */
    override fun invokePraise(toUserId: Long) {
        presenter.get()?.sendPraise(toUserId, object : ISendResultCallback<PraiseResult> {
            override fun onSuccess(data: PraiseResult?) {
                LiveHelper.Log.i("$TAG--invokePraise--onSuccess-PraiseResult")
                // A null payload on success is dropped silently, with no view call and no toast.
                if (data != null) {
                    view.get()?.onReceivePraiseRsp(toUserId, data)
                }
            }

            override fun onError(errorCode: Int, errorMessage: String) {
                LiveHelper.Log.i("$TAG--invokePraise--onError-PraiseResult")
                // Errors use a plain toast with the returned message, not the fail toast that the
                // robot calls use.
                NotifyBar.showToast(errorMessage)
            }

        })
    }

    override fun onPraiseNotify(praiseNotify: PraiseCountNotify) {
    }

    override fun onSystemMessageNotify(message: SystemMessage) {
    }

    override fun onUpdateLogoNotify(message: UpdateLogoNotify) {
    }

    /**
     * Example: three changed users with one MUTE change give a two-entry diff list; if all three
     * are MUTE changes, the view is not called.
     */
    override fun onUpdateUsersInfoNotify(users: UserInfoUpdateNotify) {
        val userList = ArrayList<UserMultiModel>()
        for (it in users.userList) {
            // mute-only changes are not forwarded as user list diffs
            if (it.changeType == UserChangeType.MUTE.value) {
                continue
            }
            val userMultiModel = McRoomModelManager.createUserMultiModelCommon()

            // Same field mapping as invokeQueryFullUserList; the two must stay in step for diffs
            // to match full refreshes.
            userMultiModel.nickname = it.nickName ?: ""
            userMultiModel.avatar = it.logo
            userMultiModel.userId = it.userId
            userMultiModel.muteType = it.muteType
            userMultiModel.roleType = it.roleType
            McRoomModelManager.fillInfoToUserMultiModel(userMultiModel, it)
            userList.add(userMultiModel)
        }
        // No empty diff reaches the view.
        if (userList.isNotEmpty()) {
            view.get()?.onReceivedDiffUserList(userList)
        }
    }

    override fun onInviteMsgNotify(inviteMsgNotify: InviteSpeakMsg) {
    }

    override fun onInviteResultNotify(inviteResultNotify: InviteSpeakResultNotify) {
    }

    override fun invokeInviteJoin(userId: Long, nickname: String) {
    }

    override fun invokeRejectInvite(fromWho: Long) {
    }

    /**
     * Here accepting an invite only writes a log entry; subclasses supply any further action.
     */
    override fun invokeAcceptInvite(fromWho: Long) {
        ChitChatLogManager.writeLog("StatusImpl-start-AcceptInvite")
    }


    override fun invokeMuteSelf(mute: Boolean) {

    }

    override fun invokeChangeUserRole(userId: Long, roleType: Int) {

    }

    override fun invokeMuteUser(userId: Long, mute: Boolean) {

    }

    override fun invokeChangeRoomBarrageType(barrageType: Int) {

    }

    override fun invokeChangeRoomRaiseType(raiseType: Int) {

    }

    override fun onReconnectChatRoom() {

    }

    override fun leaveRoom() {

    }

    override fun switchToSpeaker() {
    }


    override fun switchToHost() {
    }

    override fun switchToAudience() {
    }

    override fun release() {
    }
}
