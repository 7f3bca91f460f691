/*
 * Decides whether a track can carry AI-inserted sound ads and, if so, polls for them during
 * playback. startPlay leads to checkInsertSoundAd, which registers start, pause and progress
 * callbacks only for long tracks with enough time left. The progress callback measures unbroken
 * play time, and once it reaches startRequestPos it sends the first request and starts a countdown
 * that requests again and restarts itself every requestInterval. The start and pause callbacks
 * resume and pause that countdown. clearData unregisters everything, cancels the timer and clears
 * the first-request flag.
 */
package com.ximalaya.ting.android.opensdk.player.advertis

import android.content.Context
import android.text.TextUtils
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.model.advertis.Advertis
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.player.manager.PlayProgressManager
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService
import com.ximalaya.ting.android.opensdk.util.CanPauseCountDownTimer
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil
import com.ximalaya.ting.android.xmutil.Logger
import kotlin.math.abs

/**
 * desc: AI 音频内插广告的管理类
 */
class AiInsertSoundAdManager(val context: Context) : SoundAdManger() {

    private val TAG = "AiSoundAdManager"
    private var playContinueTime: Long = 0
    private var lastPlayProgress = 0
    private val FIVE_MINUTES = 5
    private val TEN_MINUTES = 10
    /**
     * Minutes from key-value storage, default 5, turned into milliseconds: 5 * 60 * 1000 = 300000.
     * Being lazy, it is read once per instance.
     */
    private val startRequestPos by lazy { MMKVUtil.getInstance().getInt("startInterval",FIVE_MINUTES)*60*1000 }//多少分钟开始尝试拉取广告
    /**
     * Same conversion: the default of 10 minutes gives 600000 ms between requests.
     */
    private val requestInterval by lazy { MMKVUtil.getInstance().getInt("interval",TEN_MINUTES)*60*1000 }//拉取广告的时间间隔

    var hasInsertSoundAd = false //是否有音频内插广告
    var hasFirstRequest = false //是否已经尝试请求过插播广告，没有时继续尝试请求，只有请求过才启动定时请求操作
    var countDownTimer: CanPauseCountDownTimer? = null

    /**
     * A null track is ignored, and no callbacks are registered.
     */
    override fun startPlay(track: Track?) {
        track ?: return
        checkInsertSoundAd(track)
    }

    /**
     * Unregisters all three callbacks and cancels the timer, so no request fires for a track that
     * is no longer handled.
     */
    override fun clearData() {
        super.clearData()
        removePlayStartCallBack()
        removePlayPauseCallBack()
        removePlayProgressCallBack()
        stopTimer()
        playContinueTime = 0
        hasFirstRequest = false
    }

    override val soundAdType = TYPE_AI_INSERT

    private fun checkInsertSoundAd(track: Track) {
        // track.duration is multiplied by 1000 so it can be compared with the millisecond history
        // position.
        val duration = track.duration * 1000
        val startPlayPos = PlayProgressManager.getInstance(context).getSoundHistoryPos(track.dataId)
        Logger.d(TAG, "checkInsertSoundAd --- duration=$duration，startPlayPos=$startPlayPos")
        // Needs more than 10 minutes in total and more than 5 minutes left. Example: a 1200 s
        // track is 1200000 ms, above 600000, but a saved position of 1000000 leaves 200000, under
        // 300000, so the result is false.
        hasInsertSoundAd = (duration > TEN_MINUTES * 60 * 1000) and
                (duration - startPlayPos > FIVE_MINUTES * 60 * 1000)
        if (hasInsertSoundAd) {
            setPlayStartCallBack()
            setPlayPauseCallBack()
            setPlayProgressCallBack()
        }
    }

    /**
     * Tracks how long play has run since the last jump or resume. It always returns false.
     */
    private val mPlayProgressCallBack: XmAdsManager.IPlayProgressCallBack =
        XmAdsManager.IPlayProgressCallBack { currPos: Int, duration: Int ->
            if (playContinueTime == 0L) {
                playContinueTime = System.currentTimeMillis()
            }
            // A stored progress of 0 counts as unset, so the first callback only records the
            // position.
            if (lastPlayProgress == 0) {
                lastPlayProgress = currPos
            } else {    //如果两次回调之间的进度差超过3秒，说明发生了进度跳转
                val i = abs(currPos - lastPlayProgress)
                // A jump of more than 3000 ms between callbacks counts as a seek and restarts the
                // play-time count.
                if (i > 3000) {
                    playContinueTime = System.currentTimeMillis()
                }
                lastPlayProgress = currPos
            }
            if (!hasFirstRequest){
                Logger.d(TAG,"playContinueTime : "+(System.currentTimeMillis() - playContinueTime))
            }
            // Fires once: hasFirstRequest stops later callbacks, and further requests come only
            // from the timer.
            if (!hasFirstRequest && (System.currentTimeMillis() - playContinueTime >= startRequestPos)) {
                tryGetAiInsertSoundAd()
                hasFirstRequest = true
            }
            false
        }

    /**
     * Each timer expiry comes back here, so the request and the restart of the timer both depend
     * on hasInsertSoundAd.
     */
    private fun tryGetAiInsertSoundAd() {
        if (!hasInsertSoundAd) {
            return
        }
        requestSoundAdForAi()
        Logger.d(TAG, "tryGetInsertSoundAd")
        startAiTimer()
    }

    //请求广告AI接口
    private fun requestSoundAdForAi() {
        val params = HashMap<String, String>()
        params["currentPlayProgress"] = lastPlayProgress.toString()
        params["selfHitSpot"] = "false"
        params["trackId"] = lastTask?.track?.dataId.toString()
        dataHandle?.getInsertSoundPatchAd(params, object : IDataCallBack<List<Advertis>> {
            override fun onSuccess(data: List<Advertis>?) {
                // Only the first ad in the list drives the checks; the full list is passed on to
                // createAdvertisList.
                if (data != null && data.isNotEmpty()) {
                    val advertis = data[0]
                    advertis.trackId = lastTask?.track?.dataId ?: 0
                    // An ad without a positive ventPositionTime or a sound URL is dropped without
                    // notice.
                    if (advertis.ventPositionTime > 0 && !TextUtils.isEmpty(advertis.soundUrl)) {
                        Logger.d(TAG, "ventPositionTime = " + advertis.ventPositionTime/1000)
                        lastTask?.ads = createAdvertisList(advertis, data)
                        insertAdListener?.onSoundAdLoaded(
                            soundAdType, lastTask,
                            advertis
                        )
                        isInCoolingTime = false
                    }
                }
            }

            // Errors are only logged, and the timer started after the request keeps running, so
            // the next interval retries.
            override fun onError(code: Int, message: String) {
                Logger.d(TAG, "getInsertSoundPatchAd onError = $message")
            }
        })
    }

    private fun startAiTimer() {
        //销毁旧的定时器
        countDownTimer?.cancel()
        // Ticks every 1000 ms only for logging. onFinish calls tryGetAiInsertSoundAd, which
        // requests again and builds a new timer, so polling repeats until stopTimer or clearData.
        object : CanPauseCountDownTimer(requestInterval.toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                Logger.d(TAG, "onTick = $millisUntilFinished")
            }

            override fun onFinish() {
                tryGetAiInsertSoundAd()
            }
        }.also {
            countDownTimer = it
        }.start()
    }

    private fun stopTimer() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * On resume the play-time count starts again and a paused countdown continues. The callback
     * returns false.
     */
    private val mPlayStartCallBack = XmAdsManager.IPlayStartCallBack {
        Logger.d(TAG, "onPlayStart")
        playContinueTime = System.currentTimeMillis()
        countDownTimer?.resume()
        false
    }


    private val mPlayPauseCallBack = XmAdsManager.IPlayPauseCallBack {
        Logger.d(TAG, "onPlayPause")
        countDownTimer?.pause()
    }


    /**
     * When the player service instance is null, the callback is not registered and no error is
     * raised.
     */
    private fun setPlayStartCallBack() {
        XmPlayerService.getPlayerSrvice()?.setPlayStartCallback(mPlayStartCallBack)
    }

    private fun setPlayPauseCallBack() {
        XmPlayerService.getPlayerSrvice()?.setPlayPauseCallBack(mPlayPauseCallBack)
    }

    private fun setPlayProgressCallBack() {
        XmPlayerService.getPlayerSrvice()?.setPlayProgressCallBack(mPlayProgressCallBack)
    }

    private fun removePlayStartCallBack() {
        XmPlayerService.getPlayerSrvice()?.removePlayStartCallback(mPlayStartCallBack)
    }

    private fun removePlayPauseCallBack() {
        XmPlayerService.getPlayerSrvice()?.removePlayPauseCallback(mPlayPauseCallBack)
    }


    private fun removePlayProgressCallBack() {
        XmPlayerService.getPlayerSrvice()?.removePlayProgressCallBack(mPlayProgressCallBack)
    }

}
