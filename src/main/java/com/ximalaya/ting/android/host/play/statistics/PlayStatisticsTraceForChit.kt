/*
 * Reports play start, heartbeat and stop events as trace records under the "play" service, each
 * kind with its own meta id. Callers pass a PlayParams, pass the six string fields, or call the
 * no-argument variants, which snapshot the shared ParamsManager through build(). createTrace
 * truncates listenedTime and currentTime to whole numbers and replaces the cumulative
 * listenedDuration with the growth since the previous report. That previous value lives in
 * lastListenedDuration, which start, heartbeat and stop reports all share. updateIntervalTime
 * separately copies a heartbeat interval from remote configuration into MMKV storage.
 */
package com.ximalaya.ting.android.host.play.statistics

import com.ximalaya.ting.android.configurecenter.ConfigureCenter
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil
import com.ximalaya.ting.android.xmtrace.XMTraceApi
import com.ximalaya.ting.android.xmutil.Logger
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 播放统计工具类
 */
class PlayStatisticsTraceForChit {
    companion object {
        private const val SERVICE_ID = "play"

        private const val KEY_LISTENED_DURATION = "listenedDuration"
        private const val KEY_LISTENED_TIME = "listenedTime"
        private const val KEY_MEDIA_TYPE = "mediaType"
        private const val KEY_MEDIA_ID = "mediaId"
        private const val KEY_CURRENT_TIME = "currentTime"
        private const val KEY_EVENT_TYPE = "eventType"

        // 音频
        private const val MEDIA_TYPE_TRACK = 1

        // 回放
        private const val MEDIA_TYPE_REPLY = 3

        // 开始播放的埋点
        private const val META_ID_START_PLAY = 68170

        // 播放心跳的埋点
        private const val META_ID_HEART_BEAT = 68171

        // 结束播放的埋点
        private const val META_ID_STOP_PLAY = 68172

        /**
         * One manager instance backs every no-argument startPlay, heartBeat and stopPlay, so
         * callers must update it before calling them.
         */
        private val paramsManager = ParamsManager()

        private val TAG = PlayStatisticsTraceForChit::class.java.simpleName

        @JvmStatic
        fun getParamsManager(): ParamsManager {
            return paramsManager
        }

        /**
         * "-1" means no report has gone out yet and is detected by string comparison, so the first
         * report's segment is 0.
         */
        private var lastListenedDuration = "-1"

        @JvmStatic
        fun updateIntervalTime() {
            // Reads key player_dau_heart_beat_interval in group my_club, falling back to 10 when
            // it is absent.
            val heartBeatIntervalTime =
                ConfigureCenter.getInstance().getInt("my_club", "player_dau_heart_beat_interval", 10)
            Logger.d(TAG, "heart beat interval time in configure center is $heartBeatIntervalTime")
            // 以秒为单位存储
            MMKVUtil.getInstance()
                .saveInt("key_heart_beat_play_dau_interval_time_second_1", heartBeatIntervalTime)
        }

        private fun createTrace(metaId: Int, params: PlayParams) {
            // Any exception, such as a NumberFormatException from a non-numeric field, is
            // discarded here, and that event is simply not sent.
            runCatching {
                XMTraceApi.Trace()
                    .setMetaId(metaId)
                    .setServiceId(SERVICE_ID)
                    .put(KEY_LISTENED_DURATION, getListenedSegDuration(params.listenedDuration))
                    .put(KEY_LISTENED_TIME, params.listenedTime.toFloat().toInt().toString())
                    .put(KEY_MEDIA_TYPE, params.mediaType)
                    .put(KEY_MEDIA_ID, params.mediaId)
                    .put(KEY_CURRENT_TIME, params.currentTime.toFloat().toInt().toString())
                    .put(KEY_EVENT_TYPE, params.eventType)
                    .createTrace()
                Logger.d(TAG, "createTrace: $metaId, $params")
            }
        }

        // 返回距上次上报以来新增的收听时长，首次上报为 0
        private fun getListenedSegDuration(listenedDuration: String): String {
            val segDuration =
                if (lastListenedDuration != "-1") {
                    // With a last value of "30" and a current value of "45.6", this gives 15.6. If
                    // the cumulative value falls, for example to "10", the result is clamped to 0.
                    0f.coerceAtLeast(listenedDuration.toFloat() - lastListenedDuration.toFloat())
                } else {
                    // Parsed only so a non-numeric first value throws and never becomes the
                    // baseline; the first report is 0.
                    listenedDuration.toFloat()
                    0f
                }
            // The baseline moves even when the result was clamped, so the next segment is measured
            // from the lower value. It is skipped only if toFloat threw above.
            lastListenedDuration = listenedDuration
            // Going through the float's decimal string rounds half up to a whole number: 15.6
            // becomes "16", 15.5 becomes "16" and 2.4 becomes "2".
            return BigDecimal(segDuration.toString()).setScale(0, RoundingMode.HALF_UP).toPlainString()
        }

        @JvmStatic
        fun startPlay(params: PlayParams) {
            createTrace(META_ID_START_PLAY, params)
        }

        @JvmStatic
        fun startPlay() {
            // If nothing was set, this uses the defaults, "0" for the numeric fields and empty
            // strings for mediaType and eventType.
            val params = paramsManager.build()
            startPlay(params)
        }

        @JvmStatic
        fun startPlay(
            listenedDuration: String,
            listenedTime: String,
            mediaType: String,
            mediaId: String,
            currentTime: String,
            eventType: String
        ) {
            startPlay(PlayParams(listenedDuration, listenedTime, mediaType, mediaId, currentTime, eventType))
        }

        @JvmStatic
        fun heartBeat(params: PlayParams) {
            createTrace(META_ID_HEART_BEAT, params)
        }

        @JvmStatic
        fun heartBeat() {
            val params = paramsManager.build()
            heartBeat(params)
        }

        @JvmStatic
        fun heartBeat(
            listenedDuration: String,
            listenedTime: String,
            mediaType: String,
            mediaId: String,
            currentTime: String,
            eventType: String
        ) {
            heartBeat(PlayParams(listenedDuration, listenedTime, mediaType, mediaId, currentTime, eventType))
        }

        @JvmStatic
        fun stopPlay(params: PlayParams) {
            createTrace(META_ID_STOP_PLAY, params)
        }

        @JvmStatic
        fun stopPlay() {
            val params = paramsManager.build()
            stopPlay(params)
        }

        @JvmStatic
        fun stopPlay(
            listenedDuration: String,
            listenedTime: String,
            mediaType: String,
            mediaId: String,
            currentTime: String,
            eventType: String
        ) {
            stopPlay(PlayParams(listenedDuration, listenedTime, mediaType, mediaId, currentTime, eventType))
        }
    }

    /**
     * Snapshot of one report. listenedDuration, listenedTime and currentTime must parse as floats,
     * or createTrace drops the event.
     */
    data class PlayParams(
        val listenedDuration: String, // 累计播放时长
        val listenedTime: String, // 收听时长
        val mediaType: String, // 媒体类型，音频为 1，回放为 3
        val mediaId: String, // 媒体 id
        val currentTime: String, // 当前播放位置
        val eventType: String // 事件类型
    )

    /**
     * Holds the latest known values between events. Each setter returns the same instance so calls
     * can be chained.
     */
    class ParamsManager {
        private var listenedDuration = "0"
        private var listenedTime = "0"
        private var mediaType: String = ""
        private var mediaId = "0"
        private var currentTime = "0"
        private var eventType: String = ""

        fun setListenedDuration(duration: String): ParamsManager {
            this.listenedDuration = duration
            return this
        }

        fun setListenedTime(time: String): ParamsManager {
            this.listenedTime = time
            return this
        }

        /**
         * Only the exact string "myclub_replay_track" yields "3". Any other input, including an
         * empty string, yields "1".
         */
        fun setMediaType(type: String): ParamsManager {
            // 回放音频映射为回放类型，其余均按音频处理
            this.mediaType = if (type == "myclub_replay_track") {
                MEDIA_TYPE_REPLY.toString()
            } else {
                MEDIA_TYPE_TRACK.toString()
            }
            return this
        }

        fun setMediaId(id: String): ParamsManager {
            this.mediaId = id
            return this
        }

        fun setCurrentTime(time: String): ParamsManager {
            this.currentTime = time
            return this
        }

        fun setEventType(type: String): ParamsManager {
            this.eventType = type
            return this
        }

        fun build(): PlayParams {
            return PlayParams(listenedDuration, listenedTime, mediaType, mediaId, currentTime, eventType)
        }

        /**
         * Fields left null keep their current value, so this call can only overwrite fields, never
         * clear them. It returns a fresh snapshot.
         */
        fun update(
            listenedDuration: String? = null,
            listenedTime: String? = null,
            mediaType: String? = null,
            mediaId: String? = null,
            currentTime: String? = null,
            eventType: String? = null
        ): PlayParams {
            listenedDuration?.let { this.listenedDuration = it }
            listenedTime?.let { this.listenedTime = it }
            // Unlike setMediaType, this path stores mediaType as passed, without mapping it to "1"
            // or "3".
            mediaType?.let { this.mediaType = it }
            mediaId?.let { this.mediaId = it }
            currentTime?.let { this.currentTime = it }
            eventType?.let { this.eventType = it }
            return build()
        }
    }
}
