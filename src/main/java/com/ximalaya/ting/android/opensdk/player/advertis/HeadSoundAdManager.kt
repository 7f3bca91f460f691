/*
 * Fetches a head-of-track insert sound ad and plays it when the player is about to start a track.
 * startPlay registers a play-start callback, then either uses ads cached earlier by
 * preRequestSoundAdForHead for the same track or requests fresh ones; handleAdData stores the
 * first ad's URL and list in shared fields. When the player starts, the callback hands the ad to
 * insertAdListener only if the ad has arrived and its sound file is on disk; otherwise it marks
 * the ad as discarded. clearData resets the per-play flags and unregisters the callback, and load,
 * play and skip events are uploaded through dataHandle.
 */
package com.ximalaya.ting.android.opensdk.player.advertis

import android.content.Context
import android.text.TextUtils

import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.model.advertis.Advertis
import com.ximalaya.ting.android.opensdk.model.advertis.AdvertisList
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil
import com.ximalaya.ting.android.xmutil.Logger

import java.io.File

class HeadSoundAdManager(val context: Context): SoundAdManger() {
    private val TAG = "HeadSoundAdManager"
    /**
     * Set only by handleAdData when the ad has a non-empty soundUrl; if it is still null at play
     * start, the ad counts as not loaded.
     */
    private var ads: AdvertisList? = null
    private var soundUrl: String? = null
    /**
     * Stays -1 until a live request starts; the request-discard log subtracts it from the response
     * time.
     */
    private var requestStartTime: Long = -1
    /**
     * Whether the current ads came from the pre-request cache; every event reports it under the
     * isPreRequest key.
     */
    private var isCache = false
    /**
     * Set when play start passes before any ad has loaded, so a live response that arrives later
     * is logged as skipped instead of being used.
     */
    private var isAdDiscard = false
    /**
     * Filled by preRequestSoundAdForHead and cleared by getSoundAd after one use.
     */
    private var cacheAds: List<Advertis>? = null
    /**
     * Limits insertion to once until clearData resets it.
     */
    private var hasPlayed: Boolean = false

    //头广事件上报
    private val EVENT_HEAD_SOUND_AD_LOAD = "load"
    private val EVENT_HEAD_SOUND_AD_PLAY = "play"
    private val EVENT_HEAD_SOUND_AD_SKIP = "skip"

    private val REASON_SKIP_REQUEST = "request"
    private val REASON_SKIP_DOWNLOAD = "download"

    /**
     * Read from MMKV once, on first access, defaulting to false.
     */
    val allowDownloadAndPlay by lazy {
        MmkvCommonUtil.getInstance(context).getBoolean(
            "allowDownloadAndPlay", false
        )
    }

    // Runs when the player is about to start; returns true when the head ad takes over playback
    private val playStartCallBack = XmAdsManager.IPlayStartCallBack {
        Logger.d(TAG, "onPlayStart")
        // Returns before the callback is removed, so it stays registered and is checked again on a
        // later start.
        if (XmAdsManager.getInstance(context).isAdsPlayingOrPause) {
            Logger.d(TAG, "other ad is playing")
            return@IPlayStartCallBack false
        }
        // Unregistered before the checks, so for one startPlay every path past this point runs at
        // most once.
        removePlayStartCallBack()
        if(!hasPlayed && lastTask != null && insertAdListener != null) {
            if(ads == null) {
                isAdDiscard = true
                Logger.d(TAG, "head ad is null")
                return@IPlayStartCallBack false
            }
            val absoluteFilePath = XmAdsManager.getSoundPatchFilePath(context, soundUrl)
            // The ad plays only if the downloaded file already exists; otherwise it is skipped
            // with the download reason, and the 0 request time is dropped by recordAdDiscard's
            // range check.
            if(!File(absoluteFilePath).exists()) {
                Logger.d(TAG, "head ad download discard")
                ads?.advertisList?.let {
                    if(it.isNotEmpty()) {
                        recordAdDiscard(
                            isCache,
                            it[0].trackId.toLong(),
                            it[0].responseId.toLong(),
                            0,
                            REASON_SKIP_DOWNLOAD
                        )
                    }
                }
                return@IPlayStartCallBack false
            }
            // Attaches the ad to the task and pauses the main playback without a notification
            // before the listener takes over.
            lastTask?.ads = ads
            XmPlayerService.getPlayerSrvice()?.playPauseNoNotif()
            Logger.d(TAG, "onPlayStart onSoundAdLoaded")
            insertAdListener?.onSoundAdLoaded(
                soundAdType,
                lastTask,
                null)
            ads?.advertisList?.let {
                if(it.isNotEmpty()) {
                    recordSoundAdPlay(
                        isCache,
                        it[0].trackId.toLong(),
                        it[0].responseId.toLong()
                    )
                }
            }
            hasPlayed = true
            // Returning true tells the player that the head ad has taken over playback.
            return@IPlayStartCallBack true
        }
        return@IPlayStartCallBack false
    }

    override fun startPlay(track: Track?) {
        if(track != null) {
            // Registered before the ad is fetched, so a play start that comes before the response
            // can still mark the ad discarded.
            setPlayStartCallBack()
            getSoundAd(track)
        }
    }

    private fun getSoundAd(track: Track) {
        if(hasCacheAd(track)) {
            cacheAds?.let {
                handleAdData(it, true)
            }
        } else {
            requestSoundAdForHead(track)
        }
        // The cache is single-use: it is cleared whether or not it matched, so a pre-request for
        // another track is dropped.
        cacheAds = null
    }

    private fun hasCacheAd(track: Track): Boolean {
        return if(cacheAds != null && cacheAds!!.isNotEmpty()) {
            // Compares the trackId stamped by preRequestSoundAdForHead with the track now
            // starting; a cache built for track 42 matches only when dataId is 42.
            cacheAds?.get(0)?.trackId?.toLong() == track.dataId
        } else {
            false
        }
    }

    private fun requestSoundAdForHead(track: Track) {
        Logger.d(TAG, "requestSoundAdForHead")
        requestStartTime = System.currentTimeMillis()
        val params: MutableMap<String, String> = HashMap()
        params.put("trackId", track.dataId.toString())
        params.put("insertPatchPosition", "1")
        dataHandle?.getInsertSoundPatchAd(
            params,
            object : IDataCallBack<List<Advertis>?> {
                override fun onSuccess(data: List<Advertis>?) {
                    if(data == null || data.isEmpty()) {
                        Logger.d(TAG, "requestSoundAdForHead onSuccess isEmpty")
                        return
                    }
                    Logger.d(TAG, "requestSoundAdForHead onSuccess")

                    val advertis = data[0]
                    // Starts the download at once, so the file has the best chance of existing by
                    // the time the play-start check runs.
                    XmAdsManager.getInstance(context).onlyDownloadFile(advertis.soundUrl)

                    recordRequestSuccess(
                        isPreRequest = false,
                        attributeTrackId = track.dataId,
                        responseId = advertis.responseId.toLong()
                    )

                    // A response after a discard is logged with its elapsed time, for example 3500
                    // ms if it arrived 3.5 s after the request started, and is not used.
                    if (isAdDiscard) {
                        Logger.d(TAG, "xm/ad request discard")
                        recordAdDiscard(
                            isCache = isCache,
                            trackId = advertis.trackId.toLong(),
                            responseId = advertis.responseId.toLong(),
                            requestTime = System.currentTimeMillis() - requestStartTime,
                            reason = REASON_SKIP_REQUEST
                        )
                        return
                    }

                    handleAdData(data, false)
                }

                override fun onError(code: Int, message: String) {
                    Logger.d(TAG, "requestSoundAdForHead onError $message")
                }

            })
    }

    fun preRequestSoundAdForHead(trackId: Long) {
        Logger.d(TAG, "preRequestSoundAdForHead")
        val params: MutableMap<String, String> = HashMap()
        params.put("trackId", trackId.toString())
        params.put("insertPatchPosition", "1")
        dataHandle?.getInsertSoundPatchAd(
            params,
            object : IDataCallBack<List<Advertis>?> {
                override fun onSuccess(data: List<Advertis>?) {
                    if(data == null || data.isEmpty()) {
                        Logger.d(TAG, "preRequestSoundAdForHead onSuccess isEmpty")
                        return
                    }
                    // Holds the whole list until getSoundAd checks it against the next track that
                    // starts.
                    cacheAds = data
                    val advertis = data[0]
                    // Stamps the requested trackId, so hasCacheAd can match it later.
                    advertis.trackId = trackId

                    XmAdsManager.getInstance(context).onlyDownloadFile(advertis.soundUrl)

                    recordRequestSuccess(
                        isPreRequest = true,
                        attributeTrackId = trackId,
                        responseId = advertis.responseId.toLong()
                    )
                }

                override fun onError(code: Int, message: String) {
                    Logger.d(TAG, "preRequestSoundAdForHead onError $message")
                }

            })
    }

    private fun handleAdData(
        data: List<Advertis>,
        isCache: Boolean
    ) {
        val advertis = data[0]
        // Replaces the ad's trackId with the current task's track, or 0 when there is no track.
        advertis.trackId = if(lastTask?.track != null) {
            lastTask?.track!!.dataId
        } else {
            0L
        }
        advertis.insertSoundStyle = 2
        // With an empty soundUrl, ads and soundUrl keep their earlier values.
        if (!TextUtils.isEmpty(advertis.soundUrl)) {
            soundUrl = advertis.soundUrl

            ads = createAdvertisList(advertis, data)
        }
        // Updated even when the sound URL was empty.
        this.isCache = isCache
    }

    private fun setPlayStartCallBack() {
        XmPlayerService.getPlayerSrvice()
            ?.setPlayStartCallback(playStartCallBack)
    }

    private fun removePlayStartCallBack() {
        XmPlayerService.getPlayerSrvice()
            ?.removePlayStartCallback(playStartCallBack)
    }

    /**
     * cacheAds is not reset here, so a pre-requested ad can survive a clear.
     */
    override fun clearData() {
        super.clearData()
        ads = null
        soundUrl = null
        requestStartTime = -1
        isCache = false
        isAdDiscard = false
        hasPlayed = false
        removePlayStartCallBack()
    }

   private fun recordRequestSuccess(
        isPreRequest: Boolean,
        attributeTrackId: Long,
        responseId: Long
    ) {
        val details: MutableMap<String, String> = HashMap()
        details["trackId"] = attributeTrackId.toString()
        details["responseId"] = responseId.toString()
        details["isPreRequest"] = isPreRequest.toString()
        dataHandle?.uploadHeadSoundAdLog(EVENT_HEAD_SOUND_AD_LOAD, details)
    }

    private fun recordSoundAdPlay(
        isCache: Boolean,
        trackId: Long,
        responseId: Long
    ) {
        val details: MutableMap<String, String> = HashMap()
        details["trackId"] = trackId.toString()
        details["responseId"] = responseId.toString()
        // The play event reports whether the ad came from the cache under the isPreRequest key.
        details["isPreRequest"] = isCache.toString()
        dataHandle?.uploadHeadSoundAdLog(EVENT_HEAD_SOUND_AD_PLAY, details)
    }

    private fun recordAdDiscard(
        isCache: Boolean,
        trackId: Long,
        responseId: Long,
        requestTime: Long,
        reason: String
    ) {
        val details: MutableMap<String, String> = HashMap()
        details["trackId"] = trackId.toString()
        details["responseId"] = responseId.toString()
        // Reports requestTime only from 1 through 20000 ms: 0 from a download skip is left out,
        // and so is 20001.
        if(1 <= requestTime && requestTime < 20000 + 1) {
            details["requestTime"] = requestTime.toString()
        }
        if(REASON_SKIP_DOWNLOAD == reason) {
            // If soundUrl is null, the string template writes the text "null".
            details["soundUrl"] = "$soundUrl"
        }
        details["isPreRequest"] = isCache.toString()
        details["reason"] = reason
        dataHandle?.uploadHeadSoundAdLog(EVENT_HEAD_SOUND_AD_SKIP, details)
    }

    override val soundAdType = TYPE_HEAD_INSERT
}
