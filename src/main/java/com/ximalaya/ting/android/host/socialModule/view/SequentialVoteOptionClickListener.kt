/*
 * Routes an option tap on one sub-vote page to a server request: pages before the last send only
 * that pick, while the last page submits all picks at once, and the matching callback updates the
 * adapter and pager.
 */
package com.ximalaya.ting.android.host.socialModule.view

import android.widget.TextView
import com.ximalaya.ting.android.host.manager.request.CommonRequestM

internal class SequentialVoteOptionClickListener(
    private val position: Int,
    private val adapter: SequentialVoteWidget.VoteItemPagerAdapter,
    private val widget: SequentialVoteWidget,
    private val voteWidget: SimpleVoteWidget,
    private val btnNext: TextView
) : VoteOptionClickListener {

    override fun onOptionClick(
        voteId: Long,
        oldOptionId: Long?,
        newOptionId: Long?
    ) {
        // A null new option sends no request.
        if (newOptionId == null) {
            return
        }
        if (position < adapter.count - 1) {
            // 点击选项成功回调
            CommonRequestM.selectSequentialVote(voteId, newOptionId, SequentialVoteSelectCallback(adapter, voteId, newOptionId, voteWidget, btnNext, widget, position))
        } else {
            // 点击submit成功回调
            val postData = adapter.mUserSelectInfo.toMutableMap()
            // The pick is added to a copy, so the adapter's map changes only after the submit
            // callback succeeds.
            postData[voteId] = newOptionId
            CommonRequestM.submitAllSequentialVote(
                adapter.mSequentialVoteId,
                widget.mTrackId,
                voteId,
                newOptionId,
                postData,
                SequentialVoteSubmitCallback(adapter, voteId, newOptionId, voteWidget, btnNext, widget)
            )
        }
    }
}
