/*
 * Turns a raw search result into a list of song search entries with
 * KtvSongSearchInfo.convertSearchData before handing it to the wrapped callback. Errors pass
 * straight through.
 */
package com.ximalaya.ting.android.liveim.ktv

import com.ximalaya.ting.android.liveim.ktv.data.copyright.SearchData
import com.ximalaya.ting.android.liveim.ktv.data.out.KtvSongSearchInfo
import com.ximalaya.ting.android.liveim.ktv.interf.IKtvResultCallBack

internal class SearchSongsCallback(private val callback: IKtvResultCallBack<List<KtvSongSearchInfo>>) : IKtvResultCallBack<SearchData?> {

    override fun onSuccess(res: SearchData?) {
        // A null result and a result with an empty songs list are handled the same way: the caller
        // receives null rather than an empty list.
        if (res == null || res.songs.isEmpty()) {
            callback.onSuccess(null)
        } else {
            val result = KtvSongSearchInfo.convertSearchData(res)
            callback.onSuccess(result)
        }
    }

    override fun onError(code: Int, message: String) {
        callback.onError(code, message)
    }
}
