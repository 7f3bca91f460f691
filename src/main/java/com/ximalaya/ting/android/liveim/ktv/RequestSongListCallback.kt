/*
 * Passes a song list response, or an error code and message, unchanged to the wrapped callback,
 * which may be null.
 */
package com.ximalaya.ting.android.liveim.ktv

import com.ximalaya.ting.android.liveim.ktv.data.response.ReqSongListRsp
import com.ximalaya.ting.android.liveim.ktv.interf.IKtvResultCallBack

/**
 * When callback is null, both methods do nothing, so the result is dropped without notice.
 */
internal class RequestSongListCallback(private val callback: IKtvResultCallBack<ReqSongListRsp?>?) : IKtvResultCallBack<ReqSongListRsp?> {

    override fun onSuccess(rsp: ReqSongListRsp?) {
        callback?.onSuccess(rsp)
    }

    override fun onError(code: Int, message: String) {
        callback?.onError(code, message)
    }

}
