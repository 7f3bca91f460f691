/*
 * Cancels the current user's own mic link by asking the RTC service to leave the mic, with the
 * outcome reported through CancelJoinMicReqSendCallback.
 */
package com.ximalaya.ting.android.liveim.ktv

import com.ximalaya.ting.android.liveim.ktv.interf.IKtvResultCallBack

/**
 * 用户取消连麦
 */
internal class CancelJoinMicReqAction(
    val ktvService: XmKtvServiceImpl,
    val callback: IKtvResultCallBack<Int>?
) {

    suspend fun execute() {
        val service = ktvService.getRtcService()
        if (service == null) {
            // Without an RTC service, leaveMic is never called and the callback gets -2.
            callback?.onError(-2, "连麦服务缺失！")
            return
        }
        service.leaveMic(CancelJoinMicReqSendCallback(this))
    }
}
