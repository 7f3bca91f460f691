/*
 * Declares the callbacks a comment list uses to reach its host: navigation, replies, dialogs,
 * comment count and delete notices, and loading and scroll events. Implementers must provide
 * fragment, startFragment, replyComment, onCommentCountChanged, onCommentDeleteSuccess and
 * showDialogFragment; the other members have empty default bodies.
 */
package com.ximalaya.ting.android.main.playpage.view

import android.widget.AbsListView

import androidx.fragment.app.DialogFragment

import com.ximalaya.ting.android.framework.fragment.BaseFragment
import com.ximalaya.ting.android.host.fragment.BaseFragment2
import com.ximalaya.ting.android.host.model.play.CommentModel
import com.ximalaya.ting.android.host.model.play.HotCommentRsp

interface ICommentListViewCallback {

    val fragment: BaseFragment2?

    fun startFragment(fragment: BaseFragment?)

    fun replyComment(model: CommentModel)

    fun setBottomInputText() {}

    fun onCommentCountChanged(countAllComment:Int,countTopComment:Int)

    /**
     * 评论删除成功
     */
    fun onCommentDeleteSuccess(type: Int, model: CommentModel)

    fun onLoading() {}

    fun onLoadingComplete() {}

    fun onScrollStateChanged(scrollState: Int) {}

    fun onListScroll() {}

    /**
     * This overload takes AbsListView scroll positions; like the no-argument onListScroll, it does
     * nothing unless overridden.
     */
    fun onListScroll(listView: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {}

    fun showDialogFragment(fragment: DialogFragment)

    fun setCanScroll(canScroll: Boolean) {}

    fun hideHeaderInfo() {}

    fun onCommentAllInfoReturned(feedId: Long, allInfo: HotCommentRsp) {}
}
