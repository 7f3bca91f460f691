/*
 * Asks to join the mic as an audio user through the RTC service and logs the result. It reports 0
 * on success, or the service's error code and message on failure.
 */
package com.ximalaya.ting.android.liveim.ktv

import com.ximalaya.ting.android.liveav.lib.util.log.LiveLogUtil
import com.ximalaya.ting.android.liveim.base.callback.ISendCallback
import com.ximalaya.ting.android.liveim.ktv.interf.IKtvResultCallBack
import com.ximalaya.ting.android.liveimbase.micmessage.constants.UserMicType

internal suspend fun XmKtvServiceImpl.sendReqJoinMicNoMicNo(callback: IKtvResultCallBack<Any?>?) {
    val xmRtcService = getRtcService()

    // A missing RTC service fails fast with code -2, and no request is made.
    if (xmRtcService == null) {
        callback?.onError(-2, "连麦服务缺失！")
        return
    }

    // The mic type is always the audio one, and callers have no parameter to change it.
    xmRtcService.requestJoinMic(UserMicType.USER_MIC_TYPE_AUDIO, "",
        object : ISendCallback {
            override fun onSendSuccess() {
                LiveLogUtil.log(TAG, "ReqJoinMicNoMicNo Success!")
                callback?.onSuccess(0)
            }

            override fun onSendError(code: Int, message: String) {
                LiveLogUtil.log(TAG, "ReqJoinMicNoMicNo Fail! Code=$code")
                callback?.onError(code, message)
            }
        }
    )
}
