/*
 * Collects timing and network measurements for one live-stream playback and turns them into a JSON
 * string for reporting. Every property is mutable and starts at zero, false or an empty string, so
 * callers can set values one by one as playback advances and read them at any point. The per-stage
 * costs feed both totalTimeCost, which sums them on each read, and toJsonString. toJsonString
 * writes most measured values but none of the start or end timestamps, the page-enter time, the
 * start time or the room id.
 */
package com.ximalaya.ting.android.opensdk.model.performance

import org.json.JSONObject

/**
 * 播放性能上报类
 */
class XmLivePlayPerformanceModel(
    /** 埋点业务标识  */
    var businessId: Int = 0,
    /** 直播间进入时间  */
    var livePageEnterTime: Long = 0,
    /** 是否统计为成功  */
    var isSuccess: Boolean = false,
    /** 播放耗时  */
    var totalTime: Long = 0,
    /**缓冲耗时  */
    var bufferReadyTime: Long = 0,
    /** 从开始播放到第一帧速度  */
    var firstFrameTime: Long = 0,
    /** 拉流地址  */
    var playUrl: String? = "",
    /** 开始播放的时间  */
    var startTime: Long = 0,
    /** 直播RoomId  */
    var roomId: Long = 0,

    /**
     * 如下字段为播放耗时详细追踪字段
     */
    /** 是否滑动进入直播间  */
    var isLiveScroll: Boolean = false,
    /** 进入播放源 post event/loop运行队列timeout的情况  */
    var livePlaySource: Int = 0,

    /** 调用aidl接口到返回流地址耗时 */
    var aidlCost: Long = 0,
    /** mediaSource流程预留耗时 */
    var prepareMediaSourceCost: Long = 0,
    /** httpCore 请求流地址耗时cdn返回的cdnIp地址,DataSource创建耗时+HttpUrlConnection打开连接耗时 */
    var cdnRequestCost: Long = 0,
    /** 读取flv header耗时 */
    var flvHeaderCost: Long = 0,
    /** 读取flv ScrpitTag的耗时 */
    var flvScrpitTagCost: Long = 0,
    /** 读取音频header的耗时 */
    var audioHeaderTagCost: Long = 0,
    /** flv第一次读取videoTag耗时*/
    var firstVideoTagCost: Long = 0,
    /** flv第二次读取videoTag耗时 */
    var secondVideoTagCost: Long = 0,
    /** 音视频解析耗时 */
    var firstFrameDecodeCost: Long = 0,

    /**
     * 如下字段为中间变量
     */
    /** 开始请求流地址服务时间戳 */
    var startCdnRequestTime: Long = 0,
    /** flv开始读取header时间戳 */
    var startReadFlvHeaderTime: Long = 0,
    /** flv开始读取scriptTag时间戳 */
    var startReadScriptTagTime: Long = 0,
    /** flv开始读取音频Header Tag时间戳  */
    var startReadAudioHeaderTime: Long = 0,
    /** flv开始读取第1个video Tag时间戳 */
    var startReadFirstVideoTagTime: Long = 0,
    /** flv开始读取第2个video Tag时间戳 */
    var startReadSecondVideoTagTime: Long = 0,
    /** flv读取第二次videoTag末尾时间戳 */
    var endReadSecondVideoTagTime: Long = 0,

    /**
     * 如下字段为网络层获取
     */
    /** 直播Cdn地址 */
    var cdnIp: String? = "",
    /** 建立连接耗时 */
    var connectCost: Long = 0,
    /** 获取地址耗时 */
    var dnsCost: Long = 0,
    /** httpCore网络请求耗时 */
    var requestCost: Long = 0,
    /** 获取首包数据耗时 */
    var firstPackageCost: Long = 0,

    /**
     * 如下事AudioRenderer和VideoRenderer回调的耗时数据
     */
    /** audio创建耗时 */
    var audioDecoderCreateCost: Long = 0,
    /** video创建耗时 */
    var videoDecoderCreateCost: Long = 0,

    /**
     * 如下字段业务层赋值
     */
    /** 子业务标识  */
    var subBusinessId: Int = 0

) {
    /**
     * Recomputed on every read from the nine stage costs, aidlCost through firstFrameDecodeCost.
     * For example, aidlCost 20, cdnRequestCost 80 and firstFrameDecodeCost 30 with the rest zero
     * give 130. It does not read totalTime and is not written by toJsonString.
     */
    val totalTimeCost: Long
        get() = aidlCost + prepareMediaSourceCost + cdnRequestCost + flvHeaderCost + flvScrpitTagCost + audioHeaderTagCost + firstVideoTagCost + secondVideoTagCost + firstFrameDecodeCost

    /**
     * Builds a fresh JSONObject on each call, so the string reflects the property values at that
     * moment. The keys are literal strings, so renaming a property leaves its key unchanged.
     */
    fun toJsonString(): String {
        val jsonObject = JSONObject()
        jsonObject.put("businessId", businessId)
        jsonObject.put("subBusinessId", subBusinessId)
        jsonObject.put("isSuccess", isSuccess)
        jsonObject.put("totalTime", totalTime)
        jsonObject.put("bufferReadyTime", bufferReadyTime)
        jsonObject.put("firstFrameTime", firstFrameTime)
        // playUrl is nullable, and org.json drops a key whose value is null, so a null playUrl
        // leaves the key out rather than writing a null; cdnIp below behaves the same way.
        jsonObject.put("playUrl", playUrl)
        jsonObject.put("isLiveScroll", isLiveScroll)
        jsonObject.put("livePlaySource", livePlaySource)
        jsonObject.put("aidlCost", aidlCost)
        jsonObject.put("prepareMediaSourceCost", prepareMediaSourceCost)
        jsonObject.put("cdnRequestCost", cdnRequestCost)
        jsonObject.put("flvHeaderCost", flvHeaderCost)
        jsonObject.put("flvScrpitTagCost", flvScrpitTagCost)
        jsonObject.put("audioHeaderTagCost", audioHeaderTagCost)
        jsonObject.put("firstVideoTagCost", firstVideoTagCost)
        jsonObject.put("secondVideoTagCost", secondVideoTagCost)
        jsonObject.put("firstFrameDecodeCost", firstFrameDecodeCost)
        jsonObject.put("cdnIp", cdnIp)
        jsonObject.put("connectCost", connectCost)
        jsonObject.put("dnsCost", dnsCost)
        jsonObject.put("requestCost", requestCost)
        jsonObject.put("firstPackageCost", firstPackageCost)
        jsonObject.put("audioDecoderCreateCost", audioDecoderCreateCost)
        jsonObject.put("videoDecoderCreateCost", videoDecoderCreateCost)
        // Returns the object as compact single-line JSON text.
        return jsonObject.toString()
    }
}
