/*
 * A ConstraintLayout that shows a two-option vote: a title led by a "投票" badge, a PkProgressView
 * split between the options, the option names and a voter count. setData pushes a DailyVoteVO into
 * these views. Tapping a side of the progress view runs the click callback, then doVote, which
 * posts the choice and on success reports it to VoteOptionChangeManager. The manager then reaches
 * mOptionChangeCallback of each widget registered under that voteId, which changes the shared VO's
 * counts in place, redraws through setData and passes the change on to mDataChangeCallback.
 * Registration follows attach and detach, and moves when setData receives a different voteId.
 */
package com.ximalaya.ting.android.host.socialModule.view

import android.content.Context
import android.graphics.Color
import android.text.TextPaint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.ximalaya.ting.android.framework.BaseApplication.mAppInstance
import com.ximalaya.ting.android.framework.activity.BaseFragmentActivity
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.CustomToast
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.ximalaya.ting.android.host.util.GsonUtils
import com.ximalaya.ting.android.host.util.common.SpanUtils
import com.ximalaya.ting.android.host.util.common.ToolUtil.getCtx
import com.ximalaya.ting.android.host.util.constant.UrlConstants
import com.ximalaya.ting.android.host.util.ui.DrawableUtil
import com.ximalaya.ting.android.host.util.view.ImageWithTextSpan
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.model.dailyNews.DailyVoteVO
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager

class PkWidget(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    private val mTvPkTitle: TextView
    private val mTvVotedUserNum: TextView
    private val mPkProgressView: PkProgressView
    private val mTvLeftChoiceName: TextView
    private val mTvRightChoiceName: TextView

    /**
     * Held by reference, not copied, so the vote counts changed in mOptionChangeCallback also show
     * up in the caller's object.
     */
    private var mData: DailyVoteVO? = null
    private var mDataChangeCallback: VoteOptionChangeCallback? = null
    private var mOptionClickCallback: Runnable? = null
    private var mTintColor: Int = Color.WHITE
    private var mShowTitle: Boolean = true

    init {
        LayoutInflater.from(context).inflate(R.layout.host_layout_pk_widget, this, true)
        mTvPkTitle = findViewById(R.id.host_tv_pk_title)
        mTvVotedUserNum = findViewById(R.id.host_pk_tv_user_num)
        mPkProgressView = findViewById(R.id.host_v_pk_progress)
        mTvLeftChoiceName = findViewById(R.id.host_tv_left_choice_name)
        mTvRightChoiceName = findViewById(R.id.host_tv_right_choice_name)
        // The outer click callback runs before doVote, so it fires even when doVote then stops
        // early, for login or a repeated choice.
        mPkProgressView.setOptionClickCallback { isLeftChoise ->
            mOptionClickCallback?.run()
            doVote(isLeftChoise)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mData?.let {
            // Registers only if data is already set; a later setData registers by itself while the
            // view is attached.
            VoteOptionChangeManager.addCallback(it.voteId, mOptionChangeCallback)
        }
    }

    override fun onDetachedFromWindow() {
        mData?.let {
            // Unregisters before super so that no vote broadcast reaches a widget that is off
            // screen.
            VoteOptionChangeManager.removeCallback(it.voteId, mOptionChangeCallback)
        }
        super.onDetachedFromWindow()
    }

    fun setShowTitle(show: Boolean) {
        mShowTitle = show
        val lp = mPkProgressView.layoutParams as LayoutParams
        // With the title gone the progress view's gone-top margin is set to 0, and to -1 while the
        // title shows.
        lp.goneTopMargin = if (show) -1 else 0
        mTvPkTitle.visibility = if (show) View.VISIBLE else View.GONE
        // The voter count also depends on mShowTitle, so it is refreshed here.
        updateVotedUserNum()
    }

    // The count appears only after the user votes, from 99 voters up, and only with the title
    // shown.
    private fun updateVotedUserNum() {
        val vo = mData
        if (mShowTitle && vo != null && vo.isUserVotedFlag && vo.voteUserNum >= 99) {
            mTvVotedUserNum.text = "${vo.voteUserNum}人已投票"
            mTvVotedUserNum.visibility = View.VISIBLE
        } else {
            mTvVotedUserNum.visibility = View.GONE
        }
    }

    fun setIsOldStyle(isOldStyle: Boolean) {
        mPkProgressView.setIsOldStyle(isOldStyle)
    }

    fun setOptionTextSizeSp(maxTextSize: Float, minTextSize: Float) {
        mPkProgressView.setMaxTextSizeSp(maxTextSize)
        mPkProgressView.setMinTextSizeSp(minTextSize)
    }

    fun setTintColor(@ColorInt color: Int) {
        mTintColor = color
        mPkProgressView.setTintColor(color)
    }

    fun setInPlayPage(inPlayPage: Boolean) {
        mPkProgressView.setInPlayPage(inPlayPage)
    }

    fun setVotedChoiceTextColor(@ColorInt leftColor: Int, @ColorInt rightColor: Int) {
        mTvLeftChoiceName.setTextColor(leftColor)
        mTvRightChoiceName.setTextColor(rightColor)
    }

    fun setLeftIsOrangeColor(isOrange: Boolean) {
        mTvLeftChoiceName.setTextColor(ContextCompat.getColor(
            getCtx(),
            if (isOrange) R.color.host_color_ff7b47 else R.color.host_color_xmRed
        ))
        mPkProgressView.setLeftIsOrangeColor(isOrange)
    }

    fun setData(data: DailyVoteVO?) {
        // Rejected input leaves the previous data, views and registration unchanged.
        if (data == null || data.items?.size != 2) { // 只处理两个option的情况
            return
        }
        // On the first call mData is null, so any real voteId counts as new, and the removal below
        // runs with id 0.
        val isNewVote = mData?.voteId != data.voteId
        if (isNewVote) {
            VoteOptionChangeManager.removeCallback(mData?.voteId ?: 0L, mOptionChangeCallback)
        }
        mData = data

        setTitleText(data.voteName)

        if (!data.isUserVotedFlag || data.voteUserNum <= 0) { // 未投票或者没有访问数据
            mTvVotedUserNum.visibility = View.GONE
            // Percent 0 and index -1 are passed as "no split, nothing selected" for a vote the
            // user has not taken part in.
            mPkProgressView.setData(0f, -1, data.items[0].itemName, data.items[1].itemName)
            mTvLeftChoiceName.visibility = View.GONE
            mTvRightChoiceName.visibility = View.GONE
        } else {
            updateVotedUserNum()
            // Left share of all voters, e.g. 30 left votes out of 120 voters gives 0.25;
            // voteUserNum is above 0 on this branch, so there is no division by zero.
            val percent = data.items[0].itemVoteNum.toFloat() / data.voteUserNum
            var selectIndex = -1
            for ((i, item) in data.items.withIndex()) {
                // Only the first voted id is matched; if it fits neither item, selectIndex stays
                // -1.
                if (data.userVotedItemIdList?.getOrNull(0) == item.id) {
                    selectIndex = i
                    break
                }
            }
            mPkProgressView.setData(percent, selectIndex,
                    data.items[0].itemName, data.items[1].itemName)
            mTvLeftChoiceName.text = data.items[0].itemName
            mTvRightChoiceName.text = data.items[1].itemName
            mTvLeftChoiceName.visibility = View.VISIBLE
            mTvRightChoiceName.visibility = View.VISIBLE
        }
        // Re-registers only for a new voteId while attached; if detached, onAttachedToWindow does
        // it later.
        if (isNewVote && isAttachedToWindow) {
            VoteOptionChangeManager.addCallback(data.voteId, mOptionChangeCallback)
        }
    }

    fun setDataChangeCallback(callback: VoteOptionChangeCallback?) {
        this.mDataChangeCallback = callback
    }

    fun setOptionClickCallback(callback: Runnable?) {
        this.mOptionClickCallback = callback
    }

    fun setEnableVote(enable: Boolean) {
        mPkProgressView.setEnableVote(enable)
    }

    /**
     * Builds a rounded badge holding "投票" in red, with a pale red fill or, in dark mode, a
     * translucent one, then 4dp of space and the title. The text width is measured at 10sp plus
     * 8dp of padding, and the drawable gets another 8dp on top of that, at a height of 16dp. A
     * null title leaves only the badge.
     */
    private fun setTitleText(title: String?) {
        val text = "投票"
        val drawable = DrawableUtil.GradientDrawableBuilder()
            .color(Color.parseColor(if (BaseFragmentActivity.sIsDarkMode) "#33FF4444" else "#FFE8E8"))
            .cornerRadius(BaseUtil.dp2pxReturnFloat(mAppInstance, 2))
            .build()
        val textPaint = TextPaint()
        textPaint.textSize = BaseUtil.sp2pxReturnFloat(mAppInstance, 10)
        var textWidth = textPaint.measureText(text)
        textWidth += BaseUtil.dp2px(getCtx(), 8f)
        val textSize = 10
        val textColor = ContextCompat.getColor(getCtx(), R.color.host_color_xmRed)
        drawable.setSize(textWidth.toInt() + BaseUtil.dp2px(mAppInstance, 8), BaseUtil.dp2px(mAppInstance, 16))
        val span = ImageWithTextSpan(getCtx(), text, BaseUtil.dp2px(mAppInstance, 3.5f), drawable, textWidth.toInt(), textSize, textColor)
        val builder = SpanUtils.with(mTvPkTitle)
            .append(text)
            .setSpans(span)
            .appendSpace(BaseUtil.dp2px(mAppInstance, 4))
            .append(if (title != null) title else "")
        builder.create()
    }


    /**
     * Shared listener for every change broadcast under this widget's voteId. It ignores other
     * votes and null items. On a first vote it adds one voter and one vote to the chosen item. On
     * a switch it moves one vote from the other item to the chosen one and leaves the total as it
     * is, e.g. 10/5 with left chosen becomes 9/6 after switching right. Choosing the same item
     * again returns at once.
     */
    private val mOptionChangeCallback = object : VoteOptionChangeCallback {
        override fun onOptionChanged(triggerWidget: View?, voteId: Long, itemId: Long?) {
            val vo = mData ?: return
            if (vo.voteId != voteId || itemId == null) return
            if (!vo.isUserVotedFlag) { // 第一次投票
                // 改变流程
                vo.isUserVotedFlag = true
                vo.voteUserNum = vo.voteUserNum + 1
                vo.items.find { it.id == itemId }?.let { it.itemVoteNum = it.itemVoteNum + 1 }
                vo.userVotedItemIdList = mutableListOf()
                vo.userVotedItemIdList?.add(itemId)
            } else { // 非第一次投票
                if (vo.userVotedItemIdList?.getOrNull(0) == itemId) {
                    return
                }
                // 改变流程
                vo.items.find { it.id == itemId }?.let { it.itemVoteNum = it.itemVoteNum + 1 }
                vo.items.find { it.id != itemId }?.let { it.itemVoteNum = it.itemVoteNum - 1 }
                vo.userVotedItemIdList = mutableListOf(itemId)
            }
            setData(vo)
            // Every registered widget receives the change, but only the one that cast the vote
            // pushes the VO to the player, so that happens once per vote.
            if (triggerWidget === this@PkWidget) {
                XmPlayerManager.getInstance(getCtx()).updateTrackDailyVoteVOModel(vo)
            }
            mDataChangeCallback?.onOptionChanged(triggerWidget, voteId, itemId)
            // mData is vo here, already redrawn by setData above.
            VoteOptionChangeManager.notifyVoteDataChanged(mData)
        }
    }

    /**
     * Sends one vote for the left or right item. Without login it opens the login page instead;
     * with no data, or an item already voted for, it does nothing. The body is JSON with voteId
     * and a one-element itemIds array. No local count changes until the server succeeds, after
     * which the manager's broadcast updates this widget like any other registered one.
     */
    private fun doVote(isLeftChoice: Boolean) {
        if (!UserInfoMannage.hasLogined()) {
            UserInfoMannage.gotoLogin(getCtx())
            return
        }
        val voteId = mData?.voteId ?: return
        val itemId = mData?.items?.getOrNull(if (isLeftChoice) 0 else 1)?.id ?: return
        if (mData?.userVotedItemIdList?.contains(itemId) == true) {
            return
        }
        val map = mapOf("voteId" to voteId, "itemIds" to arrayOf(itemId))

        CommonRequestM.basePostRequest(UrlConstants.getInstanse().selectVoteUrl(), null, object : IDataCallBack<Void> {
            override fun onSuccess(data: Void?) {
                VoteOptionChangeManager.notifyOptionChanged(this@PkWidget, voteId, itemId)
            }

            override fun onError(code: Int, message: String?) {
                // On failure only a toast is shown; counts and selection stay as they were.
                CustomToast.showFailToast(message)
            }
        }, { null }, GsonUtils.toJson(map))
    }
}
