/*
 * Keeps one shared registry of comment modules and relays each comment event to all of them.
 * Modules register with addManager and unregister with removeManager. Each notify method then
 * calls the matching ITrackCommentBehaviorListener method on every registered module, in
 * registration order, on the caller's thread.
 */
package com.ximalaya.ting.android.main.commentModule.manager

import com.ximalaya.ting.android.host.model.play.CommentModel
import com.ximalaya.ting.android.main.commentModule.listener.ITrackCommentBehaviorListener

class TrackCommentBehaviorFactory {

    companion object {
        /**
         * Despite its name, this returns the same shared instance on every call. The holder object
         * creates it on first access.
         */
        fun newInstance(): TrackCommentBehaviorFactory = Holder.sFactory
    }

    private object Holder {
        var sFactory = TrackCommentBehaviorFactory()
    }

    /**
     * Registered listeners, kept in the order they were added, which is also the order they are
     * notified in.
     */
    private val mList: MutableList<ITrackCommentBehaviorListener> = mutableListOf()

    fun addManager(manager: ITrackCommentBehaviorListener?) {
        // Null is ignored, and a listener that is already registered is not added twice, so each
        // one gets a single call per broadcast.
        manager ?: return

        if (!mList.contains(manager)) {

            mList.add(manager)
        }
    }

    /**
     * Removing null or a listener that was never added has no effect.
     */
    fun removeManager(manager: ITrackCommentBehaviorListener?) {

        mList.remove(manager)
    }

    fun notifyAllManagersAddComment(
        commentType: Int,
        result: CommentModel?,
        rootCommentModel: CommentModel?,
        notifyFromPage: Int,
    ) {
        // The list is iterated directly, so a listener must not add or remove managers from inside
        // these callbacks.
        for (manager in mList) {

            manager.requestHandleCommentAdded(commentType, result, rootCommentModel, notifyFromPage)
        }
    }

    fun notifyAllManagersDeleteComment(commentType: Int, result: CommentModel?, rootCommentModel: CommentModel?) {
        for (manager in mList) {

            manager.requestHandleCommentDeleted(commentType, result, rootCommentModel)
        }
    }

    fun notifyAllManagersCommentModelLikeState(model: CommentModel?, like: Boolean) {
        for (manager in mList) {

            manager.requestHandleCommentModelLikeState(model, like)
        }
    }

    fun notifyAllManagersCommentModelHateState(model: CommentModel?, hate: Boolean) {
        for (manager in mList) {

            manager.requestHandleCommentModelHateState(model, hate)
        }
    }

    fun notifyAllManagersRefreshComment() {
        for (manager in mList) {
            manager.requestHandleCommentRefresh()
        }
    }

    fun notifyTrackCommentsLoaded(trackId: Long) {
        for (manager in mList) {
            manager.notifyTrackCommentsLoaded(trackId)
        }

    }

    fun notifyAllManagersHasAd(hasColumnLargeCoverAdComponent: Boolean, trackId: Long) {
        for (manager in mList) {
            manager.notifyAllManagersHasAd(hasColumnLargeCoverAdComponent, trackId)
        }
    }
}
