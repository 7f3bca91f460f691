/*
 * Asks the RTC service to mute or unmute the local user. Once that request succeeds, it switches
 * the local microphone to match and reports 0. A failed request, or a missing service, goes to the
 * optional callback instead.
 */
package com.ximalaya.ting.android.liveim.ktv

import com.ximalaya.ting.android.liveav.lib.util.log.LiveLogUtil
import com.ximalaya.ting.android.liveim.base.callback.ISendCallback
import com.ximalaya.ting.android.liveim.ktv.interf.IKtvResultCallBack

internal suspend fun XmKtvServiceImpl.sendMuteMySelf(callback: IKtvResultCallBack<Any?>?, isMute: Boolean) {
    val xmRtcService = getRtcService()

    if (xmRtcService == null) {
        callback?.onError(-2, "连麦服务缺失！")
        return
    }
    xmRtcService.muteSelf(isMute, object : ISendCallback {
        override fun onSendSuccess() {
            LiveLogUtil.log(TAG, "MuteSelf Success!")
            // This runs only after the mute request succeeds: muting turns the mic off and
            // unmuting turns it on.
            xmRtcService.enableMic(!isMute)
            callback?.onSuccess(0)
        }

        override fun onSendError(code: Int, message: String) {
            LiveLogUtil.log(TAG, "MuteSelf Fail! Code = $code")
            callback?.onError(code, message)
        }
    })
}
