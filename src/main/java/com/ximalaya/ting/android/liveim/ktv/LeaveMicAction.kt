/*
 * Asks the RTC service to leave the mic, without naming any user, and passes the send result to an
 * optional caller callback after logging it.
 */
package com.ximalaya.ting.android.liveim.ktv

import com.ximalaya.ting.android.liveav.lib.util.log.LiveLogUtil
import com.ximalaya.ting.android.liveim.base.callback.ISendCallback
import com.ximalaya.ting.android.liveim.ktv.interf.IKtvResultCallBack

internal suspend fun XmKtvServiceImpl.leaveMicAction(
    callback: IKtvResultCallBack<Any?>?
) {
    val rtcService = getRtcService()
    // If no RTC service is available, the caller gets error -2 with a fixed message and no request
    // is sent.
    if (rtcService == null) {
        callback?.onError(-2, "连麦服务缺失！")
        return
    }
    rtcService.leaveMic(object : ISendCallback {
        override fun onSendSuccess() {
            LiveLogUtil.log(TAG, "LeaveMic Success!")
            // Success has no payload from the send layer, so the constant 0 is reported.
            callback?.onSuccess(0)
        }

        override fun onSendError(code: Int, message: String) {
            LiveLogUtil.log(TAG, "LeaveMic Fail! Code=$code")
            callback?.onError(code, message)
        }
    })
}
