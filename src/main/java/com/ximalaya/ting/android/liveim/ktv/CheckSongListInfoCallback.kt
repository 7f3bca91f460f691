/*
 * Adapts a SearchData result into a list of KtvSongSearchInfo for the wrapped callback, and passes
 * errors through unchanged.
 */
package com.ximalaya.ting.android.liveim.ktv

import com.ximalaya.ting.android.liveim.ktv.data.copyright.SearchData
import com.ximalaya.ting.android.liveim.ktv.data.out.KtvSongSearchInfo
import com.ximalaya.ting.android.liveim.ktv.interf.IKtvResultCallBack

class CheckSongListInfoCallback(
    private val callBack: IKtvResultCallBack<List<KtvSongSearchInfo>>
) : IKtvResultCallBack<SearchData> {

    override fun onSuccess(res: SearchData?) {
        // Null data or a songs list with zero entries gives onSuccess(null), not an empty list, so
        // receivers must handle null, and convertSearchData is never called on empty input.
        if (res == null || res.songs.isEmpty()) {
            return callBack.onSuccess(null)
        }
        val list = KtvSongSearchInfo.convertSearchData(res)
        // Non-empty results are converted in a single call and delivered as they are.
        callBack.onSuccess(list)
    }

    override fun onError(code: Int, message: String) {
        callBack.onError(code, message)
    }
}
