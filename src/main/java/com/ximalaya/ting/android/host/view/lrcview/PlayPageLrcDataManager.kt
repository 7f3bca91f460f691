/*
 * Keeps one process-wide cache of parsed AI doc lyric entries for the last track that was
 * downloaded. loadAiDocData checks the sound info and decrypts the doc url. It returns cached
 * entries when the track id matches and the list is non-empty; otherwise it downloads, decrypts,
 * parses and stores the result. Every early exit reports onSuccess(null), never a failure.
 */
package com.ximalaya.ting.android.host.view.lrcview

import android.text.TextUtils
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.ximalaya.ting.android.host.model.play.PlayingSoundInfo
import com.ximalaya.ting.android.host.util.PlayPageManuscriptViewUtil
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack

object PlayPageLrcDataManager {

    /**
     * Set only inside the request callback, together with lrcEntries; 0 means nothing has been
     * cached yet.
     */
    private var currentTrackId: Long = 0L
    private var lrcEntries: List<LrcEntry>? = null

    val curTrackId: Long
        get() = currentTrackId

    fun loadAiDocData(soundInfo: PlayingSoundInfo?, callback: IDataCallBack<List<LrcEntry>>) {
        val aiDoc = soundInfo?.docInfo
        if (aiDoc == null || TextUtils.isEmpty(aiDoc.docUrl)) {
            callback.onSuccess(null)
            return
        }

        val trackId = getTrackId(soundInfo)
        val aiDocUrl = PlayPageManuscriptViewUtil.decryptAndGetUrl(aiDoc.docUrl)
        // A missing trackInfo gives 0, which is rejected here, so 0 never becomes a cache key.
        if (TextUtils.isEmpty(aiDocUrl) || trackId <= 0) {
            callback.onSuccess(null)
            return
        }

        // Read into a local val so the smart cast to non-null holds for the checks below.
        val currentLrcEntries = lrcEntries
        if (currentTrackId == trackId && currentLrcEntries != null && currentLrcEntries.isNotEmpty()) {
            callback.onSuccess(currentLrcEntries)
            return
        }

        // 下载内容解密后解析为歌词条目并缓存
        CommonRequestM.baseGetRequest(aiDocUrl, null, callback) { content ->
            val streamData = PlayPageManuscriptViewUtil.getDecryptXhtmlData(
                BaseApplication.getMyApplicationContext(), content)

            // Stored even when parsing yields an empty list; that list fails the cache check, so
            // the next call downloads again.
            currentTrackId = trackId
            val lrcEntriesTemp = LrcUtils.parseAIDoc(streamData)
            lrcEntries = lrcEntriesTemp
            lrcEntriesTemp
        }
    }

    private fun getTrackId(soundInfo: PlayingSoundInfo?): Long {
        return soundInfo?.trackInfo?.trackId ?: 0L
    }
}
