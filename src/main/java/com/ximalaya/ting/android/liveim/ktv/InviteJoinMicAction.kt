/*
 * Sends an invitation to a user to join the mic through the RTC service, and reports the send
 * result to an optional caller callback after logging it.
 */
package com.ximalaya.ting.android.liveim.ktv

import com.ximalaya.ting.android.liveav.lib.util.log.LiveLogUtil
import com.ximalaya.ting.android.liveim.base.callback.ISendCallback
import com.ximalaya.ting.android.liveim.ktv.interf.IKtvResultCallBack
import com.ximalaya.ting.android.liveimbase.micmessage.constants.UserMicType

/**
 * 邀请上麦
 */
internal suspend fun XmKtvServiceImpl.inviteJoinMicAction(
    callback: IKtvResultCallBack<Any?>?, userId: Long, userName: String
) {
    val rtcService = getRtcService()
    // When the RTC service is missing, the caller gets error -2 with a fixed message, and no
    // invitation or log line is produced.
    if (rtcService == null) {
        callback?.onError(-2, "连麦服务缺失！")
        return
    }
    // The mic type is always audio here; callers cannot pick another type.
    rtcService.inviteJoinMic(userId, userName, UserMicType.USER_MIC_TYPE_AUDIO,
        object : ISendCallback {
            override fun onSendSuccess() {
                LiveLogUtil.log(TAG, "InviteJoinMic Success!")
                callback?.onSuccess(0)
            }

            // The error code and message from the send layer reach the caller unchanged.
            override fun onSendError(code: Int, message: String) {
                LiveLogUtil.log(TAG, "InviteJoinMic Fail! Code=$code")
                callback?.onError(code, message)
            }
        })
}
