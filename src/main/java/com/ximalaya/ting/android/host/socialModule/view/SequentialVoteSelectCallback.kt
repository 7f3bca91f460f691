/*
 * Handles the reply to one sub-vote pick: success records it in the adapter's shared map,
 * refreshes the option widget, enables Next and may auto-advance; failure only shows a toast.
 */
package com.ximalaya.ting.android.host.socialModule.view

import android.widget.TextView
import com.ximalaya.ting.android.framework.util.CustomToast
import com.ximalaya.ting.android.host.manager.handler.HandlerManager
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack

internal class SequentialVoteSelectCallback(
    private val adapter: SequentialVoteWidget.VoteItemPagerAdapter,
    private val voteId: Long,
    private val newOptionId: Long?,
    private val voteWidget: SimpleVoteWidget,
    private val btnNext: TextView,
    private val widget: SequentialVoteWidget,
    private val position: Int
) : IDataCallBack<String> {

    override fun onSuccess(data: String?) {
        adapter.mUserSelectInfo[voteId] = newOptionId
        VoteOptionChangeManager.notifyOptionChanged(voteWidget, voteId, newOptionId)
        btnNext.isEnabled = true

        // A first pick on page index 2 makes the map size 3 and advances; re-answering an earlier
        // page leaves the size larger, so there is no advance.
        if (widget.mViewPager.currentItem + 1 == adapter.mUserSelectInfo.size) {
            // 如果是用户最后一次选择，则自动滚动到下一个页面
            HandlerManager.postOnUIThreadDelay({
                // Skipped if the user changed page during the delay.
                if (widget.mViewPager.currentItem == position) {
                    widget.mViewPager.currentItem = position + 1
                }
            }, 1000)
        }
    }

    override fun onError(
        code: Int,
        message: String
    ) {
        CustomToast.showFailToast(message)
    }
}
