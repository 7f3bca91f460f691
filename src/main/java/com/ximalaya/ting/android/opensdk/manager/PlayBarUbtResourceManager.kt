/*
 * Stores a ubt string for play-bar links in an MMKV store and hands it back for tracks, under two
 * guards. saveUbtResource writes the raw JSON text. onSoundSwitch records the album id of each
 * "track"-kind sound. getUbtResource returns that JSON's "ubtSource" field only when the track's
 * album matches the recorded one. onPlayStart sets an in-memory flag, which
 * isPlayBarResourcePosition reads; the flag is not persisted, unlike the MMKV entries.
 */
package com.ximalaya.ting.android.opensdk.manager

import com.ximalaya.ting.android.opensdk.model.PlayableModel
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil
import com.ximalaya.ting.android.xmutil.Logger
import org.json.JSONObject

/**
 * 记录底部播放悬浮窗外链的 Ubt
 * 1. 如果声音归属某个专辑接不续上一声音的专辑且上一首声音是由悬浮球发起的则使用上一次的ubt
 * 2. 每个播放悬浮窗的外链的 ubt 只使用一次
 */
object PlayBarUbtResourceManager {
    //ubt资源spName
    private const val UBT_REFERER_SP = "play_bar_ubt_resource_mmkv"

    //ubt资源key
    private const val KEY_UBT_SOURCE = "key_last_ubt_resource"

    //上次外链悬浮窗播放的专辑ID
    private const val KEY_LAST_PLAY_ALBUM_ID = "key_last_play_album_id"

    private var mHasPlayedSound = false //是否播放过声音

    /**
     * 保存
     */
    fun saveUbtResource(ubtResource: String?) {
        // The text is stored as given; getUbtResource later parses it as a JSON object holding a
        // "ubtSource" key.
        MMKVUtil.getInstance(UBT_REFERER_SP).saveString(KEY_UBT_SOURCE, ubtResource)
    }


    fun isPlayBarResourcePosition(track: Track?): Boolean {
        // Since && binds tighter than ||, a null track is always true; otherwise the track must be
        // "track" kind and no "track" may have started playing yet.
        return track == null || track.kind == "track" && !mHasPlayedSound
    }

    /**
     * 播放成功
     */
    fun onPlayStart(playableModel: PlayableModel?) {
        if (playableModel == null) return
        if (playableModel.kind == "track") {
            mHasPlayedSound = true
        }
    }

    /**
     * 记录上一次状态
     */
    fun onSoundSwitch(playableModel: PlayableModel?) {
        // A track without an album stores -1, which later turns off the album filter in
        // getUbtResource.
        if (playableModel is Track) {
            val track = playableModel as Track?
            if (track?.kind == "track") {
                //记录上一首声音由悬浮球启动的专辑ID
                MMKVUtil.getInstance(UBT_REFERER_SP)
                    .saveLong(KEY_LAST_PLAY_ALBUM_ID, track.album?.albumId ?: -1L)
            }
        }
    }

    /**
     * "[]" is the fallback result for a null track, a non-"track" kind, an album mismatch, empty
     * stored data or a parse failure.
     */
    fun getUbtResource(track: Track?): String {
        var ubtResource = "[]"
        if (track == null) return ubtResource
        if (track.kind == "track") {
            val lastPlayAlbumId =
                MMKVUtil.getInstance(UBT_REFERER_SP).getLong(KEY_LAST_PLAY_ALBUM_ID, -1)
            //过滤特殊情况，只有属于上次外链悬浮窗所播放的专辑的声音才使用ubt
            if ((track.album != null) && lastPlayAlbumId > 0 && track.album?.albumId != lastPlayAlbumId) {
                return ubtResource
            }
            val refererData =
                MMKVUtil.getInstance(UBT_REFERER_SP).getString(KEY_UBT_SOURCE, "")
            if (!refererData.isNullOrEmpty()) {
                try {
                    // A missing "ubtSource" key yields "[]"; malformed JSON throws, is logged, and
                    // falls through to "[]".
                    val ubtSource = JSONObject(refererData).optString("ubtSource", "[]")
                    return ubtSource
                } catch (e: Exception) {
                    Logger.e(e)
                }
            }
        }
        return ubtResource
    }
}
