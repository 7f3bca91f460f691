/*
 * Queries the RTC service for the users waiting for the mic. It hands the resulting list, or the
 * failure code and message, to the optional callback.
 */
package com.ximalaya.ting.android.liveim.ktv

import com.ximalaya.ting.android.im.core.interf.IRequestResultCallBack
import com.ximalaya.ting.android.liveim.ktv.interf.IKtvResultCallBack
import com.ximalaya.ting.android.liveimbase.micmessage.entity.WaitUserList

internal suspend fun XmKtvServiceImpl.reqMicWaitUserList(callback: IKtvResultCallBack<Any?>?) {
    val ktvRtc = getRtcService()

    // If no RTC service is available, the callback gets error -2 and no query is made.
    if (ktvRtc == null) {
        callback?.onError(-2, "连麦服务缺失！")
        return
    }

    ktvRtc.queryWaitUsers(object :IRequestResultCallBack<WaitUserList> {
        override fun onSuccess(userList: WaitUserList?) {
            // The user list may be null and is passed on as it is.
            callback?.onSuccess(userList)
        }

        override fun onFail(errCode: Int, errMsg: String) {
            callback?.onError(errCode, errMsg)
        }
    })
}
