/*
 * Requests a tail insert ad when playback nears its end. startPlay registers a progress callback
 * with the player service. When under 20 seconds remain, it makes one request and unregisters the
 * callback. On success, the first ad must have a non-empty sound URL. It is then tagged with the
 * track id and wrapped with the full list into the last task, then reported to the listener as a
 * tail insert. Errors are only logged.
 */
package com.ximalaya.ting.android.opensdk.player.advertis

import android.content.Context
import android.text.TextUtils

import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.model.advertis.Advertis
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService
import com.ximalaya.ting.android.xmutil.Logger

class TailSoundAdManager(val context: Context) : SoundAdManger() {

    private val TAG = "TailSoundAdManager"

    private val TIME_REQUEST_BEFORE_COMPLETE = 20 * 1000

    // 距离播放结束不足20秒时请求尾插广告
    private val mPlayProgressCallBack = XmAdsManager.IPlayProgressCallBack { position, duration ->
        if (duration - position < TIME_REQUEST_BEFORE_COMPLETE) {
            Logger.d(TAG,"onPlayProgress")
            requestSoundAdForTail()
            // Unregistering right after the request keeps later progress ticks from sending more
            // requests.
            removePlayProgressCallBack()
        }
        false
    }

    override fun startPlay(track: Track?) {
        setPlayProgressCallBack()
    }

    private fun requestSoundAdForTail() {
        Logger.d(TAG,"requestSoundAdForTail")
        val params = HashMap<String, String>()
        // The id comes from lastTask's track, not the track passed to startPlay; when there is no
        // task the value is the text "null".
        params["trackId"] = lastTask?.track?.dataId.toString()
        params["insertPatchPosition"] = "2"
        dataHandle?.getInsertSoundPatchAd(
            params,
            object : IDataCallBack<MutableList<Advertis>?> {
                override fun onSuccess(data: MutableList<Advertis>?) {
                    if (data.isNullOrEmpty()) {
                        return
                    }
                    Logger.d(TAG,"requestSoundAdForTail onSuccess")
                    val advertis = data[0]
                    // The track id falls back to 0 when there is no task.
                    advertis.trackId = lastTask?.track?.dataId ?: 0L
                    val soundUrl =
                        advertis?.soundUrl
                    if (TextUtils.isEmpty(soundUrl)) {
                        return
                    }
                    advertis.insertSoundStyle = 3
                    if (lastTask != null) {
                        // The ads are attached only when a task exists, but the listener is still
                        // notified with a null task.
                        lastTask?.ads = createAdvertisList(advertis, data)
                    }
                    insertAdListener?.let {
                        it.onSoundAdLoaded(soundAdType, lastTask, advertis)
                    }
                }

                override fun onError(code: Int, message: String) {
                    Logger.d(TAG,"requestSoundAdForTail onError ${message}")
                }
            }
        )
    }

    private fun setPlayProgressCallBack() {
        XmPlayerService.getPlayerSrvice()?.setPlayProgressCallBack(mPlayProgressCallBack)
    }

    private fun removePlayProgressCallBack() {
        XmPlayerService.getPlayerSrvice()?.removePlayProgressCallBack(mPlayProgressCallBack)
    }


    /**
     * Also unregisters the callback, so a cleared manager cannot request after a reset.
     */
    override fun clearData() {
        super.clearData()
        removePlayProgressCallBack()
    }

    override val soundAdType = TYPE_TAIL_INSERT

}
