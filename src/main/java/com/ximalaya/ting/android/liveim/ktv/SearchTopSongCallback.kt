/*
 * Converts a raw top-song search result into song search entries with
 * KtvSongSearchInfo.convertSearchData and passes them on. Errors are forwarded with their code and
 * message unchanged.
 */
package com.ximalaya.ting.android.liveim.ktv

import com.ximalaya.ting.android.liveim.ktv.data.copyright.SearchData
import com.ximalaya.ting.android.liveim.ktv.data.out.KtvSongSearchInfo
import com.ximalaya.ting.android.liveim.ktv.interf.IKtvResultCallBack

internal class SearchTopSongCallback(private val callback: IKtvResultCallBack<List<KtvSongSearchInfo>>) : IKtvResultCallBack<SearchData?> {

    override fun onSuccess(res: SearchData?) {
        // A missing result and an empty songs list both produce onSuccess(null), so the caller
        // must check for null, not for an empty list.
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
