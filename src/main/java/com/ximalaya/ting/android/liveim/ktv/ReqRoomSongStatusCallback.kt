/*
 * Passes a room song status response, or an error code and message, unchanged to the wrapped
 * callback. That callback is non-null, so every result reaches it.
 */
package com.ximalaya.ting.android.liveim.ktv

import com.ximalaya.ting.android.liveim.ktv.data.response.KtvRoomSongStatusRsp
import com.ximalaya.ting.android.liveim.ktv.interf.IKtvResultCallBack

internal class ReqRoomSongStatusCallback(private val callback: IKtvResultCallBack<KtvRoomSongStatusRsp?>) : IKtvResultCallBack<KtvRoomSongStatusRsp?> {

    override fun onSuccess(rsp: KtvRoomSongStatusRsp?) {
        // A null response is passed on as null, with no check here.
        callback.onSuccess(rsp)
    }

    override fun onError(code: Int, message: String) {
        callback.onError(code, message)
    }

}
