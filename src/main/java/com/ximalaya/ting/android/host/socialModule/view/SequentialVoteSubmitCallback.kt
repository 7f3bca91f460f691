/*
 * Handles the reply to the final submit: success records the last pick, stores the returned result
 * on the adapter and enables Next, then reports the result to the widget's finish callback;
 * failure only shows a toast.
 */
package com.ximalaya.ting.android.host.socialModule.view

import android.widget.TextView
import com.ximalaya.ting.android.framework.util.CustomToast
import com.ximalaya.ting.android.host.manager.handler.HandlerManager
import com.ximalaya.ting.android.host.model.play.SequentialVoteResult
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack

internal class SequentialVoteSubmitCallback(
    private val adapter: SequentialVoteWidget.VoteItemPagerAdapter,
    private val voteId: Long,
    private val newOptionId: Long?,
    private val voteWidget: SimpleVoteWidget,
    private val btnNext: TextView,
    private val widget: SequentialVoteWidget
) : IDataCallBack<SequentialVoteResult?> {

    override fun onSuccess(data: SequentialVoteResult?) {
        adapter.mUserSelectInfo[voteId] = newOptionId
        VoteOptionChangeManager.notifyOptionChanged(voteWidget, voteId, newOptionId)
        adapter.mVoteResult = data
        btnNext.isEnabled = true

        // Reached only when every page has a recorded answer, e.g. index 4 of five pages with five
        // entries.
        if (widget.mViewPager.currentItem + 1 == adapter.mUserSelectInfo.size) {
            // 如果是用户最后一次选择，则触发完成回调
            HandlerManager.postOnUIThreadDelay({
                // Reads mVoteResult when the delay ends, and does nothing if no finish callback is
                // set.
                widget.mVoteFinishCallback?.onSuccess(adapter.mVoteResult)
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
