/*
 * Asks the RTC service to start the mic for a chat and reports 0 on success. On failure it passes
 * the service's error code and message through.
 */
package com.ximalaya.ting.android.liveim.ktv

import com.ximalaya.ting.android.liveim.base.callback.ISendCallback
import com.ximalaya.ting.android.liveim.ktv.interf.IKtvResultCallBack
import com.ximalaya.ting.android.liveimbase.micmessage.constants.MicNoType

internal suspend fun XmKtvServiceImpl.sendOpenAudiMic(callback: IKtvResultCallBack<Any?>?, maxCount: Int, chatId: Long) {
    val xmRtcService = getRtcService()

    if (xmRtcService == null) {
        callback?.onError(-2, "连麦服务缺失！")
        return
    }
    // maxCount and chatId come straight from the caller, while the mic type and 1L are the same on
    // every call.
    xmRtcService.startMic(maxCount, MicNoType.MIC_TYPE_LIMIT_WITH_NO, 1L, chatId, object : ISendCallback {
        override fun onSendSuccess() {
            callback?.onSuccess(0)
        }

        override fun onSendError(code: Int, message: String) {
            callback?.onError(code, message)
        }
    })
}
