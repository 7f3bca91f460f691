/*
 * Models a share-reward activity with rule text, titles, a task list and the current task. It also
 * holds Long status codes matching ShareVipTask.taskStatus.
 */
package com.ximalaya.ting.android.host.share.model

/**
 * Every field has a default, so an instance can be built with no arguments; list entries and
 * currentAct may be null.
 */
data class ShareTaskModel(
    // 说明
    var actRule: String = "",
    // 标题
    var title: String = "",
    // 副标题
    var subTitle: String = "",
    // 副标题2
    var subTitle2: String = "",
    // 任务列表
    var commActItemDTO: MutableList<ShareVipTask?> = ArrayList(),
    // 当前任务
    var currentAct: ShareVipTask? = null
) {
    companion object {
        // 未完成
        const val TASK_STATUS_DOING = 0L

        // 已完成待领取
        const val TASK_STATUS_COMPLETED_PENDING = 1L

        // 已领取
        const val TASK_STATUS_RECEIVED = 2L

        // 首次分享
        const val TASK_FIRST_SHARE = "firstShare"

        // 连续分享
        const val TASK_STREAM_SHARE = "streamShare"
    }
}
