/*
 * Holds an album id, title, small cover and recommend text, built from JSON by parse.
 */
package com.ximalaya.ting.android.host.model.album

import com.google.gson.Gson

class CopyRightedAlbumMiddleBarInfo {
    var albumId: Long? = null
    var title: String? = null
    var coverSmall: String? = null
    var recommend: String? = null
    companion object{
        /**
         * Uses a new Gson each call; malformed JSON prints the stack trace and returns null
         * instead of throwing.
         */
        fun parse(json:String):CopyRightedAlbumMiddleBarInfo?{
            return try {
                Gson().fromJson(json,CopyRightedAlbumMiddleBarInfo::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
}
