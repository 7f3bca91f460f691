/*
 * Withdraws a mic-link invitation sent to one user through the RTC service, and reports the
 * outcome through a CancelInviteJoinMicSendCallback that reads this action's public fields.
 */
package com.ximalaya.ting.android.liveim.ktv

import com.ximalaya.ting.android.liveim.ktv.interf.IKtvResultCallBack

/**
 * 用户取消邀请连麦
 */
class CancelInviteJoinMicAction(
    val ktvService: XmKtvServiceImpl,
    val callback: IKtvResultCallBack<Int>?,
    val userId: Long
) {

    suspend fun execute() {
        val service = ktvService.getRtcService()
        if (service == null) {
            // Without an RTC service nothing is sent and the callback gets -2.
            callback?.onError(-2, "连麦服务缺失！")
            return
        }
        service.cancelInviteJoinMic(
            userId, CancelInviteJoinMicSendCallback(this)
        )
    }

}
