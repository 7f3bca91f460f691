/*
 * Passes the send result of an AcceptUserMicAction on to that action's callback, logging it under
 * the service's TAG.
 */
package com.ximalaya.ting.android.liveim.ktv

import com.ximalaya.ting.android.liveav.lib.util.log.LiveLogUtil
import com.ximalaya.ting.android.liveim.base.callback.ISendCallback

internal class AcceptUserMicSendCallback(
    private val action: AcceptUserMicAction
) : ISendCallback {

    override fun onSendSuccess() {
        LiveLogUtil.log(action.ktvService.TAG, "AcceptUserMic Success!")
        // Success always reports 0, because the send result carries no data.
        action.callback?.onSuccess(0)
    }

    override fun onSendError(code: Int, message: String) {
        LiveLogUtil.log(action.ktvService.TAG, "AcceptUserMic Fail! Code=${code}")
        // The code and message are passed on unchanged, and a null callback drops them silently.
        action.callback?.onError(code, message)
    }
}
