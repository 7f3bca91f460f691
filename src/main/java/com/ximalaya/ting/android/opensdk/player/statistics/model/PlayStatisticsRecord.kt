/*
 * Collects the statistics for one play of one track: identity, source, URL, quality, connected
 * device, mid-roll ad data, paid and offline status, behaviour-trace fields and the timing and
 * duration counters. One of three constructors fills it: from a history record, from the current
 * Track plus its online flag and URL, or from a map of trackId and albumId that yields a
 * full-record entry. Every constructor except the empty one builds uuid from a device id and a
 * fresh play id, and updateUuid later does the same. Callers then stamp the position and
 * wall-clock time through updateStartTime and updateEndTime. resetDuration moves the current and
 * total counters into the last* counters, while clearDuration zeroes all of them.
 */
package com.ximalaya.ting.android.opensdk.player.statistics.model

import android.text.TextUtils

import com.ximalaya.ting.android.encryptservice.DeviceTokenUtil
import com.ximalaya.ting.android.opensdk.model.advertis.GasPointInfoList
import com.ximalaya.ting.android.opensdk.model.history.XmPlayRecord
import com.ximalaya.ting.android.opensdk.model.statistic.RecordModel
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.player.manager.TrackUrlChooseManager
import com.ximalaya.ting.android.opensdk.player.statistic.PlayIdManager
import com.ximalaya.ting.android.opensdk.player.statistics.manager.XmPlayStatisticsManager
import com.ximalaya.ting.android.opensdk.player.ubt.TrackUbtSourceManager
import com.ximalaya.ting.android.opensdk.util.DeviceUtil
import com.ximalaya.ting.android.xmutil.Logger

import org.json.JSONArray
import org.json.JSONObject

import kotlin.math.abs
import kotlin.math.max

/**
 * 播放统计日志相关
 * */
private const val TAG = "PlayStatisticsRecord"

/**
 * 播放统计记录
 */
class PlayStatisticsRecord {

    constructor()

    /**
     * Builds a record from a history entry. A null entry leaves the numeric ids at 0 and the
     * strings empty, and this path never sets duration, downloadType or the UBT fields.
     */
    constructor(xmPlayRecord: XmPlayRecord?) {
        lastStatus = 1
        trackId = xmPlayRecord?.id ?: 0
        albumId = xmPlayRecord?.albumId ?: 0
        trackTitle = ""
        // The device id falls back in order: the callback's xuid, then the device token, then the
        // old device token. Each step is used only when the step before it gave an empty string.
        var xuid: String = DeviceUtil.deviceCallback?.getXuid() ?: ""
        xuid = if (xuid.isNotEmpty()) {
            xuid
        } else {
            DeviceTokenUtil.getDeviceToken(XmPlayStatisticsManager.getInstance().mContext)
        }
        xuid = if (xuid.isNotEmpty()) {
            xuid
        } else {
            DeviceTokenUtil.getOldDeviceToken(XmPlayStatisticsManager.getInstance().mContext)
        }
        uuid = "${xuid}-${PlayIdManager.generatePlayId()}"

        nextType = xmPlayRecord?.nextType ?: 0
        rec_src = xmPlayRecord?.recSrc ?: ""
        rec_track = xmPlayRecord?.recTrack ?: ""
        // A play source of 31 or 35 is reported as ISDK_PAY_SOURCE. Any other value is kept as its
        // decimal text, so 12 becomes "12".
        playSource =
            (if (xmPlayRecord?.playSource == 31 || xmPlayRecord?.playSource == 35) ISDK_PAY_SOURCE else xmPlayRecord?.playSource)
                .toString()
        playUrl = xmPlayRecord?.playUrl ?: ""
        quality = xmPlayRecord?.toneQuality ?: 0
        connectType = 0
        connectDevice = 0
        connectDeviceName = ""
        permissionSource = xmPlayRecord?.permissionSource ?: ""

        sceneId = xmPlayRecord?.channelGroupId ?: 0
        channelId = xmPlayRecord?.oneKeyChannelId ?: 0
        playType = TYPE_PLAY
    }

    /**
     * Builds a record from the track now playing. The online flag sets playType, and playUrl
     * decides downloadType and whether this is a mid-roll ad URL.
     */
    constructor(curModel: Track, online: Boolean, nextType: Int, playUrl: String?, recordModel: RecordModel?) {
        lastStatus = 1
        trackId = curModel.dataId
        albumId = curModel.album?.albumId ?: 0
        trackTitle = curModel.trackTitle ?: ""
        duration = curModel.duration
        var xuid: String = DeviceUtil.deviceCallback?.getXuid() ?: ""
        xuid = if (xuid.isNotEmpty()) {
            xuid
        } else {
            DeviceTokenUtil.getDeviceToken(XmPlayStatisticsManager.getInstance().mContext)
        }
        xuid = if (xuid.isNotEmpty()) {
            xuid
        } else {
            DeviceTokenUtil.getOldDeviceToken(XmPlayStatisticsManager.getInstance().mContext)
        }
        uuid = "${xuid}-${PlayIdManager.generatePlayId()}"

        rec_src = curModel.recSrc ?: ""
        rec_track = curModel.recTrack ?: ""
        playSource = (if (curModel.playSource == 31 || curModel.playSource == 35) ISDK_PAY_SOURCE else curModel.playSource).toString()
        this.nextType = nextType
        this.playUrl = playUrl ?: ""
        downloadType = if (playUrl == null || playUrl.startsWith("http://") || playUrl.startsWith("https://")) {
            0
        } else {
            1
        }
        // A negative current quality level means the track has none set, so the quality is asked
        // of TrackUrlChooseManager instead.
        quality = if (curModel.trackCurPlayQualityLevel >= 0) {
            curModel.trackCurPlayQualityLevel
        } else {
            TrackUrlChooseManager.getInstance().getRealTrackQuality(curModel)
        }
        connectType = recordModel?.type ?: 0
        connectDevice = recordModel?.device ?: 0
        connectDeviceName = recordModel?.deviceName ?: ""
        permissionSource = curModel.permissionSource ?: ""
        sceneId = curModel.channelGroupId
        channelId = curModel.channelId
        val audioUrlList = curModel.playUrlInfoList
        // The loop does not stop at the first hit, so when several URL entries match the TTS
        // timbre type, the last one sets uploadId.
        if (!TextUtils.isEmpty(curModel.curTtsTrackTimbreType)) {
            if (audioUrlList != null && audioUrlList.size > 0) {
                for (audioUrl in audioUrlList) {
                    if (TextUtils.equals(audioUrl.type, curModel.curTtsTrackTimbreType)) {
                        uploadId = audioUrl.uploadId
                    }
                }
            }
        }

        // isUrlInMiddleAdUrls returns the matching ad address, or null when playUrl is not one of
        // the ad URLs. On a match, duration becomes the larger of the track and ad durations.
        val ad = curModel.middleInsertAdInfo
        if (ad != null) {
            val address = ad.isUrlInMiddleAdUrls(playUrl)
            isMiddleAdUrl = address != null
            if(isMiddleAdUrl && address != null){
                duration = max(address.duration, duration)
            }
            middleAdDuration = 0f
            if (isMiddleAdUrl) {
                val gasPointInfoList = mutableListOf<GasPointInfoList>()
                // The list is stored in the field before it is filled, and the field and the local
                // share the same object, so the field sees every entry added below. When the URL
                // does not match, gasPointInfoList stays null and middleAdDuration stays 0.
                this.gasPointInfoList = gasPointInfoList
                ad.gasPointInfoList?.forEach { eventTone ->
                    if (eventTone != null) {
                        // Points with a negative start, or with a stop not after the start, are
                        // skipped. For a kept point the span counts in seconds, so startMills 1000
                        // and stopMills 4500 add 3.5.
                        if (eventTone.startMills >= 0 && eventTone.stopMills > eventTone.startMills) {
                            gasPointInfoList.add(eventTone)
                            middleAdDuration += abs(eventTone.stopMills - eventTone.startMills) / 1000.0f
                        }
                    }
                }
            }
        }
        playType = if (!online) {
            TYPE_DOWNLOAD
        } else {
            TYPE_PLAY
        }
        // A recommended to-listen track gives 2. A to-listen track that is not recommended gives
        // 1. Otherwise addSource keeps its default of -1.
        if (curModel.isFromToListenTrack == 1 && !curModel.isToListenRecommend) {
            addSource = 1
        } else if (curModel.isToListenRecommend) {
            addSource = 2
        }
        isPaidTrack = curModel.isPaid
        offlineVisibleType = curModel.getOfflineVisibleType()
        permissionExpireTime = curModel.permissionExpireTime
        trackStatus = curModel.trackStatus
        isFree = curModel.isFree
        // The album status fields are set only when an album is present. Without one, isPaidAlbum
        // stays false, albumStatus stays 0 and albumOfflineType stays -1.
        if (curModel.album != null) {
            isPaidAlbum = curModel.album.isPaid
            albumStatus = curModel.album.status
            albumOfflineType = curModel.album.offlineType
        }
        vipFirstStatus = curModel.vipPriorListenStatus
        ximiFirstStatus = curModel.ximiFirstStatus
        if (curModel.isKindOfChatXmly) {
            aiSectionId = curModel.dataId
        }
        kind = curModel.kind
        // This runs last because the UBT lookup is keyed by trackId, which must already be
        // assigned.
        updateUbtSource(1)
    }

    /**
     * Builds a full-record entry. A missing trackId or albumId key becomes 0. The UBT data comes
     * from the global source string rather than a per-track one, and searchId is not extracted
     * here.
     */
    constructor(map: Map<String, Long>) {
        lastStatus = 1

        var xuid: String = DeviceUtil.deviceCallback?.getXuid() ?: ""
        xuid = if (xuid.isNotEmpty()) {
            xuid
        } else {
            DeviceTokenUtil.getDeviceToken(XmPlayStatisticsManager.getInstance().mContext)
        }
        xuid = if (xuid.isNotEmpty()) {
            xuid
        } else {
            DeviceTokenUtil.getOldDeviceToken(XmPlayStatisticsManager.getInstance().mContext)
        }
        uuid = "${xuid}-${PlayIdManager.generatePlayId()}"

        trackId = map[KEY_TRACK_ID_KEY] ?: 0
        albumId = map[KEY_ALBUM_ID_KEY] ?: 0
        playSource = ISDK_FULL_RECORD
        downloadType = 0
        try {
            // The return leaves the constructor early, with the UBT fields empty, when no source
            // string exists. Nothing after this block depends on it.
            val ubtSourceStr = TrackUbtSourceManager.getUbtSource() ?: return
            val ubtSourceMap = TrackUbtSourceManager.parseUbtSource(ubtSourceStr)
            ubtSource = ubtSourceMap?.get("ubtSource") ?: ""
            ubtTraceId = ubtSourceMap?.get("ubtTraceId") ?: ""
            ubtPrevTraceId = ubtSourceMap?.get("ubtPrevTraceId") ?: ""
            Logger.d(TAG_UBT, "mix ubtSource=$ubtSource")
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.e(TAG_UBT, "mix exception", e)
        }
    }


    /**
     * The from argument only appears in the log. When no source string exists for trackId, the
     * method returns and the earlier UBT values and searchId are kept. If parsing throws partway
     * through, the fields assigned before the throw keep their new values.
     */
    fun updateUbtSource(from: Int) {
        try {
            val ubtSourceStr = TrackUbtSourceManager.getUbtSourceString(trackId.toString()) ?: return
            val ubtSourceMap = TrackUbtSourceManager.parseUbtSource(ubtSourceStr)
            ubtSource = ubtSourceMap?.get("ubtSource") ?: ""
            ubtTraceId = ubtSourceMap?.get("ubtTraceId") ?: ""
            ubtPrevTraceId = ubtSourceMap?.get("ubtPrevTraceId") ?: ""
            searchId = getSearchId(ubtSourceStr, trackId)
            Logger.d(
                TAG_UBT, "from=$from, trackId=$trackId" + ", ubtTraceId=$ubtTraceId, ubtPrevTraceId=$ubtPrevTraceId" + ", ubtSourceStr=$ubtSource"+ ", searchId=$searchId"
            )
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.e(TAG_UBT, "exception", e)
        }
    }

    /**
     * 取 ubtSource 数组中第一个 props.strategy 里的 searchId，没有或解析失败时返回空串
     */
    private fun getSearchId(ubtSourceStr:String, trackId:Long):String {
        try {
            // The ubtSource member holds a JSON array encoded as a string, and props.strategy is
            // another JSON object encoded as a string, so each is parsed a second time. The first
            // array entry whose strategy has searchId wins. An entry that is not an object throws,
            // so the method returns "" even if a later entry has a searchId.
            val ubtSourceObject = JSONObject(ubtSourceStr)
            if (ubtSourceObject.has("ubtSource")) {
                val ubtSourceObjectJSONArray = JSONArray(ubtSourceObject.optString("ubtSource"))
                if (ubtSourceObjectJSONArray.length() > 0) {
                    for (n in 0 until ubtSourceObjectJSONArray.length()) {
                        val ubtSourceJSONObject = ubtSourceObjectJSONArray.getJSONObject(n)
                        if (ubtSourceJSONObject.has("props")) {
                            val propsJSONObject: JSONObject? = ubtSourceJSONObject.optJSONObject("props")
                            if (propsJSONObject != null && propsJSONObject.has("strategy")) {
                                val strategyJSONObject = JSONObject(propsJSONObject.optString("strategy"))
                                if (strategyJSONObject.has("searchId")) {
                                    return strategyJSONObject.optString("searchId")
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * The position and the wall-clock time are stamped together, so startTime and startSysTime
     * always describe the same moment.
     */
    fun updateStartTime(startTime:Int) {
        this.startTime = startTime
        startSysTime = System.currentTimeMillis()
    }

    fun updateEndTime(endTime:Int) {
        this.endTime = endTime
        endSysTime = System.currentTimeMillis()
    }

    /**
     * The current and total counters are added into the last* counters and then zeroed. For
     * example, played 30, total 70 and last 100 give last 200. The ad duration fields are left
     * unchanged.
     */
    fun resetDuration() {
        lastPlayedDuration += (playedDuration + totalPlayedDuration)
        lastListenedDuration += (listenedDuration + totalListenedDuration)
        playedDuration = 0
        listenedDuration = 0.0f
        totalPlayedDuration = 0
        totalListenedDuration = 0.0f
    }

    /**
     * Keeps the same device-id fallback but draws a new play id, so the record gets a new uuid.
     */
    fun updateUuid() {
        var xuid: String = DeviceUtil.deviceCallback?.getXuid() ?: ""
        xuid = if (xuid.isNotEmpty()) {
            xuid
        } else {
            DeviceTokenUtil.getDeviceToken(XmPlayStatisticsManager.getInstance().mContext)
        }
        xuid = if (xuid.isNotEmpty()) {
            xuid
        } else {
            DeviceTokenUtil.getOldDeviceToken(XmPlayStatisticsManager.getInstance().mContext)
        }
        uuid = "${xuid}-${PlayIdManager.generatePlayId()}"
    }

    /**
     * Zeroes every played and listened counter, the last* ones included. The ad durations are not
     * touched.
     */
    fun clearDuration() {
        lastPlayedDuration = 0
        lastListenedDuration = 0.0f
        playedDuration = 0
        listenedDuration = 0.0f
        totalPlayedDuration = 0
        totalListenedDuration = 0.0f
    }

    /**
     * Leaves out the ad durations, mid-roll fields, addSource, kind, vipFirstStatus and
     * ximiFirstStatus.
     */
    override fun toString(): String {
        return "PlayStatisticsRecord(trackId=$trackId, albumId=$albumId, trackTitle='$trackTitle', duration=$duration, nextType=$nextType, rec_src='$rec_src', rec_track='$rec_track', playSource='$playSource', playUrl='$playUrl', quality=$quality, connectType=$connectType, connectDevice=$connectDevice, connectDeviceName='$connectDeviceName', permissionSource='$permissionSource', sceneId=$sceneId, channelId=$channelId, uploadId=$uploadId, playType=$playType, ubtSource='$ubtSource', ubtTraceId='$ubtTraceId', ubtPrevTraceId='$ubtPrevTraceId', searchId='$searchId', validPlay=$validPlay, completePlay=$completePlay, playedDuration=$playedDuration, listenedDuration=$listenedDuration, totalPlayedDuration=$totalPlayedDuration, totalListenedDuration=$totalListenedDuration, lastPlayedDuration=$lastPlayedDuration, lastListenedDuration=$lastListenedDuration, lastStatus=$lastStatus, curRecordUploaded=$curRecordUploaded, head=$head, headSkip=$headSkip, tail=$tail, tailSkip=$tailSkip, startTime=$startTime, endTime=$endTime, startSysTime=$startSysTime, endSysTime=$endSysTime, uuid='$uuid', downloadType=$downloadType, isPaidTrack=$isPaidTrack, isPaidAlbum=$isPaidAlbum, offlineVisibleType=$offlineVisibleType, permissionExpireTime=$permissionExpireTime, albumStatus=$albumStatus, albumOfflineType=$albumOfflineType, trackStatus=$trackStatus, isFree=$isFree, aiSectionId=$aiSectionId)"
    }

    /**
     * TYPE_PLAY and TYPE_DOWNLOAD are the values of playType. The two keys are the map entries
     * that the map constructor reads.
     */
    companion object {

        private const val TAG_UBT = "PlayStatisticsUbt"
        const val TYPE_PLAY = 0
        const val TYPE_DOWNLOAD = 1

        private const val KEY_TRACK_ID_KEY = "trackId"
        private const val KEY_ALBUM_ID_KEY = "albumId"
        private const val ISDK_PAY_SOURCE = "5001"
        private const val ISDK_FULL_RECORD = "3002";
    }

    var trackId:Long = 0
    var albumId:Long = 0
    var trackTitle = ""
    var duration = 0
    var nextType = 0
    var rec_src = ""
    var rec_track = ""
    var playSource = ""
    var playUrl = ""
    var quality = 0
    var connectType = 0
    var connectDevice = 0
    var connectDeviceName = ""
    var permissionSource = ""
    var sceneId:Long = 0
    var channelId:Long = 0
    var uploadId:Long = 0
    var playType = 0
    var ubtSource = ""
    var ubtTraceId = ""
    var ubtPrevTraceId = ""
    var searchId = ""
    var validPlay = false
    var completePlay = false
    /**
     * Three pairs are kept for played and listened time: current, total and last. resetDuration
     * folds the first two into last.
     */
    var playedDuration:Long = 0
    var listenedDuration = 0f
    var totalPlayedDuration:Long = 0
    var totalListenedDuration = 0f
    var lastPlayedDuration:Long = 0
    var lastListenedDuration = 0f
    /**
     * Every constructor with arguments sets this to 1. The empty constructor leaves it at 0.
     */
    var lastStatus = 0
    var curRecordUploaded = false
    var head = 0
    var headSkip = false
    var tail = 0
    var tailSkip = false
    /**
     * startTime and endTime are private, so they can be written only through updateStartTime and
     * updateEndTime, which also stamp the wall-clock time.
     */
    fun getStartTime(): Int {
        return startTime
    }

    fun getEndTime(): Int {
        return endTime
    }

    private var startTime = 0
    private var endTime = 0
    /**
     * startSysTime defaults to the creation time. endSysTime stays 0 until updateEndTime is
     * called.
     */
    var startSysTime = System.currentTimeMillis()
    var endSysTime:Long = 0
    var uuid = ""
    var adPlayedDuration:Long = 0;//播放广告的时长
    var adListenedDuration = 0f;

    // 下载情况下是 1
    var downloadType = 0

    /**
     * These -1 defaults remain unless the Track constructor assigns them. albumOfflineType
     * additionally needs the track to have an album.
     */
    var addSource = -1
    var offlineVisibleType = -1
    var albumOfflineType = -1
    var ximiFirstStatus = -1

    /**
     * Copied from the Track in its constructor, and empty for the other two constructors.
     */
    var kind = ""

    /**是否是 广告 URL**/
    var isMiddleAdUrl = false

    /**中插音频时长**/
    var middleAdDuration = 0.0f

    /***中插音频需上报的info***/
    var gasPointInfoList:MutableList<GasPointInfoList>? = null

    /**是否付费声音**/
    var isPaidTrack = false

    /**付费声音过期时间**/
    var permissionExpireTime = 0L

    /**声音状态**/
    var trackStatus = 0

    /**
     * Set only by the Track constructor, from the track's isFree.
     */
    var isFree = false

    /**是否付费专辑*/
    var isPaidAlbum = false

    /**专辑状态*/
    var albumStatus = 0

    /**
     * Copied from the track's vipPriorListenStatus, and 0 for the other constructors.
     */
    var vipFirstStatus = 0

    /**ai有声书ID*/
    var aiSectionId = 0L
}
