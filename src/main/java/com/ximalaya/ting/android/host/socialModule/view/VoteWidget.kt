/*
 * Shows a vote's options as tappable rows or as a two-column grid. Each option is drawn as a
 * rounded card whose fill width shows that option's share of all counts, and once a vote exists it
 * also shows a check animation and a percentage. setOptions caches the current children, clears
 * them and rebuilds from the option list and voted index, reusing cached rows and grid containers.
 * A tap only reports the previous and new option ids to the click listener; the display changes
 * when VoteOptionChangeManager invokes mOptionChangeCallback for this vote id, which adjusts
 * counts, refreshes the rows and forwards the change. Style setters store values in shared fields
 * that the inner rows read when they build and draw, then push the value to or invalidate the
 * existing rows.
 */
package com.ximalaya.ting.android.host.socialModule.view

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat

import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.activity.BaseFragmentActivity
import com.ximalaya.ting.android.framework.manager.ImageManager
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.CustomToast
import com.ximalaya.ting.android.framework.util.OneClickHelper
import com.ximalaya.ting.android.framework.view.image.RoundImageView
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.socialModule.talkcard.PlayTimelineCardActionRecordManager
import com.ximalaya.ting.android.host.socialModule.util.AutoResizeUtil
import com.ximalaya.ting.android.host.view.XmLottieAnimationView

import java.util.LinkedList

import kotlin.math.abs
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * 只做UI显示，不处理网络
 */
class VoteWidget @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    /**
     * Logo diameter in px; the 24dp base goes through autoresize scaling before dp2px.
     */
    private val mLogoSize = BaseUtil.dp2px(BaseApplication.mAppInstance,
            AutoResizeUtil.autoResizeDimension(24f))
    private val mLogoBorderWidth = BaseUtil.sp2px(BaseApplication.mAppInstance, 1f)
    private val mLogoBorderColor = ContextCompat.getColor(context, R.color.host_color_white_50)
    /**
     * Kept already autoresized and assigned to TextView.textSize, so it is in sp; setTextSize
     * replaces it and updates the current rows.
     */
    private var mTextSize = AutoResizeUtil.autoResizeDimension(14f)
    private val mSelectedTypeface = Typeface.create("sans-serif-light", Typeface.BOLD)
    private val mUnselectedTypeface = Typeface.create("sans-serif-light", Typeface.BOLD)

    /** 选中状态竖线宽度 */
    private val mSelectedLineWidth = BaseUtil.dp2pxReturnFloat(
            BaseApplication.mAppInstance, 4f)
    /**
     * Row height for a list of at most two options; setIsSingleLineGrid can change it.
     */
    private var mItemHeightFor2Lines = BaseUtil.dp2px(BaseApplication.mAppInstance,
            AutoResizeUtil.autoResizeDimension(60f))
    /**
     * Row height for a list of three or more options.
     */
    private val mItemHeightFor3Lines = BaseUtil.dp2px(BaseApplication.mAppInstance,
            AutoResizeUtil.autoResizeDimension(38f))
    /**
     * Height of each grid row container, shared by both of its cells.
     */
    private var mItemHeightForGrid = BaseUtil.dp2px(BaseApplication.mAppInstance,
            AutoResizeUtil.autoResizeDimension(60f))
    // 选中的item的颜色配置
    private var mSelectedLeftBorderColor = Color.parseColor("#FF7B47")
    private var mSelectedTextColor = Color.parseColor("#FF7B47")
    private var mUnselectedTextColor = ContextCompat.getColor(context, R.color.host_color_8f8f8f_dcdcdc)
    /**
     * Zero means no separate not-yet-voted title color, so titles fall back to mSelectedTextColor.
     */
    private var mNormalTextColor = 0
    private var mBgColor = ContextCompat.getColor(context, R.color.host_color_ffffff_282828)
    private var mSelectedProgressColor = Color.parseColor("#26FF7B47")
    /**
     * Chosen once from BaseFragmentActivity.sIsDarkMode when the widget is constructed.
     */
    private var mUnselectedProgressColor = Color.parseColor(
            if (BaseFragmentActivity.sIsDarkMode) "#333333" else "#EEEEEE")
    private var mStrokeColor = ContextCompat.getColor(context, R.color.host_color_dddddd_1b1b1b)
    private var mStrokeWidth = BaseUtil.dp2pxReturnFloat(
            BaseApplication.mAppInstance, 0.5f)
    private var mCornerRadius = BaseUtil.dp2pxReturnFloat(BaseApplication.mAppInstance, 4f)
    /**
     * Upper bound on the total list height; with this large default, the min in setOptions picks
     * the fixed per-row height.
     */
    private var mMaxHeight = 1000000
    // 一些配置
    private var mIsReadOnlyStyle = false
    private var mIsFigureVote = false
    /**
     * When above zero, every list row gets exactly this height and mMaxHeight is ignored; grid
     * rows are not affected.
     */
    private var mSolidItemHeight = 0
    private var mSupportGridLayout = true
    private var mItemGap = BaseUtil.dp2px(BaseApplication.mAppInstance,
            AutoResizeUtil.autoResizeDimension(8f))
    // options以及数据变化动画
    private var mVoteId = 0L
    /**
     * Rows detached by setOptions wait here and are taken by getItemView before any new row is
     * built.
     */
    private val mItemViewsCache = LinkedList<ProgressLayout>()
    /**
     * Grid containers kept for reuse by getGridItemView; each still holds its two cells.
     */
    private val mGridItemViewsCache = LinkedList<LinearLayout>()
    private val mOptions = mutableListOf<Option>()
    /**
     * Index into mOptions of the option voted for, or -1 when there is no vote.
     */
    private var mVotedIndex = -1
    private var mOptionClickListener: VoteOptionClickListener? = null
    private var mDataChangeCallback: VoteOptionChangeCallback? = null
    /** 复杂投票项*/
    private var mPkProgressView: PkProgressView? = null
    /** 是否是单行宫格选项*/
    private var mIsSingleLineOption = false

    init {
        // Rows, grid containers and the PK view stack top to bottom.
        orientation = VERTICAL
    }

    /**
     * Non-positive ids are ignored and the current id is kept. On a new id the registration under
     * the old id is dropped first, and the new one is added only while attached; otherwise
     * onAttachedToWindow adds it later. Passing the same id again does nothing.
     */
    fun setVoteId(voteId: Long) {
        if (voteId <= 0L) {
            return
        }
        if (voteId != mVoteId) {
            VoteOptionChangeManager.removeCallback(mVoteId, mOptionChangeCallback)
            mVoteId = voteId
            if (isAttachedToWindow) {
                VoteOptionChangeManager.addCallback(voteId, mOptionChangeCallback)
            }
        }
    }

    /**
     * Read at the next setOptions and inside the change callback, which then rebuilds instead of
     * updating rows in place.
     */
    fun setIsReadOnlyStyle(isReadOnlyStyle: Boolean) {
        mIsReadOnlyStyle = isReadOnlyStyle
    }

    /**
     * Registration follows the window lifetime, so a detached widget gets no changes;
     * onDetachedFromWindow does the matching removal.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (mVoteId > 0L) {
            VoteOptionChangeManager.addCallback(mVoteId, mOptionChangeCallback)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (mVoteId > 0L) {
            VoteOptionChangeManager.removeCallback(mVoteId, mOptionChangeCallback)
        }
    }

    fun setIsFigureVote(isEverydayVote: Boolean) {
    }

    /**
     * 设置显示的投票选项
     * @param options 选项列表
     * @param votedIndex 投票选定的index
     */
    fun setOptions(options: List<Option>?, votedIndex: Int) {
        // 如果与当前选项内容不同则替换；否则复用
        if (mOptions != options) {
            // Reached only when the contents differ. The change callback passes mOptions itself,
            // which compares equal, so the list is never cleared before addAll copies from that
            // same list.
            mOptions.clear()
            if (!options.isNullOrEmpty()) {
                mOptions.addAll(options)
            }
        }
        // Example: votedIndex 5 with three options becomes -1 and is shown as not voted.
        mVotedIndex = if (votedIndex in 0 until mOptions.size) votedIndex else -1
        // Sum of all counts; this is the denominator for every row's percentage.
        var totalCount = 0
        mOptions.forEach {
            totalCount += it.count
        }
        // 清空上一次渲染，缓存上个options的view，便于复用
        for (i in 0 until childCount) {
            // ProgressLayout is itself a LinearLayout, so it must be tested first or list rows
            // would land in the grid cache.
            if (getChildAt(i) is ProgressLayout) {
                mItemViewsCache.add(getChildAt(i) as ProgressLayout)
            } else if (getChildAt(i) is LinearLayout) {
                mGridItemViewsCache.add(getChildAt(i) as LinearLayout)
            }
        }
        // Detaches everything after caching; the PK view is not cached but stays in its own field.
        removeAllViews()
        // With no options the widget stays empty.
        if (mOptions.isEmpty()) {
            return
        }
        // 只读样式：已投票时只显示投票的选项，否则显示PK进度条
        if (mIsReadOnlyStyle && mOptions.size >= 2) {
            // Read-only style with at least two options. When voted, only the voted option is
            // shown, as one checked 34dp row with no click listener set here. Otherwise a
            // PkProgressView gets the first two option texts. A read-only widget with a single
            // option falls through to the normal layout.
            if (mVotedIndex >= 0) {
                val option = mOptions[mVotedIndex]
                val itemView = getItemView()
                itemView.tag = option
                val height = BaseUtil.dp2px(BaseApplication.mAppInstance, 34)
                val params = LayoutParams(LayoutParams.MATCH_PARENT, height)
                itemView.layoutParams = params
                itemView.setLogo(option.logoUrl)
                itemView.setText(option.text)
                // Voted, checked and not animated, so the fill appears at its final width at once.
                itemView.updateState(getPercentage(option.count, totalCount), true, true, false)
                addView(itemView)
            } else {
                // Created once and reused by later calls; its data is set again each time.
                if (mPkProgressView == null) {
                    mPkProgressView = PkProgressView(context).apply {
                        setIsOldStyle(false)
                        setEnableVote(false)
                        setInPlayPage(true)
                        setTintColor(mSelectedTextColor)
                        setHasPkLogo(false)
                        setMaxTextSizeSp(14.0f)
                        setMinTextSizeSp(14.0f)
                    }
                }
                // Given 0.5 and the first two texts only; any further options are not shown in
                // this mode.
                mPkProgressView?.setData(0.5f, -1,
                    mOptions[0].text, mOptions[1].text)
                addView(mPkProgressView)
            }
            return
        }
        // The grid is used for exactly four options, or for three when single-line mode is on;
        // every other count uses the vertical list.
        if (mSupportGridLayout && (mOptions.size == 4 || (mIsSingleLineOption
                        && mOptions.size == 3))) {
            // Two cells per row: 4 options give 2 rows, and 3 options give (3+1)/2 = 2 rows with
            // the last cell left empty.
            val rowCount = if (mOptions.size % 2 == 0) mOptions.size / 2
            else (mOptions.size + 1) / 2
            for (rowIndex in 0 until rowCount) {
                val containerLayout = getGridItemView()
                val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT,
                        mItemHeightForGrid)
                // A gap goes above every row except the first, so n rows take n−1 gaps.
                if (rowIndex > 0) {
                    layoutParams.topMargin = mItemGap
                }
                containerLayout.layoutParams = layoutParams
                for (rowIndex1 in 0 until containerLayout.childCount) {
                    val option = containerLayout.getChildAt(rowIndex1)
                            as ProgressLayout
                    // Cells fill left to right, then top to bottom: row 1, column 0 holds option
                    // 2.
                    val optionIndex = rowIndex * 2 + rowIndex1
                    if (optionIndex >= mOptions.size) {
                        // INVISIBLE rather than GONE, so the empty cell still takes half the width
                        // and the filled cell does not stretch across.
                        option.visibility = View.INVISIBLE
                    } else {
                        option.visibility = View.VISIBLE
                        val optionBean = mOptions[optionIndex]
                        option.tag = optionBean
                        option.setLogo(optionBean.logoUrl)
                        option.setText(optionBean.text)
                        // Animation is off here, so a rebuild shows the final fills immediately.
                        option.updateState(getPercentage(optionBean.count, totalCount), mVotedIndex >= 0,
                                mVotedIndex == optionIndex, false)
                        // The tag is read at click time, so a reused view reports the option it
                        // currently shows.
                        option.setOnClickListener { v ->
                            if (!OneClickHelper.getInstance().onClick(v)) return@setOnClickListener
                            onOptionClick(v.tag as Option)
                        }
                    }
                }
                addView(containerLayout)
            }
        } else {
            // Example: mMaxHeight 300, gap 24 and 3 options give (300+24)/3 − 24 = 84, then the
            // smaller of that and the three-or-more height; three rows of 84 plus two gaps fill
            // exactly 300.
            val height = if (mSolidItemHeight > 0) mSolidItemHeight
            else min((mMaxHeight + mItemGap) / mOptions.size - mItemGap,
                    if (mOptions.size <= 2) mItemHeightFor2Lines else mItemHeightFor3Lines)
            mOptions.forEachIndexed { index, option ->
                val itemView = getItemView()
                itemView.tag = option
                val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, height)
                if (index > 0) {
                    layoutParams.topMargin = mItemGap
                }
                itemView.layoutParams = layoutParams
                itemView.setLogo(option.logoUrl)
                itemView.setText(option.text)
                itemView.updateState(getPercentage(option.count, totalCount), mVotedIndex >= 0,
                        mVotedIndex == index, false)
                addView(itemView)
                // Clicks that OneClickHelper rejects are dropped before onOptionClick.
                itemView.setOnClickListener { v ->
                    if (!OneClickHelper.getInstance().onClick(v)) return@setOnClickListener
                    onOptionClick(v.tag as Option)
                }
            }
        }
    }

    fun setDataChangeCallback(callback: VoteOptionChangeCallback?) {
        mDataChangeCallback = callback
    }

    fun setOptionClickListener(listener: VoteOptionClickListener?) {
        mOptionClickListener = listener
    }

    /**
     * The input is autoresized before it is stored, then applied to every current row, including
     * both cells of each grid container.
     */
    fun setTextSize(textSize: Float) {
        mTextSize = AutoResizeUtil.autoResizeDimension(textSize)
        for (i in 0 until childCount) {
            if (getChildAt(i) is ProgressLayout) {
                (getChildAt(i) as ProgressLayout).setTextSize(mTextSize)
            } else if (getChildAt(i) is LinearLayout) {
                val layout = getChildAt(i) as LinearLayout
                for (rowIndex in 0 until layout.childCount) {
                    val option = layout.getChildAt(rowIndex)
                            as ProgressLayout
                    option.setTextSize(mTextSize)
                }
            }
        }
    }

    /**
     * The field is stored first because the rows read it for their tints; each row then decides
     * whether its title takes the new color.
     */
    fun setSelectedTextColor(textColor: Int) {
        mSelectedTextColor = textColor
        for (i in 0 until childCount) {
            if (getChildAt(i) is ProgressLayout) {
                (getChildAt(i) as ProgressLayout).setSelectedTextColor(textColor)
            } else if (getChildAt(i) is LinearLayout) {
                val layout = getChildAt(i) as LinearLayout
                for (rowIndex in 0 until layout.childCount) {
                    val option = layout.getChildAt(rowIndex)
                            as ProgressLayout
                    option.setSelectedTextColor(textColor)
                }
            }
        }
    }

    /**
     * Right away, only rows that are voted but not checked take this color.
     */
    fun setUnselectedTextColor(textColor: Int) {
        mUnselectedTextColor = textColor
        for (i in 0 until childCount) {
            if (getChildAt(i) is ProgressLayout) {
                (getChildAt(i) as ProgressLayout).setUnselectedTextColor(textColor)
            } else if (getChildAt(i) is LinearLayout) {
                val layout = getChildAt(i) as LinearLayout
                for (rowIndex in 0 until layout.childCount) {
                    val option = layout.getChildAt(rowIndex)
                            as ProgressLayout
                    option.setUnselectedTextColor(textColor)
                }
            }
        }
    }

    /**
     * Rows not yet voted apply it at once; zero falls back to the selected color.
     */
    fun setNormalTextColor(textColor: Int) {
        mNormalTextColor = textColor
        for (i in 0 until childCount) {
            if (getChildAt(i) is ProgressLayout) {
                (getChildAt(i) as ProgressLayout).setNormalTextColor(textColor)
            } else if (getChildAt(i) is LinearLayout) {
                val layout = getChildAt(i) as LinearLayout
                for (rowIndex in 0 until layout.childCount) {
                    val option = layout.getChildAt(rowIndex)
                            as ProgressLayout
                    option.setNormalTextColor(textColor)
                }
            }
        }
    }

    /**
     * A redraw is enough because each row reads the color in dispatchDraw.
     */
    fun setBgColor(bgColor: Int) {
        mBgColor = bgColor
        invalidateAllChild()
    }

    fun setSelectedLineColor(selectedLineColor: Int) {
        mSelectedLeftBorderColor = selectedLineColor
        invalidateAllChild()
    }

    fun setSelectedProgressColor(selectedProgressColor: Int) {
        mSelectedProgressColor = selectedProgressColor
        invalidateAllChild()
    }

    fun setUnselectedProgressColor(unselectedProgressColor: Int) {
        mUnselectedProgressColor = unselectedProgressColor
        invalidateAllChild()
    }

    fun setStrokeWidth(strokeWidth: Float) {
        mStrokeWidth = strokeWidth
        invalidateAllChild()
    }

    fun setStrokeColor(strokeColor: Int) {
        mStrokeColor = strokeColor
        invalidateAllChild()
    }

    /**
     * dispatchDraw reads it for the background fill; the fill-bar corners and the stroke outline
     * keep the radius a row had when it was created.
     */
    fun setCornerRadius(cornerRadius: Float) {
        mCornerRadius = cornerRadius
        invalidateAllChild()
    }

    /**
     * Non-positive values are ignored and the previous bound is kept.
     */
    fun setMaxHeight(maxHeight: Int) {
        if (maxHeight > 0) {
            mMaxHeight = maxHeight
        }
    }

    /**
     * Zero or less goes back to the computed height.
     */
    fun setSolidItemHeight(itemHeight: Int) {
        mSolidItemHeight = itemHeight
    }

    /**
     * The new heights take effect at the next setOptions. The grid title line limit is read only
     * when a cell is created, so cached grid cells keep the maxLines they were built with.
     */
    fun setIsSingleLineGrid(isSingleLineOption: Boolean) {
        if (mIsSingleLineOption != isSingleLineOption) {
            mIsSingleLineOption = isSingleLineOption
            mItemHeightForGrid = if (isSingleLineOption) BaseUtil.dp2px(
                    BaseApplication.mAppInstance, 32) else
                AutoResizeUtil.autoResizeDimension(BaseUtil.dp2px(
                        BaseApplication.mAppInstance, 60))
            mItemHeightFor2Lines = if (isSingleLineOption) BaseUtil.dp2px(
                    BaseApplication.mAppInstance, 32) else
                AutoResizeUtil.autoResizeDimension(
                        BaseUtil.dp2px(BaseApplication.mAppInstance,
                                60))
        }
    }

    /**
     * When false, four options are laid out as a list.
     */
    fun setSupportGridLayout(supportGridLayout: Boolean) {
        mSupportGridLayout = supportGridLayout
    }

    fun setItemGap(itemGap: Int) {
        mItemGap = itemGap
    }

    /**
     * 是否有显示的选项
     */
    fun hasOptions(): Boolean = mOptions.isNotEmpty()

    /**
     * Taken from the first option only; null when there are no options.
     */
    fun getUbtRequestId() = mOptions.firstOrNull()?.ubtRequestId

    /**
     * 该设备是否已投票
     */
    fun hasVoted() = mVotedIndex >= 0

    /**
     * Same traversal as the setters: list rows directly, grid containers through their two cells.
     */
    private fun invalidateAllChild() {
        for (i in 0 until childCount) {
            if (getChildAt(i) is ProgressLayout) {
                getChildAt(i).invalidate()
            } else if (getChildAt(i) is LinearLayout) {
                val layout = getChildAt(i) as LinearLayout
                for (x in 0 until layout.childCount) {
                    layout.getChildAt(x).invalidate()
                }
            }
        }
    }

    /**
     * Does not change the display; it only reports. indexOf uses equality, so an option not in the
     * current list is ignored.
     */
    private fun onOptionClick(clickOption: Option) {
        val clickIndex = mOptions.indexOf(clickOption)
        if (clickIndex < 0) {
            return
        }
        // Tapping the option already voted for shows a toast and reports nothing.
        if (clickIndex == mVotedIndex) {
            CustomToast.showToast(if (mIsFigureVote) "已投票，请明日再来" else "已经投过票了")
            return
        }
        PlayTimelineCardActionRecordManager.onVoteCardDoAction(mVoteId)
        // The previous id is null when there was no vote, so the listener can tell a first vote
        // from a change of vote.
        mOptionClickListener?.onOptionClick(mVoteId, if (mVotedIndex < 0) null else
            mOptions[mVotedIndex].id, mOptions[clickIndex].id)
    }

    /**
     * 投票选项item布局，两个宽度等分
     */
    private fun getGridItemView(): LinearLayout {
        // A reused container already holds its two cells and the gap margin on the right cell.
        val mGridItemView = mGridItemViewsCache.poll()
        if (mGridItemView != null) {
            return mGridItemView
        }
        return LinearLayout(context).apply {
            orientation = HORIZONTAL
            // Both cells have zero width and weight 1, which splits the row evenly; the right
            // cell's left margin uses the gap as it was at creation.
            addView(ProgressLayout(context, true).apply {
                layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT,
                        1f)
            })
            addView(ProgressLayout(context, true).apply {
                val params = LayoutParams(0, LayoutParams.MATCH_PARENT,
                        1f)
                params.leftMargin = mItemGap
                layoutParams = params
            })
        }
    }

    /**
     * 投票选项item布局
     */
    private fun getItemView(): ProgressLayout {
        // Falls back to a new list-type row when the cache is empty.
        return mItemViewsCache.poll() ?: ProgressLayout(context)
    }

    /**
     * 是否更新了投票或点选了新选项
     */
    fun checkIfVoteChanged(votedId: Long, votedOptionIndex: Int): Boolean {
        // Example: with mVoteId 7 and mVotedIndex 2, the call (7, 2) returns false, (8, 2) returns
        // true and (0, 1) returns true; a non-positive id never counts as a change by itself.
        return (votedId > 0 && votedId != mVoteId) || votedOptionIndex != mVotedIndex
    }

    /**
     * Result is clamped to 0..1: 3 of 12 gives 0.25, a count at or above the total gives 1, and a
     * zero total gives 0 rather than dividing by zero.
     */
    private fun getPercentage(currentCount: Int, totalCount: Int): Float {
        if (currentCount <= 0 || totalCount <= 0) {
            return 0f
        }
        return if (currentCount >= totalCount) 1f else currentCount * 1f / totalCount
    }

    /** 投票信息改变回调 */
    private val mOptionChangeCallback: VoteOptionChangeCallback = object : VoteOptionChangeCallback {
        // Changes for other vote ids are ignored, and so is a change that lands on the index
        // already shown.
        override fun onOptionChanged(triggerWidget: View?, voteId: Long, newOptionId: Long?) {
            if (mVoteId != voteId) {
                return
            }
            // A null or unknown option id gives -1, which means the vote was withdrawn.
            val newVotedIndex = mOptions.indexOfFirst { newOptionId != null && it.id == newOptionId }
            if (mVotedIndex == newVotedIndex) {
                return
            }
            if (newVotedIndex < 0) {
                // The equal-index return above guarantees mVotedIndex is at least 0 here, so the
                // old choice loses one count.
                mOptions[mVotedIndex].count = mOptions[mVotedIndex].count - 1
                mVotedIndex = -1
                if (mIsReadOnlyStyle) {
                    setOptions(mOptions, -1)
                } else {
                    for (i in 0 until childCount) {
                        val child = getChildAt(i)
                        if (child is ProgressLayout) {
                            // Every row goes back to the not-voted look; the counts stay in
                            // mOptions for the next vote.
                            child.updateState(0f, false, false)
                        } else if (child is LinearLayout) {
                            for (rowIndex in 0 until child.childCount) {
                                (child.getChildAt(rowIndex) as ProgressLayout).updateState(
                                        0f, false, false)
                            }
                        }
                    }
                }
            } else {
                // Example: counts [3, 5] voted on 0 and moved to 1 become [2, 6] with the total
                // still 8; a first vote on 1 gives [3, 6] and a total of 9.
                if (mVotedIndex >= 0) {
                    mOptions[mVotedIndex].count = mOptions[mVotedIndex].count - 1
                }
                mOptions[newVotedIndex].count = mOptions[newVotedIndex].count + 1
                val totalCount = mOptions.map { it.count }.sum()
                if (mIsReadOnlyStyle) {
                    // Rebuilds from mOptions; the equality check in setOptions keeps the list
                    // intact, and setOptions stores the new index.
                    setOptions(mOptions, newVotedIndex)
                } else {
                    for (i in 0 until childCount) {
                        val child = getChildAt(i)
                        if (child is ProgressLayout) {
                            // Depends on list rows being added in option order, so child i shows
                            // option i.
                            child.updateState(getPercentage(mOptions[i].count, totalCount), true, i == newVotedIndex)
                        } else if (child is LinearLayout) {
                            for (rowIndex in 0 until child.childCount) {
                                val innerChild = child.getChildAt(rowIndex) as ProgressLayout
                                if (innerChild.visibility == View.VISIBLE) {
                                    // Grid child i is row i, so its cells hold options 2i and
                                    // 2i+1.
                                    val optionIndex = i * 2 + rowIndex
                                    if (optionIndex < mOptions.size) {
                                        // updateState keeps its animation default on here, so bars
                                        // move from their current width.
                                        innerChild.updateState(getPercentage(mOptions[optionIndex].count, totalCount),
                                                true, optionIndex == newVotedIndex)
                                    }
                                }
                            }
                        }
                    }
                    // Stored only after the loop, which compares against newVotedIndex rather than
                    // the field.
                    mVotedIndex = newVotedIndex
                }
            }
            // Forwarded after the widget has updated itself, whether by rebuild or in place.
            mDataChangeCallback?.onOptionChanged(triggerWidget, voteId, newOptionId)
        }
    }

    /**
     * One option cell. As an inner class it reads the widget's colors, sizes and options directly.
     * A grid cell puts the title on the left and a column with the check and percent on the right;
     * a list cell puts the title and check in a weighted frame with the percent at the end. The
     * fill, selected line and outline are drawn behind the children in dispatchDraw.
     */
    private inner class ProgressLayout @JvmOverloads constructor(
            context: Context, var mIsGridType: Boolean = false) :
            LinearLayout(context), ValueAnimator.AnimatorUpdateListener {

        /**
         * The interpolators are built only when a first animation needs them.
         */
        private val mAccelerateInterceptor by lazy { AccelerateDecelerateInterpolator() }
        private val mDecelerateInterpolator by lazy { DecelerateInterpolator() }
        /**
         * Animation length in ms; onAnimationUpdate starts the check between 600 and 700 ms into
         * it.
         */
        private val mPercentAnimDuration: Long = 1000L
        private val mTvTitle: TextView
        private var mIvLogo: RoundImageView? = null
        private val mTvPercent: TextView
        private val mFillPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
        /**
         * Target share in 0..1 from the last updateState; mCurrentPercentage is what is drawn now
         * and moves toward it during animation.
         */
        private var mPercentage = 0f

        /** 标记当前控制是否已调用过updateState，避免重复设置状态输出 */
        private var mHasUpdatedState = false

        /**
         * Voted and checked flags from the last updateState; the color setters and dispatchDraw
         * branch on them.
         */
        private var mHasVoted = false
        private var mIsChecked = false
        private val mProgressPath = Path()
        /**
         * Eight values, an x and a y radius per corner in Path order: top-left, top-right,
         * bottom-right, bottom-left. dispatchDraw rewrites indices 2 to 5, the right corners.
         */
        private val mProgressRadii = FloatArray(8) { _ -> mCornerRadius }
        private val mStrokeDrawable = GradientDrawable().apply {
            cornerRadius = mCornerRadius
        }
        /**
         * One animator per cell; updateAnimator reconfigures it before each start.
         */
        private val mPercentageAnimator = ValueAnimator()
        private var mCurrentPercentage = 0f
        private var mLottieView: XmLottieAnimationView? = null
        private var mGridRightLayout: LinearLayout? = null
        private var mRowTitleLayout: FrameLayout? = null

        init {
            mFillPaint.style = Paint.Style.FILL
            orientation = HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            setPadding(BaseUtil.dp2px(BaseApplication.mAppInstance, 12f),
                    0, BaseUtil.dp2px(BaseApplication.mAppInstance, 12f),
                    0)

            // mIsGridType is a constructor parameter, so it is already set when init runs.
            if (mIsGridType) {
                //宫格类型，非百分比
                // 投票选项（宫格）
                mTvTitle = createTvTitle().apply {
                    // Single-line mode is read here once, when the cell is created.
                    maxLines = if (mIsSingleLineOption) 1 else 2
                    layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT,
                            1f)
                }
                addView(mTvTitle)
                mGridRightLayout = LinearLayout(context).apply {
                    layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT)
                    gravity = Gravity.CENTER_HORIZONTAL
                    orientation = VERTICAL
                    // Hidden until the cell is voted.
                    visibility = View.GONE
                    mLottieView = createLottieCheck().apply {
                        layoutParams = LayoutParams(BaseUtil.dp2px(
                                BaseApplication.mAppInstance, 18),
                                BaseUtil.dp2px(BaseApplication.mAppInstance, 18))
                        // INVISIBLE so the percent below it keeps its position when this cell is
                        // not the checked one.
                        visibility = View.INVISIBLE
                    }
                    addView(mLottieView)
                }
                mTvPercent = createTvPercent().apply {
                    layoutParams = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT)
                    setPadding(0, BaseUtil.dp2px(BaseApplication.mAppInstance, 2), 0,
                            BaseUtil.dp2px(BaseApplication.mAppInstance, 2))
                    gravity = Gravity.RIGHT
                }
                mGridRightLayout?.addView(mTvPercent)
                addView(mGridRightLayout)
            } else {
                // 投票选项（百分比）
                var progressLayout = FrameLayout(context)
                // Weighted to take the free width, leaving the percent its natural width at the
                // end.
                progressLayout.layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT,
                    1f)
                mRowTitleLayout = FrameLayout(context)
                mTvTitle = createTvTitle().apply {
                    maxLines = 1
                    layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT).apply {
                        gravity = Gravity.CENTER_VERTICAL
                    }
                    // The 25dp right padding leaves room for the 18dp check and its 6dp margin at
                    // the right of the same frame.
                    setPadding(0, 0, BaseUtil.dp2px(BaseApplication.mAppInstance, 25),
                        0)
                }
                mRowTitleLayout?.addView(mTvTitle)
                mLottieView = createLottieCheck().apply {
                    val params = FrameLayout.LayoutParams(BaseUtil.dp2px(
                        BaseApplication.mAppInstance, 18),
                        BaseUtil.dp2px(BaseApplication.mAppInstance, 18))
                    params.leftMargin = BaseUtil.dp2px(BaseApplication.mAppInstance, 6)
                    // Pinned to the frame's right edge over the title's padding, not placed after
                    // the text.
                    params.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                    layoutParams = params
                    visibility = View.GONE
                }
                mRowTitleLayout?.addView(mLottieView)
                // The FrameLayout parent converts these into FrameLayout.LayoutParams when the
                // view is added, which is why updateState casts them that way.
                mRowTitleLayout?.layoutParams = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT).apply {
                    gravity = Gravity.CENTER_VERTICAL
                }
                progressLayout.addView(mRowTitleLayout)
                addView(progressLayout)
                mTvPercent = createTvPercent().apply {
                    layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT).apply {
                        leftMargin = BaseUtil.dp2px(BaseApplication.mAppInstance, 20)
                    }
                    // Shown only once the cell is voted.
                    visibility = View.GONE
                }
                addView(mTvPercent)
            }
        }

        private fun createTvTitle() = TextView(context).apply {
            includeFontPadding = false
            textSize = mTextSize
            // Before a vote the title uses the normal color when one is set, and the selected
            // color otherwise.
            setTextColor(if (mNormalTextColor != 0) mNormalTextColor else
                mSelectedTextColor)
            typeface = mSelectedTypeface
            ellipsize = TextUtils.TruncateAt.END
        }

        private fun createLottieCheck() = XmLottieAnimationView(context).apply {
            setAnimation("lottie/vote_item_selected.json")
        }

        private fun createTvPercent() = TextView(context).apply {
            setLines(1)
            includeFontPadding = false
            textSize = mTextSize
            setTextColor(mSelectedTextColor)
            typeface = mSelectedTypeface
        }

        /**
         * Hides the logo only when neither this option nor any other has a URL. Otherwise every
         * row gets an image view, so a row without its own URL still keeps the slot.
         */
        fun setLogo(logoUrl: String?) {
            if (logoUrl.isNullOrEmpty() && mOptions.firstOrNull {
                        !it.logoUrl.isNullOrEmpty()
                    } == null) {
                mIvLogo?.visibility = View.GONE
                return
            }
            if (mIvLogo == null) {
                mIvLogo = RoundImageView(context).apply {
                    val marginRight = if (mIsSingleLineOption) 6 else 8
                    layoutParams = LinearLayout
                            .LayoutParams(mLogoSize, mLogoSize).apply {
                                rightMargin = BaseUtil.dp2px(
                                        BaseApplication.mAppInstance, marginRight)
                            }
                    cornerRadius = BaseUtil.dp2px(BaseApplication.mAppInstance,
                            20f)
                    borderWidth = mLogoBorderWidth
                    borderColor = mLogoBorderColor
                    scaleType = ImageView.ScaleType.CENTER_CROP
                }
                // Index 0 puts the logo before the title.
                addView(mIvLogo, 0)
            } else {
                mIvLogo?.visibility = View.VISIBLE
            }
            // Loads the URL into the logo view, passing host_default_avatar_210 as the default
            // resource.
            ImageManager.from(context).displayImage(mIvLogo, logoUrl, R.drawable.host_default_avatar_210)
        }

        fun setText(text: String) {
            mTvTitle.text = text
            // The tint reads the widget's selected color field, not a parameter.
            TextViewCompat.setCompoundDrawableTintList(mTvTitle, ColorStateList.valueOf(mSelectedTextColor))
        }

        fun setTextSize(textSize: Float) {
            mTvTitle.textSize = textSize
            mTvPercent.textSize = textSize
        }

        /**
         * Title and percent change color only where the selected color applies: a row not yet
         * voted with no normal color set, or the checked row after a vote.
         */
        fun setSelectedTextColor(textColor: Int) {
            TextViewCompat.setCompoundDrawableTintList(mTvTitle, ColorStateList.valueOf(mSelectedTextColor))
            // Recolors every layer of the check animation with the selected color.
            mLottieView?.addValueCallback(
                    KeyPath("**"),
                    LottieProperty.COLOR_FILTER
            ) { PorterDuffColorFilter(mSelectedTextColor, PorterDuff.Mode.SRC_ATOP) }
            if ((!mHasVoted && mNormalTextColor == 0) || (mHasVoted && mIsChecked)) {
                mTvTitle.setTextColor(textColor)
                if (mIsChecked) {
                    mTvPercent.setTextColor(textColor)
                }
            }
        }

        fun setUnselectedTextColor(textColor: Int) {
            if (mHasVoted && !mIsChecked) {
                mTvTitle.setTextColor(textColor)
                mTvPercent.setTextColor(textColor)
            }
        }

        fun setNormalTextColor(textColor: Int) {
            if (!mHasVoted) {
                mTvTitle.setTextColor(if (textColor == 0) mSelectedTextColor
                else textColor)
            }
        }

        /**
         * showAnimation defaults to true, which the change callback relies on; setOptions passes
         * false.
         */
        fun updateState(percentage: Float, votedState: Boolean, checked: Boolean, showAnimation: Boolean = true) {
            // mHasUpdatedState makes the first call apply even when its values match the initial
            // zero, false and false.
            if (mHasUpdatedState && votedState == mHasVoted && checked == mIsChecked && percentage == mPercentage) {
                return
            }
            mHasUpdatedState = true
            mPercentage = percentage
            mHasVoted = votedState
            mIsChecked = checked
            if (!votedState) {
                // Sets the drawn fill to zero, so a card that is not voted shows no bar.
                mCurrentPercentage = 0f
                val showLogo = mOptions.firstOrNull { !it.logoUrl.isNullOrEmpty() } != null
                mIvLogo?.visibility = if (showLogo) View.VISIBLE else View.GONE
                mTvTitle.setPadding(0, 0, 0, 0)
                mTvTitle.text = (tag as? Option)?.text
                if (mIsGridType) {
                    // With no logo anywhere the title is centered; with logos it sits beside the
                    // image.
                    mTvTitle.gravity = if (showLogo) Gravity.CENTER_VERTICAL else Gravity.CENTER
                    mLottieView?.visibility = View.INVISIBLE
                    mGridRightLayout?.visibility = View.GONE
                } else {
                    mLottieView?.visibility = View.GONE
                    mTvPercent.visibility = View.GONE
                    (mRowTitleLayout?.layoutParams as FrameLayout.LayoutParams).gravity = if (showLogo) Gravity.CENTER_VERTICAL else Gravity.CENTER
                }
                mTvTitle.setTextColor(if (mNormalTextColor != 0) mNormalTextColor else mSelectedTextColor)
                mTvTitle.typeface = mSelectedTypeface
                return
            }
            // After a vote the checked row uses the selected color and the others the unselected
            // color, for both title and percent.
            mTvPercent.setTextColor(if (checked) mSelectedTextColor else mUnselectedTextColor)
            mTvPercent.typeface = if (checked) mSelectedTypeface else mUnselectedTypeface
            mTvTitle.setTextColor(if (checked) mSelectedTextColor else mUnselectedTextColor)
            mTvTitle.typeface = if (checked) mSelectedTypeface else mUnselectedTypeface

            // 人物投票选中时显示选中文案
            if (checked && mIsFigureVote && !(tag as? Option)?.selectedContent.isNullOrEmpty()) {
                // Runs only for the checked row when the option has selectedContent: the title
                // switches to that text, the logo stays visible, the check and percent are hidden,
                // and only the fill updates before returning.
                mIvLogo?.visibility = View.VISIBLE
                mTvTitle.text = (tag as? Option)?.selectedContent
                mTvTitle.setPadding(0, 0, 0, 0)
                if (mIsGridType) {
                    mTvTitle.gravity = Gravity.CENTER_VERTICAL
                    mGridRightLayout?.visibility = View.GONE
                } else {
                    mLottieView?.visibility = View.GONE
                    mTvPercent.visibility = View.GONE
                    (mRowTitleLayout?.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER_VERTICAL
                }
                // 更新进度
                if (showAnimation && updateAnimator(mPercentage, mCurrentPercentage)) {
                    mPercentageAnimator.start()
                } else {
                    mCurrentPercentage = percentage
                    invalidate()
                }
                return
            } else {
                // Puts the option text back in case the branch above replaced it on an earlier
                // call.
                mTvTitle.text = (tag as? Option)?.text
            }

            if (mIsGridType) {
                mGridRightLayout?.visibility = View.VISIBLE
                // 18dp of right padding keeps the grid title clear of the right column.
                mTvTitle.setPadding(0, 0,
                        BaseUtil.dp2px(BaseApplication.mAppInstance, 18),
                        0)
                mTvTitle.gravity = Gravity.CENTER_VERTICAL
            } else {
                mTvPercent.visibility = View.VISIBLE
                (mRowTitleLayout?.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER_VERTICAL
                // Only the checked list row pads its title to make room for the check.
                mTvTitle.setPadding(0, 0,
                        if (checked) BaseUtil.dp2px(BaseApplication.mAppInstance, 25) else 0,
                        0)
            }
            if (checked) {
                // Reset to the first frame so a replay starts from the beginning.
                mLottieView?.progress = 0f
                mLottieView?.visibility = View.VISIBLE
                mLottieView?.addValueCallback(
                        KeyPath("**"),
                        LottieProperty.COLOR_FILTER
                ) { PorterDuffColorFilter(mSelectedTextColor, PorterDuff.Mode.SRC_ATOP) }
            } else {
                // An unchecked row stops any check animation that is still running.
                mLottieView?.cancelAnimation()
                mLottieView?.visibility = if (mIsGridType) View.INVISIBLE else View.GONE
            }
            // 更新文案
            if (showAnimation && updateAnimator(mPercentage, mCurrentPercentage)) {
                // The width is fixed to the final text's width so the row does not shift while the
                // counting digits change length.
                mTvPercent.layoutParams.width = mTvPercent.paint.measureText(getPercentText(percentage)).toInt()
                mPercentageAnimator.start()
            } else {
                // No animation, or a change of 0.01 or less: jump to the target and show the final
                // text.
                mCurrentPercentage = percentage
                mTvPercent.layoutParams.width = LayoutParams.WRAP_CONTENT
                mTvPercent.text = getPercentText(percentage)
                if (showAnimation) {
                    // When animation was asked for but the change was too small, the check plays
                    // on its own, because no fill animation will start it.
                    mLottieView?.playAnimation()
                } else {
                    // Without animation the check shows its last frame at once.
                    mLottieView?.progress = 1f
                }
            }
            // Voted rows hide the logo, except in the selectedContent branch that returned
            // earlier.
            mIvLogo?.visibility = View.GONE
        }

        /**
         * Returns false, leaving the caller to jump, when the change is 0.01 or less. Example:
         * 0.20 to 0.35 differs by more than 0.1 and uses accelerate-decelerate; 0.20 to 0.25 uses
         * decelerate.
         */
        private fun updateAnimator(percentage: Float, initPercentage: Float): Boolean {
            if (percentage == initPercentage || abs(percentage - initPercentage) <= 0.01) {
                return false
            }
            // Cancelling first lets the new run start from the given start value.
            if (mPercentageAnimator.isRunning) {
                mPercentageAnimator.cancel()
            }
            mPercentageAnimator.setFloatValues(initPercentage, percentage)
            mPercentageAnimator.interpolator = if (abs(percentage - initPercentage) > 0.1f) {
                mAccelerateInterceptor
            } else {
                mDecelerateInterpolator
            }
            mPercentageAnimator.duration = mPercentAnimDuration
            // Keeps this cell as the only update listener across reuses.
            mPercentageAnimator.removeAllUpdateListeners()
            mPercentageAnimator.addUpdateListener(this)
            return true
        }

        private fun getPercentText(percent: Float): String {
            // Rounds to a whole percent: 0.256 gives "26%".
            return ((percent * 100).roundToInt().toString()) + "%"
        }

        override fun dispatchDraw(canvas: Canvas) {
            // A zero background color means no card fill is drawn.
            if (mBgColor != 0) {
                mFillPaint.color = mBgColor
                canvas.drawRoundRect(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat(),
                        mCornerRadius, mCornerRadius, mFillPaint)
            }
            if (mHasVoted) {
                mFillPaint.color = if (mIsChecked) mSelectedProgressColor else mUnselectedProgressColor
                // The right corners are rounded only when the share is 1, so a full bar matches
                // the card and a partial bar ends square.
                for (i in 2 until 6) {
                    mProgressRadii[i] = if (mPercentage >= 1f) mCornerRadius else 0f
                }
                mProgressPath.reset()
                // The width follows mCurrentPercentage, so during animation the bar grows frame by
                // frame.
                mProgressPath.addRoundRect(0f, 0f, mCurrentPercentage * measuredWidth,
                        measuredHeight.toFloat(), mProgressRadii, Path.Direction.CW)
                canvas.drawPath(mProgressPath, mFillPaint)

                if (mIsChecked && mSelectedLeftBorderColor != 0) {
                    mFillPaint.color = mSelectedLeftBorderColor
                    // The selected line keeps its left corners rounded and its right corners
                    // square.
                    for (i in 2 until 6) {
                        mProgressRadii[i] = 0f
                    }
                    mProgressPath.reset()
                    mProgressPath.addRoundRect(0f, 0f, mSelectedLineWidth,
                            measuredHeight.toFloat(), mProgressRadii,
                            Path.Direction.CW)
                    canvas.drawPath(mProgressPath, mFillPaint)
                }
            }
            // The outline is the last custom layer; super then draws the children on top.
            mStrokeDrawable.setStroke(mStrokeWidth.toInt(), mStrokeColor)
            mStrokeDrawable.setBounds(0, 0, measuredWidth, measuredHeight)
            mStrokeDrawable.draw(canvas)
            super.dispatchDraw(canvas)
        }

        override fun onAnimationUpdate(animation: ValueAnimator?) {
            // Falls back to the target when the animated value is not a Float.
            val newPercentage = (animation?.animatedValue as? Float) ?: mPercentage
            mCurrentPercentage = newPercentage
            mTvPercent.text = getPercentText(newPercentage)
            mLottieView?.let {
                val progress = animation?.currentPlayTime ?: 0L
                // The check starts once, between 600 and 700 ms into the 1000 ms fill, and only on
                // the checked row.
                if (progress in 600L..700L && !it.isAnimating && mIsChecked) {
                    it.playAnimation()
                }
            }
            invalidate()
        }

    }
}
