/*
 * Callbacks that each comment module implements, so that an addition, deletion, like or hate
 * change, refresh, list load or ad flag seen in one module can be mirrored in the others.
 * TrackCommentBehaviorFactory fans each of these calls out to every registered implementer.
 */
package com.ximalaya.ting.android.main.commentModule.listener

import com.ximalaya.ting.android.host.model.play.CommentModel

interface ITrackCommentBehaviorListener {

    /**
     * 有评论被新增
     */
    fun requestHandleCommentAdded(commentType: Int, result: CommentModel?, rootCommentModel: CommentModel?, notifyFromPage: Int)

    /**
     * 有评论被删除
     */
    fun requestHandleCommentDeleted(commentType: Int, result: CommentModel?, rootCommentModel: CommentModel?)

    /**
     * 评论模块的喜欢状态是否发生变化，需要同步其他评论模块
     */
    fun requestHandleCommentModelLikeState(model: CommentModel?, like: Boolean)

    /**
     * 评论模块的不喜欢状态是否发生变化，需要同步其他评论模块
     */
    fun requestHandleCommentModelHateState(model: CommentModel?, hate: Boolean)

    /**
     * 评论需要刷新
     */
    fun requestHandleCommentRefresh()

    /**
     * 拉取到评论列表了
     */
    fun notifyTrackCommentsLoaded(trackId: Long)

    /**
     * Receives whether the track has a column large cover ad component. It is named after the
     * broadcaster method that calls it.
     */
    fun notifyAllManagersHasAd(hasColumnLargeCoverAdComponent: Boolean, trackId: Long)
}
