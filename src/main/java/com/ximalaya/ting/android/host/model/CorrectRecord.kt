package com.ximalaya.ting.android.host.model

import com.google.gson.annotations.SerializedName

/**
 * 纠错记录
 */
data class CorrectRecord(
        // 记录id
        @SerializedName("recordId")
        var recordId: Long,
        // userId
        @SerializedName("uid")
        var uid: Long,
        // 用户名
        @SerializedName("uname")
        var uname: String,
        // 头像
        @SerializedName("logoPic")
        var avatar: String,
        // 修改内容
        @SerializedName("modifiedText")
        var modifiedText: String,
        // 支持人数
        @SerializedName("supportCount")
        var supportCount: Long,
        // 不支持人数
        @SerializedName("notSupportCount")
        var notSupportCount: Long,
        // 分数
        @SerializedName("score")
        var score: Long,
        // 支持
        @SerializedName("supppot")
        var supppot: Long,
        // 创建时间
        @SerializedName("createdTime")
        var createdTime: Long,
        // 开始时间
        @SerializedName("startTime")
        var startTime: Long,
        // 结束时间
        @SerializedName("endTime")
        var endTime: Long,
        // 状态
        @SerializedName("status")
        var status: Long,
        // 纠错range的文案
        @SerializedName("originalTextChanage")
        var originalTextChanage: String,
        // 纠错range给的文案
        @SerializedName("modifiedTextChange")
        var modifiedTextChange: String
)
