/*
 * Models one share task, with front and back reward texts, a status, an id, a name and trigger
 * details; itemId and taskStatus default to -1.
 */
package com.ximalaya.ting.android.host.share.model

data class ShareVipTask(
    // 反面奖励详情
    var backContent: String = "",
    // 正面奖励详情
    var frontContent: String = "",
    // 全局状态
    var globalStatus: Int = 0,
    // 奖励是否分为正面反面
    var hasNext: Boolean = false,
    // 挑战ID
    var itemId: Long = -1,
    // 挑战名称
    var taskName: String = "",
    // 任务状态
    var taskStatus: Long = -1,
    // 触发相关信息
    var taskTrigger: TaskTrigger? = null,
)
