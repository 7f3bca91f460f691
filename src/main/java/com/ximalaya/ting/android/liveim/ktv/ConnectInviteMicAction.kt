/*
 * Answers a mic-link invitation from the inviting user by asking the RTC service to connect, and
 * reports the outcome through ConnectInviteMicSendCallback.
 */
package com.ximalaya.ting.android.liveim.ktv

import com.ximalaya.ting.android.liveim.ktv.interf.IKtvResultCallBack

/**
 * 响应连麦邀请，进行连麦
 */
internal class ConnectInviteMicAction(
    val ktvService: XmKtvServiceImpl,
    val callback: IKtvResultCallBack<Int>?,
    val inviteUid: Long
) {

    suspend fun execute() {
        val service = ktvService.getRtcService()
        if (service == null) {
            // Without an RTC service, connectInviteMic is never called and the callback gets -2.
            callback?.onError(-2, "连麦服务缺失！")
            return
        }
        service.connectInviteMic(
            inviteUid, true, ConnectInviteMicSendCallback(this)
        )
    }

}
