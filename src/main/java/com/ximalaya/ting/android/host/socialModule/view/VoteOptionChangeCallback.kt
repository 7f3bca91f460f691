package com.ximalaya.ting.android.host.socialModule.view

import android.view.View

/**
 * Registered per vote id with VoteOptionChangeManager, so every widget showing that vote stays in
 * sync.
 */
interface VoteOptionChangeCallback {
    /**
     * 投票选项变化回调
     * @param triggerWidget 触发回调的view
     * @param voteId 投票id
     * @param newOptionId 投票选项id,null:撤回投票
     */
    fun onOptionChanged(triggerWidget: View?, voteId: Long, newOptionId: Long?)
}
