/*
 * Removes a user by calling the RTC service's hangUpUserMic, the same call the hang-up action
 * makes, and relays the result to an optional caller callback.
 */
package com.ximalaya.ting.android.liveim.ktv

import com.ximalaya.ting.android.liveav.lib.util.log.LiveLogUtil
import com.ximalaya.ting.android.liveim.base.callback.ISendCallback
import com.ximalaya.ting.android.liveim.ktv.interf.IKtvResultCallBack

internal suspend fun XmKtvServiceImpl.kickUserAction(
    callback: IKtvResultCallBack<Any?>?, userId: Long
) {
    val rtcService = getRtcService()
    // A missing RTC service ends the call with error -2 and a fixed message, before any request or
    // log.
    if (rtcService == null) {
        callback?.onError(-2, "连麦服务缺失！")
        return
    }
    rtcService.hangUpUserMic(userId, object : ISendCallback {
        override fun onSendSuccess() {
            // Only the log text differs from the hang-up action; success reports the constant 0.
            LiveLogUtil.log(TAG, "KickUser Success!")
            callback?.onSuccess(0)
        }

        override fun onSendError(code: Int, message: String) {
            LiveLogUtil.log(TAG, "KickUser Fail! Code=$code")
            callback?.onError(code, message)
        }
    })
}
