/*
 * Declares a single check, isValid, which each implementer answers for its own data.
 */
package com.ximalaya.ting.android.host.model.play

/**
 * desc:进度条时间线详情接口
 * */

interface IPlayTimelineDetail {
    fun isValid(): Boolean
}
