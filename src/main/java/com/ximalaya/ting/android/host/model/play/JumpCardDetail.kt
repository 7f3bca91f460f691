/*
 * A data class for one play-timeline jump card; isValid treats a card as usable when content
 * passes StringUtil.isAvailable, regardless of its other fields.
 */
package com.ximalaya.ting.android.host.model.play

import com.ximalaya.ting.android.host.util.kt.StringUtil

/**
 * 专门用于播放跳卡项
 */
data class JumpCardDetail(
    val btnText: String?,
    val content: String?,
    val forwardingLink: String?,
    val id: Long = 0,
    val isForMarketing: Boolean?,
    val tag: String?,
    val title: String?
) : IPlayTimelineDetail {
    override fun isValid(): Boolean {
        return StringUtil.isAvailable(content)
    }
}
