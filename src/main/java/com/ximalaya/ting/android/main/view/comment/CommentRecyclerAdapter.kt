/*
 * Drives a RecyclerView of comments that holds three row kinds in one flat list: root comments
 * (itemType 0), replies (itemType 1), and a "more" row (itemType 2) that carries its root's id and
 * sits after that root's replies. Hosts configure it through setters and callbacks and must call
 * initAdapter before any view holder is created. Bind methods read neighbouring rows in mDatas to
 * choose padding and to find a reply's root, and they hand text layout to StaticLayoutManagerNew,
 * which calls back into this adapter for time, link and span taps. Insert and delete keep
 * replyCount on a root and its more row in step, then renumber commentPositionForTrace. Like taps
 * send MainCommonRequest.doLike, and on success they flip local like state and notify
 * TrackCommentBehaviorFactory managers.
 */
package com.ximalaya.ting.android.main.view.comment

import android.animation.Animator
import android.content.Context
import android.content.res.ColorStateList
import android.text.TextPaint
import android.text.TextUtils
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat

import com.airbnb.lottie.LottieAnimationView
import com.calvotix.ting.android.host.activity.MainActivity
import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder
import com.calvotix.ting.android.host.fragment.user.UserInfoFragment
import com.ximalaya.ting.android.comment.CommentConfig
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.autosize.AutoSize
import com.ximalaya.ting.android.framework.autosize.AutoSizeConfig
import com.ximalaya.ting.android.framework.fragment.BaseFragment
import com.ximalaya.ting.android.framework.manager.ImageManager
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.OneClickHelper
import com.ximalaya.ting.android.framework.view.image.RoundImageView
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment
import com.ximalaya.ting.android.host.model.play.CommentModel
import com.ximalaya.ting.android.host.model.play.CommentRichContentModel
import com.ximalaya.ting.android.host.util.XmRequestPage
import com.ximalaya.ting.android.host.util.common.StringUtil
import com.ximalaya.ting.android.host.util.common.ToolUtil
import com.ximalaya.ting.android.host.util.view.AccessibilityClassNameUtil
import com.ximalaya.ting.android.host.view.XmLottieAnimationView
import com.ximalaya.ting.android.host.view.edittext.HighlightSpanUtil
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.main.commentModule.manager.TrackCommentBehaviorFactory
import com.ximalaya.ting.android.main.manager.comment.CommentOperationUtil
import com.ximalaya.ting.android.main.request.MainCommonRequest
import com.ximalaya.ting.android.main.view.text.StaticLayoutView
import com.ximalaya.ting.android.main.view.text.staticlayoutview.IStaticLayoutActionCallBack
import com.ximalaya.ting.android.main.view.text.staticlayoutview.StaticLayoutManagerNew
import com.ximalaya.ting.android.main.view.text.staticlayoutview.StaticLayoutUtil
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.model.track.Track

import kotlin.math.max

class CommentRecyclerAdapter(context: Context, data: List<CommentModel>) :
    BaseRecyclerAdapter<CommentModel>(context, data), IStaticLayoutActionCallBack {

    /**
     * Set only by initAdapter and read for getFeedId in every trace call and like request; Kotlin
     * throws if a lateinit property is read before it is assigned.
     */
    private lateinit var mCommentRecyclerView: CommentRecyclerView
    private var mBizId: Long = 0L
    private var mBindTopicId: Long = 0L
    private var mRoleAlbumId: Long? = null
    /**
     * Passed as the first argument to every McCommentTraceManager call in this adapter.
     */
    private var mFrom: Int = 0
    private var mSrcPage: Int = 0
    private var mTrack: Track? = null
    private var mBizTitle: String? = null
    /**
     * When true, tapping "show more" on a more row delegates to mShowMoreCommentsFunc instead of
     * showing the progress animation and loading replies inline.
     */
    private var mIsSimpleType: Boolean = false
    private var mShowMoreCommentsFunc: ((subCount: Boolean, commentModel: CommentModel) -> Unit)? = null
    private val mStaticLayoutManagerNew = StaticLayoutManagerNew() //富文本管理工具
    /**
     * Used to open the user page and link pages; when null those taps do nothing.
     */
    private var mStartFragmentFunc: ((fragment: BaseFragment) -> Unit)? = null
    /**
     * Called with the root comment when more replies are requested; the adapter only swaps the
     * more row to its progress animation and adds no rows itself.
     */
    private var mLoadChildCommentsFunc: ((commentModel: CommentModel) -> Unit)? = null
    /**
     * Receives the root comment and the more row's adapter position when the close control is
     * tapped.
     */
    private var mCollapseChildCommentsFunc: ((commentModel: CommentModel, position: Int) -> Unit)? = null
    private var mIsIndependentPage: Boolean = false
    /**
     * Only value 0 sends like requests from the list; with any other value a like tap is traced
     * but changes nothing.
     */
    private var mListType: Int = 0
    /**
     * Text width for root comment layouts, set by initAndResetStaticLayoutHardCodeWidth; featured
     * comments subtract a further 20dp at bind time.
     */
    private var mCommentWidth = 0
    private var mCommentReplyWidth = 0
    /**
     * Defaults that initMaxLines overwrites from CommentConfig during construction.
     */
    private var mCommentMaxLines = 4 // 评论最大行数
    private var mCommentReplyMaxLines = 4 // 回复评论最大行数
    /**
     * A val with no initializer, so it must be assigned in the init block; it is built once and
     * shared by every reply layout.
     */
    private val mReplyTextPaint: TextPaint
    /**
     * Receives time-view taps forwarded from the layout manager; null means they are ignored.
     */
    private var mActionCallback: OnActionCallback? = null

    /**
     * Must run before onCreateViewHolder, which reads mCommentRecyclerView on purpose to fail
     * early if this was skipped.
     */
    fun initAdapter(recyclerView: CommentRecyclerView) {
        mCommentRecyclerView = recyclerView
    }

    /**
     * Runs once from init; later config changes are not picked up unless this is called again.
     */
    private fun initMaxLines() {
        mCommentMaxLines = CommentConfig.getCommentMaxLines()
        mCommentReplyMaxLines = CommentConfig.getCommentReplyMaxLines()
    }

    /**
     * Root text gets the parent width minus 124dp and reply text minus 166dp, so replies lose 42dp
     * more. At density 3 with a 1080px parent: 124dp is 372px, giving 708px, and 166dp is 498px,
     * giving 582px. A parent narrower than these insets yields a negative width, with no guard
     * here.
     */
    fun initAndResetStaticLayoutHardCodeWidth(parentWidth: Int) {
        mStaticLayoutManagerNew.initLayout(
            this.mContext,
            parentWidth - BaseUtil.dp2px(BaseApplication.mAppInstance, 124f)
        )
        mCommentWidth = parentWidth - BaseUtil.dp2px(BaseApplication.mAppInstance, 124f)
        mCommentReplyWidth = parentWidth - BaseUtil.dp2px(BaseApplication.mAppInstance, 166f)
    }

    /**
     * Runs after the property initializers above it in declaration order, so
     * mStaticLayoutManagerNew already exists when initLayout is called with the screen width.
     */
    init {
        initAndResetStaticLayoutHardCodeWidth(BaseUtil.getScreenWidth(mContext))
        mReplyTextPaint = TextPaint(TextPaint.ANTI_ALIAS_FLAG)
        mReplyTextPaint.density = mContext.resources.displayMetrics.density
        mReplyTextPaint.color = ContextCompat.getColor(mContext, R.color.host_color_131313)
        // 14sp converted to pixels; the paint's density is set first from the context's display
        // metrics.
        mReplyTextPaint.textSize = BaseUtil.sp2pxReturnFloat(
            BaseApplication.mAppInstance, 14
        )
        // Registers this adapter so time, link, rich-node and span taps inside laid-out text reach
        // the overrides near the end of the class.
        mStaticLayoutManagerNew.setStaticLayoutActionCallBack(this)
        initMaxLines()
    }

    fun setIsSimpleType(isSimpleType: Boolean) {
        mIsSimpleType = isSimpleType
    }

    fun setShowMoreCommentsFunc(func: ((subCount: Boolean, commentModel: CommentModel) -> Unit)?) {
        mShowMoreCommentsFunc = func
    }

    fun setListType(listType: Int) {
        mListType = listType
    }

    fun setBindTopicId(topicId: Long) {
        mBindTopicId = topicId
    }

    fun setRoleAlbumId(albumId: Long?) {
        mRoleAlbumId = albumId
    }

    fun setBizId(bizId: Long) {
        mBizId = bizId
    }

    fun setBizTitle(title: String?) {
        mBizTitle = title
    }

    fun setTrack(info: Track?) {
        mTrack = info
    }

    fun setFrom(from: Int) {
        mFrom = from
    }

    fun setSrcPage(from: Int) {
        mSrcPage = from
    }

    fun setIndependentPage(isIndependentPage: Boolean) {
        mIsIndependentPage = isIndependentPage
        // Also pushed into the layout manager, which is the only place the shown code reads this
        // flag.
        mStaticLayoutManagerNew.setIndependentPage(isIndependentPage)
    }

    fun setStartFragmentFunc(func: ((fragment: BaseFragment) -> Unit)?) {
        mStartFragmentFunc = func
    }

    fun setLoadChildCommentsFunc(func: ((commentModel: CommentModel) -> Unit)?) {
        mLoadChildCommentsFunc = func
    }

    fun setCollapseChildCommentsFunc(func: ((commentModel: CommentModel, position: Int) -> Unit)?) {
        mCollapseChildCommentsFunc = func
    }

    fun setActionCallback(callback: OnActionCallback) {
        mActionCallback = callback
    }

    /**
     * An out-of-range position yields 0, the root-comment type.
     */
    override fun getItemViewType(position: Int): Int {
        return mDatas.getOrNull(position)?.itemType ?: 0
    }

    /**
     * Each itemType value maps to one row layout; convert dispatches on the same three values.
     */
    override fun getConvertViewId(viewType: Int): Int {
        return when (viewType) {
            0 -> R.layout.main_audio_fragment_item_track_comment_root
            1 -> R.layout.main_audio_fragment_item_track_comment_child
            2 -> R.layout.main_audio_fragment_item_track_comment_more
            else -> 0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonRecyclerViewHolder {
        // 需先通过 initAdapter 绑定列表
        mCommentRecyclerView
        val activity = mContext as? MainActivity
        // Global density is reapplied before super inflates the layout, so dp dimensions in the
        // new row use the adapted density while AutoSize is configured and not stopped.
        if (activity != null) {
            if (AutoSizeConfig.getInstance().application != null
                && !AutoSizeConfig.getInstance().isStop
            ) {
                AutoSize.autoConvertDensityOfGlobal(activity)
            }
        }
        val holder = super.onCreateViewHolder(parent, viewType)
        when (viewType) {
            // The like button is announced as a Button for accessibility. The Lottie listeners are
            // added once per holder at creation rather than per bind, so rebinding never stacks
            // listeners; ending or cancelling the animation always restores the static icon.
            0 -> {
                AccessibilityClassNameUtil.setAccessibilityClassName(
                    holder.getView<View>(R.id.main_layout_like),
                    "Button"
                )
                val lottieLike =
                    holder.getView<LottieAnimationView>(R.id.main_lottie_like)
                val ivLike = holder.getView<ImageView>(R.id.main_iv_like)
                // Replaces Lottie's default failure handling with a no-op listener.
                lottieLike.setFailureListener {
                    // 加载失败时不做处理
                }
                lottieLike.addAnimatorListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {

                    }

                    override fun onAnimationEnd(animation: Animator) {
                        ivLike.visibility = View.VISIBLE
                        lottieLike.visibility = View.GONE
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        ivLike.visibility = View.VISIBLE
                        lottieLike.visibility = View.GONE
                    }

                    override fun onAnimationRepeat(animation: Animator) {

                    }
                })
            }
            // Same setup as the root row, using the reply row's like ids.
            1 -> {
                AccessibilityClassNameUtil.setAccessibilityClassName(
                    holder.getView<View>(R.id.main_layout_reply_like),
                    "Button"
                )
                val lottieReplyLike =
                    holder.getView<LottieAnimationView>(R.id.main_lottie_reply_like)
                val ivReplyLike = holder.getView<ImageView>(R.id.main_iv_reply_like)
                lottieReplyLike.setFailureListener {
                    // 加载失败时不做处理
                }
                lottieReplyLike.addAnimatorListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {

                    }

                    override fun onAnimationEnd(animation: Animator) {
                        ivReplyLike.visibility = View.VISIBLE
                        lottieReplyLike.visibility = View.GONE
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        ivReplyLike.visibility = View.VISIBLE
                        lottieReplyLike.visibility = View.GONE
                    }

                    override fun onAnimationRepeat(animation: Animator) {

                    }
                })
            }
            // Text colour and compound-drawable tint share one colour value; bindNormalMoreView
            // reapplies the same values on every bind.
            2 -> {
                val srtLikeUI = -0x535351
                val tvReplyMore = holder.getView<TextView>(R.id.main_comment_reply_more)
                val tvReplyOpen = holder.getView<TextView>(R.id.main_comment_reply_open)
                val tvReplyClose = holder.getView<TextView>(R.id.main_comment_reply_close)
                tvReplyMore.setTextColor(srtLikeUI)
                tvReplyOpen.setTextColor(srtLikeUI)
                tvReplyClose.setTextColor(srtLikeUI)
                TextViewCompat.setCompoundDrawableTintList(
                    tvReplyMore,
                    ColorStateList.valueOf(srtLikeUI)
                )
                TextViewCompat.setCompoundDrawableTintList(
                    tvReplyOpen,
                    ColorStateList.valueOf(srtLikeUI)
                )
                TextViewCompat.setCompoundDrawableTintList(
                    tvReplyClose,
                    ColorStateList.valueOf(srtLikeUI)
                )
            }
        }
        return holder
    }

    /**
     * Dispatches on the model's itemType, so an unknown type binds nothing and leaves recycled
     * content in place.
     */
    override fun convert(holder: CommonRecyclerViewHolder, data: CommentModel, position: Int) {
        when (data.itemType) {
            0 -> bindNormalView(holder, data, position)
            1 -> bindNormalChildView(holder, data, position)
            2 -> bindNormalMoreView(holder, data, position)
        }
    }

    override fun onClick(
        view: View,
        model: CommentModel,
        position: Int,
        holder: CommonRecyclerViewHolder
    ) {
        // Every branch below, likes included, sits behind this OneClickHelper gate.
        if (!OneClickHelper.getInstance().onClick(view)) {
            return
        }
        when (view.id) {
            R.id.main_comment_image, R.id.main_comment_name -> {
                onClickUserInfo(model)
            }

            // The model here is the root comment, because bindNormalMoreView registers this view
            // with the root. Nothing happens unless hasMoreReplies is true. In simple mode the
            // host gets the request with false; otherwise the text row is hidden, the progress
            // animation plays, and the host loads replies.
            R.id.main_comment_reply_more -> {
                val tvReplyMore = holder.getView<TextView>(R.id.main_comment_reply_more)
                val llTvMore = holder.getView<ConstraintLayout>(R.id.main_ll_tv_more)
                val lottieProgress = holder.getView<XmLottieAnimationView>(R.id.main_lottie_progress)
                val replies = model.replies
                if (model.hasMoreReplies) {
                    if (mIsSimpleType) {
                        mShowMoreCommentsFunc?.invoke(false, model)
                    } else {
                        lottieProgress.visibility = View.VISIBLE
                        lottieProgress.playAnimation()
                        llTvMore.visibility = View.GONE
                        mLoadChildCommentsFunc?.invoke(model)
                    }
                }
            }

            // This control is made visible only when the root has a positive pageId and more
            // replies, so no hasMoreReplies check is repeated here.
            R.id.main_comment_reply_open -> {
                val llTvMore = holder.getView<ConstraintLayout>(R.id.main_ll_tv_more)
                val lottieProgress = holder.getView<XmLottieAnimationView>(R.id.main_lottie_progress)
                val tvReplyOpen = holder.getView<TextView>(R.id.main_comment_reply_open)
                llTvMore.visibility = View.GONE
                lottieProgress.visibility = View.VISIBLE
                lottieProgress.playAnimation()
                mLoadChildCommentsFunc?.invoke(model)
            }

            R.id.main_comment_reply_close -> {
                val tvReplyClose = holder.getView<TextView>(R.id.main_comment_reply_close)
                // Passes the more row's own position, since that is the holder whose controls were
                // tapped.
                mCollapseChildCommentsFunc?.invoke(model, position)
            }

            R.id.main_layout_like -> {
                doLike(holder, model)
            }

            // Reply avatars and names are registered with the reply model, so this opens the reply
            // author's page.
            R.id.main_reply_comment_image, R.id.main_reply_comment_name -> {
                onClickUserInfo(model)
            }

            R.id.main_layout_reply_like -> {
                doReplyLike(holder, model)
            }

            else -> {
                // Only the whole item view reaches the host's item-click listener; a child view
                // whose id matches no branch is ignored.
                if (view == holder.getConvertView()) {
                    McCommentTraceManager.traceCommentItemFullClick(
                        mFrom,
                        mCommentRecyclerView.getFeedId(),
                        model
                    )
                    this.mOnItemClickListener?.onItemClick(view, model, position )
                }
            }
        }
    }

    override fun onLongClick(
        view: View?,
        model: CommentModel?,
        position: Int,
        holder: CommonRecyclerViewHolder?
    ): Boolean {
        // Always returns true, so a long press is consumed even when no listener is set.
        this.mOnItemClickListener?.onItemLongClick(view, model, position)
        return true
    }

    /**
     * Prefers the comment's own albumId, then the current track's album, then 0. For example,
     * albumId 0 with a track whose album id is 88 gives 88.
     */
    private fun getAlbumIdUseComment(commentModel: CommentModel): Long {
        return if (commentModel.albumId > 0) {
            commentModel.albumId
        } else {
            if (mTrack?.album != null) {
                mTrack!!.album!!.albumId
            } else {
                0
            }
        }
    }

    /**
     * commentType 1 puts a new root comment at the top of the list. Any other type is placed as a
     * reply under the row whose id equals model.parentId, and false is returned when no such row
     * exists. xmRequestId is filled only when it is empty, so an existing id is kept.
     */
    fun doInsertComment(commentType: Int, model: CommentModel): Boolean {
        if (commentType == 1) {
            //一级回复插入到列表
            if (TextUtils.isEmpty(model.xmRequestId)) {
                model.xmRequestId = XmRequestPage.getPageUniqueRequestId(2030)
            }

            // Inserts model.clone() rather than the caller's instance, then refreshes all rows and
            // renumbers trace positions.
            addData(0, model.clone())
            updateAllItems()
            updateCommentPosition()
            return true
        } else {
            var index = -1
            for ((i, aModel) in mDatas.withIndex()) {
                if (aModel.id == model.parentId) {
                    index = i
                    break
                }
            }
            if (index == -1) {
                return false
            }
            val parentModel = mDatas[index]

            //回复一级回复，更新回复数量
            if (parentModel.rootCommentId == 0L) {
                //回复一级回复
                if (parentModel.replies == null) {
                    parentModel.replies = ArrayList()
                }
                if (!parentModel.replies.contains(model)) {
                    parentModel.replies.add(0, model)
                }
                parentModel.replyCount++
                val size = mDatas.size
                for (i in index + 1 until size) {
                    if (mDatas[i].id == parentModel.id) {
                        mDatas[i].replyCount++
                        break
                    }
                    if (mDatas[i].rootCommentId != parentModel.id) {
                        break
                    }
                }
            } else {
                //回复2级回复
                for (i in index - 1 downTo 0) {
                    if (mDatas[i].id == parentModel.rootCommentId) {
                        mDatas[i].replyCount++
                        break
                    }
                }
                val size = mDatas.size
                for (i in index + 1 until size) {
                    if (mDatas[i].id == parentModel.rootCommentId) {
                        mDatas[i].replyCount++
                        break
                    }
                    if (mDatas[i].rootCommentId != parentModel.rootCommentId) {
                        break
                    }
                }
            }
            // The new row is grouped under the top-level root, never under the reply it answers,
            // so bindReply and the more-row scans treat it like any other reply of that root.
            model.rootCommentId =
                if (parentModel.rootCommentId == 0L) parentModel.id else parentModel.rootCommentId
            if (TextUtils.isEmpty(model.xmRequestId)) {
                model.xmRequestId = XmRequestPage.getPageUniqueRequestId(2030)
            }
            // Placed directly after the parent row; a reply to the row at index 1 lands at index
            // 2.
            addData(index + 1, model)
            updateAllItems()
            updateCommentPosition()
            return true
        }
    }

    /**
     * Only commentType 1 (a root) and 3 (a reply) are handled; any other value returns false.
     * Neither path calls updateAllItems, so refreshing the view is left to the caller.
     */
    fun doDeleteComment(commentType: Int, comment: CommentModel): Boolean {
        if (commentType == 1) {
            //删除根评论一级回复
            if (mDatas.removeAll { it.id == comment.id }) {
                mDatas.removeAll { it.rootCommentId == comment.id }
                updateCommentPosition()
                return true
            }
            return false
        }
        //删除二级回复
        if (commentType == 3) {
            // The root must have a non-null replies list to qualify; without one the delete
            // returns false and the reply row stays.
            var parentIndex = -1
            for ((pos, model) in mDatas.withIndex()) {
                if (model.id == comment.rootCommentId && model.replies != null) {
                    parentIndex = pos
                    break
                }
            }
            if (parentIndex == -1) {
                return false
            }
            val parentModel = mDatas[parentIndex]
            parentModel.replies.remove(comment)
            // The count is clamped at zero. The more row then either copies the new count or is
            // removed when the count reaches 0, using the same bounded forward scan as insertion.
            // Example: replyCount 1 becomes 0 and the more row disappears.
            parentModel.replyCount = max(0, parentModel.replyCount - 1)
            val size = mDatas.size
            for (i in parentIndex + 1 until size) {
                if (mDatas[i].id == parentModel.id) {
                    if (parentModel.replyCount > 0) {
                        mDatas[i].replyCount = parentModel.replyCount
                    } else {
                        mDatas.removeAt(i)
                    }
                    break
                }
                if (mDatas[i].rootCommentId != parentModel.id) {
                    break
                }
            }
            // The index is looked up after the more row may have been removed, so it reflects the
            // current list; indexOf relies on CommentModel equality.
            val replyCommentIndex: Int = mDatas.indexOf(comment)
            if (replyCommentIndex >= 0) {
                mDatas.removeAt(replyCommentIndex)
            }
            updateCommentPosition()
            return true
        }
        return false
    }

    /**
     * Traces the tap first, then sends a like request only when mListType is 0. Errors are
     * ignored, and success updates the reply row through the holder captured at tap time.
     */
    private fun doReplyLike(holder: CommonRecyclerViewHolder, model: CommentModel) {
        McCommentTraceManager.traceCommentItemLikeClick(
            mFrom,
            mCommentRecyclerView.getFeedId(),
            model
        )
        //列表直接点赞
        if (mListType == 0) {
            MainCommonRequest.doLike(mContext, mCommentRecyclerView.getFeedId(), model,
                object : IDataCallBack<CommentModel> {
                    override fun onSuccess(likedModel: CommentModel?) {
                        if (likedModel != null) {
                            onReplyLikeStateChangeSuccess(likedModel, holder)
                        }
                    }

                    override fun onError(code: Int, message: String) { }
                }
            )
        }
    }

    /**
     * Toggles likeStatus between 2 and 0, with 1 also moving to 2. A prior like is undone first:
     * for example, likeStatus 1 with 5 likes becomes status 2 with liked false and 4 likes, then
     * managers get like false followed by hate true.
     */
    private fun onReplyHateStateChangeSuccess(
        replyModel: CommentModel,
        holder: CommonRecyclerViewHolder
    ) {
        val layoutLike: View = holder.getView(R.id.main_layout_reply_like)
        val lottieLike: LottieAnimationView = holder.getView(R.id.main_lottie_reply_like)
        val ivLike: ImageView = holder.getView(R.id.main_iv_reply_like)
        val tvLikeCount: TextView = holder.getView(R.id.main_tv_reply_like_count)
        val oldLikeState: Int = replyModel.likeStatus
        val oldLikedState: Boolean = oldLikeState == 1
        replyModel.likeStatus = if (replyModel.likeStatus == 2) 0 else 2
        if (oldLikedState) {
            replyModel.liked = false
            replyModel.likes--
        }
        if (oldLikedState) {
            //点踩时取消原有的点赞状态
            tvLikeCount.isSelected = false
            setLikeCount(tvLikeCount, replyModel.likes)
            updateContentDescriptionForLike(layoutLike, false, replyModel.likes)
            lottieLike.visibility = View.GONE
            ivLike.visibility = View.VISIBLE
            ivLike.isSelected = false
            updateContentDescriptionForLike(ivLike, replyModel.liked, replyModel.likes)

            TrackCommentBehaviorFactory.newInstance()
                .notifyAllManagersCommentModelLikeState(
                    replyModel,
                    false
                )
        }

        TrackCommentBehaviorFactory.newInstance()
            .notifyAllManagersCommentModelHateState(
                replyModel,
                replyModel.likeStatus == 2
            )
    }


    /**
     * Flips liked, moves likes by one, and sets likeStatus to 1 or 0, so a like also clears a
     * previous status of 2. Both Lottie branches end the same way: Lottie stays hidden and the
     * static icon is shown selected.
     */
    private fun onReplyLikeStateChangeSuccess(
        model: CommentModel,
        holder: CommonRecyclerViewHolder
    ) {
        val layoutLike: View = holder.getView(R.id.main_layout_reply_like)
        val lottieLike: LottieAnimationView = holder.getView(R.id.main_lottie_reply_like)
        val ivLike: ImageView = holder.getView(R.id.main_iv_reply_like)
        val tvLikeCount: TextView = holder.getView(R.id.main_tv_reply_like_count)
        model.liked = !model.liked
        if (model.liked) {
            model.likes++
        } else {
            model.likes--
        }
        tvLikeCount.isSelected = model.liked
        setLikeCount(tvLikeCount, model.likes)
        updateContentDescriptionForLike(layoutLike, model.liked, model.likes)
        if (model.liked) {
            model.likeStatus = 1
            if (lottieLike.getTag() == null || lottieLike.getComposition() == null) {
                lottieLike.visibility = View.GONE
                ivLike.visibility = View.VISIBLE
                ivLike.isSelected = true
            } else {
                lottieLike.visibility = View.GONE
                ivLike.visibility = View.VISIBLE
                ivLike.isSelected = true
            }
            // Haptic feedback and the spoken announcement come only on the liking path; unliking
            // only announces.
            layoutLike.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
            layoutLike.announceForAccessibility("已点赞")
        } else {
            model.likeStatus = 0
            lottieLike.visibility = View.GONE
            ivLike.visibility = View.VISIBLE
            ivLike.isSelected = false
            layoutLike.announceForAccessibility("已取消点赞")
        }

        // Other TrackCommentBehaviorFactory managers receive the final liked value after the local
        // model and views are updated.
        TrackCommentBehaviorFactory.newInstance().notifyAllManagersCommentModelLikeState(
            model,
            model.liked
        )
    }

    /**
     * Same flow as doReplyLike but for root rows, whose like views have different ids.
     */
    private fun doLike(holder: CommonRecyclerViewHolder, model: CommentModel) {
        McCommentTraceManager.traceCommentItemLikeClick(
            mFrom,
            mCommentRecyclerView.getFeedId(),
            model
        )

        //列表直接点赞
        if (mListType == 0) {
            MainCommonRequest.doLike(mContext, mCommentRecyclerView.getFeedId(),
                model, object : IDataCallBack<CommentModel> {
                    override fun onSuccess(likedModel: CommentModel?) {
                        if (likedModel != null) {
                            onLikeStateChangeSuccess(likedModel, holder)
                        }
                    }

                    override fun onError(errorCode: Int, errorMsg: String) {}
                })
        }
    }

    /**
     * Mirrors onReplyLikeStateChangeSuccess for the root row's like views, with the same count and
     * likeStatus rules.
     */
    private fun onLikeStateChangeSuccess(model: CommentModel, holder: CommonRecyclerViewHolder) {
        val layoutLike: View = holder.getView(R.id.main_layout_like)
        val ivLike: ImageView = holder.getView(R.id.main_iv_like)
        val lottieLike: LottieAnimationView = holder.getView(R.id.main_lottie_like)
        val tvLikeCount: TextView = holder.getView(R.id.main_tv_like_count)
        model.liked = !model.liked
        if (model.liked) {
            model.likes++
        } else {
            model.likes--
        }
        tvLikeCount.isSelected = model.liked
        setLikeCount(tvLikeCount, model.likes)
        updateContentDescriptionForLike(layoutLike, model.liked, model.likes)
        if (model.liked) {
            model.likeStatus = 1
            if (lottieLike.getTag() == null || lottieLike.getComposition() == null) {
                lottieLike.visibility = View.GONE
                ivLike.visibility = View.VISIBLE
                ivLike.isSelected = true
            } else {
                lottieLike.visibility = View.GONE
                ivLike.visibility = View.VISIBLE
                ivLike.isSelected = true
            }
            layoutLike.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
            layoutLike.announceForAccessibility("已点赞")
        } else {
            model.likeStatus = 0
            lottieLike.visibility = View.GONE
            ivLike.isSelected = false
            ivLike.visibility = View.VISIBLE

            layoutLike.announceForAccessibility("已取消点赞")
        }
        TrackCommentBehaviorFactory.newInstance().notifyAllManagersCommentModelLikeState(
            model,
            model.liked
        )
    }

    /**
     * Mirrors onReplyHateStateChangeSuccess for root rows: status 2 toggles to 0, anything else
     * becomes 2, and an existing like is removed first.
     */
    private fun onHateStateChangeSuccess(model: CommentModel, holder: CommonRecyclerViewHolder) {
        val layoutLike: View = holder.getView(R.id.main_layout_like)
        val ivLike: ImageView = holder.getView(R.id.main_iv_like)
        val lottieLike: LottieAnimationView = holder.getView(R.id.main_lottie_like)
        val tvLikeCount: TextView = holder.getView(R.id.main_tv_like_count)
        val oldLikeState: Int = model.likeStatus
        val oldLikedState: Boolean = oldLikeState == 1
        model.likeStatus = if (model.likeStatus == 2) 0 else 2
        if (oldLikedState) {
            model.liked = false
            model.likes--
        }
        if (oldLikedState) {
            tvLikeCount.isSelected = false
            setLikeCount(tvLikeCount, model.likes)
            lottieLike.visibility = View.GONE
            ivLike.isSelected = false
            ivLike.visibility = View.VISIBLE

            updateContentDescriptionForLike(layoutLike, false, model.likes)
            TrackCommentBehaviorFactory.newInstance()
                .notifyAllManagersCommentModelLikeState(
                    model,
                    false
                )
        }
        TrackCommentBehaviorFactory.newInstance()
            .notifyAllManagersCommentModelHateState(

                model,
                model.likeStatus == 2
            )
    }

    /**
     * Any count of 0 or below shows the fixed word instead of a number; positive counts are
     * formatted by StringUtil.
     */
    private fun setLikeCount(view: TextView, likes: Int) {
        view.text =
            if (likes > 0) StringUtil.getFriendCommentCountNew(likes) else "赞"
    }

    /**
     *绑定一级评论
     */
    private fun bindNormalView(
        holder: CommonRecyclerViewHolder,
        info: CommentModel,
        position: Int
    ) {
        // Runs before any view reads the model, so later binds see whatever this call changes on
        // info.
        CommentOperationUtil.convertImageUrl(info)

        // 非首项显示顶部间距
        val mTopSpace = holder.getView<Space>(R.id.main_top_space)
        val mCreateTime = holder.getView<TextView>(R.id.main_create_time)
        val mCommentName = holder.getView<TextView>(R.id.main_comment_name)
        val mComment = holder.getView<StaticLayoutView>(R.id.main_comment)
        mTopSpace.visibility = if (position > 0) View.VISIBLE else View.GONE

        // Adds 12dp of bottom padding only when the next row is a reply or a more row. Padding is
        // set on every bind because holders are recycled between positions.
        val nextItem = mDatas.getOrNull(position + 1)?.itemType
        val paddingBottom = if (nextItem == 1 || nextItem == 2) {
            BaseUtil.dp2px(BaseApplication.mAppInstance, 12)
        } else {
            0
        }
        holder.getConvertView().setPadding(
            holder.getConvertView().paddingLeft,
            holder.getConvertView().paddingTop,
            holder.getConvertView().paddingRight,
            paddingBottom
        )

        // bindOtherInfo and bindContent must run before the content description below, which reads
        // the name, time and comment text they set.
        bindOtherInfo(info, holder, position)
        bindContent(info, holder, position)
        bindLike(info, holder, position)

        holder.getConvertView().contentDescription = StringBuilder()
            .append(mCommentName.text).append(", ")
            .append(mCreateTime.text).append(", ")
            .append(mComment.getText())
            .toString()

        setClickListener(holder.getConvertView(), info, holder, position)
        setLongClickListener(holder.getConvertView(), info, holder, position)

        // Fires on every bind, so a row that is rebound, for example after a like or an expand, is
        // traced again.
        McCommentTraceManager.traceCommentItemFullShow(mFrom, mCommentRecyclerView.getFeedId(), info)
    }

    /**
     * 绑定一级评论下的二级评论
     */
    private fun bindNormalChildView(
        holder: CommonRecyclerViewHolder,
        info: CommentModel,
        position: Int
    ) {
        // Reply rows reuse the generic click and long-click wiring, so taps on the row body reach
        // the host's item listener.
        bindReply(info, holder, position)
        setClickListener(holder.getConvertView(), info, holder, position)
        setLongClickListener(holder.getConvertView(), info, holder, position)
        McCommentTraceManager.traceCommentItemFullShow(mFrom, mCommentRecyclerView.getFeedId(), info)
    }

    /**
     * 绑定展开更多
     */
    private fun bindNormalMoreView(
        holder: CommonRecyclerViewHolder,
        info: CommentModel,
        position: Int
    ) {
        val tvReplyMore = holder.getView<TextView>(R.id.main_comment_reply_more)
        val llTvMore = holder.getView<ConstraintLayout>(R.id.main_ll_tv_more)
        val lottieProgress = holder.getView<XmLottieAnimationView>(R.id.main_lottie_progress)
        val tvReplyOpen = holder.getView<TextView>(R.id.main_comment_reply_open)
        val tvReplyClose = holder.getView<TextView>(R.id.main_comment_reply_close)
        val srtLikeUI = -0x535351
        val prevItem = mDatas.getOrNull(position - 1)
        // A more row that follows a reply gets 2dp top padding and a 42dp left margin to line up
        // with reply content; directly under a root it gets 10dp for both.
        if (prevItem?.itemType == 1) {
            holder.getConvertView().setPadding(
                holder.getConvertView().paddingLeft,
                BaseUtil.dp2px(BaseApplication.mAppInstance, 2),
                holder.getConvertView().paddingRight,
                holder.getConvertView().paddingBottom
            )
            val params = llTvMore.layoutParams as ViewGroup.MarginLayoutParams
            params.leftMargin = BaseUtil.dp2px(BaseApplication.mAppInstance, 42)
        } else {
            holder.getConvertView().setPadding(
                holder.getConvertView().paddingLeft,
                BaseUtil.dp2px(BaseApplication.mAppInstance, 10),
                holder.getConvertView().paddingRight,
                holder.getConvertView().paddingBottom
            )
            val params = llTvMore.layoutParams as ViewGroup.MarginLayoutParams
            params.leftMargin = BaseUtil.dp2px(BaseApplication.mAppInstance, 10)
        }
        // Every control is hidden and the progress animation cancelled first, so state from a
        // recycled holder never leaks into the new row.
        tvReplyMore.visibility = View.GONE
        tvReplyOpen.visibility = View.GONE
        tvReplyClose.visibility = View.GONE
        lottieProgress.visibility = View.GONE
        lottieProgress.cancelAnimation()
        llTvMore.visibility = View.VISIBLE
        tvReplyMore.setTextColor(srtLikeUI)
        tvReplyOpen.setTextColor(srtLikeUI)
        tvReplyClose.setTextColor(srtLikeUI)
        TextViewCompat.setCompoundDrawableTintList(
            tvReplyMore,
            ColorStateList.valueOf(srtLikeUI)
        )
        TextViewCompat.setCompoundDrawableTintList(
            tvReplyOpen,
            ColorStateList.valueOf(srtLikeUI)
        )
        TextViewCompat.setCompoundDrawableTintList(
            tvReplyClose,
            ColorStateList.valueOf(srtLikeUI)
        )

        // 向前查找对应的一级评论
        var index = position - 1
        var rootCommentModel: CommentModel? = null
        // The more row carries its root's id, so this backward search finds the root; if none is
        // found the row stays visible with every control hidden.
        for (i in index downTo 0) {
            if (mDatas[i].id == info.id) {
                rootCommentModel = mDatas[i]
                break
            }
        }
        if (rootCommentModel == null) {
            return
        }

        // pageId 0 with more replies shows "show more", and with no more replies hides the whole
        // row. A positive pageId shows open and close while replies remain, and close alone once
        // none remain; any other pageId hides the row. Listeners get the root model but this row's
        // position.
        if (rootCommentModel.pageId == 0) {
            // 向前跳过该一级评论下的回复
            while (index > -1 && mDatas[index].rootCommentId == rootCommentModel.id) {
                index--
            }
            if (rootCommentModel.hasMoreReplies) {
                tvReplyMore.visibility = View.VISIBLE
                tvReplyMore.text = "展开更多"
                setClickListener(
                    tvReplyMore, rootCommentModel, holder, position
                )
            } else {
                //当前有几个就是几个回复了
                llTvMore.visibility = View.GONE
            }
        } else if (rootCommentModel.pageId > 0 && rootCommentModel.hasMoreReplies) {
            //显示展开和收起
            tvReplyOpen.visibility = View.VISIBLE
            setClickListener(tvReplyOpen, rootCommentModel, holder, position)
            tvReplyClose.visibility = View.VISIBLE
            setClickListener(tvReplyClose, rootCommentModel, holder, position)
        } else if (rootCommentModel.pageId > 0 && !rootCommentModel.hasMoreReplies) {
            //显示收起
            tvReplyClose.visibility = View.VISIBLE
            setClickListener(tvReplyClose, rootCommentModel, holder, position)
        } else {
            //不显示
            llTvMore.visibility = View.GONE
        }
    }

    private fun bindOtherInfo(
        info: CommentModel,
        holder: CommonRecyclerViewHolder,
        position: Int
    ) {
        val ivLogo = holder.getView<RoundImageView>(R.id.main_comment_image)
        val tvNickName = holder.getView<TextView>(R.id.main_comment_name)
        val tvCreateTime = holder.getView<TextView>(R.id.main_create_time)
        val vRegionDivider = holder.getView<View>(R.id.main_v_ip_divider)
        val tvRegion = holder.getView<TextView>(R.id.main_tv_ip)
        // Only a null nickname gets the fallback name; an empty string is shown as empty.
        tvNickName.text = if (info.nickname == null) "未命名" else info.nickname
        var createTime = StringUtil.getFriendlyTimeStr2022(info.createdAt) + "  回复"
        // A positive awardFloor appends a separator and the floor number to the time line.
        if (info.awardFloor > 0) {
            createTime = "$createTime \u3190 ${info.awardFloor}楼"
        } else if (info.awardLevel > 0) {
            createTime = "$createTime"
        }

        tvCreateTime.text = createTime

        // Divider and region text are shown or hidden together, depending on whether region has
        // text.
        if (info.region.isNullOrEmpty()) {
            vRegionDivider.visibility = View.GONE
            tvRegion.visibility = View.GONE
        } else {
            vRegionDivider.visibility = View.VISIBLE
            tvRegion.visibility = View.VISIBLE
            tvRegion.text = info.region
        }

        ImageManager.from(mContext).displayImage(
            ivLogo, info.smallHeader,
            R.drawable.mine_icon_space_default_avatar_210
        )
        // Left empty when there is no nickname, rather than describing an unnamed avatar.
        ivLogo.contentDescription = if (info.nickname.isNullOrEmpty()) "" else "${info.nickname}的头像"


        setClickListener(ivLogo, info, holder, position)
        setClickListener(tvNickName, info, holder, position)
        McCommentTraceManager.traceCommentItemUserShow(mFrom, mCommentRecyclerView.getFeedId(), info)
    }

    private fun bindLike(
        info: CommentModel,
        holder: CommonRecyclerViewHolder,
        position: Int
    ) {
        // Called on every bind, so the like icon, count, selection and description always come
        // from the model, never from a recycled holder.
        val layoutLike: View = holder.getView(R.id.main_layout_like)
        val ivLike: ImageView = holder.getView(R.id.main_iv_like)
        val lottieLike: LottieAnimationView = holder.getView(R.id.main_lottie_like)
        bindDynamicLikeIcon(ivLike, lottieLike);
        val tvLikeCount: TextView = holder.getView(R.id.main_tv_like_count)

        setLikeCount(tvLikeCount, info.likes)
        tvLikeCount.isSelected = info.liked
        // Lottie is always hidden on bind; only the static icon's selected state shows whether the
        // comment is liked.
        lottieLike.visibility = View.GONE
        ivLike.visibility = View.VISIBLE
        ivLike.isSelected = info.liked

        updateContentDescriptionForLike(layoutLike, info.liked, info.likes)
        setClickListener(layoutLike, info, holder, position)
        McCommentTraceManager.traceCommentItemLikeShow(mFrom, mCommentRecyclerView.getFeedId(), info)
    }

    /**
     * The empty-string tag marks that an animation was assigned; the like-success handlers check
     * that tag and the loaded composition before choosing a branch.
     */
    private fun bindDynamicLikeIcon(ivLike:ImageView,  lottieLike:LottieAnimationView) {

        lottieLike.setAnimation("lottie/host_lottie_for_like_action.json")
        lottieLike.setTag("") // 标记已设置lottie动画
        ivLike.setImageResource(com.ximalaya.ting.android.host.R.drawable.host_album_rate_like_selector_new)

    }

    /**
     * The description depends on both liked state and count, so it is rebuilt whenever either
     * changes.
     */
    private fun updateContentDescriptionForLike(view: View, isLiked: Boolean, likes: Int) {
        val contentDescription = CommentOperationUtil.getLikeContentDescription(isLiked, likes.toLong())
        view.contentDescription = contentDescription
    }


    /**
     * 绑定评论内容
     */
    private fun bindContent(
        info: CommentModel,
        holder: CommonRecyclerViewHolder,
        position: Int
    ) {
        // quality 为 3 表示精选
        val isFeatured = info.quality == 3
        val mComment = holder.getView<StaticLayoutView>(R.id.main_comment)

        // For picture comments whose content is only a placeholder, pinned comments keep the text
        // view but blank the content on the model itself; unpinned ones hide the text view.
        // Comments without a picture always show it.
        if (!TextUtils.isEmpty(info.pictureUrl)) {
            // 图片评论的占位文本不展示
            val isPicText = ("图片评论" == info.content)
                    || ("[图片评论]" == info.content)
                    || ("" == info.content)
            if (info.isTop) {
                if (isPicText) {
                    info.content = ""
                }
                mComment.visibility = View.VISIBLE
            } else {
                if (isPicText) {
                    mComment.visibility = View.GONE
                } else {
                    mComment.visibility = View.VISIBLE
                }
            }
        } else {
            mComment.visibility = View.VISIBLE
        }
        // displayText is rebuilt from each link's text on every bind, so edits to displayText
        // elsewhere do not survive a rebind.
        if (!ToolUtil.isEmptyCollects(info.recUrlInfoList)) {
            for (recUrlInfo in info.recUrlInfoList) {
                recUrlInfo.displayText =
                    HighlightSpanUtil.convertLinkTextString(recUrlInfo.text)
            }
        }

        // Time tokens and talk tags share one highlight colour, set on the shared manager before
        // each layout is built.
        mStaticLayoutManagerNew.setTimeColor(getHighlightColor())
        mStaticLayoutManagerNew.setCustomTalkTagColor(getHighlightColor())
        val color2 = -0x535351

        // Expanded comments get a full layout whose collapse action clears lookAlled and rebinds
        // this row. Featured comments are laid out 20dp narrower in both paths.
        if (info.lookAlled) {
            //  如果已经被点开了，就全文展示
            val layout = mStaticLayoutManagerNew.getPackUpForPlayFragment(
                info,
                mCommentWidth - if (isFeatured) BaseUtil.dp2px(
                    BaseApplication.mAppInstance,
                    20
                ) else 0,
                9,
                mListType == 0,
                color2
            ) {
                info.lookAlled = false
                updateItem(mDatas.indexOf(info))
            }
            mComment.setLayout(layout)
        } else {
            //  没有被点开，就需要限制文本展示到指定行数
            val paint = StaticLayoutUtil.getPaint(info, 9)
            val layout = mStaticLayoutManagerNew.getLimitLayoutNew(
                info,
                { updateItem(mDatas.indexOf(info)) },
                mCommentWidth - if (isFeatured) BaseUtil.dp2px(
                    BaseApplication.mAppInstance,
                    20
                ) else 0,
                mCommentMaxLines,
                paint,
                true,
                mListType == 0,
                color2
            )
            mComment.setLayout(layout)
        }
        val startTime = if (info.startTime > 0) {
            info.startTime
        } else {
            info.startTimeOnMultiTimeGroup
        }
        // Redrawn explicitly after setLayout so the new layout is painted.
        mComment.invalidate()
    }


    /**
     * 绑定二级评论
     */
    private fun bindReply(
        info: CommentModel,
        holder: CommonRecyclerViewHolder,
        position: Int
    ) {
        val prevItem = mDatas.getOrNull(position - 1)?.itemType
        val nextItem = mDatas.getOrNull(position + 1)?.itemType


        // A reply followed by another reply or a more row gets no bottom padding; a reply that
        // ends a group gets 6dp.
        val paddingBottom: Int = if (nextItem != null && nextItem == 2
            || nextItem != null && nextItem == 1
        ) {
            // 后面紧跟回复或展开更多时不留底部间距
            0
        } else {
            BaseUtil.dp2px(BaseApplication.mAppInstance, 6)
        }

        holder.getConvertView().setPadding(
            holder.getConvertView().getPaddingLeft(),
            holder.getConvertView().getPaddingTop(),
            holder.getConvertView().getPaddingRight(),
            paddingBottom
        )

        val mReplyComment = holder.getView<StaticLayoutView>(R.id.main_comment_reply_1)
        val ivReplyLogo = holder.getView<RoundImageView>(R.id.main_reply_comment_image)
        val tvReplyNickName = holder.getView<TextView>(R.id.main_reply_comment_name)
        val tvReplyCreateTime = holder.getView<TextView>(R.id.main_reply_create_time)
        val vReplyRegionDivider = holder.getView<View>(R.id.main_v_reply_ip_divider)
        val tvReplyRegion = holder.getView<TextView>(R.id.main_tv_reply_ip)
        // 根据 id 找到一级评论
        val rootCommentModel =
            mDatas.firstOrNull { item ->
                item.id == info.rootCommentId
            }
        if (info.region.isNullOrEmpty()) {
            vReplyRegionDivider.visibility = View.GONE
            tvReplyRegion.visibility = View.GONE
        } else {
            vReplyRegionDivider.visibility = View.VISIBLE
            tvReplyRegion.visibility = View.VISIBLE
            tvReplyRegion.text = info.region
        }
        ImageManager.from(mContext).displayImage(
            ivReplyLogo, info.smallHeader,
            R.drawable.mine_icon_space_default_avatar_210
        )
        McCommentTraceManager.traceCommentItemUserShow(mFrom, mCommentRecyclerView.getFeedId(), info)
        ivReplyLogo.contentDescription =
            if (info.nickname.isNullOrEmpty()) "" else "${info.nickname}的头像"
        tvReplyNickName.text = if (info.nickname == null) "未命名" else info.nickname

        setClickListener(ivReplyLogo, info, holder, position)
        setClickListener(tvReplyNickName, info, holder, position)
        // Unlike root rows, the reply time line never carries an award floor.
        tvReplyCreateTime.text = StringUtil.getFriendlyTimeStr2022(info.createdAt) + "  回复"

        bindReplyLike(info, holder, position)

        // Reply text uses the shared reply paint and mCommentReplyWidth; the first callback
        // rebinds this row and the second does nothing.
        val layout = mStaticLayoutManagerNew.getPlayFragmentReplyQuoteCommentLayoutNew(
            info,
            rootCommentModel, {
                updateItem(mDatas.indexOf(info))
            }, {
            },
            mReplyTextPaint, -0x535351,
            COLOR_0XFF999999,
            mCommentReplyWidth
        )
        mReplyComment.setLayout(layout)

        mReplyComment.invalidate()
        // Read after setLayout, so the description matches the newly laid-out text.
        mReplyComment.contentDescription = mReplyComment.text

    }

    private fun bindReplyLike(
        info: CommentModel,
        holder: CommonRecyclerViewHolder,
        position: Int
    ) {

        // Children are found inside the reply-like container with findViewById instead of through
        // the holder's view lookup.
        val replyView = holder.getView<View>(R.id.main_layout_reply_like)
        val lottieLike = replyView.findViewById<LottieAnimationView>(R.id.main_lottie_reply_like)
        val ivLike = replyView.findViewById<ImageView>(R.id.main_iv_reply_like)
        val tvLikeCount = replyView.findViewById<TextView>(R.id.main_tv_reply_like_count)
        bindDynamicLikeIcon(ivLike, lottieLike);
        setLikeCount(tvLikeCount, info.likes)
        tvLikeCount.isSelected = info.liked
        lottieLike.visibility = View.GONE
        ivLike.visibility = View.VISIBLE
        ivLike.isSelected = info.liked
        updateContentDescriptionForLike(replyView, info.liked, info.likes)

        setClickListener(replyView, info, holder, position)
        McCommentTraceManager.traceCommentItemLikeShow(mFrom, mCommentRecyclerView.getFeedId(), info)
    }

    /**
     * One fixed colour used for time tokens and talk tags in root comments.
     */
    private fun getHighlightColor(): Int {
        return -0x72751F
    }

    /**
     * Traces the tap, then asks the host to open the user page for model.uid; nothing opens when
     * mStartFragmentFunc is null.
     */
    private fun onClickUserInfo(model: CommentModel) {
        McCommentTraceManager.traceCommentItemUserClick(
            mFrom,
            mCommentRecyclerView.getFeedId(),
            model
        )
        mStartFragmentFunc?.invoke(UserInfoFragment.newInstance(model.uid))
    }

    override fun onShowTimeView(commentModel: CommentModel?) {}

    override fun onClickTimeView(commentModel: CommentModel?) {
        // Forwarded only with a non-null comment and a registered callback.
        if (commentModel != null) mActionCallback?.onClickTimeView(commentModel)
    }

    override fun onClickRichNode(
        richNode: CommentRichContentModel,
        commentModel: CommentModel
    ) {}

    override fun onClickLinkView(url: String?, type: Int, commentModel: CommentModel?) {
        // Null or empty URLs are dropped; the link type is not used to choose what opens.
        if (url.isNullOrEmpty()) {
            return
        }
        mStartFragmentFunc?.invoke(NativeHybridFragment.newInstance(url, true))
    }

    override fun onClickSpan(uid: Long) {}

    fun traceOnNormalChildItemShow(
        position: Int,
        holder: CommonRecyclerViewHolder
    ) {
    }

    fun traceOnNormalItemShow(
        position: Int,
        holder: CommonRecyclerViewHolder
    ) {
    }

    fun traceOnNormalMoreItemShow(
        position: Int,
        holder: CommonRecyclerViewHolder
    ) {
    }

    /**
     * Numbers rows from 1 in list order, skipping ids of 0 or below, which keep their old value.
     * More rows share their root's positive id and so take a number too: [R5, r7, More5] becomes
     * 1, 2, 3.
     */
    fun updateCommentPosition() {
        var start = 1L
        for (model in mDatas) {
            if (model.id > 0) {
                model.commentPositionForTrace = start
                start++
            }
        }
    }

    companion object {
        private const val COLOR_0XFF999999: Int = -0x666667
        private const val COLOR_0XFF888888: Int = -0x777778
    }
}
