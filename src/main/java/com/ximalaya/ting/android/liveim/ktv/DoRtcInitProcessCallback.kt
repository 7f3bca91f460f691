/*
 * Wraps a Continuation<Int> so that a callback-style result can end a coroutine's suspension.
 */
package com.ximalaya.ting.android.liveim.ktv

import com.ximalaya.ting.android.liveim.ktv.interf.IKtvResultCallBack
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * 将RTC初始化结果交回挂起的协程：成功为0，失败为-1
 */
internal class DoRtcInitProcessCallback(
    private val continuation: Continuation<Int>
) : IKtvResultCallBack<Int> {
    override fun onSuccess(res: Int?) {
        // The value in res is ignored, so only the fact of success reaches the coroutine.
        continuation.resume(0)
    }

    override fun onError(code: Int, message: String) {
        // The code and message are discarded, and because a continuation may be resumed only once,
        // this callback must be fired a single time.
        continuation.resume(-1)
    }

}
