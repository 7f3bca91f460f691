/*
 * Asks the RTC service to hang up one user's mic and relays the send result to an optional caller
 * callback, logging success or the failing code.
 */
package com.ximalaya.ting.android.liveim.ktv

import com.ximalaya.ting.android.liveav.lib.util.log.LiveLogUtil
import com.ximalaya.ting.android.liveim.base.callback.ISendCallback
import com.ximalaya.ting.android.liveim.ktv.interf.IKtvResultCallBack

internal suspend fun XmKtvServiceImpl.hangUpUserMicAction(
    callback: IKtvResultCallBack<Any?>?, userId: Long
) {
    val rtcService = getRtcService()
    // Without an RTC service nothing is sent or logged; the caller gets error -2 with a fixed
    // message.
    if (rtcService == null) {
        callback?.onError(-2, "连麦服务缺失！")
        return
    }
    rtcService.hangUpUserMic(userId, object : ISendCallback {
        override fun onSendSuccess() {
            LiveLogUtil.log(TAG, "HangUpUserMic Success!")
            // The send callback carries no data, so success reports the constant 0.
            callback?.onSuccess(0)
        }

        override fun onSendError(code: Int, message: String) {
            LiveLogUtil.log(TAG, "HangUpUserMic Fail! Code=$code")
            callback?.onError(code, message)
        }
    })
}
