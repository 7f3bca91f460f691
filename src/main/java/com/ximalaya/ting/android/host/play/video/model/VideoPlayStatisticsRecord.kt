/*
 * Builds one statistics record for a single video play from an AlbumVideoInfo. It gathers
 * identifiers and download status from the play URL, recommendation and permission fields from the
 * embedded Track, and connection fields from the player's current RecordModel. It also reads the
 * trace API's playing source and, optionally, an ExtraInfo. The secondary constructor fills fields
 * in a fixed order and applies the trace source and extra info last. Callers then stamp positions
 * with updateStartTime and updateEndTime, and convertToVideoInfo adapts a bare Track so it can
 * feed the same constructor.
 */
package com.ximalaya.ting.android.host.play.video.model

import com.google.gson.Gson
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.host.model.album.AlbumVideoInfoModel.AlbumVideoInfo
import com.ximalaya.ting.android.host.model.play.ExtraInfo
import com.ximalaya.ting.android.opensdk.model.statistic.RecordModel
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import com.ximalaya.ting.android.opensdk.player.statistic.PlayIdManager
import com.ximalaya.ting.android.opensdk.util.DeviceUtil
import com.ximalaya.ting.android.xmtrace.XMTraceApi
import com.ximalaya.ting.android.xmutil.Logger

/**
 * 视频播放记录（区别于 [RecordModel]）
 */
class VideoPlayStatisticsRecord() {
    var trackId: Long = 0L
    var albumId: Long = 0L
    var title: String = ""
    var playUrl: String = ""
    var rec_src: String = ""
    var rec_track: String = ""
    var playSource: String = ""
    var quality: Int = 0
    var connectType: Int = 0
    var connectDevice: Int = 0
    var connectDeviceName: String = ""
    var permissionSource: String = ""
    var sceneId: Long = 0L
    var channelId: Long = 0L
    var playType: Int = 0
    var sourceType: String = ""
    var contentId: Long = 0L
    var contentRepoId: String? = null
    var contentType: String = "video"
    var ubtSource: String = ""
    var ubtTraceId: String = ""
    var ubtPrevTraceId: String = ""
    var validPlay: Boolean = false
    var completePlay: Boolean = false
    var playedDuration: Long = 0L
    var listenedDuration: Float = 0f
    var totalPlayedDuration: Long = 0L
    var totalListenedDuration: Float = 0f
    var lastStatus: Int = 0
    /**
     * Writable only through updateStartTime and updateEndTime, so each position is stored together
     * with its matching system time.
     */
    var startTime: Long = 0L
        private set
    var endTime: Long = 0L
        private set
    var duration: Long = 0L
    var startSysTime: Long = 0L
    var endSysTime: Long = 0L
    var uuid: String = ""
    var downloadType: Int = 0
    var isPaidTrack: Boolean = false
    var isPaidAlbum: Boolean = false
    /**
     * Unlike most numeric fields, offlineVisibleType, albumOfflineType and ximiFirstStatus default
     * to -1 and keep that value unless ExtraInfo or the track block sets them.
     */
    var offlineVisibleType: Int = -1
    var permissionExpireTime: Long = 0L
    var albumStatus: Int = 0
    var albumOfflineType: Int = -1
    var trackStatus: Int = 0
    var isFree: Boolean = false
    var vipFirstStatus: Int = 0
    var ximiFirstStatus: Int = -1

    /**
     * @param videoInfo the video info
     * @param playUrl this param for recording this video download status
     */
    constructor(videoInfo: AlbumVideoInfo, playUrl: String?, playType: Int) : this() {
        lastStatus = 0

        trackId = videoInfo.trackId
        albumId = videoInfo.albumId

        // With no device callback the xuid is empty, so uuid becomes "-" followed by the generated
        // play id.
        val uid = DeviceUtil.deviceCallback?.getXuid() ?: ""
        uuid = "$uid-${PlayIdManager.generatePlayId()}"

        title = videoInfo.title ?: ""
        this.playUrl = playUrl ?: ""
        // A null or http/https URL counts as 0; anything else, such as a local path
        // "/sdcard/a.mp4", counts as 1. A null URL is still stored as an empty playUrl.
        downloadType = if (playUrl == null || playUrl.startsWith("http://") || playUrl.startsWith("https://")) 0 else 1
        this.playType = playType
        // The source duration is scaled by 1000, so 12.5 becomes 12500; negative input clamps to
        // 0.
        duration = (videoInfo.duration * 1000).toLong()
        if (duration < 0) duration = 0
        sourceType = videoInfo.sourceType ?: ""
        contentId = videoInfo.contentId
        contentRepoId = videoInfo.contentRepoId
        // A null or empty content type falls back to the same "video" default the field starts
        // with.
        contentType = if (videoInfo.contentType.isNullOrEmpty()) "video" else videoInfo.contentType

        // If the track is null, this whole block is skipped. The paid, free and VIP flags then
        // keep their defaults, even though they are read from videoInfo rather than from the
        // track.
        videoInfo.track?.let {
            rec_src = it.recSrc ?: ""
            rec_track = it.recTrack ?: ""
            // Play sources 31 and 35 are both reported as 5001, so 35 becomes "5001" while 12
            // stays "12".
            playSource = (if (it.playSource == 31 || it.playSource == 35) 5001 else it.playSource).toString()

            quality = 0
            // Connection fields come from the player's current RecordModel; when there is none
            // they become 0, 0 and "".
            val currentRecordModel: RecordModel? =
                XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).curRecordModel
            connectType = currentRecordModel?.type ?: 0
            connectDevice = currentRecordModel?.device ?: 0
            connectDeviceName = currentRecordModel?.deviceName ?: ""
            permissionSource = it.permissionSource ?: ""
            sceneId = it.channelGroupId
            channelId = it.channelId

            isPaidTrack = videoInfo.isPaid
            isFree = videoInfo.isFree
            vipFirstStatus = videoInfo.vipFirstStatus
            ximiFirstStatus = videoInfo.ximiFirstStatus
        }

        // Trace data is read only after the other fields are set, and extra info goes last so its
        // album fields win.
        updateUbtSource()
        updateExtraInfo(videoInfo.extraInfo)
    }

    fun updateExtraInfo(extraInfo: ExtraInfo?) {
        // A null argument leaves earlier values untouched, so this call can never clear fields.
        if (extraInfo == null) return

        isPaidAlbum = extraInfo.isPaidAlbum
        albumStatus = extraInfo.albumStatus
        offlineVisibleType = extraInfo.offlineVisibleType
        permissionExpireTime = extraInfo.permissionExpireTime
        albumOfflineType = extraInfo.albumOfflineType
        trackStatus = extraInfo.trackStatus
    }

    private fun updateUbtSource() {
        try {
            // A null playing source leaves all three ubt fields empty. When a source exists, its
            // ubtSource is serialized to JSON with a fresh Gson.
            XMTraceApi.getInstance().getPlayingSource("play")?.let {
                ubtTraceId = it.currTraceId ?: ""
                ubtPrevTraceId = it.prevTraceId ?: ""
                ubtSource = Gson().toJson(it.ubtSource)

                Logger.d(TAG_UBT, "video record $ubtTraceId, $ubtPrevTraceId $ubtSource")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.d(TAG_UBT, "video error, $ubtTraceId, $ubtPrevTraceId $ubtSource")
        }
    }

    fun updateStartTime(startTime: Long) {
        this.startTime = startTime
        // The caller's position is paired with the device clock at the moment of this call.
        startSysTime = System.currentTimeMillis()
    }

    fun updateEndTime(endTime: Long) {
        this.endTime = endTime
        endSysTime = System.currentTimeMillis()
    }

    override fun toString(): String {
        return "VideoPlayStatisticsRecord(trackId=$trackId, albumId=$albumId, title='$title', playUrl='$playUrl', rec_src='$rec_src', rec_track='$rec_track', playSource='$playSource', quality=$quality, connectType=$connectType, connectDevice=$connectDevice, connectDeviceName='$connectDeviceName', permissionSource='$permissionSource', sceneId=$sceneId, channelId=$channelId, playType=$playType, sourceType='$sourceType', contentId=$contentId, contentType='$contentType', ubtSource='$ubtSource', ubtTraceId='$ubtTraceId', ubtPrevTraceId='$ubtPrevTraceId', validPlay=$validPlay, completePlay=$completePlay, playedDuration=$playedDuration, listenedDuration=$listenedDuration, totalPlayedDuration=$totalPlayedDuration, totalListenedDuration=$totalListenedDuration, lastStatus=$lastStatus, startTime=$startTime, endTime=$endTime, duration=$duration, startSysTime=$startSysTime, endSysTime=$endSysTime, uuid='$uuid', downloadType=$downloadType, isPaidTrack=$isPaidTrack, isPaidAlbum=$isPaidAlbum, offlineVisibleType=$offlineVisibleType, permissionExpireTime=$permissionExpireTime, albumStatus=$albumStatus, albumOfflineType=$albumOfflineType, trackStatus=$trackStatus, isFree=$isFree, vipFirstStatus=$vipFirstStatus, ximiFirstStatus=$ximiFirstStatus)"
    }

    companion object {
        /**
         * A null track yields zero ids, an empty title and zero duration. Source and content
         * fields are never set here, so the constructor applies its fallbacks to them.
         */
        fun convertToVideoInfo(track: Track?, extraInfo: ExtraInfo? = null): AlbumVideoInfo {
            val videoInfo = AlbumVideoInfo()
            videoInfo.trackId = track?.dataId ?: 0L
            videoInfo.albumId = track?.album?.albumId ?: 0L
            videoInfo.title = track?.trackTitle ?: ""
            videoInfo.duration = (track?.duration ?: 0).toDouble()
            videoInfo.track = track
            videoInfo.extraInfo = extraInfo
            return videoInfo
        }
    }
}
