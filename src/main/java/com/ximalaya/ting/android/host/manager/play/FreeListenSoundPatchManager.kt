/*
 * Decides whether a free-listen unlock sound patch should play for a track, builds its play
 * parameters and hands them to SoundPatchHostManager. URLs come from ConfigureCenter: init loads
 * them once and registers this object, so onResult reloads them on every later config result.
 * FreeListenHostManager picks the path, checking time-based unlocking before track-based. The time
 * path uses the single soundPatchForUnlockWithTime record plus a gain from bundled resources. The
 * track path looks up soundPatchMap by unlock mode and passes zero gain. The add methods only read
 * state filled by loading, so before init they find no URL and return false, except for the debug
 * fallback in the auto-unlock track path.
 */
package com.ximalaya.ting.android.host.manager.play

import android.util.Log

import com.ximalaya.ting.android.configurecenter.ConfigureCenter
import com.ximalaya.ting.android.configurecenter.base.IConfigureCenter
import com.ximalaya.ting.android.host.manager.ElderlyModeManager
import com.ximalaya.ting.android.host.manager.childprotect.ChildProtectManager
import com.ximalaya.ting.android.host.manager.freeListen.FreeListenHostManager
import com.ximalaya.ting.android.host.manager.freeunlock.PlayAutoUnlockTrackActionManager
import com.ximalaya.ting.android.host.manager.kidmode.KidsHelper
import com.ximalaya.ting.android.host.manager.soundpatch.SoundPatchHostManager
import com.ximalaya.ting.android.host.util.common.ToolUtil
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService
import com.ximalaya.ting.android.opensdk.player.soundpatch.volumebalance.SoundPatchResourceConstants
import com.ximalaya.ting.android.opensdk.player.soundpatch.volumebalance.SoundPatchResourceUtil

/**
 * 限免音效管理器。
 */
object FreeListenSoundPatchManager : IConfigureCenter.ConfigureCallback {
    /**
     * Text of the last track-mode config seen; initSoundPatch compares against it and skips
     * rebuilding soundPatchMap when the config is unchanged.
     */
    var configureConfig: String? = null
    /**
     * Set only by initForUnlockWithTime and only when the NEW_UNLOCK object exists; while null,
     * every time-mode add method returns false.
     */
    var soundPatchForUnlockWithTime: SoundInfoForUnlockWithTime? = null
    /**
     * Keys are unlock modes, or the auto-unlock success key. initSoundPatch clears and refills the
     * map, while initAutoUnlockSuccessSoundPatch only adds or overwrites entries.
     */
    var soundPatchMap: HashMap<String, SoundInfoForUnlockWithTrack> = HashMap()
    private const val UNLOCK_SUCCESS_SOUND_PATCH_KEY = "AUTO_UNLOCK_SUCCESS"

    /**
     * shouldAddSoundPatch only passes a track whose first unlock mode is one of these values.
     */
    var unlockModeList: List<String> = listOf("FREE_POINT", "FREE_SHARE", "FREE_AD", "FREE_WAIT")

    /**
     * 是否应该加音效
     */
    fun shouldAddSoundPatch(track: Track?): Boolean {
        //儿童模式或者老人模式下不添加音效
        if (isUnderSpecialMode()) {
            return false
        }

        // Authorized tracks never get the unlock patch. A null track passes this check but then
        // fails below, because its unlock mode resolves to null.
        if (track != null && track.isAuthorized) {
            return false
        }

        // Only the first unlock mode counts, and a null or empty list gives null. Example: modes
        // [FREE_AD, FREE_POINT] give FREE_AD, which sits at index 2 in unlockModeList, so the
        // result is true.
        val unlockMode = if ((track?.unlockModeInfos?.size ?: 0) > 0) {
            track?.unlockModeInfos?.get(0)?.unlockMode
        } else {
            null
        }
        return null != unlockMode && unlockModeList.indexOf(unlockMode) >= 0
    }

    /**
     * 初始化
     */
    fun init() {
        // Config is loaded before registering, so current values apply at once; later results
        // rerun the same loading through onResult.
        initForConfigureData()
        ConfigureCenter.getInstance().registerConfigureCallback(this)
    }

    /**
     * 初始化配置数据
     */
    private fun initForConfigureData() {
        // Time mode wins when both checks are true. Track mode loads the per-mode map first, then
        // adds the auto-unlock success entries into the same map.
        if (FreeListenHostManager.getInstance().canUnlockWithTime()) {
            //可以听 xx 分钟
            initForUnlockWithTime()
        } else if (FreeListenHostManager.getInstance().canUnlockWithTrack()) {
            //只能听第几个片段
            initSoundPatch()
            initAutoUnlockSuccessSoundPatch()
        }
    }

    /**
     * [FreeListenHostManager.canUnlockWithTime] = true 时调用
     */
    private fun initForUnlockWithTime() {
        // This local shadows the configureConfig field, so loading the time config never updates
        // the cached text used by initSoundPatch.
        val configureConfig = ConfigureCenter.getInstance().getJson(FreeListenHostManager.getInstance().getConfigGroupName(), "free_unlock_sound_patch_v4")
        configureConfig?.run {
            try {
                // optString turns a missing field into an empty string rather than null, so the
                // record can hold empty URLs.
                val obj = configureConfig.optJSONObject("NEW_UNLOCK")
                obj?.run {
                    soundPatchForUnlockWithTime = SoundInfoForUnlockWithTime(
                        optString("sound_patch_sample"),
                        optString("sound_patch"),
                        optString("sound_patch_sample_unlocked"),
                        optString("sound_patch_unlocked")
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Reads the fixed toc group config and stores each key's sound_patch URL in soundPatchMap.
     * When auto unlock is selected, it then pre-downloads one of those URLs through the player
     * service's ad manager.
     */
    private fun initAutoUnlockSuccessSoundPatch() {
        //初始化自动购买成功的听音效配置
        val json =
            ConfigureCenter.getInstance().getJson("toc", "free_auto_unlock_success_sound_patch")
        // Ends up holding the URL from the last key iterated. With several keys, JSONObject
        // iteration order decides which URL gets pre-downloaded.
        var autoUnlockUrl: String? = null
        json?.run {
            val keys = json.keys()
            while (keys.hasNext()) {
                // A null key is skipped without ending the loop.
                val keyStr: String = keys.next() ?: continue
                try {
                    // If a value is not an object, optJSONObject returns null and the optString
                    // call throws. The catch swallows it before the map write, so that key is left
                    // out and autoUnlockUrl keeps its previous value.
                    val obj = optJSONObject(keyStr)
                    autoUnlockUrl = obj.optString("sound_patch")
                    debugLog("initAutoUnlockSuccessSoundPatch $keyStr, $obj, url: $autoUnlockUrl")
                    // No sample URL is stored, so only patchUrl is meaningful for these entries.
                    soundPatchMap[keyStr] = SoundInfoForUnlockWithTrack(keyStr, autoUnlockUrl, null)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // Copied to a val so the compiler can smart-cast it to non-null for the download call; the
        // var is captured by the run lambda.
        val autoUrl = autoUnlockUrl
        // The pre-download needs auto unlock selected, a URL and a live player service with an ad
        // manager; otherwise nothing is fetched here.
        if (PlayAutoUnlockTrackActionManager.getInstance()
                .isAutoUnlockSelected && autoUrl != null && XmPlayerService.getPlayerSrvice() != null && XmPlayerService.getPlayerSrvice().adManager != null
        ) {
            XmPlayerService.getPlayerSrvice().adManager.onlyDownloadFile(autoUrl)
            debugLog("initAutoUnlockSuccessSoundPatch pre download file")
        }
    }

    /**
     * 配置中心相关的音效配置。
     *
     * [FreeListenHostManager.canUnlockWithTrack] = true 时调用
     */
    private fun initSoundPatch() {
        val configureConfig = ConfigureCenter.getInstance().getJson(FreeListenHostManager.getInstance().configGroupName, "free_unlock_sound_patch")
        val configureStr: String? = configureConfig?.toString()
        // Unchanged config, including null both times, returns early and keeps the existing map.
        if (this.configureConfig == configureStr) {
            return
        }
        this.configureConfig = configureStr
        // Clearing first drops entries left from earlier loads; initForConfigureData re-adds the
        // auto-unlock entries right after this method.
        soundPatchMap.clear()
        configureConfig?.run {
            val keys = configureConfig.keys()
            while (keys.hasNext()) {
                val keyStr: String = keys.next() ?: continue
                try {
                    val obj = configureConfig.optJSONObject(keyStr)
                    // Non-object values are skipped. Each object maps sound_patch to patchUrl and
                    // sound_patch_sample to patchUrlWithSample.
                    obj?.run {
                        soundPatchMap[keyStr] = SoundInfoForUnlockWithTrack(
                            keyStr,
                            optString("sound_patch"),
                            optString("sound_patch_sample")
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 添加音效
     */
    fun addSoundPatch(track: Track?): Boolean {
        // Mode and authorization are checked first; routing then follows the same
        // time-before-track order used when loading.
        if (!shouldAddSoundPatch(track)) {
            return false
        }

        return if (FreeListenHostManager.getInstance().canUnlockWithTime()) {
            addSoundPatchForUnlockWithTime(track)
        } else if (FreeListenHostManager.getInstance().canUnlockWithTrack()) {
            addSoundPatchForUnlockWithTrack(track)
        } else {
            false
        }
    }

    /**
     * [FreeListenHostManager.canUnlockWithTime] = true 时调用
     */
    private fun addSoundPatchForUnlockWithTime(track: Track?): Boolean {
        if (null == track) {
            return false
        }

        val sampleDuration = track.sampleDuration
        // Only the first unlock mode is read. On the addSoundPatch path, shouldAddSoundPatch has
        // already ensured the list is non-empty.
        val unlockMode = track.unlockModeInfos?.get(0)
        //是否可以试听
        val canPreview = unlockMode?.run {
            0 < unlockMaxTimes && 0 == unlockTimes
        } ?: false

        var soundPatchUrl: String? = null
        var soundResource: Array<String>? = null
        // The four branches pick a URL and a bundled resource array from two questions: does the
        // track have a sample, and is preview still allowed.
        if (sampleDuration > 0) {
            //有sample时
            if (canPreview) {
                soundPatchUrl = soundPatchForUnlockWithTime?.soundPatchSample
                soundResource = SoundPatchResourceConstants.FREE_UNLOCK_SOUND_PATCH_DEFAULT_SAMPLE
            } else {
                soundPatchUrl = soundPatchForUnlockWithTime?.soundPatchSampleUnlocked
                soundResource = SoundPatchResourceConstants.FREE_UNLOCK_SOUND_PATCH_UNLOCKED_SAMPLE
            }
        } else {
            //没有sample时
            if (canPreview) {
                soundPatchUrl = soundPatchForUnlockWithTime?.soundPatch
                soundResource = SoundPatchResourceConstants.FREE_UNLOCK_SOUND_PATCH_DEFAULT
            } else {
                soundPatchUrl = soundPatchForUnlockWithTime?.soundPatchUnlocked
                soundResource = SoundPatchResourceConstants.FREE_UNLOCK_SOUND_PATCH_UNLOCKED
            }
        }

        if (null == soundPatchUrl) {
            return false
        }

        if (null == soundResource) {
            return false
        }

        // SoundPatchResourceUtil derives the gain from the resource array and the URL. The first
        // resource entry is passed along with it.
        val gain = SoundPatchResourceUtil.getGain(soundResource, soundPatchUrl)
        val playInfo = SoundPatchHostManager.Util.buildParamsJsonString(
            track.dataId,
            soundPatchUrl,
            gain,
            soundResource[0]
        )

        // Tracks with and without a sample use different player entry points.
        if (sampleDuration > 0) {
            SoundPatchHostManager.getInstance().playFreeListenSoundPatchWithSample(playInfo)
        } else {
            SoundPatchHostManager.getInstance().playFreeListenSoundPatchWithoutSample(playInfo)
        }
        return true
    }

    /**
     * [FreeListenHostManager.canUnlockWithTrack] = true 时调用
     */
    private fun addSoundPatchForUnlockWithTrack(track: Track?): Boolean {
        if (null == track) {
            return false
        }

        val sampleDuration = track.sampleDuration

        // Indexed directly. This relies on shouldAddSoundPatch having confirmed a non-empty unlock
        // mode list.
        val mode = track.unlockModeInfos[0].unlockMode
        // A mode missing from the map gives a null sound, so no URL is found and the method
        // returns false.
        val sound = soundPatchMap[mode]

        var soundPatchUrl: String? = null
        if (sampleDuration > 0) {
            soundPatchUrl = sound?.patchUrlWithSample
        } else {
            soundPatchUrl = sound?.patchUrl
        }

        if (null == soundPatchUrl) {
            return false
        }

        // The track path passes 0.0 gain and no resource, unlike the time path.
        val playInfo = SoundPatchHostManager.Util.buildParamsJsonString(
            track.dataId,
            soundPatchUrl,
            0.0,
            null
        )
        if (sampleDuration > 0) {
            SoundPatchHostManager.getInstance().playFreeListenSoundPatchWithSample(playInfo)
        } else {
            SoundPatchHostManager.getInstance().playFreeListenSoundPatchWithoutSample(playInfo)
        }
        return true
    }

    /**
     * The reverse of shouldAddSoundPatch on authorization. Only authorized, non-null tracks with
     * at least one unlock mode qualify, and only outside the special modes.
     */
    fun shouldAddAutoUnlockSoundPatch(track: Track?): Boolean {
        //儿童模式或者老人模式下不添加音效
        if (isUnderSpecialMode()) {
            debugLog("isUnderSpecialMode")
            return false
        }

        if (null == track) {
            debugLog("track is null")
            return false
        }

        if (!track.isAuthorized) {
            debugLog("not isAuthorized")
            return false
        }

        if (track.unlockModeInfos != null) {
            debugLog("track.unlockModeInfos: ${track.unlockModeInfos}")
        }
        return track.unlockModeInfos != null && track.unlockModeInfos.size > 0
    }

    /**
     * 自动购买后的听音效
     */
    fun addAutoUnlockSuccessSoundPatch(track: Track?): Boolean {
        // The check runs twice, the first time only to log its result; each call reads the mode
        // flags again.
        debugLog("addAutoUnlockSuccessSoundPatch s1 ${shouldAddAutoUnlockSoundPatch(track)}")
        if (!shouldAddAutoUnlockSoundPatch(track)) {
            return false
        }

        return if (FreeListenHostManager.getInstance().canUnlockWithTime()) {
            addAutoUnlockSuccessSoundPatchForUnlockWithTime(track)
        } else if (FreeListenHostManager.getInstance().canUnlockWithTrack()) {
            addAutoUnlockSuccessSoundPatchForUnlockWithTrack(track)
        } else {
            false
        }
    }

    /**
     * [FreeListenHostManager.canUnlockWithTime] = true 时调用
     */
    private fun addAutoUnlockSuccessSoundPatchForUnlockWithTime(track: Track?): Boolean {
        if (null == track) {
            return false
        }

        val sampleDuration = track.sampleDuration

        var soundPatchUrl: String? = null
        var soundResource: Array<String>? = null
        // The success sound ignores preview state. It takes soundPatchSample or soundPatch
        // depending only on whether the track has a sample.
        if (sampleDuration > 0) {
            //有sample时
            soundPatchUrl = soundPatchForUnlockWithTime?.soundPatchSample
            soundResource = SoundPatchResourceConstants.FREE_UNLOCK_SOUND_PATCH_DEFAULT_SAMPLE
        } else {
            //没有sample时
            soundPatchUrl = soundPatchForUnlockWithTime?.soundPatch
            soundResource = SoundPatchResourceConstants.FREE_UNLOCK_SOUND_PATCH_DEFAULT
        }

        if (null == soundPatchUrl) {
            return false
        }

        if (null == soundResource) {
            return false
        }

        val gain = SoundPatchResourceUtil.getGain(soundResource, soundPatchUrl)
        val playInfo = SoundPatchHostManager.Util.buildParamsJsonString(
            track.dataId,
            soundPatchUrl,
            gain,
            soundResource[0]
        )
        // Sample and non-sample tracks both go to the single auto-unlock entry point.
        SoundPatchHostManager.getInstance().playAutoUnlockSuccessSoundPatch(playInfo)
        return true
    }

    /**
     * [FreeListenHostManager.canUnlockWithTrack] = true 时调用
     */
    private fun addAutoUnlockSuccessSoundPatchForUnlockWithTrack(track: Track?): Boolean {
        if (null == track) {
            return false
        }

        var soundPatchUrl: String? = null
        // Reads the AUTO_UNLOCK_SUCCESS entry that initAutoUnlockSuccessSoundPatch stores; other
        // keys from that config are not used here.
        val sound = soundPatchMap[UNLOCK_SUCCESS_SOUND_PATCH_KEY]
        soundPatchUrl = sound?.patchUrl
        // In debug builds a missing URL is replaced by a built-in fallback, so a missing entry
        // makes this method return false only in release builds.
        if (ConstantsOpenSdk.isDebug) {
            Log.d("PAUT_", "addAutoUnlockSuccessSoundPatchForUnlockWithTrack: url:" + (soundPatchUrl
                ?: "null"))
            //兜底防止配置出问题， debug下该条路径的音效尽量正常播出
            if (null == soundPatchUrl) {
                soundPatchUrl =
                    "https://cdn.example/storages/audio/auto-unlock-success.mp3"
            }
            Log.d("PAUT_", "addAutoUnlockSuccessSoundPatchForUnlockWithTrack: url2:$soundPatchUrl")
        }

        if (null == soundPatchUrl) {
            return false
        }

        val playInfo = SoundPatchHostManager.Util.buildParamsJsonString(
            track.dataId,
            soundPatchUrl,
            0.0,
            null
        )

        SoundPatchHostManager.getInstance().playAutoUnlockSuccessSoundPatch(playInfo)
        return true
    }

    /**
     * Every config result, successful or not, reloads the data. initSoundPatch's text comparison
     * keeps an unchanged track config from rebuilding the map.
     */
    override fun onResult(success: Boolean) {
        initForConfigureData()
    }

    /**
     * Child protection, kid mode or elderly mode each suppress both the unlock patch and the
     * auto-unlock success patch.
     */
    private fun isUnderSpecialMode(): Boolean {
        return ChildProtectManager.isChildProtectOpen(ToolUtil.getCtx()) || KidsHelper.isInKisMode(
            ToolUtil.getCtx()
        ) || ElderlyModeManager.getInstance().isElderlyMode
    }

    private fun debugLog(log: String) {
        // Logging happens only in debug builds, under the PAUT_ tag.
        if (ConstantsOpenSdk.isDebug) {
            Log.d("PAUT_", log)
        }
    }

    /**
     * Returns the sample-unlocked URL from the time config, or null while that config has not
     * loaded.
     */
    fun getHasUnlockedContainSampleTimeSoundPatchUrl(): String? {
        return soundPatchForUnlockWithTime?.soundPatchSampleUnlocked
    }

    /**
     * [FreeListenHostManager.canUnlockWithTime] = true 时的音效包
     */
    class SoundInfoForUnlockWithTime(
        /** 有 sample 时未解锁的音效 */
        val soundPatchSample: String,
        /** 无 sample 时未解锁的音效 */
        val soundPatch: String,
        /** 有 sample 时已解锁的音效 */
        val soundPatchSampleUnlocked: String,
        /** 无 sample 时已解锁的音效 */
        val soundPatchUnlocked: String
    )

    /**
     * [FreeListenHostManager.canUnlockWithTrack] = true 时的音效信息
     */
    class SoundInfoForUnlockWithTrack(
        val unlockType: String,
        val patchUrl: String?,
        val patchUrlWithSample: String?
    )
}
