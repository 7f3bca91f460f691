/*
 * Wraps an AlbumM built from a raw JSON string by parse.
 */
package com.ximalaya.ting.android.host.model.album

import android.text.TextUtils

class CopyrightedAlbumResult {
    var album: AlbumM? = null

    companion object{
        /**
         * Returns null for empty input or when building AlbumM throws; otherwise the album gets
         * rec list type 4 before it is returned.
         */
        fun parse(json: String) :CopyrightedAlbumResult?{
            try {
                if (TextUtils.isEmpty(json)) {
                    return null
                }
                val result = CopyrightedAlbumResult()
                result.album = AlbumM(json)
                result.album?.setAlbumRecListType(4)
                return result
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }
    }
}
