/*
 * Sends a mute or unmute request for another user, by id, through the RTC service and logs the
 * outcome. Unlike muting oneself, it makes no change to the local microphone.
 */
package com.ximalaya.ting.android.liveim.ktv

import com.ximalaya.ting.android.liveav.lib.util.log.LiveLogUtil
import com.ximalaya.ting.android.liveim.base.callback.ISendCallback
import com.ximalaya.ting.android.liveim.ktv.interf.IKtvResultCallBack

internal suspend fun XmKtvServiceImpl.sendMuteUser(callback: IKtvResultCallBack<Any?>?, userId: Long, isMute: Boolean) {
    val xmRtcService = getRtcService()

    // Without an RTC service nothing is sent, and the caller gets code -2 at once.
    if (xmRtcService == null) {
        callback?.onError(-2, "连麦服务缺失！")
        return
    }
    xmRtcService.mute(userId, isMute, object : ISendCallback {
        override fun onSendSuccess() {
            LiveLogUtil.log(TAG, "Mute User: $userId" + "Success!")
            callback?.onSuccess(0)
        }

        override fun onSendError(code: Int, message: String) {
            LiveLogUtil.log(TAG, "Mute User: $userId Fail! Code=$code")
            callback?.onError(code, message)
        }
    })
}
