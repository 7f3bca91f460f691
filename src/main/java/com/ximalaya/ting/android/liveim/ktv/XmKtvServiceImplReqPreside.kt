/*
 * Fast-joins the mic through the RTC service with fixed arguments and the audio mic type. It then
 * logs the outcome and reports it to the optional callback.
 */
package com.ximalaya.ting.android.liveim.ktv

import com.ximalaya.ting.android.liveav.lib.util.log.LiveLogUtil
import com.ximalaya.ting.android.liveim.base.callback.ISendCallback
import com.ximalaya.ting.android.liveim.ktv.interf.IKtvResultCallBack
import com.ximalaya.ting.android.liveimbase.micmessage.constants.MicType

internal suspend fun XmKtvServiceImpl.reqPreside(callback: IKtvResultCallBack<Any>?) {
    val ktvRtc = getRtcService()

    // A missing RTC service ends the call with error -2 before any request is made.
    if (ktvRtc == null) {
        callback?.onError(-2, "连麦服务缺失！")
        return
    }

    // The arguments 0 and false are the same on every call, so the caller controls only the
    // callback.
    ktvRtc.fastJoinMic(0 , false, MicType.MIC_AUDIO, object : ISendCallback {
        override fun onSendSuccess() {
            LiveLogUtil.log(TAG, "ReqPreside Success!")
            // Success passes 0 to the callback because onSendSuccess provides no data.
            callback?.onSuccess(0)
        }

        override fun onSendError(code: Int, message: String) {
            LiveLogUtil.log(TAG, "ReqPreside Fail! Code:$code")
            callback?.onError(code, message)
        }

    })
}
