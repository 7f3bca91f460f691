/*
 * Parses one section of the end-of-playback detail view from a JSON object: the constructor reads
 * an optional title and count, then fills the album and track lists from JSON arrays. Fields stay
 * mutable and keep their defaults when keys are absent.
 */
package com.ximalaya.ting.android.host.model.play

import com.ximalaya.ting.android.host.model.album.AlbumM
import com.ximalaya.ting.android.host.model.track.TrackM
import com.ximalaya.ting.android.opensdk.model.track.Track
import org.json.JSONArray
import org.json.JSONObject

class PlayEndDetailItemModel(jsonObject: JSONObject) {
    /**
     * One of the TYPE_ constants
     */
    var type = 0
    var albums: ArrayList<AlbumM> = ArrayList()
    var tracks: ArrayList<Track> = ArrayList()
    /**
     * Starts as "-1" and is not set from the JSON here.
     */
    var xmRequestId: String? = "-1"
    var title: String? = null
    var count = 0

    companion object{

        const val TYPE_SUBSCRIBE_TRACK = 1
        const val TYPE_LISTEN_ALBUM = 2
        const val TYPE_RECOMMEND_RANK = 3
    }

    init {
        if (jsonObject.has("title")) {
            title = jsonObject.optString("title")
        }
        if (jsonObject.has("count")) {
            count = jsonObject.optInt("count")
        }
        var jsonArray: JSONArray? = jsonObject.optJSONArray("albums")
        if (jsonArray != null && jsonArray.length() > 0) {
            for (i in 0 until jsonArray.length()) {
                // Each entry is read as a string, so a nested object is passed on as its JSON
                // text; empty entries are skipped.
                val json: String? = jsonArray.optString(i)
                if (!json.isNullOrEmpty()) {
                    val album = AlbumM(json)
                    albums.add(album)
                }
            }
        }
        jsonArray = jsonObject.optJSONArray("tracks")
        if (jsonArray != null && jsonArray.length() > 0) {
            for (i in 0 until jsonArray.length()) {
                val json: String? = jsonArray.optString(i)
                if (!json.isNullOrEmpty()) {
                    val track = TrackM(json)
                    // Tracks whose dataId is not positive are dropped; kept tracks are flagged so
                    // they do not load play-complete data.
                    if (track.dataId > 0) {
                        track.setNeedLoadPlayCompleteData(false)
                        tracks.add(track)
                    }
                }
            }
        }
    }
}
