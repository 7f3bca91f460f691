/*
 * Runs a floating outline panel in the room's bottom area. It binds the panel views, opens or
 * collapses the panel with scale and translate animations, and keeps the empty-state hint and edit
 * button in step with the outline text and the current role type. Outline text arrives from a
 * prefetch, from a pushed update, or from the edit fragment's callback, which saves it on the
 * server and then sends an IM message. Collapsing waits for the host fragment's scroll callback,
 * then shrinks the panel toward the centre of the bottom bar's outline icon. findView must run
 * before anything else, because every view field is lateinit.
 */
package com.ximalaya.chitchat.fragment.room.components.bottombar

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.ximalaya.chitchat.fragment.outline.ChitChatRoomOutlineEditFragment
import com.ximalaya.chitchat.fragment.room.components.base.ChitchatComponent
import com.ximalaya.chitchat.fragment.room.components.manager.ChitRequestManager
import com.ximalaya.chitchat.fragment.room.components.manager.ChitRoomRelationTrace
import com.ximalaya.chitchat.fragment.room.im.ImMessageConvert
import com.ximalaya.chitchat.manager.RoomStateManager
import com.ximalaya.chitchat.model.ChitRoomDetail
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.read.utils.XMUtils

/**
 * Implements the edit fragment's Callback so that the text saved in the editor returns through
 * onInputFinished.
 */
class ChitBottomOutLineComponent :
    ChitchatComponent<IChitBottomComponent.IChitBottomComponentView>(),
    View.OnClickListener, ChitChatRoomOutlineEditFragment.Callback {
    /**
     * Every show, hide and resize decision reads the visibility of this view as the panel's open
     * or closed state.
     */
    lateinit var mBottomRegion: View
    private lateinit var mNoOutLineGroup: Group
    private lateinit var mSpeakerNoOutLine: TextView
    private lateinit var mNoOutClickRegionView: View
    private lateinit var mBottomClickEdit: View //(编辑区
    private lateinit var mViewBottomDownArrow: View //(下箭头区
    private lateinit var mTvOutLineTitle: TextView //(大纲标题
    private lateinit var mTvOutLineContent: EditText //(大纲内容

    /**
     * Height applied on the next show; updateOutLineHeight replaces it even while the panel is
     * hidden.
     */
    private var mBottomOutLineHeight = BaseUtil.dp2px(mContext, 250f)
    /**
     * Margin subtracted from the height passed to updateOutLineHeight.
     */
    private var mDiffHeight = BaseUtil.dp2px(mContext, 30f)

    override fun initUI() {

    }

    /**
     * Taps that XMUtils.isFastClick reports as too quick are dropped before any branch runs.
     */
    override fun onClick(v: View) {
        if (XMUtils.isFastClick()) {
            return
        }
        when (v.id) {
            R.id.record_room_edit_container -> {
                //…进行跳转大纲编辑
                startJumpOutLineSettingPage()
                ChitRoomRelationTrace.clickRoomOutLineFloatingEdit()
            }
            R.id.record_iv_room_down_arrow_container -> {
                //…收起大纲
                startHideOutLineFloating()
                ChitRoomRelationTrace.clickDownRoomOutLineFloating(mMyRoleType)
            }
            // In the empty-state tap region, only role type 1 opens the editor; other roles get no
            // action.
            R.id.live_view_room_click_region -> {
                //进行判断若为主麦上的时候进行跳转
                if (mMyRoleType == 1) {
                    //点击事件进行大纲跳转
                    startJumpOutLineSettingPage()
                }
            }
        }

    }

    /**
     * Views are looked up under rootView by id. mBottomRegion also gets this listener, but its id
     * matches no branch in onClick, so its taps do nothing.
     */
    override fun findView(rootView: ViewGroup) {
        mBottomRegion = rootView.findViewById(R.id.live_cl_bottom_record_region)
        mNoOutLineGroup = rootView.findViewById(R.id.live_view_room_no_region_group)
        mSpeakerNoOutLine = rootView.findViewById(R.id.live_tv_room_no_outline)
        mNoOutClickRegionView = rootView.findViewById(R.id.live_view_room_click_region)
        mBottomClickEdit = rootView.findViewById(R.id.record_room_edit_container)
        mViewBottomDownArrow = rootView.findViewById(R.id.record_iv_room_down_arrow_container)
        mTvOutLineTitle = rootView.findViewById(R.id.record_tv_room_name)
        mTvOutLineContent = rootView.findViewById(R.id.live_tv_room_outline_content)
        mNoOutClickRegionView.setOnClickListener(this)
        mBottomClickEdit.setOnClickListener(this)
        mViewBottomDownArrow.setOnClickListener(this)
        mBottomRegion.setOnClickListener(this)
    }


    override fun onRoomDetailChange(data: ChitRoomDetail) {


    }

    override fun onRoomDetailQueryError(code: Int, msg: String) {

    }

    /**
     * The editor opens prefilled with the text now shown in the panel.
     */
    private fun startJumpOutLineSettingPage() {
        val fragment = ChitChatRoomOutlineEditFragment.newInstance(mTvOutLineContent.text.toString())
        fragment.setInputCallback(this)
        mFragment.startFragment(fragment)
    }

    /**
     * The server update is skipped when canUpdateUi is false. The panel is changed only after the
     * server confirms the update.
     */
    override fun onInputFinished(content: String) {
        if (!canUpdateUi()){
            return
        }
        ChitRequestManager.updateOutlineInfo(roomId, content, object : IDataCallBack<Boolean> {
            override fun onSuccess(isSuccess: Boolean?) {
                // A null or false result counts as failure and leaves the panel unchanged.
                if (null != isSuccess && isSuccess) {
                    mTvOutLineContent.setText(content)
                    updateOutLineViewByContent()
                    //更新成功之后发送im消息
                    RoomStateManager.getInstance().mImManager.sendOutLineMessage(ImMessageConvert.toConvertOutLine(content))
                }
            }

            // Errors are ignored: no message is shown and the old text stays.
            override fun onError(code: Int, message: String?) {

            }
        })
    }

    /**
     * When isFirstGuideHadShown returns true, guide 1001 is shown and no outline is fetched.
     * Otherwise the outline is fetched ahead of time. Role types other than 1 and 2 do nothing.
     */
    fun isCheckShowNewGuideOrOutLineFloating(roleType: Int) {
        val firstGuideHadShown = ChitRequestManager.isFirstGuideHadShown()
        if (roleType == 1) {
            if (firstGuideHadShown) {
                mFragment.showNewUserGuideFloating(1001)
            } else {
                //麦上进行预拉取大纲内容
                ChitRequestManager.getOutlineInfo(roomId, object : ChitRequestManager.OutLineCallBack {
                    override fun onSuccess(content: String?) {
                        // For role type 1, any result is written, including null or empty.
                        mTvOutLineContent.setText(content)
                    }
                })
            }
        } else if (roleType == 2) {
            if (firstGuideHadShown) {
                mFragment.showNewUserGuideFloating(1001)
            } else {
                ChitRequestManager.getOutlineInfo(roomId, object : ChitRequestManager.OutLineCallBack {
                    override fun onSuccess(content: String?) {
                        // For role type 2, an empty result keeps whatever text is already there.
                        if (!TextUtils.isEmpty(content)) {
                            mTvOutLineContent.setText(content)
                        }
                    }
                })
            }
        }
    }

    /**
     * Toggles the panel: it hides when visible and shows otherwise.
     */
    fun showOrHideOutLineFloating() {
        if (mBottomRegion.visibility == View.VISIBLE) {
            //如果当前出现状态那么就进行隐藏
            startHideOutLineFloating()
        } else {
            //进行展示大纲
            startShowOutLineFloating()
        }
    }

    private fun startShowOutLineFloating() {
        // The empty state and the edit button are refreshed, and the edit exposure is logged, even
        // when the panel is already open.
        updateOutLineViewByContent()
        if (mBottomClickEdit.visibility == View.VISIBLE) {
            ChitRoomRelationTrace.exposeRoomOutLineFloatingEdit()
        }
        if (mBottomRegion.visibility == View.VISIBLE) {
            return
        }
        // The stored height is applied first, so a resize made while the panel was hidden takes
        // effect on show.
        val layoutParams = mBottomRegion.layoutParams
        layoutParams?.height = mBottomOutLineHeight
        mBottomRegion.visibility = View.VISIBLE
        // setListener(null) removes the hide animation's end listener. Without this, that listener
        // would set the panel to GONE when this animation ends. Scale 1 and translation 0 undo the
        // collapse.
        mBottomRegion.animate().scaleX(1f).scaleY(1f).setDuration(700)
            .setListener(null).translationX(0f).translationY(0f)
        ChitRoomRelationTrace.exposeRoomOutLineFloating(mMyRoleType)
    }

    /**
     * The exit trace is logged at once, but the animation starts only after a 100 ms delay and the
     * fragment's next scroll callback.
     */
    private fun startHideOutLineFloating() {
        if (mBottomRegion.visibility != View.VISIBLE) {
            return
        }
        mBottomRegion.postDelayed({
            // The downward shift is half the measured height. For example, a 500 px tall panel
            // moves 250 px down.
            val translationY = mBottomRegion.measuredHeight / 2f
            var translationX = mBottomRegion.measuredWidth / 2f
            mFragment.getOutLineScrollCallBack(object : IChitBottomScrollBack {
                override fun onScrollStateChanged() {
                    // The callback is removed on its first call, so one hide request runs the
                    // animation only once.
                    mFragment.removeOutLineScrollCallBack()
                    val outLineCurrentLocation = getOutLineCurrentLocation();
                    //向底部大纲图标的位置收起
                    translationX = (outLineCurrentLocation[0] - translationX)

                    mBottomRegion.animate().scaleX(0f).scaleY(0f).setDuration(700)
                        .setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator?) {
                                // GONE is set only when the animation ends, so the panel counts as
                                // visible until then.
                                mBottomRegion.visibility = View.GONE
                                //处理底部大纲图标状态
                                mFragment.updateOutLineBottomItem()
                            }
                        }).translationX(translationX).translationY(translationY)
                }
            })
        }, 100)
        ChitRoomRelationTrace.exitRoomOutLineFloating(mMyRoleType)
    }

    /**
     * The text is always replaced. A hidden panel shows the guide tip instead of refreshing its
     * views.
     */
    fun isOutLineShowingAndUpdateContent(content: String) {
        mTvOutLineContent.setText(content)
        if (mBottomRegion.visibility != View.VISIBLE) {
            //大纲未展示时进行引导提示
            mFragment.showOutLineGuideLayoutTip(true)
        } else {
            updateOutLineViewByContent()
        }
    }


    /**
     * An empty outline shows the hint group. The content is set INVISIBLE rather than GONE, so it
     * keeps its space in the layout. Role types other than 1 and 2 leave the edit button and the
     * hint unchanged.
     */
    private fun updateOutLineViewByContent() {
        val isEmpty = TextUtils.isEmpty(mTvOutLineContent.text)
        mNoOutLineGroup.visibility = if (isEmpty) View.VISIBLE else View.GONE
        mTvOutLineContent.visibility = if (isEmpty) View.INVISIBLE else View.VISIBLE
        if (mMyRoleType == 1) {
            mBottomClickEdit.visibility = View.VISIBLE
            mSpeakerNoOutLine.hint = "点击编辑进入大纲编辑器，内容仅麦上用户可见"
        } else if (mMyRoleType == 2) {
            mBottomClickEdit.visibility = View.INVISIBLE
            mSpeakerNoOutLine.hint = "大纲暂无内容"
        }
    }

    /**
     * Role types 3 and 4 close the panel and leave the stored height unchanged.
     */
    fun updateOutLineHeight(diffHeight: Int, roleType: Int) {
        if (roleType == 3 || roleType == 4) {
            startHideOutLineFloating()
            return
        }
        // For example, with diffHeight 600 and mDiffHeight 90 px, the stored height becomes 510.
        mBottomOutLineHeight = diffHeight - mDiffHeight
        if (mBottomRegion.visibility != View.VISIBLE) {
            return
        }
        // The height animates over 300 ms from the measured height to the new target. Each frame
        // sets the layout params again so that the layout is redone.
        val animator = ValueAnimator.ofInt(
            mBottomRegion.measuredHeight,
            mBottomOutLineHeight
        )
        animator?.apply {
            addUpdateListener {
                val value = animator.animatedValue as Int
                val layoutParams = mBottomRegion.layoutParams
                layoutParams.height = value
                mBottomRegion.layoutParams = layoutParams
            }
            duration = 300
            start()
        }
    }

    /**
     * Returns the on-screen centre of the bottom bar's outline icon. For example, an icon at (100,
     * 1800) that is 60×40 gives (130, 1820). If no matching view holder is found, the result is
     * (0, 0).
     */
    fun getOutLineCurrentLocation(): IntArray {
        val viewHolder = mFragment.getSpecialViewHolderByViewType(TYPE_BOTTOM_BAR_OUTLINE_TYPE)
        val viewLocation = IntArray(2)
        if (viewHolder is ChitBottomCommonAdapter.ChitBottomCommonViewHolder) {
            viewHolder.mBarItemView.getLocationOnScreen(viewLocation)
            val width = viewHolder.mBarItemView.width
            val height = viewHolder.mBarItemView.height
            //取底部大纲图标的中心点
            viewLocation[0] = viewLocation[0] + width / 2
            viewLocation[1] = viewLocation[1] + height / 2
        }

        return viewLocation

    }
}
