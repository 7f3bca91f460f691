/*
 * Shows a sequence of single-choice votes one page at a time, with a progress label and bar above
 * a pager the user cannot swipe, so pages change only through the Previous and Next buttons or the
 * vote callbacks. The inner adapter holds the sub-vote list, the cached page views and the map of
 * picks keyed by sub-vote id. Option clicks go through SequentialVoteOptionClickListener, whose
 * callbacks write that map and move the pager. Set the highlight color before the data, since page
 * views read it only when first built.
 */
package com.ximalaya.ting.android.host.socialModule.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.model.play.SequentialVoteCardDetail
import com.ximalaya.ting.android.host.model.play.SequentialVoteResult
import com.ximalaya.ting.android.host.model.play.SubVote
import com.ximalaya.ting.android.host.util.ColorUtil
import com.ximalaya.ting.android.host.util.common.ToolUtil
import com.ximalaya.ting.android.host.util.ui.DrawableUtil
import com.ximalaya.ting.android.host.view.other.NoScrollViewPager
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.xmtrace.XMTraceApi
import kotlin.math.min

/**
 * 连续投票部件，这个View由ViewPager组成，每个page的内容是一个单点投票
 */
class SequentialVoteWidget constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val mTvProgress: TextView
    private val mProgressBar: SequentialVoteProgressBar
    /**
     * Internal so the vote callbacks can read and set the current page.
     */
    internal val mViewPager: NoScrollViewPager
    private val mAdapter: VoteItemPagerAdapter

    private var mData: SequentialVoteCardDetail? = null
    /**
     * Called by the submit callback after the last page is answered.
     */
    internal var mVoteFinishCallback: IDataCallBack<SequentialVoteResult>? = null
    /**
     * Stays 0 until setHighlightColor; pages built earlier keep the color they had.
     */
    private var mHighlightColor = 0
    /**
     * Sent along with the final submit.
     */
    internal var mTrackId = 0L

    init {
        orientation = VERTICAL
        LayoutInflater.from(context)
            .inflate(R.layout.host_layout_sequential_vote_widget, this, true)
        mTvProgress = findViewById(R.id.host_tv_progress_text)
        mProgressBar = findViewById(R.id.host_progress_bar)
        mViewPager = findViewById(R.id.host_sequential_vote_view_pager)
        // With swiping off, the only page moves are the buttons and callbacks, and Next moves only
        // after a vote.
        mViewPager.setNoScroll(true)
        mAdapter = VoteItemPagerAdapter()
        mViewPager.adapter = mAdapter
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Guards the division below against an empty list.
                if (mAdapter.count <= 0) {
                    return
                }
                // Position is zero-based, so index 1 of 4 pages shows "2/4" and a half-full bar.
                val i = position + 1
                val count = mAdapter.count
                mTvProgress.text = "$i/$count"
                mProgressBar.setPercent(1.0f * i / count)
            }
        })
    }

    fun getCurrentIndex(): Int {
        return mViewPager.currentItem
    }

    /**
     * A null detail is ignored by the adapter and keeps the previous pages.
     */
    fun setVoteCardDetail(data: SequentialVoteCardDetail?) {
        mData = data
        mAdapter.setData(data)
    }

    fun setTrackId(trackId: Long) {
        mTrackId = trackId
    }

    fun setVoteFinishCallback(callback: IDataCallBack<SequentialVoteResult>?) {
        mVoteFinishCallback = callback
    }

    /**
     * Applies to the progress bar at once, but to page buttons and options only when their views
     * are next built.
     */
    fun setHighlightColor(highlightColor: Int) {
        mHighlightColor = highlightColor
        mProgressBar.setProgressColor(highlightColor)
    }

    /**
     * Builds one page per non-null sub-vote and keeps each built view, so a page removed by the
     * pager comes back with its state intact.
     */
    internal inner class VoteItemPagerAdapter : PagerAdapter() {

        private val mListData = mutableListOf<SubVote>()
        private val mItemViews = mutableListOf<View?>()
        /**
         * Maps sub-vote id to chosen option id, seeded from the detail's saved picks and written
         * by both callbacks; its size counts answered pages and drives the start page and the
         * auto-advance checks.
         */
        internal val mUserSelectInfo = mutableMapOf<Long, Long?>()
        /**
         * Becomes 0 when the detail has no vote info; passed to the final submit.
         */
        internal var mSequentialVoteId: Long = 0

        /**
         * Filled by the submit callback and handed to the finish callback.
         */
        internal var mVoteResult: SequentialVoteResult? = null

        fun setData(data: SequentialVoteCardDetail?) {
            if (data == null) {
                return
            }

            mSequentialVoteId = data.sequentialVoteInfo?.id ?: 0

            mListData.clear()
            mItemViews.clear()

            // Null sub-votes are dropped, so page positions count only the remaining ones.
            data.sequentialVoteInfo?.subVotes?.let { subVotes ->
                for (subVote in subVotes) {
                    if (subVote != null) {
                        mListData.add(subVote)
                    }
                }
            }
            // Picks from earlier data are cleared, so only this detail's saved picks remain.
            mUserSelectInfo.clear()
            data.userSelectInfo?.let { userSelectInfo ->
                mUserSelectInfo.putAll(userSelectInfo)
            }

            // One null slot per page, since instantiateItem indexes this list by position and
            // fills slots lazily.
            mItemViews.addAll(arrayOfNulls<View?>(mListData.size).toList())
            notifyDataSetChanged()

            // Opens on the first unanswered page, capped at the last: with five sub-votes and two
            // saved picks it chooses index 2, and with five picks index 4.
            val expectIndex = min(mUserSelectInfo.size, mListData.size - 1)
            // The pager sends no page-selected event when the index does not change, so the
            // progress is set here by hand.
            if (expectIndex == mViewPager.currentItem) {
                mTvProgress.text = "${expectIndex + 1}/$count"
                mProgressBar.setPercent(1.0f * (expectIndex + 1) / count)
            } else {
                mViewPager.currentItem = expectIndex
            }
        }

        override fun getCount(): Int {
            return mListData.size
        }

        /**
         * instantiateItem returns the page view itself as the key.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // A cached view is re-added as is, so its selection and button states survive leaving
            // the page.
            var result = mItemViews[position]
            if (result == null) {
                // Inflated without a parent, so pager layout params that fill the page are set by
                // hand.
                result = LayoutInflater.from(ToolUtil.getCtx())
                    .inflate(R.layout.host_layout_sequential_vote_item, null)
                val layoutParams = ViewPager.LayoutParams()
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                result.setLayoutParams(layoutParams)
                mItemViews[position] = result

                val tvTitle = result.findViewById<TextView>(R.id.host_sequential_vote_item_title)
                tvTitle.text = mListData[position].subVoteName

                // Null items become options with id 0 and no text; a null item list leaves options
                // null.
                val options = mListData[position].subVoteItems?.let { subVoteItems ->
                    subVoteItems.map { subVoteItem ->
                        SimpleVoteOption(
                            subVoteItem?.subVoteItemId ?: 0,
                            subVoteItem?.subVoteItemName
                        )
                    }
                }

                val voteWidget =
                    result.findViewById<SimpleVoteWidget>(R.id.host_sequential_vote_item_options)
                voteWidget.setVoteId(mListData[position].subVoteId)

                val btnQuestion = result.findViewById<TextView>(R.id.host_btn_1)
                btnQuestion.background = DrawableUtil.GradientDrawableBuilder()
                    .color(
                        ContextCompat.getColor(
                            btnQuestion.context,
                            R.color.host_color_f6f7f8_1b1b1b
                        )
                    )
                    .cornerRadius(
                        BaseUtil.dp2pxReturnFloat(
                            btnQuestion.context,
                            22f
                        )
                    )
                    .build()

                val btnNext = result.findViewById<TextView>(R.id.host_btn_2)
                // Enabled Next gets the highlight color at 8% alpha, otherwise a grey fill; the
                // empty default state must come last, since a state list uses the first entry that
                // matches.
                btnNext.background = StateListDrawable().apply {
                    addState(
                        intArrayOf(android.R.attr.state_enabled),
                        DrawableUtil.GradientDrawableBuilder()
                            .color(
                                ColorUtil.changeColorAlpha01(
                                    mHighlightColor,
                                    0.08f
                                )
                            )
                            .cornerRadius(
                                BaseUtil.dp2pxReturnFloat(
                                    BaseApplication.mAppInstance,
                                    22f
                                )
                            )
                            .build()
                    )
                    addState(
                        intArrayOf(), // default
                        DrawableUtil.GradientDrawableBuilder()
                            .color(ContextCompat.getColor(context, R.color.host_color_dddddd_000000))
                            .cornerRadius(
                                BaseUtil.dp2pxReturnFloat(
                                    BaseApplication.mAppInstance,
                                    22f
                                )
                            )
                            .build()
                    )
                }
                // Same ordering rule: highlight text when enabled, the default color otherwise.
                btnNext.setTextColor(
                    ColorStateList(
                        arrayOf(
                            intArrayOf(android.R.attr.state_enabled),
                            intArrayOf() // default
                        ), intArrayOf(
                            mHighlightColor,
                            ContextCompat.getColor(context, R.color.host_color_ffffff_282828)
                        )
                    )
                )

                // Index of the option matching this sub-vote's saved pick, or -1 when none is
                // saved, which keeps Next disabled until a pick succeeds.
                val selectedIndex = options?.indexOfFirst { option ->
                    option.id == mUserSelectInfo[mListData[position].subVoteId]
                } ?: -1
                btnNext.isEnabled = selectedIndex >= 0

                voteWidget.setSelectedLineColor(mHighlightColor)
                voteWidget.setSelectedTextColor(mHighlightColor)
                voteWidget.setOptions(options, selectedIndex)
                // The listener gets this page's position so it can tell the last page, where a tap
                // submits everything.
                voteWidget.setOptionClickListener(
                    SequentialVoteOptionClickListener(
                        position,
                        this,
                        this@SequentialVoteWidget,
                        voteWidget,
                        btnNext
                    )
                )
                // The first page has no Previous button.
                if (position == 0) {
                    btnQuestion.visibility = GONE
                } else {
                    btnQuestion.visibility = VISIBLE
                    btnQuestion.setOnClickListener {
                        XMTraceApi.Trace().click(51576)
                            .put("currPage", "评论浮层页")
                            .put("Item", "上一题")
                            .createTrace()
                        mViewPager.currentItem = position - 1
                    }
                }
                // The last page has no Next; answering it submits the whole vote through the
                // option listener.
                if (position == count - 1) {
                    btnNext.visibility = GONE
                } else {
                    btnNext.visibility = VISIBLE
                    btnNext.setOnClickListener {
                        XMTraceApi.Trace().click(51576)
                            .put("currPage", "评论浮层页")
                            .put("Item", "下一题")
                            .createTrace()
                        // Moves on only once this page's widget reports a vote.
                        if (voteWidget.hasVoted()) {
                            mViewPager.currentItem = position + 1
                        }
                    }
                }
            }
            container.addView(result)
            return result
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Removes the cached view without dropping it, so instantiateItem can reuse it.
            container.removeView(mItemViews[position])
        }
    }
}
