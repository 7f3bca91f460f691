/*
 * Holds one live-room entry record for upload and flattens it into a JSON string. Fields start at
 * -1, false or empty text, so unset values still appear in the output.
 */
package com.ximalaya.ting.android.host.live.enter_record

import org.json.JSONObject

/**
 * 直播间进入打点上传数据内存实体
 */
class XmLiveEnterRoomUploadInfo {
    //房间id
    var roomId: Long = -1
    //业务类型
    var bizType: Int = -1
    //播放源
    var playSource: Int = -1
    //开始/结束时间
    var startTime: Long = -1
    var endTime: Long = -1
    //耗时多久
    var totalTimeCost: Int = -1
    //结果码
    var resultCode: Int = -1
    var subResultCode: Int = -1
    //直播间详情接口耗时
    var loadDetailTimeCost: Int = -1
    //IM加入房间
    var imJoinTimeCost: Int = -1
    //创建直播间的耗时
    var createPageTime: Long = -1
    //本次是否属于直播间上划引起行为
    var isLiveScroll = false
    /**
     * 推荐信息
     */
    var recSrc: String? = ""
    var recTrack: String? = ""
    var cid: String? = ""

    /**
     * 上报数据
     */
    fun toJsonString():String{
        // In org.json, put with a null value removes the key, so a null recSrc, recTrack or cid is
        // left out of the JSON rather than written as null.
        val result = JSONObject()
        result.put("roomId", roomId)
        result.put("bizType", bizType)
        result.put("playSource", playSource)
        result.put("startTime", startTime)
        result.put("endTime", endTime)
        result.put("totalTimeCost", totalTimeCost)
        result.put("resultCode", resultCode)
        result.put("subResultCode", subResultCode)
        result.put("loadDetailTimeCost", loadDetailTimeCost)
        result.put("imJoinTimeCost", imJoinTimeCost)
        // createPageTime is a Long while the other cost fields are Int, so each keeps its own
        // number type in the JSON.
        result.put("createPageTime", createPageTime)
        result.put("isLiveScroll", isLiveScroll)
        result.put("recSrc", recSrc)
        result.put("recTrack", recTrack)
        result.put("cid", cid)
        val jsonText = result.toString()
        return jsonText
    }
}
