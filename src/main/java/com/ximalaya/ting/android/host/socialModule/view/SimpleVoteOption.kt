package com.ximalaya.ting.android.host.socialModule.view

/**
 * 投票选项数据类
 */
data class SimpleVoteOption(
    val id: Long,
    val text: String?
)
