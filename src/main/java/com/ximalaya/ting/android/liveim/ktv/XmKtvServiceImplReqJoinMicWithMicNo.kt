/*
 * Asks the RTC service to join the given mic number as an audio user. It logs success and failure
 * and reports the outcome through the optional callback.
 */
package com.ximalaya.ting.android.liveim.ktv

import com.ximalaya.ting.android.liveav.lib.util.log.LiveLogUtil
import com.ximalaya.ting.android.liveim.base.callback.ISendCallback
import com.ximalaya.ting.android.liveim.ktv.interf.IKtvResultCallBack
import com.ximalaya.ting.android.liveimbase.micmessage.constants.UserMicType

internal suspend fun XmKtvServiceImpl.reqJoinMicWithMicNo(micNo: Int, callback: IKtvResultCallBack<Any>?) {
    val ktvRtc = getRtcService()

    // Without an RTC service the request fails at once with code -2, and nothing is sent.
    if (ktvRtc == null) {
        callback?.onError(-2, "连麦服务缺失！")
        return
    }

    ktvRtc.requestJoinMic(micNo, UserMicType.USER_MIC_TYPE_AUDIO, "", object : ISendCallback {
        override fun onSendSuccess() {
            LiveLogUtil.log(TAG, "ReqJoinMicWithMicNo Success!")
            // Success carries 0 as its value because onSendSuccess provides no data to forward.
            callback?.onSuccess(0)
        }

        override fun onSendError(code: Int, message: String) {
            LiveLogUtil.log(TAG, "ReqJoinMicWithMicNo Fail! Code=$code")
            // The error code and message from the send are passed through unchanged.
            callback?.onError(code, message)
        }

    })
}
