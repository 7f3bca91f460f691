/*
 * Fetches anchor-inserted sound ads for the current track and hands them to the task and
 * insertAdListener, driven by the player service's start, pause and progress callbacks. startPlay
 * registers the three callbacks and makes a first request. The first successful response is cached
 * and delivered on the next positive progress tick, while later responses go to lastTask.ads
 * straight away. The progress callback also requests again when playback reaches an ad break point
 * and can start a cooling timer that blocks further break point requests. clearData unregisters
 * the callbacks, stops the timer and resets the cache state so the next startPlay begins fresh.
 */
package com.ximalaya.ting.android.opensdk.player.advertis

import android.content.Context
import android.text.TextUtils
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.model.advertis.Advertis
import com.ximalaya.ting.android.opensdk.model.advertis.AdvertisList
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService
import com.ximalaya.ting.android.opensdk.util.CanPauseCountDownTimer
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil
import com.ximalaya.ting.android.xmutil.Logger

class AnchorInsertSoundAdManager(context: Context) : SoundAdManger() {
    private var lastPlayProgress = 0
    var countDownTimer: CanPauseCountDownTimer? = null
    private var inCoolingTime = false
    private val TAG = "AnchorSoundAdManager"
    private var cacheAd: AdvertisList? = null
    private var hasCacheAd = false
    // 主播广告间隔时间
    private val anchorRequestInterval: Int by lazy {
        // Stored setting in seconds, converted to milliseconds and read once per instance; the
        // default 300 gives a 300000 ms cooling countdown.
        MMKVUtil.getInstance().getInt("filterInterval", 300) * 1000
    }
    // 是否开启主播广告频控
    private val anchorInsertCoolTimeEnable: Boolean by lazy {
        MMKVUtil.getInstance().getBoolean("filterVent", false)
    }
    /**
     * Pausing playback pauses the cooling countdown and starting resumes it, so paused time does
     * not count toward the interval.
     */
    private val mPlayPauseCallBack = XmAdsManager.IPlayPauseCallBack { countDownTimer?.pause() }
    private val mPlayStartCallBack = XmAdsManager.IPlayStartCallBack {
        countDownTimer?.resume()
        false
    }
    private val mPlayProgressCallBack =
        XmAdsManager.IPlayProgressCallBack { progress, duration ->
            Logger.d(TAG, "mPlayProgressCallBack isInCoolingTime = " + isInCoolingTime)
            lastPlayProgress = progress
            // Delivers the first response, which cacheFirstRequestAd held back, once playback is
            // actually moving.
            if (cacheAd != null && progress > 0) {
                insertAdToTask()
            }
            if (!isInCoolingTime) {
                lastTask?.track?.let { lastTrack ->
                    lastTrack.getAdBreakPoints()?.let { adbreakPoints ->
                        val writeProgress = progress / 1000
                        Logger.d(TAG, "mPlayProgressCallBack progress = $progress")
                        for (point in adbreakPoints) {
                            val ventPositionTime = point.start.toInt() / 1000
                            if (writeProgress == ventPositionTime) {
                                Logger.d(TAG, "ventPositionTime = " + point.start)
                                requestSoundAdForAnchor()
                                // With cooling enabled, isInCoolingTime turns true and the break
                                // point check above is skipped until the timer finishes.
                                if (anchorInsertCoolTimeEnable) {
                                    startAiTimer()
                                }
                            }
                        }
                    }
                }
            }
            false
        }

    override val soundAdType = TYPE_ANCHOR_INSERT

    override fun startPlay(track: Track?) {
        setPlayStartCallBack()
        setPlayPauseCallBack()
        setPlayProgressCallBack()
        tryRequest()
    }

    fun tryRequest() {
        requestSoundAdForAnchor()
    }

    fun requestSoundAdForAnchor() {
        val map: MutableMap<String, String> = HashMap()
        map["currentPlayProgress"] = lastPlayProgress.toString()
        // The safe-call chain yields the text null when there is no task or track.
        map["trackId"] = java.lang.String.valueOf(lastTask?.track?.dataId)
        map["selfHitSpot"] = "true"
        dataHandle?.getInsertSoundPatchAd(map, object : IDataCallBack<List<Advertis>> {
            override fun onSuccess(data: List<Advertis>?) {
                if (data == null || data.isEmpty()) {
                    return
                }
                val advertis = data[0]
                if (lastTask == null || lastTask!!.track == null) return
                // Ties the returned ad to the track now playing, not to the one the request was
                // made for.
                advertis.trackId = lastTask!!.track.dataId
                if (TextUtils.isEmpty(advertis.soundUrl)) {
                    return
                }
                advertis.isHasInsertSoundPlayed = false
                val list = createAdvertisList(advertis, data)
                // On the first response hasCacheAd is still false, so the list is only cached;
                // every later response is applied at once, and cacheFirstRequestAd then returns
                // early.
                if (hasCacheAd) {
                    lastTask?.let { lastTask -> lastTask.ads = list }
                    insertAdListener?.onSoundAdLoaded(soundAdType, lastTask, advertis)
                }
                cacheFirstRequestAd(list)
            }

            override fun onError(code: Int, message: String) {
                Logger.d(TAG, "getInsertSoundPatchAd onError = $message")
            }
        })
    }

    private fun cacheFirstRequestAd(ads: AdvertisList?) {
        if (hasCacheAd) {
            return
        }
        // Keeps the first cached list if one is already waiting.
        if (cacheAd == null) {
            cacheAd = ads
            hasCacheAd = true
        }
    }

    private fun insertAdToTask() {
        if (cacheAd != null) {
            lastTask?.let { task -> task.ads = cacheAd }
            insertAdListener?.onSoundAdLoaded(soundAdType, lastTask, getAdvertisFromList(cacheAd))
            // Clearing cacheAd makes the cached list deliver only once; hasCacheAd stays true, so
            // no later response is cached again.
            cacheAd = null
            Logger.d(TAG, "mPlayProgressCallBack cacheAd")
        }
    }

    override var isInCoolingTime: Boolean
        get() = inCoolingTime and anchorInsertCoolTimeEnable
        set(inCoolingTime) {
            this.inCoolingTime = inCoolingTime and anchorInsertCoolTimeEnable
        }

    private fun startAiTimer() {
        // Cancels any running countdown so only one cooling timer runs; each new break point
        // restarts the full interval.
        countDownTimer?.cancel()
        countDownTimer = object :
            CanPauseCountDownTimer(anchorRequestInterval.toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                Logger.d(TAG, "onTick = $millisUntilFinished")
            }

            override fun onFinish() {
                // Ends cooling and drops the timer, which lets the next matching break point
                // request again.
                isInCoolingTime = false
                stopTimer()
            }
        }
        isInCoolingTime = true
        countDownTimer?.start()
    }

    private fun stopTimer() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    private fun setPlayStartCallBack() {
        val playService = XmPlayerService.getPlayerSrvice()
        if (playService != null) {
            playService.setPlayStartCallback(mPlayStartCallBack)
        }
    }

    private fun setPlayPauseCallBack() {
        val playService = XmPlayerService.getPlayerSrvice()
        if (playService != null) {
            playService.setPlayPauseCallBack(mPlayPauseCallBack)
        }
    }

    private fun setPlayProgressCallBack() {
        val playService = XmPlayerService.getPlayerSrvice()
        if (playService != null) {
            playService.setPlayProgressCallBack(mPlayProgressCallBack)
        }
    }

    private fun removePlayProgressCallBack() {
        val playService = XmPlayerService.getPlayerSrvice()
        if (playService != null) {
            playService.removePlayProgressCallBack(mPlayProgressCallBack)
        }
    }

    private fun removePlayStartCallBack() {
        val playService = XmPlayerService.getPlayerSrvice()
        if (playService != null) {
            playService.removePlayStartCallback(mPlayStartCallBack)
        }
    }

    private fun removePlayPauseCallBack() {
        val playService = XmPlayerService.getPlayerSrvice()
        if (playService != null) {
            playService.removePlayPauseCallback(mPlayPauseCallBack)
        }
    }

    override fun clearData() {
        super.clearData()
        removePlayStartCallBack()
        removePlayPauseCallBack()
        removePlayProgressCallBack()
        // Resetting hasCacheAd here means the first response after the next startPlay is cached
        // again instead of applied directly.
        stopTimer()
        cacheAd = null
        hasCacheAd = false
    }
}
