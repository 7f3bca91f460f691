/*
 * Shows a threaded, paged comment list on top of a refresh/load-more RecyclerView. A refresh or
 * load-next goes through loadComment to loadFriendlyNeighborComment and then doOnLoadSuccess,
 * which drops rows already shown, flattens root comments, their preview replies and a "more
 * replies" row into mListData, and hands that list to CommentRecyclerAdapter. The adapter holds
 * the same list and calls back into loadChildComment and collapseChildComment to expand or fold
 * reply threads in place, while the add, delete, like, hate, pin and follow handlers edit the same
 * list and the two counters and report changes through ICommentListViewCallback. Loads read the
 * feed id, order, list type and anchor settings, so those setters must run before a refresh.
 */
package com.ximalaya.ting.android.main.view.comment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder
import com.calvotix.ting.android.host.view.refreshload.RefreshLoadMoreRecyclerView
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.adapter.HolderAdapter
import com.ximalaya.ting.android.framework.fragment.BaseFragment
import com.ximalaya.ting.android.framework.util.CustomToast
import com.ximalaya.ting.android.framework.view.dialog.DialogBuilder
import com.ximalaya.ting.android.host.MainApplication
import com.ximalaya.ting.android.host.adapter.BaseBottonDialogAdapter
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage
import com.ximalaya.ting.android.host.manager.handler.HandlerManager
import com.ximalaya.ting.android.host.model.dialog.BaseDialogModel
import com.ximalaya.ting.android.host.model.play.AllCommentRsp
import com.ximalaya.ting.android.host.model.play.CommentModel
import com.ximalaya.ting.android.host.model.play.HotCommentRsp
import com.ximalaya.ting.android.host.model.share.SharePosterModel
import com.ximalaya.ting.android.host.util.CommentHintTool
import com.ximalaya.ting.android.host.view.BaseBottomDialog
import com.ximalaya.ting.android.host.view.edittext.HighlightSpanManager
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.main.commentModule.util.CommentMarkPointUtil
import com.ximalaya.ting.android.main.commentModule.util.CommentUtil
import com.ximalaya.ting.android.main.playpage.view.ICommentListViewCallback
import com.ximalaya.ting.android.main.view.comment.util.CommentListUtil
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.util.McLogger
import com.ximalaya.ting.android.xmtrace.XMTraceApi
import com.ximalaya.ting.android.xmutil.SystemServiceManager

/**
 * 评论列表
 */
open class CommentRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RefreshLoadMoreRecyclerView(context, attrs) {
    /**
     * Menu ids are stored in BaseDialogModel.position and matched in showBottomDialog, so the
     * dispatch does not depend on where an entry sits in the menu; only reply, copy and delete are
     * ever added.
     */
    companion object {
        private const val MENU_POS_REPLY = 0
        private const val MENU_POS_SHARE = 1
        private const val MENU_POS_COPY = 2
        private const val MENU_POS_DELETE = 3
        private const val MENU_POS_REPORT = 4
        private const val MENU_POS_SET_TOP = 5

        /**
         * The "expand fold" hint layout appears under two names, one for the folded empty state
         * and one for the collapsed footer.
         */
        private val DEFAULT_NO_MORE_FOOTER_LAYOUT_RES = R.layout.main_footer_comment_list_no_more
        private val DEFAULT_NO_CONTENT_LAYOUT_RES = R.layout.main_layout_empty_comment_list
        private val FOLDED_NO_CONTENT_LAYOUT_RES =
            R.layout.main_footer_comment_list_expand_fold_hint
        private val EXPANDED_FOLD_NO_MORE_FOOTER_LAYOUT_RES =
            R.layout.main_footer_comment_list_collapse_fold_hint
        private val COLLAPSED_FOLD_NO_MORE_FOOTER_LAYOUT_RES =
            R.layout.main_footer_comment_list_expand_fold_hint
        /**
         * Matched against the delete menu entry's extra value; that entry is built with 1, so
         * deleteComment always gets true from the menu.
         */
        private const val DIALOG_MODEL_EXTRA_ANCHOR_DELETE = 1

    }

    /** 数据回调*/
    private var mCallback: ICommentListViewCallback? = null
    /**
     * Stays -1 until setFeedId runs; every load, child load and delete request sends this value.
     */
    private var mFeedId: Long = -1
    private var mFeedUid: Long = -1
    /**
     * Built in init and never replaced, so every method may use it after construction.
     */
    private lateinit var mAdapter: CommentRecyclerAdapter
    /**
     * The adapter is built over this list, and after in-place edits it is handed back through
     * setData so rows and data stay in sync.
     */
    private val mListData: MutableList<CommentModel> = ArrayList()
    /**
     * Sent only with page 1; later pages send -1 instead.
     */
    private var mNeedTopShowCommentId: Long = 0
    /**
     * Passed as-is as the sort order of the page request.
     */
    private var mOrder: Int = 0
    /** 评论的来源（那一个tab的）*/
    private var mFromPage: Int = 0
    /** 来自的页面*/
    private var mSrcPage: Int = -1
    private var mItemLongClickable: Boolean = true
    private var mItemClickable: Boolean = true
    /**
     * Total count including replies; it is raised to at least mTopCount before each change, so it
     * never reports fewer than the top-level count.
     */
    private var mTotalCount: Int = 0
    /**
     * Count of top-level comments only (parentId <= 0).
     */
    private var mTopCount: Int = 0
    /** 是否为独立评论页  */
    private var mIsIndependentPage: Boolean = false
    /**
     * True only when the anchor was set from a tapped tip; it gates the extra trace in
     * anchorCommentById and is cleared after each anchoring attempt.
     */
    private var byClickTipTime: Boolean = false
    /** 锚定的评论id*/
    private var mAnchorCommentId: Long = 0L
    /**
     * Pixel offset used when scrolling to an anchored comment, whether found by id or by start
     * time.
     */
    private var mAnchorCommentOffsetY: Int = 0
    /** 锚定的音频位置*/
    private var mAnchorPosition: Long = 0L
    /**
     * Passed to the first load as shouldLoadAllCommentInfo and cleared after the first loadComment
     * call, whatever its outcome.
     */
    private var mIsFirstLoad = true
    /**
     * Last page that returned rows; the next load-more asks for mPageId + 1, and an empty first
     * page resets it to 0.
     */
    private var mPageId: Int = 0

    /**
     * 是否允许评论
     * 新声音播放页 AllowCommentType 1代表允许评论 allowCommentTypeDesc文案
     */
    private var mAllowCommentType: Int = 1
    /**
     * When null or empty, getAllowCommentTypeDesc builds a hint from mAllowCommentType instead.
     */
    private var mAllowCommentTypeDesc: String? = null
    /** 0友邻声音列表*/
    private var mListType = 0

    /**
     * Pixels hidden at the top of the view through clipBounds; 0 means no clip.
     */
    private var mTopClipHeight = 0

    /**
     * Kept here and also forwarded to the adapter, which receives it when set.
     */
    private var mShowMoreCommentsFunc: ((isTop: Boolean, model: CommentModel) -> Unit)? = null
    /**
     * Cleared on every manual refresh in performRefresh.
     */
    private var mIsRequestingFoldComments = false
    /**
     * Track id recorded for resume handling; onFragmentResume replaces it when the playing track
     * differs.
     */
    private var mResumeRequestTrackId: Long = 0

    val track: Track?
        get() = null

    /**
     * The adapter receives the initial from/src values here; later changes must go through
     * setFromPage and setSrcPage so the adapter stays in step.
     */
    init {
        setSupportLoadMoreInAdvance(false)
        val extraViewRes = DEFAULT_NO_CONTENT_LAYOUT_RES
        // Both extra-view slots -1 and -2 start with the empty-list layout;
        // resetDefaultNoContentFooter later writes slot -1 again.
        setExtraView(-1, extraViewRes)
        setExtraView(-2, extraViewRes)

        mAdapter = CommentRecyclerAdapter(context, mListData)
        mAdapter.setFrom(mFromPage)
        mAdapter.setSrcPage(mSrcPage)
        // Adapter rows call back into this view to expand, collapse or open pages, because the
        // list data and its paging state live here.
        mAdapter.setLoadChildCommentsFunc { model ->
            loadChildComment(model)
        }
        mAdapter.setCollapseChildCommentsFunc { moreModel, firstPosition ->
            collapseChildComment(moreModel, firstPosition)
        }
        mAdapter.setStartFragmentFunc { fragment: BaseFragment ->
            startFragment(fragment)
        }
        mAdapter.setOnItemClickListener(object :
            BaseRecyclerAdapter.OnItemClickListener<CommentModel> {
            override fun onItemClick(view: View, model: CommentModel, position: Int) {
                if (mItemClickable) {
                    handleItemClick(position, model)
                }

            }

            override fun onItemLongClick(view: View, model: CommentModel, position: Int) {
                if (mItemLongClickable) {
                    handleItemLongClick(position, model)
                }
            }
        })
        // The adapter must be attached before initAdapter, which receives this view.
        adapter = mAdapter
        mAdapter.initAdapter(getCommentRecyclerView())
        // The "no more" footer stays visible even when the list is short.
        setShouldAlwaysShowNoMore(true)

        // Pull-to-refresh always restarts from page 1, which clears the list once the response
        // arrives.
        setOnRefreshListener {
            McLogger.debugLog("评论数据请求==OnRefreshListener=222")
            loadComment(1)
        }
        // Load-more asks for the page after the last one that returned rows.
        setOnLoadNextPageListener {
            McLogger.debugLog("评论数据请求==OnRefreshListener=444")
            loadComment(mPageId + 1)
        }

        // Visibility traces fire only once scrolling stops, while the callback is told about every
        // scroll step.
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            private var oldVisibleItem = 0
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    traceItemViewed()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val manager = layoutManager
                val visibleItem = (manager as LinearLayoutManager).findFirstVisibleItemPosition()
                oldVisibleItem = visibleItem
                mCallback?.onListScroll()
            }
        })

    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Text layouts depend on the width, so they are rebuilt only when the width changes to a
        // non-zero value. The clip rectangle is rebuilt on every size change, because it was made
        // from the old size.
        if (w != oldw) {
            if (w > 0) {
                mAdapter.initAndResetStaticLayoutHardCodeWidth(w)
                mAdapter.updateAllItems()
            }
        }
        //裁剪顶部的显示边界
        if (mTopClipHeight > 0) {
            // Example: with mTopClipHeight 120 and a height of 800, drawing is limited to y from
            // 120 to 800, so the top 120 px stay hidden.
            val rect = Rect(0, mTopClipHeight, w, h)
            clipBounds = rect
        }
    }

    /**
     * Stored locally and forwarded, so the adapter always uses the same function.
     */
    fun setShowMoreCommentsFunc(func: ((isTop: Boolean, model: CommentModel) -> Unit)?) {
        mShowMoreCommentsFunc = func
        mAdapter.setShowMoreCommentsFunc(func)
    }

    fun setListType(type: Int) {
        mListType = type
        mAdapter.setListType(type)
    }

    fun setFeedId(feedId: Long) {
        mFeedId = feedId
    }

    fun getFeedId(): Long {
        return mFeedId
    }

    fun setNeedTopShowCommentId(id: Long) {
        mNeedTopShowCommentId = id
    }

    fun setFeedUid(feedUid: Long) {
        mFeedUid = feedUid
    }

    fun getFeedUid(): Long {
        return mFeedUid
    }

    fun setOrder(order: Int) {
        mOrder = order
    }

    /**
     * Forwarded because the adapter keeps its own copy, set once in init.
     */
    fun setFromPage(from: Int) {
        mFromPage = from
        mAdapter.setFrom(from)
    }

    fun setSrcPage(from: Int) {
        mSrcPage = from
        mAdapter.setSrcPage(from)
    }

    fun setItemLongClickable(clickable: Boolean) {
        mItemLongClickable = clickable
    }

    fun setItemClickable(clickable: Boolean) {
        mItemClickable = clickable
    }

    fun setCallback(callback: ICommentListViewCallback?) {
        mCallback = callback
    }

    fun setIndependentPage(isIndependentPage: Boolean) {
        this.mIsIndependentPage = isIndependentPage
        this.mAdapter.setIndependentPage(isIndependentPage)
    }

    fun setActionCallback(callback: OnActionCallback) {
        this.mAdapter.setActionCallback(callback)
    }

    fun getAllowCommentType(): Int {
        return mAllowCommentType
    }

    /**
     * The server text wins when present; otherwise a hint is generated from the allow type and
     * feed id, which is how an empty description set in handleOnAnchorFollowChanged falls back to
     * the generated text.
     */
    fun getAllowCommentTypeDesc(): String? {
        return if (mAllowCommentTypeDesc.isNullOrEmpty()) CommentHintTool.getRankContentNew(
            mAllowCommentType,
            mFeedId,
            0,
            0,
            true,
            false,
            false,
            false
        ) else mAllowCommentTypeDesc
    }

    fun getTopCount(): Int {
        return mTopCount
    }

    /**
     * Fetches one page of replies for a "more replies" row; on success, replies already on screen
     * are dropped before insertion, and on error only a toast is shown and the list stays as it
     * was.
     */
    internal fun loadChildComment(model: CommentModel) {
        CommentListUtil.loadChildComment(
            mListType,
            model,
            mFeedId,
            object : com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack<AllCommentRsp> {
                override fun onSuccess(data: AllCommentRsp?) {
                    if (data != null) {
                        removeHasShowComments(data)
                        showChildComments(model, data)
                    }
                }

                override fun onError(code: Int, message: String?) {
                    CustomToast.showFailToast("网络不给力，请稍侯再试！")
                }

            })

    }

    /**
     * Rebuilds a reply thread above the "more replies" row. Example: root R with previews a and b,
     * then row M; a page 1 response of c and d removes every row rooted at R, puts a and b back
     * before M and then c and d before M, giving R, a, b, c, d, M. A page 2 response of e gives R,
     * a, b, c, d, e, M.
     */
    private fun showChildComments(moreModel: CommentModel, childComments: AllCommentRsp) {
        moreModel.pageId = childComments.pageId
        moreModel.hasMoreReplies = childComments.isHasMore
        childComments.list?.forEach {
            it.setRootCommentId(moreModel.id)
        }

        // Page 1 resets the thread, so replies added by earlier expansions do not stay next to the
        // fresh page.
        if (moreModel.pageId == 1) {
            mListData.removeAll {
                it.getRootCommentId() == moreModel.id
            }

            if (moreModel.replies?.isNotEmpty() == true) {
                val lastIndexOf = mListData.lastIndexOf(moreModel)
                if (lastIndexOf != -1) {
                    mListData.addAll(lastIndexOf, moreModel.replies)
                }
            }
        }

        // New replies that are also preview replies are filtered out so a preview is never shown
        // twice.
        val lastIndexOf = mListData.lastIndexOf(moreModel)
        if (lastIndexOf != -1) {
            mListData.addAll(lastIndexOf, childComments.list.filter {
                moreModel.replies?.contains(it) != true
            })
            mAdapter.setData(mListData)
            mAdapter.updateCommentPosition()
        }
    }

    /**
     * 过滤掉加载下来的数据中已在列表里显示的评论。
     */
    fun removeHasShowComments(allCommentRsp: AllCommentRsp?) {
        // Edits the response list in place, so callers that read the list afterwards see only rows
        // that are not on screen yet.
        if (allCommentRsp != null && allCommentRsp.list != null) {
            allCommentRsp.list.removeAll {
                return@removeAll hasListDataContains(it)
            }
        }
    }

    /**
     * Matches by id only; rows whose id is 0 or less never count as duplicates, so such rows
     * always pass through.
     */
    private fun hasListDataContains(model: CommentModel?): Boolean {
        if (model != null) {
            if (mListData.isNotEmpty()) {
                for (commentModel in mListData) {
                    if (commentModel.id > 0 && commentModel.id == model.id) {
                        McLogger.debugLog("CommentRecyclerView==数据重复了，进行删除：${commentModel.content}")
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Records the track id that the current data was requested for.
     */
    fun resumeRequestTrackId(trackId: Long) {
        mResumeRequestTrackId = trackId
    }

    fun onFragmentResume(latestTrack: Track?) {
        if (latestTrack != null && mResumeRequestTrackId != latestTrack.dataId) {
            mResumeRequestTrackId = latestTrack.dataId

        }
    }

    fun onFragmentPause() {
        for (i in 0 until childCount) {
            getChildAt(i)
        }
    }

    private fun updateFoldTextColor(textView: TextView?) {
    }

    /**
     * firstPosition is the index of the "more replies" row. Walking upward, it removes reply rows
     * of this root until it reaches the root row, whose index becomes the scroll target, or any
     * other row. Example: R(0), a(1), b(2), c(3), M(4) with firstPosition 4 removes c, b and a, so
     * deletePos becomes 1 and needScrollTo 0; re-adding preview a gives R, a, M.
     */
    internal fun collapseChildComment(moreModel: CommentModel, firstPosition: Int) {
        var needScrollTo = -1
        var deletePos = firstPosition
        moreModel.pageId = 0
        // Removing at i while walking down leaves lower indices unchanged, so the loop stays
        // valid.
        run breaking@{
            for (i in deletePos - 1 downTo 0 step 1) {
                if (mListData[i].getRootCommentId() == moreModel.id) {
                    mListData.removeAt(i)
                    deletePos -= 1
                    continue
                } else if (mListData[i].id == moreModel.id
                ) {
                    needScrollTo = i
                    return@breaking
                } else {
                    return@breaking
                }
            }
        }

        // Keeps one preview reply visible and marks the thread as expandable again.
        if (moreModel.replies?.isNotEmpty() == true) {
            mListData.add(deletePos, moreModel.replies[0])
            moreModel.hasMoreReplies = true
        }

        // The data is handed back before scrolling so the scroll target index matches the rebuilt
        // rows.
        mAdapter.setData(mListData)
        mAdapter.updateCommentPosition()
        if (needScrollTo >= 0) {
            scrollToDataPosition(needScrollTo, false)
        }
    }

    /**
     * commentType 1 is treated as a new top-level comment; notifyFromPage names the tab that
     * posted it, so only that tab scrolls to the top.
     */
    fun handleCommentAdded(commentType: Int, result: CommentModel, notifyFromPage: Int) {
        // On an independent page where commenting is not allowed, new comments are ignored.
        if (mAllowCommentType != 1 && mIsIndependentPage) {
            return
        }
        // A new top-level comment that comes back already pinned goes through setToTop instead of
        // a normal insert when the list has rows, so it lands at the head of the list.
        if (result.isTop && commentType == 1 && mListData.isNotEmpty()) {
            setToTop(result, true)
        } else {
            // Counters and footer change only when the adapter actually inserted the row.
            if (mAdapter.doInsertComment(commentType, result)) {
                // A first comment in an empty list swaps the empty layout for the "no more" footer
                // and marks that there is nothing more to load.
                if (mListData.size == 1) {
                    resetDefaultNoMoreFooter()
                    updateIfHasMore(false, false, true)
                }
                // Example: total 3 and top count 5 become 6, because the total is raised to the
                // top count before adding one.
                mTotalCount = Math.max(mTotalCount, mTopCount) + 1
                if (commentType == 1 && notifyFromPage == mFromPage) {
                    scrollToTop()
                }
                if (result.parentId <= 0) {
                    ++mTopCount
                }
                // List type 0 reports the total count, other types report the top-level count;
                // both also get the top-level count.
                mCallback?.onCommentCountChanged(if (mListType == 0) mTotalCount else mTopCount, mTopCount)
            }
        }
    }

    /**
     * Runs only after the adapter removed the row; the footer switches to the empty layout when
     * nothing is left.
     */
    fun handleCommentDeleted(commentType: Int, comment: CommentModel) {
        if (mAdapter.doDeleteComment(commentType, comment)) {
            if (mListData.isEmpty()) {
                updateNoContentFooter()
            } else {
                updateNoMoreFooter()
            }

            setNewData(mListData)
            // Deleting a root also removes its replies. Example: total 10, top 4, root with 3
            // replies gives 10 - 1 - 3 = 6 and a top count of 3; both are clamped at 0.
            mTotalCount = Math.max(mTotalCount, mTopCount) - 1
            mTotalCount -= if (comment.parentId <= 0) comment.replyCount else 0
            if (mTotalCount < 0) {
                mTotalCount = 0
            }
            if (comment.parentId <= 0) {
                --mTopCount
            }
            if (mTopCount < 0) {
                mTopCount = 0
            }
            mCallback?.onCommentCountChanged(if (mListType == 0) mTotalCount else mTopCount, mTopCount)
            mCallback?.onCommentDeleteSuccess(commentType, comment)
        }
    }

    /**
     * Only rows of item type 0 or 1 change, so the "more replies" copy of a comment is skipped. A
     * row changes only when its state differs, so a repeated event does not count a like twice.
     */
    fun handleCommentModelLikeState(targetLiked: CommentModel?, liked: Boolean) {
        if (targetLiked == null) {
            return
        }
        mListData.forEachIndexed { i, commentModel ->
            if (commentModel.id == targetLiked.id) {
                if (commentModel.itemType == 0 || commentModel.itemType == 1) {
                    if (commentModel.liked != liked) {
                        commentModel.liked = liked
                        commentModel.likes += if (liked) 1 else -1
                        commentModel.likeStatus = if (liked) 1 else 0
                        mAdapter.updateItem(i)
                    }
                }
            }
        }
    }

    /**
     * likeStatus 2 marks a hated comment. Hating a liked comment also removes the like and its
     * count, while un-hating resets the status to 0 without restoring any like.
     */
    fun handleCommentModelHateState(targetLiked: CommentModel?, isHated: Boolean) {
        if (targetLiked == null) {
            return
        }
        mListData.forEachIndexed { i, commentModel ->
            if (commentModel.id == targetLiked.id) {
                if (commentModel.itemType == 0 || commentModel.itemType == 1) {
                    if ((commentModel.likeStatus == 2) != isHated) {
                        if (isHated && commentModel.liked) {
                            commentModel.liked = false
                            --commentModel.likes
                        }
                        commentModel.likeStatus = if (isHated) 2 else 0
                        mAdapter.updateItem(i)
                    }
                }
            }
        }
    }

    private fun updateNoMoreFooter() {
        resetDefaultNoMoreFooter()
    }

    private fun updateNoContentFooter() {
        resetDefaultNoContentFooter()
    }

    /**
     * Extra-view slot 3 holds the "no more" footer, and slot -1 holds the empty-list layout.
     */
    private fun resetDefaultNoMoreFooter() {
        setExtraView(3, DEFAULT_NO_MORE_FOOTER_LAYOUT_RES)
    }

    private fun resetDefaultNoContentFooter() {
        setExtraView(-1, DEFAULT_NO_CONTENT_LAYOUT_RES)
    }

    internal fun startFragment(fragment: BaseFragment) {
        mCallback?.startFragment(fragment)
    }

    /**
     * Requires login; otherwise the login page opens and no reply starts.
     */
    internal fun replyComment(model: CommentModel) {
        CommentMarkPointUtil.traceFor16661Click(mFromPage, track, model.id, 0, "回复", 1, model)
        if (!UserInfoMannage.hasLogined()) {
            UserInfoMannage.gotoLogin(context)
            return
        }
        // Scrolls to the row after the comment, capped at the last row. Example: index 4 of 5 rows
        // gives min(5, 4) = 4.
        val indexOf = mListData.indexOf(model)
        if (indexOf != -1) {
            scrollToDataPosition((indexOf + 1).coerceAtMost(mListData.size - 1), true)
        }
        mCallback?.replyComment(model)
    }

    private fun shareComment(result: CommentModel) {
        CommentMarkPointUtil.traceFor16661Click(mFromPage, track, result.id, 0, "分享", 1, result)
        if (!UserInfoMannage.hasLogined()) {
            CustomToast.showToast("您需要先登录才能分享评论")
            UserInfoMannage.gotoLogin(context)
            return
        }

        val ptc = SharePosterModel()
        ptc.id = result.trackId
        ptc.author = result.nickname
        ptc.avatarUrl = result.smallHeader
        ptc.content = result.content
        ptc.commentId = result.id
        ptc.picUrl = result.pictureUrl

        if (track?.album != null) {
            ptc.albumCoverUrl = track!!.album.coverUrlLarge
            ptc.albumTitle = track!!.album.albumTitle
        }
        ptc.myComment = 1
        if (ptc.content.isNullOrEmpty()) {
            CustomToast.showSuccessToast("评论成功")
        }
    }

    /**
     * Empty content copies nothing. Any failure while writing the clipboard shows a fail toast
     * instead of throwing.
     */
    internal fun copyContent(info: CommentModel) {
        CommentMarkPointUtil.traceFor16661Click(mFromPage, track, info.id, 0, "复制", 1, info)
        if (info.content.isNullOrEmpty()) {
            return
        }
        val cm = SystemServiceManager.getSystemService(
            BaseApplication.getMyApplicationContext(),
            Context.CLIPBOARD_SERVICE
        ) as ClipboardManager?
        if (cm != null) {
            try {
                cm.setPrimaryClip(ClipData.newPlainText(null, info.content))
                CustomToast.showSuccessToast("已复制")
                // Link highlight spans are saved along with the copied text, but only when the
                // comment has any.
                if (info.recUrlInfoList?.isNotEmpty() == true) {
                    HighlightSpanManager.getInstance()
                        .saveHighlightSpanInfoList(1, info.recUrlInfoList)
                }
            } catch (e: Exception) {
                CustomToast.showFailToast("链接复制失败！")
            }
        }
    }

    /**
     * Only sends the delete request; the list itself changes in handleCommentDeleted. Comments
     * with replies need a confirmation first, because their replies are deleted too.
     */
    internal fun deleteComment(info: CommentModel, isAnchorDelete: Boolean) {
        CommentMarkPointUtil.traceFor16661Click(mFromPage, track, info.id, 0, "删除", 1, info)
        if (info.replyCount > 0) {
            DialogBuilder<DialogBuilder<*>>(BaseApplication.getTopActivity()).setMessage(
                "该评论及评论下的回复将一并被删除，是否确认删除？"
            )
                .setOkBtn("删除") {
                    CommentListUtil.requestDeleteComment(mListType, info, mFeedId)
                }.setCancelBtn("取消")
                .showConfirm()
        } else {
            CommentListUtil.requestDeleteComment(mListType, info, mFeedId)
        }

    }

    private fun reportComment(info: CommentModel) {
        CommentMarkPointUtil.traceFor16661Click(mFromPage, track, info.id, 0, "回复", 1, info)
        if (!UserInfoMannage.hasLogined()) {
            UserInfoMannage.gotoLogin(context)
            return
        }
        if (mListType != 0) {
            Bundle()
        }
    }

    /**
     * The trace label depends on the current pin state: pin when not pinned, unpin when pinned.
     */
    private fun requestSetTop(model: CommentModel) {
        CommentMarkPointUtil.traceFor16661Click(
            mFromPage,
            track,
            model.id,
            0,
            if (!model.isTop) "置顶" else "取消置顶",
            1,
            model
        )
        CommentListUtil.requestSetTop(model, object :
            com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack<Boolean> {
            // A true result pins the comment and a false or null result unpins it locally; errors
            // leave the list unchanged.
            override fun onSuccess(data: Boolean?) {
                setToTop(model, data == true)
            }

            override fun onError(code: Int, message: String?) {

            }
        })
    }

    /**
     * Resolves up to two levels. A top-level comment returns itself, a reply whose parent is
     * top-level returns that parent, and a deeper reply returns the row matching the parent's root
     * id. The result is null when the parent is not in the loaded list.
     */
    fun findRootComment(replyModel: CommentModel): CommentModel? {
        if (replyModel.parentId <= 0) {
            return replyModel
        }
        val firstOrNull = mListData.firstOrNull {
            it.id == replyModel.parentId
        } ?: return null

        if (firstOrNull.parentId <= 0) {
            return firstOrNull
        }
        return mListData.firstOrNull {
            it.id == firstOrNull.getRootCommentId()
        }
    }

    /**
     * Page 1 shows the loading state. Only list type 0 has a loader; for other types nothing is
     * requested, but the first-load flag is still cleared.
     */
    private fun loadComment(page: Int) {
        if (page == 1) {
            mCallback?.onLoading()
        }
        when (mListType) {
            0 -> { //0友邻声音列表
                loadFriendlyNeighborComment(page, mIsFirstLoad)
            }
            else -> {
            }

        }
        mIsFirstLoad = false
    }

    /**
     * 加载友邻声音的评论
     * @param pageId
     * @param shouldLoadAllCommentInfo 是否为首次加载
     */
    private fun loadFriendlyNeighborComment(pageId: Int, shouldLoadAllCommentInfo: Boolean) {
        // The feed id is captured now, so the callback reports the id that was actually requested
        // even if mFeedId changes in the meantime.
        val feedId = mFeedId
        val needTopShowId = if (pageId == 1) {
            mNeedTopShowCommentId
        } else {
            -1
        }

        // Pages hold 20 comments each.
        CommentListUtil.loadFriendlyNeighborComment(feedId,
            pageId,
            20,
            mOrder,
            needTopShowId,
            object : com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack<HotCommentRsp> {
                override fun onSuccess(responseData: HotCommentRsp?) {
                    // A response that arrives after the view was detached from its parent is
                    // dropped.
                    if (parent == null) {
                        return
                    }
                    // Duplicates are removed before both the callback and the list see the data;
                    // if that empties a later page, doOnLoadSuccess treats it as the end of the
                    // list.
                    responseData?.let {
                        removeHasShowComments(it.allComments)
                        mAllowCommentTypeDesc = it.allowCommentTypeDesc

                        mCallback?.onCommentAllInfoReturned(feedId, it)
                    }
                    val allComments = responseData?.allComments
                    doOnLoadSuccess(pageId, shouldLoadAllCommentInfo, allComments)
                }

                override fun onError(code: Int, message: String) {
                    if (parent == null) {
                        return
                    }
                    // Reports the error to the base list and ends the loading state; existing rows
                    // are kept.
                    notifyLoadError(-1)
                    mCallback?.onLoadingComplete()
                }
            })
    }


    /**
     * Page 1 replaces the list and resets both counters from the response; later pages only add
     * rows.
     */
    private fun doOnLoadSuccess(
        pageId: Int,
        shouldLoadAllCommentInfo: Boolean,
        allComments: AllCommentRsp?
    ) {
        if (pageId == 1) {
            mListData.clear()
            mTotalCount = allComments?.getTotalCount() ?: 0
            mTopCount = allComments?.getTopCount() ?: 0
        }

        val data = allComments?.list
        // A non-empty page is flattened into section rows before being shown, and mPageId moves
        // forward only in this branch.
        if (!data.isNullOrEmpty()) {
            val comments = convert2SectionData(
                allComments!!, allComments.list
            )
            mPageId = pageId
            val isHasMoreData = allComments.isHasMore
            if (!isHasMoreData) {
                updateNoMoreFooter()
            }
            notifyLoadSuccess(comments, isHasMoreData)
            mAdapter.updateCommentPosition()
            val commentCountInfo = Math.max(mTotalCount, mTopCount)
            mCallback?.onCommentCountChanged(if (mListType == 0) commentCountInfo else mTopCount, mTopCount)
            // Anchoring order after page 1: a comment id beats an audio start position, and with
            // neither set the list scrolls to the top.
            if (pageId == 1 && mListData.size > 0) {
                //第一页数据加载回来后才处理滚动定位
                if (mAnchorCommentId <= 0 && mAnchorPosition <= 0) {
                    byClickTipTime = false
                    scrollToTop()
                } else {
                    if (mAnchorCommentId <= 0) {
                        byClickTipTime = false
                        anchorCommentByPosition(mAnchorPosition)
                    } else {
                        anchorCommentById(mAnchorCommentId)
                    }
                }
            }

            mCallback?.onLoadingComplete()
            // Posted so the visible rows are measured after the new data has been laid out.
            HandlerManager.postOnUIThread {
                traceItemViewed()
            }
        } else {
            // An empty first page shows the empty layout and resets paging; an empty later page
            // only shows the "no more" footer.
            if (pageId == 1) {
                updateNoContentFooter()
                mPageId = 0
                mCallback?.onCommentCountChanged(Math.max(mTotalCount, mTopCount), mTopCount)
                mCallback?.onLoadingComplete()
                notifyLoadSuccess(mListData, false)
            } else {
                updateNoMoreFooter()
                notifyLoadSuccess(mListData, false)
            }
        }
    }

    /**
     * Only normal comment rows (type 0 or 1) react; a tap starts a reply once the user is logged
     * in.
     */
    private fun handleItemClick(position: Int, commentModel: CommentModel) {
        if (commentModel.itemType == 0 || commentModel.itemType == 1) {
            if (!UserInfoMannage.hasLogined()) {
                UserInfoMannage.gotoLogin(context)
                return
            }
            mCallback?.replyComment(commentModel)
            // The trace position prefers the stored comment position and falls back to the adapter
            // position when that is 0 or less.
            if (mListType == 0) {
                CommentMarkPointUtil.traceFor18573(
                    XMTraceApi.Trace()
                        .put("uid", commentModel.uid.toString())
                        .put("anchorId", commentModel.trackUid.toString())
                        .put("commentId", commentModel.id.toString())
                        .put("currTrackId", commentModel.trackId.toString())
                        .put("srcUrl", CommentUtil.getPageFromStr(mSrcPage))
                        .put(
                            "positionNew",
                            if (commentModel.commentPositionForTrace > 0) commentModel.commentPositionForTrace.toString() else position.toString()
                        ),
                    commentModel, mFromPage, 1
                )
            }

        }
    }

    /**
     * The long-press menu opens only for normal comment rows.
     */
    private fun handleItemLongClick(position: Int, commentModel: CommentModel) {
        if (commentModel.itemType == 0 || commentModel.itemType == 1) {
            showBottomDialog(commentModel)
        }
    }


    /**
     * Flattens each root into root, preview replies, then an optional "more replies" row. That row
     * is added when replyCount exceeds the previews, or when the current user wrote the root and
     * it has previews. Example: replyCount 5 with 2 previews gives R, a, b, M; replyCount 2 with 2
     * previews by someone else gives R, a, b.
     */
    private fun convert2SectionData(
        allComments: AllCommentRsp, data: List<CommentModel>
    ): MutableList<CommentModel> {
        val list = mutableListOf<CommentModel>()
        for (first in data) {
            first.let { firstRef ->
                list.add(firstRef)
                if (!firstRef.replies.isNullOrEmpty()) {
                    for (it2 in firstRef.replies) {
                        it2.setRootCommentId(firstRef.id)
                        it2.xmRequestId = firstRef.xmRequestId
                    }
                    list.addAll(firstRef.replies)
                }
                // Previews take the root's id and request id, so later expand, collapse and pin
                // steps can find them by root id.
                if ((firstRef.replyCount - (firstRef.replies?.size
                        ?: 0)) > 0 || firstRef.uid == UserInfoMannage.getUid() && (firstRef.replies?.size
                        ?: 0) > 0
                ) {
                    // A root without its own page id takes the response's sub-page id before
                    // cloning, so the "more replies" row carries it too.
                    if (firstRef.pageId <= 0) {
                        firstRef.pageId = allComments.subPageId
                    }
                    // The clone shares the root's id, so setToTop and the root-id lookups move and
                    // match it along with its thread.
                    val cloned = firstRef.clone()
                    firstRef.hasMoreReplies = true
                    cloned.hasMoreReplies = true
                    // 2: "更多回复"条目
                    cloned.itemType = 2
                    list.add(cloned)
                }
            }

        }
        return list
    }

    /**
     * Only ends the loading state; both arguments go unused.
     */
    private fun onLoadDataCompleted(
        shouldLoadAllCommentInfo: Boolean,
        loadCompleteType: BaseFragment.LoadCompleteType
    ) {
        mCallback?.onLoadingComplete()
    }

    /**
     * The delete entry is added only for the user's own comments in list type 0, so menu entries
     * are matched by their id rather than by row index.
     */
    private fun showBottomDialog(info: CommentModel) {
        val list: MutableList<BaseDialogModel> = java.util.ArrayList()
        val color1 = ContextCompat.getColor(context, R.color.host_color_333333)
        list.add(
            BaseDialogModel(
                R.drawable.main_ic_menu_reply,
                color1,
                "回复",
                MENU_POS_REPLY,
                null
            )
        )
        list.add(BaseDialogModel(R.drawable.main_ic_menu_copy, color1, "复制", MENU_POS_COPY, null))
        if (mListType == 0 && info.uid == UserInfoMannage.getUid()) {
            list.add(
                BaseDialogModel(
                    R.drawable.main_ic_menu_delete,
                    color1,
                    "删除",
                    MENU_POS_DELETE,
                    1
                )
            )
        }
        // No menu is shown without a live top activity.
        val topActivity = MainApplication.getTopActivity() ?: return
        if (topActivity.isFinishing) {
            return
        }
        val adapter = object : BaseBottonDialogAdapter(topActivity, list) {
            override fun bindExtraView(
                holder: HolderAdapter.BaseViewHolder,
                baseDialogModel: BaseDialogModel,
                position: Int
            ) {

            }
        }
        val dialog = object : BaseBottomDialog(topActivity, adapter) {
            override fun onItemClick(
                parent: AdapterView<*>?,
                view: View,
                position: Int,
                id: Long
            ) {
                dismiss()
                val model = list[position]
                when (model.position) {
                    MENU_POS_REPLY -> {
                        replyComment(info)
                    }
                    MENU_POS_COPY -> {
                        copyContent(info)
                    }
                    MENU_POS_DELETE -> {
                        deleteComment(
                            info,
                            model.extra as? Int == DIALOG_MODEL_EXTRA_ANCHOR_DELETE
                        )
                    }
                    else -> {
                    }
                }
            }
        }
        dialog.show()
        CommentMarkPointUtil.traceFor16659(
            "新声音播放评论tab页",
            track,
            info.id,
            0,
            1, info
        )
    }


    /**
     * Pinning clears every other pin first, so the list holds at most one pinned comment. The
     * comment and the rows right after it that share its id or root id move to the head. Example:
     * A, B, b1, b2, C with B pinned gives B, b1, b2, A, C.
     */
    private fun setToTop(info: CommentModel, isTop: Boolean) {
        if (mListData.isEmpty()) {
            return
        }
        if (isTop) {
            mListData.forEach {
                it.isTop = false
            }
            info.isTop = true
            // At index 0 the comment is already first; when it is missing (-1) it is inserted at 0
            // through the adapter.
            var indexOf = mListData.indexOf(info)
            if (indexOf > 0) {
                var insertIndex = 0
                val size = mListData.size
                // Each removeAt is followed by an insert at a lower index, so indexOf then points
                // at the next original row.
                while (indexOf < size) {
                    val model = mListData[indexOf]
                    if (model.id == info.id || mListData[indexOf].getRootCommentId() == info.id) {
                        mListData.removeAt(indexOf)
                        mListData.add(insertIndex, model)
                        insertIndex++
                        indexOf++
                    } else {
                        break
                    }
                }
                mAdapter.updateCommentPosition()
            } else if (indexOf == -1) {
                mAdapter.addData(0, info)
                mAdapter.updateCommentPosition()
            }
            mAdapter.updateAllItems()
            scrollToTop()
        } else {
            // Unpinning only clears the flag and leaves the row order as it is.
            info.isTop = false
            mAdapter.updateAllItems()
        }
    }

    /**
     * An id of 0 or less does nothing except clear the tip flag.
     */
    fun anchorCommentById(commentId: Long) {
        if (commentId <= 0) {
            byClickTipTime = false
            return
        }
        val position = mListData.indexOfFirst { it.id == commentId }
        if (position >= 0) {
            scrollToDataPosition(position, mAnchorCommentOffsetY)
            // The extra trace fires only when the anchor came from a tapped tip.
            if (byClickTipTime) {
                val xmRequestId = mListData.getOrNull(position)?.xmRequestId
                XMTraceApi.Trace()
                    .setMetaId(64916)
                    .setServiceId("others")
                    .put("currTrackId", track?.dataId?.toString())
                    .put("currAlbumId", track?.album?.albumId.toString())
                    .put("xmRequestId", xmRequestId)
                    .createTrace()
            }
        }
        // Cleared in every case, so the next anchoring attempt is never traced by mistake.
        byClickTipTime = false

    }

    /**
     * Matches the first row whose start time equals pos exactly; no nearest match is attempted.
     */
    fun anchorCommentByPosition(pos: Long) {
        if (pos <= 0) {
            return
        }
        val position = mListData.indexOfFirst { it.startTime == pos }
        if (position >= 0) {
            scrollToDataPosition(position, mAnchorCommentOffsetY)
        }
    }

    /**
     * The value is read only when the next page 1 load succeeds.
     */
    fun setAnchorCommentId(commentId: Long, byClickTipTime: Boolean = false) {
        this.byClickTipTime = byClickTipTime
        mAnchorCommentId = commentId
    }

    fun setAnchorPosition(pos: Long) {
        mAnchorPosition = pos
    }

    fun setAnchorCommentOffsetY(offsetY: Int) {
        mAnchorCommentOffsetY = offsetY
    }

    /**
     * A height of 0 or less removes the clip; the rectangle uses the current size and is rebuilt
     * in onSizeChanged.
     */
    fun setTopClipHeight(clipHeight: Int) {
        mTopClipHeight = clipHeight
        this.clipBounds =
            if (clipHeight > 0) Rect(0, clipHeight, width, height) else null
    }

    fun hasData(): Boolean {
        return mListData.size > 0
    }

    /**
     * Resets the fold-request flag before the base refresh runs.
     */
    override fun performRefresh() {
        mIsRequestingFoldComments = false
        super.performRefresh()
    }

    /**
     * 向上找到第一个未处于请求布局状态的父布局，强制其重新布局。
     */
    private fun setForceLayoutParent(view: View?) {
        // Skips ancestors that already have a layout pending and asks the first one that does not;
        // views that are not a ViewGroup are ignored.
        if (view is ViewGroup) {
            var parent = view.parent
            while (parent is View && parent.isLayoutRequested) {
                parent = parent.parent
            }
            parent?.requestLayout()
        }
    }

    private fun getCommentRecyclerView(): CommentRecyclerView {
        return this
    }

    /**
     * Only list type 0 reacts. Rows where the commenter is also the track uploader with this uid
     * flip their follow flag, and the adapter redraws once when anything changed.
     */
    fun handleOnAnchorFollowChanged(uid: Long, isFollowed: Boolean) {
        if (mListType != 0) {
            return
        }
        if (!mListData.isNullOrEmpty()) {
            var followChanged = false
            mListData.forEach {
                if (it.trackUid == uid && it.uid == uid) {
                    if (isFollowed == it.unFollowAnchor) {
                        it.unFollowAnchor = !isFollowed
                        followChanged = true
                    }
                }
            }
            if (followChanged) {
                mAdapter.updateAllItems()
            }
        }
        track?.announcer?.let {
            // Following the uploader lifts allow type 2 to 1, and the description is emptied so
            // getAllowCommentTypeDesc builds a fresh hint.
            if (it.announcerId == uid && isFollowed && mAllowCommentType == 2) {
                mAllowCommentType = 1
                mAllowCommentTypeDesc = ""
                mCallback?.setBottomInputText()
            }
        }
    }

    /**
     * Does nothing for an empty list or a layout manager that is not linear.
     */
    fun traceItemViewed() {
        if (mListData.isEmpty()) {
            return
        }
        val manager = layoutManager
        val linearLayoutManager = manager as? LinearLayoutManager
        if (linearLayoutManager == null) {
            return
        } else {
            val findFirstVisiblePosition: Int =
                linearLayoutManager.findFirstVisibleItemPosition()
            val findLastVisibleItemPosition: Int =
                linearLayoutManager.findLastVisibleItemPosition()
            for (i in findFirstVisiblePosition..findLastVisibleItemPosition) {
                // Child index = adapter position - first visible position, and the data index
                // subtracts the header count. Example: with first visible 3 and 1 header, child 0
                // is data row 2.
                val childAt = getChildAt(i - findFirstVisiblePosition)
                when (val holder = childAt?.tag) {
                    is CommonRecyclerViewHolder -> {
                        when (holder.layoutId) {
                            R.layout.main_audio_fragment_item_track_comment_root -> {
                                // The holder is read from the view tag, and its layout id decides
                                // whether the row is traced as a root, a reply or a "more replies"
                                // row.
                                mAdapter.traceOnNormalItemShow(i - headersCount, holder)
                            }
                            R.layout.main_audio_fragment_item_track_comment_child -> {
                                mAdapter.traceOnNormalChildItemShow(i - headersCount, holder)
                            }
                            R.layout.main_audio_fragment_item_track_comment_more -> {
                                mAdapter.traceOnNormalMoreItemShow(i - headersCount, holder)
                            }
                            else -> {}
                        }
                    }
                }
            }
        }
    }


}
