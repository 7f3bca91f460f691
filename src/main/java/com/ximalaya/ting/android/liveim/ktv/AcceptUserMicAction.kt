/*
 * Asks the RTC service to accept one user's mic-link request, and reports the outcome to the
 * optional callback through an AcceptUserMicSendCallback that wraps this action.
 */
package com.ximalaya.ting.android.liveim.ktv

import com.ximalaya.ting.android.liveim.ktv.interf.IKtvResultCallBack

/**
 * 接受用户连麦
 */
internal class AcceptUserMicAction(
    val ktvService: XmKtvServiceImpl,
    val callback: IKtvResultCallBack<Int>?,
    val userId: Long
) {

    suspend fun execute() {
        val service = ktvService.getRtcService()
        // Without an RTC service nothing is sent and the callback gets -2.
        if (service == null) {
            callback?.onError(-2, "连麦服务缺失！")
            return
        }
        service.acceptUserMic(
            userId, true, AcceptUserMicSendCallback(this)
        )
    }

}
