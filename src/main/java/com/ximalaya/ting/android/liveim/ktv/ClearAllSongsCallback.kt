/*
 * Forwards the result of clearing all songs to an optional callback without changing the response.
 */
package com.ximalaya.ting.android.liveim.ktv

import com.ximalaya.ting.android.liveim.ktv.data.response.KtvBaseRsp
import com.ximalaya.ting.android.liveim.ktv.interf.IKtvResultCallBack

class ClearAllSongsCallback(private val callback: IKtvResultCallBack<KtvBaseRsp?>?) :
    IKtvResultCallBack<KtvBaseRsp?> {
    override fun onSuccess(rsp: KtvBaseRsp?) {
        // A null callback means both success and errors are dropped silently.
        callback?.onSuccess(rsp)
    }

    override fun onError(code: Int, message: String) {
        callback?.onError(code, message)
    }

}
