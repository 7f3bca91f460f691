/*
 * Plays an audio URL carried in its own JSON parameters, together with a gain and a category name.
 * cloneSoundPatch parses the track id, URL, gain and category into a new instance.
 * requestFromNetAndSetSoundPatchInfo makes no request: it plays only when the URL is non-empty and
 * the player service's current model has the same data id as mTrackId. The start of play is traced
 * under the category name taken from the info. The play checks always pass, the priority is 110,
 * and auto-play-next on completion is on.
 */
package com.ximalaya.ting.android.host.model.soundpatch

import com.ximalaya.ting.android.host.manager.soundpatch.SoundPatchHostManager
import com.ximalaya.ting.android.host.soundpatch.SoundPatchTraceUtil
import com.ximalaya.ting.android.host.util.common.StringUtil
import com.ximalaya.ting.android.opensdk.model.PlayableModel
import com.ximalaya.ting.android.opensdk.model.ad.SoundPatchInfo
import com.ximalaya.ting.android.opensdk.model.soundpatch.BaseSoundPatch
import com.ximalaya.ting.android.opensdk.model.soundpatch.NetSoundPatch
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService
import org.json.JSONObject

/**
 * 会员免费试听音频
 */
class UnlockFreeSoundPatch : NetSoundPatch() {
    /**
     * Keeps -100 when parsing fails. The current-track check then fails unless the playing model's
     * dataId is also -100.
     */
    var mTrackId = -100L
    var mUrl: String? = null
    var mGain: Double = 0.0
    var mCategoryName: String? = null

    /**
     * Values are parsed into locals first. If parsing fails midway, the values read before the
     * failure are kept and the rest keep their defaults: -100, null and 0.0.
     */
    override fun cloneSoundPatch(paramsJsonString: String?): BaseSoundPatch {
        var params: JSONObject? = null
        var trackId = -100L
        var url: String? = null
        var category: String? = null
        var gain = 0.0
        try {
            params = JSONObject(paramsJsonString)
            trackId = SoundPatchHostManager.Util.decodeTrackId(params)
            url = SoundPatchHostManager.Util.decodeUrl(params)
            gain = SoundPatchHostManager.Util.decodeGain(params)
            category = SoundPatchHostManager.Util.decodeCategoryName(params)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val sp = UnlockFreeSoundPatch()
        sp.mUrl = url
        sp.mTrackId = trackId
        sp.mGain = gain
        sp.mCategoryName = category
        return sp
    }

    override fun isValid(): Boolean {
        return true
    }

    override fun getPriority(): Int {
        return 110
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

    override fun doOnSoundPatchStartPlay(soundPatchInfo: SoundPatchInfo?) {
        super.doOnSoundPatchStartPlay(soundPatchInfo)
        soundPatchInfo?.also {
            // Unlike the next-track tip, the trace tag comes from the info's category name.
            SoundPatchTraceUtil.markSoundPatchStartPlay(it.getCategoryName(), it)
        }
    }

    override fun isAutoPlayNextOnComplete(): Boolean {
        return true
    }

    override fun requestFromNetAndSetSoundPatchInfo() {
        // With no URL there is nothing to play, so the method returns before looking at the
        // player.
        if (StringUtil.isEmpty(mUrl)) return
        var currModel: PlayableModel? = null
        // When the service is null, currModel stays null and the check below returns.
        if (XmPlayerService.getPlayerSrvice() != null) {
            currModel = XmPlayerService.getPlayerSrvice().currPlayModel
        }
        //不是本次要播放的，但是跑到这里来了，直接return即可(防止意外的交叉在播放时引入的异常情况)
        if (currModel == null || mTrackId != currModel.dataId) {
            return
        }
        // Unlike the next-track tip, this info also carries the gain and the category name.
        val soundPatchInfo = SoundPatchInfo(mTrackId, mUrl, null, -2, 0, mGain, mCategoryName)
        setSoundPatchAndPlay(soundPatchInfo)
    }

    companion object {
        /**
         * Builds a bare instance with the -100 track id and releases it before returning it.
         */
        fun emptySample(): UnlockFreeSoundPatch {
            val sp = UnlockFreeSoundPatch()
            //毕竟是个虚拟的实例，可以在这里强制直接release掉
            sp.releaseSoundPatch()
            return sp
        }
    }
}
