/*
 * Relays the base response of a top-song-index request, or its error code and message, to the
 * non-null wrapped callback.
 */
package com.ximalaya.ting.android.liveim.ktv

import com.ximalaya.ting.android.liveim.ktv.data.response.KtvBaseRsp
import com.ximalaya.ting.android.liveim.ktv.interf.IKtvResultCallBack

internal class TopSongIndexCallback(private val callback: IKtvResultCallBack<KtvBaseRsp?>) : IKtvResultCallBack<KtvBaseRsp?> {

    /**
     * A null response reaches the wrapped callback as null.
     */
    override fun onSuccess(rsp: KtvBaseRsp?) {
        callback.onSuccess(rsp)
    }

    override fun onError(code: Int, message: String) {
        callback.onError(code, message)
    }

}
