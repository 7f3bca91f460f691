/*
 * Reports real-time play statistics per track: play start, valid play and full play, plus a
 * completion event. Callers use onPlayStart and onPlayPause to add up actual listening time, and
 * call onPlayProgress on each progress tick to check thresholds. Each event is sent at most once
 * per track, because the highest level reported so far is persisted in MMKV under the track id. In
 * the last second of a track that record is removed so a later listen can report again, and
 * mFinishedTrackId keeps those last-second ticks from reporting again at once.
 */
package com.ximalaya.ting.android.host.manager.play

import com.ximalaya.ting.android.configurecenter.ConfigureCenter
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage
import com.ximalaya.ting.android.host.manager.play.soundEffect.TrackPlaySoundEffectManager
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.ximalaya.ting.android.opensdk.model.PlayableModel
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.util.BaseMmkvUtil
import com.ximalaya.ting.android.xmtrace.XMTraceApi
import kotlin.LazyThreadSafetyMode
import org.json.JSONObject

object PlayRealTimeStatManager {
    private const val MMKV_FILE_NAME = "play_realtime_status"
    /**
     * Maps the track id as a string to the highest stat action already reported (1 to 3); a
     * missing key reads as 0.
     */
    private val mMmkvUtil: BaseMmkvUtil by lazy(LazyThreadSafetyMode.NONE) {
        BaseMmkvUtil(
            BaseApplication.getMyApplicationContext(),
            MMKV_FILE_NAME
        )
    }
    /**
     * Read once on first use and defaults to true, so a later config change has no effect on this
     * process.
     */
    private val mCanStat: Boolean by lazy(LazyThreadSafetyMode.NONE) {
        ConfigureCenter.getInstance().getBool("sys", "playRealtimeStatistics", true)
    }

    /**
     * Start time of the current playing span, 0 while paused; getCurNatureDuration and onPlayPause
     * add the span onto mListenedNatureDuration.
     */
    private var mLastTimeMs = 0L
    private var mListenedNatureDuration = 0L

    //当前播放的声音，切换声音时重置收听时长
    private var mCurPlayableModel: PlayableModel? = null

    //已在最后一秒清除记录的声音，离开最后一秒前不再统计
    private var mFinishedTrackId: Long? = null

    private const val FOUR_MINUTES_MS = 4 * 60 * 1000
    private const val TEN_MINUTES_MS = 10 * 60 * 1000
    private const val NINE_MINUTES_MS = 9 * 60 * 1000

    //播放开始
    private const val STAT_START_PLAY = 1

    //有效播放
    private const val STAT_VALID_PLAY = 2

    //完播
    private const val STAT_FULL_PLAY = 3

    //开始播放
    fun onPlayStart(playable: PlayableModel?) {
        // The comparison uses equals, so resuming the same model keeps the time already listened.
        if (playable != mCurPlayableModel) {
            mListenedNatureDuration = 0
            mCurPlayableModel = playable
        }
        mLastTimeMs = System.currentTimeMillis()
    }

    //播放暂停
    fun onPlayPause() {
        // Without this guard, a pause with no prior start would add the whole epoch time to the
        // total.
        if (mLastTimeMs > 0) {
            mListenedNatureDuration += (System.currentTimeMillis() - mLastTimeMs)
        }
        mLastTimeMs = 0
    }

    //播放进度监听
    fun onPlayProgress(playable: PlayableModel?, currPos: Int, duration: Int) {
        // The stat calls below run in ascending level order, so one tick that jumps past 90% still
        // sends start, valid and full in turn. In the opposite order, a stored level 3 would block
        // levels 1 and 2.
        val finishedTrack = playable as? Track
        // Example: duration 300000 and currPos 299500 is at least 299000, so it returns. A track
        // whose record was just removed is not reported as started again while it stays in its
        // last second.
        if (finishedTrack != null && finishedTrack.dataId == mFinishedTrackId && duration > 0 && currPos >= duration - 1000) {
            return
        }
        // 开始播放统计
        statPlayActionIfNeeded(playable, STAT_START_PLAY, duration)
        // 有效播放统计
        statValidPlayIfNeeded(playable, currPos, duration)
        // 完播统计
        statFullPlayIfNeeded(playable, currPos, duration)
        //重置状态
        markPlayLifecycleFinishIfNeeded(playable, currPos, duration)
    }

    //声音播放完成
    fun onSoundPlayComplete(track: Track, futureTrackId: Long, futureAlbumId: Long) {
        // Only playables of kind "track" are reported; any other kind returns with nothing sent.
        if (!"track".equals(track.kind)) {
            return
        }
        val ubtInfo = getUbtInfo()
        var defRecTrack = ""
        var defRecSrc = ""
        // Recommendation fields come from the track when its recSrc is non-empty, otherwise from
        // its album; either one falls back to an empty string.
        val albumRecSrc: String?
        val albumRecTrack: String?
        if (!track.recSrc.isNullOrEmpty()) {
            albumRecSrc = track.recSrc
            albumRecTrack = track.recTrack
        } else {
            val album = track.album
            albumRecSrc = album?.recSrc
            albumRecTrack = album?.recTrack
        }
        defRecTrack = if (albumRecTrack.isNullOrEmpty()) defRecTrack else albumRecTrack
        defRecSrc = if (albumRecSrc.isNullOrEmpty()) defRecSrc else albumRecSrc

        XMTraceApi.Trace()
            .setMetaId(46115)
            .setServiceId("others")
            .put("trackId", track.dataId.toString())
            .put("trackDuration", track.duration.toString())
            .put("futureTrackId", futureTrackId.toString())
            .put("futureAlbumId", futureAlbumId.toString())
            .put("ubtTraceId", ubtInfo)
            .put("rec_track", defRecTrack)
            .put("rec_src", defRecSrc)
            .createTrace()
    }

    /**
     * Adds the running span while playing without resetting mLastTimeMs, so repeated calls do not
     * count time twice.
     */
    fun getCurNatureDuration(): Long {
        if (mLastTimeMs > 0) {
            return mListenedNatureDuration + (System.currentTimeMillis() - mLastTimeMs)
        }
        return mListenedNatureDuration
    }

    private fun getUbtInfo(): String {
        val sourceInfo =
            XMTraceApi.getInstance().getPlayingSource("play")
        return sourceInfo?.currTraceId ?: ""
    }

    /**
     * Returns the first non-empty searchId found in the JSON of a "strategy" prop among the play
     * source's models; a parse error is swallowed and gives an empty string.
     */
    private fun getSearchId(): String {
        try {
            val sourceInfo = XMTraceApi.getInstance().getPlayingSource("play")
            sourceInfo?.ubtSource?.let {
                for (model in it) {
                    if (model.props != null && model.props.containsKey("strategy")) {
                        val jsonObject = JSONObject(model.props.get("strategy"))
                        if (jsonObject.has("searchId")) {
                            val searchId = jsonObject.optString("searchId")
                            if (!TextUtils.isEmpty(searchId)) {
                                return searchId
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
        return ""
    }

    private fun statPlayActionIfNeeded(playable: PlayableModel?, statAction: Int) {
        statPlayActionIfNeeded(playable, statAction, -1)
    }

    /**
     * durationMs is in milliseconds, so 185000 becomes 185. When it is zero or less (the overload
     * passes -1), track.duration is used as is.
     */
    private fun statPlayActionIfNeeded(playable: PlayableModel?, statAction: Int, durationMs: Int) {
        val track = playable as? Track ?: return
        if (!"track".equals(track.kind)) {
            return
        }
        // The level is saved before the trace is built, so it stays recorded even if nothing is
        // sent after this point.
        if (!checkAndRecordStatStatus(track.dataId, statAction)) {
            return
        }
        val ubtInfo = getUbtInfo()
        val searchId = getSearchId()
        var defRecTrack = ""
        var defRecSrc = ""
        val albumRecSrc: String?
        val albumRecTrack: String?
        if (!track.recSrc.isNullOrEmpty()) {
            albumRecSrc = track.recSrc
            albumRecTrack = track.recTrack
        } else {
            val album = track.album
            albumRecSrc = album?.recSrc
            albumRecTrack = album?.recTrack
        }
        defRecTrack = if (albumRecTrack.isNullOrEmpty()) defRecTrack else albumRecTrack
        defRecSrc = if (albumRecSrc.isNullOrEmpty()) defRecSrc else albumRecSrc
        var effectId = ""
        TrackPlaySoundEffectManager.getInstance().getTrackSoundEffectId().let {
            // -1 means no sound effect, and effectid is then sent as an empty string.
            if (-1L != it) {
                effectId = it.toString()
            }
        }
        val trackDurationS = if (durationMs <= 0) {
            track.duration
        } else {
            durationMs / 1000
        }
        // An unknown action maps to 0 and sends no trace, although checkAndRecordStatStatus has
        // already stored it.
        val metaId = when (statAction) {
            STAT_START_PLAY -> 36586
            STAT_VALID_PLAY -> 36587
            STAT_FULL_PLAY -> 36588
            else -> 0
        }
        if (metaId > 0) {
            XMTraceApi.Trace()
                .setMetaId(metaId)
                .setServiceId("others")
                .put("ubtTraceId", ubtInfo)
                .put("recTrack", defRecTrack)
                .put("recSrc", defRecSrc)
                .put("uid", UserInfoMannage.getUid().toString())
                .put("trackId", track.dataId.toString())
                .put("albumId", (track.album?.albumId ?: 0L).toString())
                .put("trackCategoryId", track.categoryId.toString())
                .put("trackDuration", trackDurationS.toString())
                .put("duration", (getCurNatureDuration() / 1000L).toString())
                .put("isVIP", UserInfoMannage.isVipUser().toString())
                .put("effectid", effectId).apply {
                    // searchId is added only when non-empty; every other field is always sent.
                    if (!TextUtils.isEmpty(searchId)) {
                        this.put("searchId", searchId)
                    }
                }.put("ticket", CommonRequestM.getTicket(0).toString())
                .createTrace()
        }
    }


    /**
     * Example: for duration 300000 (under ten minutes), valid play fires at currPos 120000. For
     * duration 1200000, it fires at 240000.
     */
    private fun statValidPlayIfNeeded(playable: PlayableModel?, currPos: Int, duration: Int) {
        if (duration <= 0) {
            return
        }
        if (duration < TEN_MINUTES_MS) {
            //时长<10分钟，播放进度达到40%提交有效播放统计;时长>=10分钟，播放满4分钟提交有效播放数；
            if (currPos < duration * 0.4) {
                return
            }
        } else {
            if (currPos < FOUR_MINUTES_MS) {
                return
            }
        }
        statPlayActionIfNeeded(playable, STAT_VALID_PLAY, duration)
    }

    /**
     * Example: for duration 300000, full play fires at currPos 270000. For duration 600000 or
     * more, it fires at 540000.
     */
    private fun statFullPlayIfNeeded(playable: PlayableModel?, currPos: Int, duration: Int) {
        if (duration <= 0) {
            return
        }
        if (duration < TEN_MINUTES_MS) {
            //时长<10分钟。听完90%提交完播统计；时长>=10分钟，播放满9分钟提交完播数。
            if (currPos < duration * 0.9) {
                return
            }
        } else {
            if (currPos < NINE_MINUTES_MS) {
                return
            }
        }
        statPlayActionIfNeeded(playable, STAT_FULL_PLAY, duration)
    }

    /**
     * Once currPos is within the last second, the track's record is removed so its next play can
     * report all three levels again. Any earlier tick clears mFinishedTrackId.
     */
    private fun markPlayLifecycleFinishIfNeeded(playable: PlayableModel?, currPos: Int, duration: Int) {
        if (duration <= 0) {
            return
        }
        if (currPos < duration - 1000) {
            mFinishedTrackId = null
            return
        }
        // A non-Track playable in its last second leaves both the stored records and
        // mFinishedTrackId as they were.
        val track = playable as? Track ?: return
        removeRecordStatStatus(track.dataId)
        mFinishedTrackId = track.dataId
    }

    private fun removeRecordStatStatus(trackId: Long) {
        mMmkvUtil.removeKey("$trackId")
    }

    /**
     * Levels only rise. With 2 stored, action 1 or 2 returns false, while action 3 stores 3 and
     * returns true. When stats are disabled, nothing is read or written.
     */
    private fun checkAndRecordStatStatus(trackId: Long, statAction: Int): Boolean {
        if (!mCanStat) {
            return false
        }
        val curStatStatus = mMmkvUtil.getInt("$trackId", 0)
        if (statAction > curStatStatus) {
            mMmkvUtil.saveInt("$trackId", statAction)
            return true
        }
        return false
    }
}
