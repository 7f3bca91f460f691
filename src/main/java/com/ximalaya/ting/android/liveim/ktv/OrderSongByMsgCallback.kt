/*
 * Wraps an optional callback that takes any value so it can serve where a KtvBaseRsp callback is
 * needed, passing both outcomes through.
 */
package com.ximalaya.ting.android.liveim.ktv

import com.ximalaya.ting.android.liveim.ktv.data.response.KtvBaseRsp
import com.ximalaya.ting.android.liveim.ktv.interf.IKtvResultCallBack

class OrderSongByMsgCallback(private val callback: IKtvResultCallBack<Any?>?) : IKtvResultCallBack<KtvBaseRsp> {
    /**
     * The response, null included, goes on unchanged, and a null wrapped callback silently drops
     * it.
     */
    override fun onSuccess(t: KtvBaseRsp?) {
        callback?.onSuccess(t)
    }

    override fun onError(code: Int, message: String) {
        callback?.onError(code, message)
    }
}
