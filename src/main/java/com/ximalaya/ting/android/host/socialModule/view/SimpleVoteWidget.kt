/*
 * Renders a vertical list of single-choice vote options, one rounded row per option, and reports
 * taps without changing its own selection. setOptions copies the data, moves existing rows into a
 * cache for reuse and builds one row per option. A tap goes through onOptionClick to the click
 * listener with the previous and tapped option ids. The shown selection changes only through
 * setOptions or through the change callback, which is registered with VoteOptionChangeManager
 * under the vote id while the widget is attached, so widgets showing the same vote stay in step.
 * Each row draws its own background, selected bar and border from the outer widget's colors.
 */
package com.ximalaya.ting.android.host.socialModule.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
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
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.TextViewCompat

import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.SimpleLottieValueCallback
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.OneClickHelper
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.socialModule.util.AutoResizeUtil
import com.ximalaya.ting.android.host.view.XmLottieAnimationView

import java.util.LinkedList

/**
 * 单选投票Widget
 */
class SimpleVoteWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    //记录已经对应的投票Id
    private var mVoteId: Long = 0

    /**
     * Scaled by AutoResizeUtil and later assigned to TextView.textSize, which interprets it as sp.
     */
    private var mTextSize = AutoResizeUtil.autoResizeDimension(14f)
    private val mSelectedTypeface = Typeface.create("sans-serif-light", Typeface.BOLD)
    private val mUnselectedTypeface = Typeface.create("sans-serif-light", Typeface.BOLD)
    private val mSelectedLineWidth = BaseUtil.dp2pxReturnFloat(context!!, 4f)
    private val mItemHeight = BaseUtil.dp2px(context!!, AutoResizeUtil.autoResizeDimension(42f))
    private var mSelectedLineColor = Color.parseColor("#FF7B47")
    private var mSelectedTextColor = Color.parseColor("#FF7B47")
    private var mUnselectedTextColor = ContextCompat.getColor(
        context!!,
        R.color.host_color_8f8f8f_dcdcdc
    )
    private var mBgColor = ContextCompat.getColor(context!!, R.color.host_color_ffffff_282828)
    private var mStrokeColor = ContextCompat.getColor(context!!, R.color.host_color_dddddd_1b1b1b)
    private var mStrokeWidth = BaseUtil.dp2pxReturnFloat(context!!, 0.5f)
    private var mCornerRadius = BaseUtil.dp2pxReturnFloat(context!!, 4f)
    /**
     * Effectively unlimited until setMaxHeight is called; only the item height computed in
     * setOptions reads it.
     */
    private var mMaxHeight = 1000000
    private var mItemGap = BaseUtil.dp2px(context!!, AutoResizeUtil.autoResizeDimension(8f))

    /**
     * Rows detached by setOptions are kept here and handed out again by getItemView before any new
     * row is created.
     */
    private var mItemViewsCache: LinkedList<ProgressLayout> = LinkedList<ProgressLayout>()
    private val mOptions: MutableList<SimpleVoteOption> = mutableListOf()
    /**
     * Index into mOptions of the option shown as voted, or -1 when none is; hasVoted and every
     * row's state follow it.
     */
    private var mVotedIndex: Int = -1

    private val mOptionChangeCallback: VoteOptionChangeCallback =
        object : VoteOptionChangeCallback {
            override fun onOptionChanged(triggerWidget: View?, voteId: Long, newOptionId: Long?) {
                // Ignores events for any vote id other than the one this widget shows.
                if (this@SimpleVoteWidget.mVoteId != voteId) {
                    return
                }
                // A null newOptionId, or an id matching no option, leaves -1, which resets every
                // row to the unvoted look.
                var votedIndex: Int = -1
                for ((index, data) in mOptions.withIndex()) {
                    if (newOptionId != null && data.id == newOptionId) {
                        votedIndex = index
                        break
                    }
                }
                if (mVotedIndex == votedIndex) {
                    return
                }

                for (i in 0 until childCount) {
                    val child = getChildAt(i) as ProgressLayout
                    // Uses the default animated path, so a newly checked row plays its check
                    // animation.
                    child.updateState(votedIndex >= 0, i == votedIndex)
                }
                mVotedIndex = votedIndex
            }
        }

    init {
        orientation = VERTICAL
    }

    private var mOptionClickListener: VoteOptionClickListener? = null

    @SuppressLint("UseCompatLoadingForColorStateLists")
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Only positive ids are ever stored by setVoteId, so 0 means no vote id has been set and
        // nothing is registered.
        if (mVoteId > 0) {
            VoteOptionChangeManager.addCallback(mVoteId, mOptionChangeCallback)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (mVoteId > 0) {
            VoteOptionChangeManager.removeCallback(mVoteId, mOptionChangeCallback)
        }
    }

    fun setVoteId(voteId: Long) {
        if (voteId <= 0) {
            return
        }
        // The old id's registration is dropped first so the same callback never listens to two
        // votes.
        if (mVoteId > 0) {
            VoteOptionChangeManager.removeCallback(mVoteId, mOptionChangeCallback)
        }
        mVoteId = voteId
        // While detached, registration is left to onAttachedToWindow.
        if (ViewCompat.isAttachedToWindow(this)) {
            VoteOptionChangeManager.addCallback(mVoteId, mOptionChangeCallback)
        }
    }

    fun setOptions(options: List<SimpleVoteOption>?, votedIndex: Int) {
        mOptions.clear()
        if (!options.isNullOrEmpty()) {
            mOptions.addAll(options)
        }
        // Out-of-range indices become -1; for example votedIndex 3 with three options shows no
        // vote.
        mVotedIndex =
            if (votedIndex < 0 || votedIndex >= mOptions.size) -1
            else votedIndex
        // Current rows go into the cache before removeAllViews so getItemView can reuse them; a
        // reused row keeps its previous voted and checked flags, which updateState compares
        // against.
        val childOldCount = childCount
        for (i in 0 until childOldCount) {
            val view: ProgressLayout = getChildAt(i) as ProgressLayout
            mItemViewsCache.add(view)
        }

        removeAllViews()
        val count = mOptions.size
        if (count == 0) {
            return
        }
        // Fits count rows plus count-1 gaps into mMaxHeight, capped at the normal height; e.g. max
        // 300, gap 10, 3 options gives 310/3-10 = 93, and 3*93+2*10 = 299 fits.
        val itemHeight = Math.min((mMaxHeight + mItemGap) / count - mItemGap, mItemHeight)

        for ((index, option) in mOptions.withIndex()) {
            val view = getItemView()
            // The tag carries the option to the click handler, so a reused row reports the option
            // it currently shows.
            view.tag = option
            val params: LinearLayout.LayoutParams =
                LayoutParams(LayoutParams.MATCH_PARENT, itemHeight)
            if (index > 0) {
                params.topMargin = mItemGap
            }
            view.layoutParams = params

            view.setText(option.text.orEmpty())
            // No animation here, so a preselected row shows the final frame of its check
            // animation.
            view.updateState(mVotedIndex >= 0, mVotedIndex == index, false)
            addView(view)

            view.setOnClickListener {
                // Clicks rejected by OneClickHelper are dropped.
                if (!OneClickHelper.getInstance().onClick(it)) {
                    return@setOnClickListener
                }
                val itemData: SimpleVoteOption = it.tag as SimpleVoteOption
                onOptionClick(itemData)
            }
        }
    }

    fun setOptionClickListener(listener: VoteOptionClickListener?) {
        mOptionClickListener = listener
    }

    /**
     * Rows built later pick up mTextSize in createTvTitle; existing rows are updated here.
     */
    fun setTextSize(textSizeSp: Float) {
        mTextSize = AutoResizeUtil.autoResizeDimension(textSizeSp)
        for (i in 0 until childCount) {
            val child = getChildAt(i) as ProgressLayout
            child.setTextSize(mTextSize)
        }
    }

    fun setBgColor(@ColorInt mBgColor: Int) {
        this.mBgColor = mBgColor
        invalidateAllChild()
    }

    fun setSelectedLineColor(@ColorInt mSelectedLineColor: Int) {
        this.mSelectedLineColor = mSelectedLineColor
        invalidateAllChild()
    }

    fun setSelectedTextColor(@ColorInt mSelectedTextColor: Int) {
        this.mSelectedTextColor = mSelectedTextColor
        invalidateAllChild()
    }

    fun setStrokeWidth(width: Float) {
        this.mStrokeWidth = width
        invalidateAllChild()
    }

    fun setStrokeColor(@ColorInt mStrokeColor: Int) {
        this.mStrokeColor = mStrokeColor
        invalidateAllChild()
    }

    fun setCornerRadius(cornerRadius: Float) {
        this.mCornerRadius = cornerRadius
        invalidateAllChild()
    }

    /**
     * Non-positive values are ignored, and the new limit only affects the next setOptions call.
     */
    fun setMaxHeight(maxHeight: Int) {
        if (maxHeight > 0) {
            this.mMaxHeight = maxHeight
        }
    }

    fun hasOptions(): Boolean {
        return !mOptions.isEmpty()
    }

    fun hasVoted(): Boolean {
        return mVotedIndex >= 0
    }

    /**
     * Row backgrounds, bars and borders read the outer colors and sizes in dispatchDraw, so
     * invalidating the rows makes those setters take effect.
     */
    private fun invalidateAllChild() {
        for (i in 0 until childCount) {
            val child = getChildAt(i) as ProgressLayout
            child.invalidate()
        }
    }

    /**
     * The index comes from indexOf on mOptions, so it depends on SimpleVoteOption equality.
     * Tapping the already voted option, or one not in the list, does nothing. The listener gets
     * the vote id, the previously voted option id (null if none) and the tapped id; the widget's
     * own state must come back through setOptions or the change callback.
     */
    private fun onOptionClick(clickOption: SimpleVoteOption) {
        val clickIndex: Int = mOptions.indexOf(clickOption)
        if (clickIndex >= 0 && clickIndex != mVotedIndex) {
            mOptionClickListener?.onOptionClick(
                mVoteId,
                if (mVotedIndex < 0) null else mOptions.get(mVotedIndex).id,
                if (clickIndex == mVotedIndex) null else mOptions.get(clickIndex).id
            )
        }
    }

    private fun getItemView(): ProgressLayout {
        // poll returns null on an empty cache, in which case a fresh row is built.
        return mItemViewsCache.poll() ?: ProgressLayout(context)
    }

    /**
     * One option row: a title and a check animation laid out horizontally, over a background, a
     * selected bar and a border drawn in dispatchDraw, all using sizes and colors of the enclosing
     * widget.
     */
    @SuppressLint("ViewConstructor")
    private inner class ProgressLayout(
        context: Context,
        var mIsGridType: Boolean = false
    ) : LinearLayout(context) {

        private val mFillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        private val mProgressPath = Path()
        /**
         * Eight values, an x and y radius for the top-left, top-right, bottom-right and
         * bottom-left corners in turn, as Path.addRoundRect expects.
         */
        private val mProgressRadii = FloatArray(8)
        private val mStrokeDrawable = GradientDrawable()

        private val mTvTitle: TextView
        private val mLottieView: XmLottieAnimationView

        private var mHasVoted: Boolean = false
        private var mIsChecked: Boolean = false

        init {
            // Corner radii are copied from the widget's value at the moment the row is built.
            for (i in 0 until 8) {
                mProgressRadii[i] = mCornerRadius
            }
            mStrokeDrawable.cornerRadius = mCornerRadius
            mFillPaint.style = Paint.Style.FILL

            orientation = HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            setPadding(BaseUtil.dp2px(context, 12f), 0, BaseUtil.dp2px(context, 12f), 0)

            mTvTitle = createTvTitle().also {
                it.layoutParams = LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                )
            }

            mLottieView = createLottieCheck().also {
                val params = LayoutParams(BaseUtil.dp2px(context, 18f), BaseUtil.dp2px(context, 18f))
                params.leftMargin = BaseUtil.dp2px(context, 6f)
                it.layoutParams = params
                it.visibility = View.GONE
            }

            addView(mTvTitle)
            addView(mLottieView)
        }

        fun createTvTitle(): TextView {
            return TextView(context).apply {
                includeFontPadding = false
                textSize = mTextSize
                setTextColor(mUnselectedTextColor)
                setTypeface(mUnselectedTypeface)
                ellipsize = TextUtils.TruncateAt.END
            }
        }

        fun createLottieCheck(): XmLottieAnimationView {
            return XmLottieAnimationView(context).apply {
                setAnimation("lottie/vote_item_selected.json")
            }
        }

        fun setText(text: String) {
            mTvTitle.text = text
            TextViewCompat.setCompoundDrawableTintList(
                mTvTitle,
                ColorStateList.valueOf(mSelectedTextColor)
            )
        }

        fun setTextSize(textSize: Float) {
            mTvTitle.textSize = textSize
        }

        fun updateState(hasVoted: Boolean, isChecked: Boolean, needAnimation: Boolean = true) {
            // Repeated calls with the same flags return early, so a check animation already
            // playing is not restarted.
            if (this.mHasVoted == hasVoted && this.mIsChecked == isChecked) {
                return
            }
            this.mHasVoted = hasVoted
            this.mIsChecked = isChecked
            if (hasVoted) {
                mTvTitle.setTextColor(if (isChecked) mSelectedTextColor else mUnselectedTextColor)
                mTvTitle.setTypeface(if (isChecked) mSelectedTypeface else mUnselectedTypeface)
                if (isChecked) {
                    mLottieView.progress = 0f
                    mLottieView.visibility = VISIBLE
                    // The key path ** matches every layer, so the whole animation is tinted with
                    // the selected text color using SRC_ATOP.
                    mLottieView.addValueCallback(
                        KeyPath("**"),
                        LottieProperty.COLOR_FILTER,
                        SimpleLottieValueCallback<ColorFilter> {
                            PorterDuffColorFilter(
                                mSelectedTextColor,
                                PorterDuff.Mode.SRC_ATOP
                            )
                        })
                    if (needAnimation) {
                        mLottieView.playAnimation()
                    } else {
                        // Jumps to the last frame so the check shows without animating.
                        mLottieView.progress = 1f
                    }
                } else {
                    mLottieView.cancelAnimation()
                    // In grid mode the hidden check keeps its space so titles do not shift;
                    // otherwise it collapses.
                    mLottieView.visibility = if (mIsGridType) {
                        View.INVISIBLE
                    } else {
                        View.GONE
                    }
                }
            } else {
                mLottieView.visibility = View.GONE
                mTvTitle.setTextColor(mUnselectedTextColor)
                mTvTitle.setTypeface(mUnselectedTypeface)
            }
        }

        override fun dispatchDraw(canvas: Canvas) {
            // A background color of 0, which is fully transparent, skips the fill.
            if (mBgColor != 0) {
                mFillPaint.color = mBgColor
                canvas.drawRoundRect(
                    0f,
                    0f,
                    measuredWidth.toFloat(),
                    measuredHeight.toFloat(),
                    mCornerRadius,
                    mCornerRadius,
                    mFillPaint
                )
            }

            if (mHasVoted && mIsChecked) {
                mFillPaint.color = mSelectedLineColor
                // Zeroing entries 2 to 5 squares the top-right and bottom-right corners, so the
                // bar of width mSelectedLineWidth is rounded only along the row's left edge.
                for (i in 2 until 6) {
                    mProgressRadii[i] = 0f
                }
                mProgressPath.reset()
                mProgressPath.addRoundRect(
                    0f, 0f,
                    mSelectedLineWidth, measuredHeight.toFloat(),
                    mProgressRadii, Path.Direction.CW
                )
                canvas.drawPath(mProgressPath, mFillPaint)
            }

            // The stroke is applied on every draw so stroke setters take effect on invalidate; the
            // width is truncated to whole pixels, e.g. 1.5 becomes 1.
            mStrokeDrawable.setStroke(mStrokeWidth.toInt(), mStrokeColor)
            mStrokeDrawable.setBounds(0, 0, measuredWidth, measuredHeight)
            mStrokeDrawable.draw(canvas)
            // Children draw last, so the title and check sit above the fills and border.
            super.dispatchDraw(canvas)
        }
    }


    /**
     * 检测投票是否变化
     */
    @Suppress("ReplaceNegatedIsEmptyWithIsNotEmpty")
    fun checkIfVoteChanged(voteId: Long, votedIndex: Int): Boolean {
        // True when a positive vote id differs from the current one or the voted index differs; a
        // non-positive id compares only the index.
        return (voteId > 0 && voteId != mVoteId) || votedIndex != mVotedIndex
    }
}
