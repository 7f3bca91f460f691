package com.ximalaya.ting.android.host.live.enter_record

/**
 * 进入直播间流程所需记录数据
 */
class XmLiveEnterRecordModel {

    /**
     * 结果码
     */
    var resultCode: Int = Integer.MAX_VALUE
    /**
     * Integer.MAX_VALUE marks that no result has been recorded; clearData restores it.
     */
    var resultSubCode: Int = Integer.MAX_VALUE
    //任务类型
    var taskType: Int = -1
    //直接处理iting时间
    var directItingHandleTime: Long = -1L
    //访问直播间启动器时间
    var visitLiveRoomStarterTime: Long = -1L
    //滑动切换直播间时间
    var scrollSwitchTime: Long = -1L
    //广告cid
    var liveAdCid: String = ""
    //播放源
    var currentPlaySource = -1
    //房间id
    var currentRoomId = -1L
    //业务类型
    var currentBizType = -1
    //开始处理任务时间
    var startProcessTime = -1L
    //结束处理任务时间
    var endProcessTime = -1L
    //是否不是从滑动进入
    var isNotFromScroll = false
    //是否为视频直播流
    var isVideoStream = false
    /**
     *
     * 进入预处理统计
     *
     */
    //是否执行过预处理数据
    var needPreProcess = false
    //开始预处理时间
    var startPreTime = -1L
    //结束预处理时间
    var endPreTime = -1L
    //预处理是否成功
    var preProcessSuccess = false
    //预处理错误码
    var preProcessErrCode = -1

    /**
     *
     * 直播详情统计
     *
     */
    //开始详情接口时间
    var startLoadDetailTime = -1L
    //结束详情接口时间
    var endLoadDetailTime = -1L
    //详情接口是否成功
    var loadDetailSuccess = false
    //详情接口错误码
    var loadDetailErrCode = -1

    /**
     *
     * IM登录统计
     *
     */
    //开始登录时间
    var startImLoginTime = -1L
    //结束登录时间
    var endImLoginTime = -1L
    //是否登录成功
    var imLoginSuccess = false
    //登录错误码
    var imLoginErrCode = -1

    //曝光信息rec_src
    var liveRecSrc: String? = ""
    //曝光信息content
    var liveRecContent: String? = ""
    //曝光信息rec_track
    var liveRecTrack: String? = ""
    //iting消息类型
    var itingMsgType: Int = -1

    /**
     *
     * 滚动统计
     *
     */
    //滚动前任务唯一标识
    var preUniqueId = -1L

    /**
     * 清除记录信息
     */
    fun clearData() {
        //结果码写为无效
        resultCode = Integer.MAX_VALUE
        // Resets to the declared sentinels: MAX_VALUE for result codes, -1 for times, ids and
        // codes, false for flags, "" for strings.
        resultSubCode = Integer.MAX_VALUE
        directItingHandleTime = -1
        visitLiveRoomStarterTime = -1
        scrollSwitchTime = -1
        liveAdCid = ""
        currentPlaySource = -1
        currentRoomId = -1
        currentBizType = -1
        startProcessTime = -1L
        endProcessTime = -1L
        isNotFromScroll = false
        //预处理
        needPreProcess = false
        startPreTime = -1
        endPreTime = -1
        preProcessSuccess = false
        preProcessErrCode = -1

        //直播详情
        startLoadDetailTime = -1
        endLoadDetailTime = -1
        loadDetailSuccess = false
        loadDetailErrCode = -1

        //IM登录
        startImLoginTime = -1
        endImLoginTime = -1
        imLoginSuccess = false
        imLoginErrCode = -1

        //曝光信息
        liveRecSrc = ""
        liveRecContent = ""
        // taskType, isVideoStream, itingMsgType and preUniqueId are not reset
        // here, so their values carry over past a clear.
        liveRecTrack = ""
    }
}
