/*
 * Holds one album/track entry read from a JSON object, and each field keeps its default when its
 * key is absent. albumSubscriptValue builds an AlbumSubscript from script when it is first read,
 * then reuses that cached object. canShowWhiteListAlbum decides from the parsed ids and title
 * whether the entry can be shown.
 */
package com.ximalaya.ting.android.host.model.play

import com.ximalaya.ting.android.host.model.album.AlbumSubscript
import org.json.JSONObject

class PlayEndGuideModel(jsonObject: JSONObject) {

    var albumId: Long = 0

    var trackId: Long = 0

    var title: String? = null

    var script: String? = null

    var playCounts: Long = 0

    var coverLargePath: String? = null

    var albumWarnSound: String? = null

    var albumSubscriptObject: AlbumSubscript? = null

    var xmRequestId: String? = "-1"

    val albumSubscriptValue: Int
        get() {
            if (albumSubscriptObject == null) {
                albumSubscriptObject = AlbumSubscript(script)
            }
            return albumSubscriptObject?.albumSubscriptValue ?: 0
        }

    /**
     * Both ids must be positive and the title non-empty; for example, albumId 5 with trackId 0
     * gives false.
     */
    fun canShowWhiteListAlbum() = albumId > 0 && trackId > 0 && !title.isNullOrEmpty()

    init {
        if (jsonObject.has("albumId")) {
            albumId = jsonObject.optLong("albumId")
        }
        if (jsonObject.has("trackId")) {
            trackId = jsonObject.optLong("trackId")
        }
        if (jsonObject.has("title")) {
            title = jsonObject.optString("title")
        }
        if (jsonObject.has("script")) {
            script = jsonObject.optString("script")
        }
        if (jsonObject.has("playCounts")) {
            playCounts = jsonObject.optLong("playCounts")
        }
        if (jsonObject.has("coverLargePath")) {
            coverLargePath = jsonObject.optString("coverLargePath")
        }
        if (jsonObject.has("albumWarnSound")) {
            albumWarnSound = jsonObject.optString("albumWarnSound")
        }
    }
}
