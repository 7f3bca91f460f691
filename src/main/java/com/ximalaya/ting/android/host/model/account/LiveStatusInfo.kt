package com.ximalaya.ting.android.host.model.account

/**
 * Every field has a default, so a LiveStatusInfo can be built with no arguments: zero for numbers,
 * false for reserveStatus, empty strings.
 */
data class LiveStatusInfo(
    /**
     *  直播状态
     */
    val status: Int = 0,
    /**
     *  是否预约
     */
    val reserveStatus: Boolean = false,
    /**
     *  直播间名称
     */
    val name: String = "",
    /**
     *  直播开始时间点
     */
    val startAt: Long = 0,

    /**
     *  直播协议
     */
   val itingUrl: String = "",

    /**
     *  直播房间号
     */
   val roomId: Long = 0,
    /**
     *  直播间id
     */
   val liveId: Long = 0,
    /**
     *  直播人uid
     */
   val uid: Long = 0,
    /**
     *  直播业务类型，如 LIVE_BIZ_TYPE_UGC
     */
   val bizType: Int = 0,
    /**
     *  直播子业务类型
     */
   val subBizType: Int = 0,
    /**
     *  UGC 直播子业务类型，见 LIVE_UGC_SUB_BIZ_TYPE_*
     */
   val ugcSubBizType: Int = 0,
)
