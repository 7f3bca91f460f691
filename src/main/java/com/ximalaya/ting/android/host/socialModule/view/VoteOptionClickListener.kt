package com.ximalaya.ting.android.host.socialModule.view

/**
 * Reports a selection change; either option ID may be null.
 */
interface VoteOptionClickListener {
    /**
     * 选项变化回调
     * @param voteId 投票ID
     * @param oldOptionId 旧的选中选项ID
     * @param newOptionId 新的选中选项ID
     */
    fun onOptionClick(voteId: Long, oldOptionId: Long?, newOptionId: Long?)
}
