/*
 * Acts as a KTV result callback for base responses whose success and error handlers both do
 * nothing, so either outcome is dropped.
 */
package com.ximalaya.ting.android.liveim.ktv

import com.ximalaya.ting.android.liveim.ktv.data.response.KtvBaseRsp
import com.ximalaya.ting.android.liveim.ktv.interf.IKtvResultCallBack

internal class GetMusicPlayerSongStatusChangedCallback : IKtvResultCallBack<KtvBaseRsp> {
    override fun onSuccess(rsp: KtvBaseRsp?) {
    }

    override fun onError(code: Int, message: String?) {
    }
}
