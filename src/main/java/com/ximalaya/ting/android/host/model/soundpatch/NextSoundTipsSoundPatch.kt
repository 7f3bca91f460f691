/*
 * Plays a spoken tip for the next track. cloneSoundPatch parses a JSON parameter string into a new
 * instance holding the attached track id, the next album id and a title.
 * requestFromNetAndSetSoundPatchInfo later reads those fields to ask the server for a play URL,
 * and plays the patch when a URL comes back. The play-condition and cycle checks always pass, and
 * the priority is fixed at 1. A failed request or an empty URL leaves the patch without info, so
 * nothing plays.
 */
package com.ximalaya.ting.android.host.model.soundpatch

import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.ximalaya.ting.android.host.manager.soundpatch.SoundPatchHostManager
import com.ximalaya.ting.android.host.soundpatch.SoundPatchTraceUtil
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.model.ad.SoundPatchInfo
import com.ximalaya.ting.android.opensdk.model.soundpatch.BaseSoundPatch
import com.ximalaya.ting.android.opensdk.model.soundpatch.NetSoundPatch
import com.ximalaya.ting.android.opensdk.model.soundpatch.specific.SoundPatchHelper
import org.json.JSONObject

/**
 * 下一集推荐
 *
 */
class NextSoundTipsSoundPatch : NetSoundPatch() {
    private var mTrackId: Long = 0 //依附的音频Id
    /**
     * Filled from the decodeUserExtType value of the parameters and sent as the request's title;
     * null is sent as an empty string.
     */
    private var mNextTrackTitle: String? = null
    /**
     * Sent as albumId; it stays 0 when the parameters can't be parsed.
     */
    private var mNextSoundAlbumId: Long = 0

    /**
     * Tracing uses the fixed tag "nextVoice" and is skipped when the info is null.
     */
    override fun doOnSoundPatchStartPlay(soundPatchInfo: SoundPatchInfo?) {
        super.doOnSoundPatchStartPlay(soundPatchInfo)
        soundPatchInfo?.also {
            SoundPatchTraceUtil.markSoundPatchStartPlay("nextVoice", it)
        }
    }

    /**
     * Always returns a new instance and leaves this one unchanged. A null or malformed string
     * throws inside the try, and the exception is only printed. Fields assigned before the failure
     * keep their values; the rest stay 0 or null.
     */
    override fun cloneSoundPatch(paramsJsonString: String?): BaseSoundPatch {
        val nextSoundTipsSoundPatch = NextSoundTipsSoundPatch()
        try {
            val paramsJsonObject = JSONObject(paramsJsonString)
            val trackId = SoundPatchHostManager.Util.decodeTrackId(paramsJsonObject)
            nextSoundTipsSoundPatch.mTrackId = trackId
            val nextSoundAlbumId = SoundPatchHelper.decodeAlbumId(paramsJsonObject)
            nextSoundTipsSoundPatch.mNextSoundAlbumId = nextSoundAlbumId
            nextSoundTipsSoundPatch.mNextTrackTitle = SoundPatchHostManager.Util.decodeUserExtType(
                paramsJsonObject
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return nextSoundTipsSoundPatch
    }

    /**
     * Always valid, so no state of this patch can rule it out.
     */
    override fun isValid(): Boolean {
        return true
    }

    override fun getPriority(): Int {
        return 1
    }

    override fun blockPlayNextOrPrevBtn(): Boolean {
        return false
    }

    override fun resetOnRemoveSoundPatch() {
        //do nothing
    }

    override fun checkPlayConditionExcludePlayCyclePeriod(): Boolean {
        //不做限制
        return true
    }

    override fun checkPlayCyclePeriod(): Boolean {
        return true
    }

    /**
     * Builds the request from the fields set by cloneSoundPatch, with scene fixed at "0". For
     * example, album 42 and a null title send albumId "42" and title "".
     */
    override fun requestFromNetAndSetSoundPatchInfo() {
        val params: MutableMap<String, String> = HashMap()
        params["scene"] = "0"
        params["albumId"] = mNextSoundAlbumId.toString()
        params["title"] = if (this.mNextTrackTitle == null
        ) ""
        else mNextTrackTitle!!

        CommonRequestM.getNextSoundPatch(params, object : IDataCallBack<String?> {
            override fun onSuccess(playUrl: String?) {
                // A null or empty URL ends the callback without playing anything.
                if (!playUrl.isNullOrEmpty()) {
                    val soundPatchInfo =
                        SoundPatchInfo(mTrackId, playUrl, null, -2, 0)
                    setSoundPatchAndPlay(soundPatchInfo)
                }
            }

            // Errors are dropped, so the patch gets no info and is never played for this request.
            override fun onError(code: Int, message: String) {
                // do nothing
            }
        })
    }

    companion object {
        /**
         * Builds a bare instance with default fields and releases it at once, before returning it.
         */
        fun emptySample(): NextSoundTipsSoundPatch {
            val nextSoundTipsSoundPatch = NextSoundTipsSoundPatch()
            //毕竟是个虚拟的实例，可以在这里强制直接release掉
            nextSoundTipsSoundPatch.releaseSoundPatch()
            return nextSoundTipsSoundPatch
        }
    }
}
