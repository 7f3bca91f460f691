/*
 * Sets the lock state of one mic position through the RTC service's lockPosition and relays the
 * send result to an optional caller callback, logging each outcome.
 */
package com.ximalaya.ting.android.liveim.ktv

import com.ximalaya.ting.android.liveav.lib.util.log.LiveLogUtil
import com.ximalaya.ting.android.liveim.base.callback.ISendCallback
import com.ximalaya.ting.android.liveim.ktv.interf.IKtvResultCallBack

internal suspend fun XmKtvServiceImpl.lockMicNoAction(
    callback: IKtvResultCallBack<Any?>?, micNo: Int, isLock: Boolean
) {
    val rtcService = getRtcService()
    // When the RTC service is missing, the caller gets error -2 with a fixed message and the lock
    // state is not sent.
    if (rtcService == null) {
        callback?.onError(-2, "连麦服务缺失！")
        return
    }
    // Both the mic number and the lock flag go through unchecked, so range checks are left to the
    // RTC service.
    rtcService.lockPosition(micNo, isLock, object : ISendCallback {
        override fun onSendSuccess() {
            LiveLogUtil.log(TAG, "LockMicNo Success!")
            callback?.onSuccess(0)
        }

        override fun onSendError(code: Int, message: String) {
            LiveLogUtil.log(TAG, "LockMicNo Fail! Code=$code")
            callback?.onError(code, message)
        }
    })
}
