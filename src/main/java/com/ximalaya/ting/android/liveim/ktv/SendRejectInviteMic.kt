/*
 * Declines a mic invitation from the given inviter through the RTC service. It logs the outcome
 * and forwards it to the optional callback, with 0 as the success value.
 */
package com.ximalaya.ting.android.liveim.ktv

import com.ximalaya.ting.android.liveav.lib.util.log.LiveLogUtil
import com.ximalaya.ting.android.liveim.base.callback.ISendCallback
import com.ximalaya.ting.android.liveim.ktv.interf.IKtvResultCallBack

internal suspend fun XmKtvServiceImpl.sendRejectInviteMic(callback: IKtvResultCallBack<Any?>?, inviteUid: Long) {
    val xmRtcService = getRtcService()

    // If no RTC service is available, the rejection is never sent and code -2 is reported.
    if (xmRtcService == null) {
        callback?.onError(-2, "连麦服务缺失！")
        return
    }
    xmRtcService.rejectInviteMic(inviteUid, object : ISendCallback {
        override fun onSendSuccess() {
            LiveLogUtil.log(TAG, "RejectInviteMic Success!")
            callback?.onSuccess(0)
        }

        override fun onSendError(code: Int, message: String) {
            LiveLogUtil.log(TAG, "RejectInviteMic Fail! Code=$code")
            callback?.onError(code, message)
        }
    })
}
