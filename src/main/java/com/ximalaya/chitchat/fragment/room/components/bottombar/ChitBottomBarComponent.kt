/*
 * Runs the room's bottom action bar: a horizontal RecyclerView of typed items, plus fixed leave,
 * discuss and bar-layout views. findView wires the list, its scroll listener and the click
 * listeners, and has to run before anything that touches the lateinit views. Item taps are
 * dispatched by model type to handlers that mostly forward to the host fragment or open bottom
 * sheets. State callbacks such as mute, raise-hand and role changes rewrite the matching item
 * model and refresh it through the adapter. The raise-hand dialog is kept after it is shown, so
 * later user inserts, removals and raise-type changes patch it in place. Guide popups for the
 * outline and mark items are placed from the on-screen position of the item's view holder.
 */
package com.ximalaya.chitchat.fragment.room.components.bottombar

import android.animation.LayoutTransition
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvotix.ting.android.host.activity.MainActivity
import com.calvotix.ting.android.host.constant.Constants
import com.calvotix.ting.android.host.data.model.user.ChUserInfo
import com.calvotix.ting.android.host.manager.account.UserInfoManager
import com.ximalaya.ting.android.host.model.user.UserModel
import com.calvotix.ting.android.host.util.MarketUtils
import com.calvotix.ting.android.host.view.dialog.bottom.BottomDialogItemModel
import com.calvotix.ting.android.host.view.dialog.bottom.BottomDialogModel
import com.calvotix.ting.android.host.view.dialog.bottom.CommonBottomDialogBuilder
import com.calvotix.ting.android.host.view.notifybar.NotifyBar
import com.calvotix.ting.android.host.view.notifybar.NotifyBarManager
import com.ximalaya.chitchat.bottomsheetpack.base.DCDialogFragment
import com.ximalaya.chitchat.bottomsheetpack.util.ObservableList
import com.ximalaya.chitchat.bottomsheetpack.util.dp2px
import com.ximalaya.chitchat.fragment.create.ChoosePeopleDialogFragment
import com.ximalaya.chitchat.fragment.create.InviteFriendsContentBuilder
import com.ximalaya.chitchat.fragment.room.ChitChatRoomFragment
import com.ximalaya.chitchat.fragment.room.components.base.ChitchatComponent
import com.ximalaya.chitchat.fragment.room.components.manager.ChitRequestManager
import com.ximalaya.chitchat.fragment.room.components.manager.ChitRoomRelationTrace
import com.ximalaya.chitchat.fragment.roomchild.raisehand.RaiseHandListBuilder
import com.ximalaya.chitchat.fragment.roomchild.raisehand.RaiseHandListHeaderBuilder
import com.ximalaya.chitchat.fragment.roomchild.raisehand.RaiseListFragment
import com.ximalaya.chitchat.fragment.roomchild.raisehand.raiseHandListHeader
import com.ximalaya.chitchat.model.ChitRoomDetail
import com.ximalaya.chitchat.widget.FadeEdgeRecyclerView
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.util.CustomToast
import com.ximalaya.ting.android.host.MainApplication
import com.ximalaya.ting.android.host.util.server.NetworkUtils
import com.ximalaya.ting.android.host.view.popupwindow.CustomPopWindow
import com.ximalaya.ting.android.live.common.lib.utils.LiveHelper
import com.ximalaya.ting.android.live.common.lib.utils.log.RoomLogger
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.main.payModule.McTipManager
import com.ximalaya.ting.android.myclub.data.ChitRaiseHandUserList
import com.ximalaya.ting.android.myclub.data.UserInfo
import com.ximalaya.ting.android.read.utils.ScreenUtils
import com.ximalaya.ting.android.xmtrace.XMTraceApi

/**
 * Acts as the bottom-bar component for the room and as the raise-hand list's click listener; many
 * overrides call super first so the base component keeps its own state before the bar is updated.
 */
class ChitBottomBarComponent : ChitchatComponent<IChitBottomComponent.IChitBottomComponentView>(),
    RaiseListFragment.IRaiseHandClickListener, IChitBottomComponent {
    private lateinit var mLeaveIv: View
    private lateinit var mDiscuess: View
    private lateinit var mScrollRV: FadeEdgeRecyclerView
    /**
     * Built on first access with an empty list. Every item tap first passes the top activity, when
     * there is one, to the rating-dialog counter, then dispatches on the model type; types not
     * listed in the when are ignored.
     */
    private val mAdapter by lazy {
        val adapter = ChitBottomCommonAdapter(mContext, arrayListOf())
        adapter.itemChitBottomEvent = { model, _ ->
            val topActivity = MainApplication.getTopActivity()
            if (topActivity != null) {
                MarketUtils.incrementAndShowRatingDialog(topActivity, "page_room_details")
            }
            // dispatch by bottom bar item type
            when (model.type) {
                TYPE_BOTTOM_BAR_RAISE_HAND_LIST_TYPE -> clickShowRaiseHandListView()
                TYPE_BOTTOM_BAR_INVITE_TYPE -> inviteOtherUserJoinRoom()
                TYPE_BOTTOM_BAR_RAISE_TYPE -> raiseHand()
                TYPE_BOTTOM_BAR_MIC_TYPE -> controlMic()
                TYPE_BOTTOM_BAR_MORE_TYPE -> clickMoreIv()
                // The mark item sends its request straight away with the current room id and opens
                // no UI.
                TYPE_BOTTOM_BAR_MARK_TYPE -> ChitRequestManager.requestMarkPoint(mCurrentRoomId)
                TYPE_BOTTOM_BAR_OUTLINE_TYPE -> mFragment.notifyShowOrHideOutLineFloating()
                TYPE_BOTTOM_BAR_TIP_TYPE -> clickGiveTip()
                TYPE_BOTTOM_BAR_PRAISE_TYPE -> clickPraise()
            }
        }
        adapter
    }
    private lateinit var mBottomBarLayout: ViewGroup
    /**
     * Time of the previous tap on the bar layout, used with mClickCount by
     * checkShouldUploadXdcsLog to detect three quick taps.
     */
    private var mLastClickTime: Long = 0
    private var mClickCount: Int = 0
    /**
     * Last raise-hand count shown; it starts at 0, so a first report of 0 changes nothing.
     */
    private var mRaiseNum = 0
    /**
     * Stays null until showRaiseHandUserListPanel runs, so the insert, remove and raise-type
     * updates below are no-ops before the dialog exists.
     */
    private var mRaiseHandListDialog: DCDialogFragment? = null
    private lateinit var mRaiseHandUserNumTv: TextView
    /**
     * Once set, the scroll listener invokes this on every idle state until
     * removeOutLineScrollCallBack clears it.
     */
    private var mBottomScrollCallback: IChitBottomScrollBack? = null
    /**
     * True only while a scroll started by scrollOutLineToShowState is running; the scroll listener
     * clears it and then shows the outline tip.
     */
    private var iAutoScrollControl = false
    /**
     * Carries the isUpdate choice across the smooth scroll so the listener can pass it to
     * showOutLineGuideLayoutTip.
     */
    private var mIsUpdateOutLineFlag = true
    /**
     * Handles only the three fixed views registered in findView; list items use the adapter
     * callback instead.
     */
    override fun onClick(v: View) {
        val id = v.id
        when {
            id == R.id.live_chit_bottom_view_leave -> {
                this.leaveRoom()
            }
            id == R.id.chit_bottom_view_discuss -> {
                this.startDiscussFragment()
            }
            id == R.id.live_chit_layout_bottom_bar -> {
                // Each tap on the bar background counts toward the triple-tap log upload.
                checkShouldUploadXdcsLog()
            }
        }
    }

    /**
     * Acts only for role types 1 and 2, and only when the top activity is MainActivity with an
     * added top fragment. The loopback label is read once when the sheet is built, so it reflects
     * the state at the moment the sheet opens.
     */
    fun clickMoreIv() {
        if (mMyRoleType == 1 || mMyRoleType == 2) {
            val topActivity = MainApplication.getTopActivity()
            if (topActivity !is MainActivity) return
            val topFragment = topActivity.topFragment
            if (topFragment != null && topFragment.isAdded()) {
                val loopbackItem = BottomDialogItemModel(
                    if (mFragment.getLoopbackEnabled()) "关闭耳返" else "开启耳返",
                    object : BottomDialogItemModel.ItemClickListener() {
                        override fun onClick(v: View?) {
                            handleLoopbackClick()
                        }
                    })
                val handUpItem = BottomDialogItemModel(
                    "下麦",
                    object : BottomDialogItemModel.ItemClickListener() {
                        override fun onClick(v: View?) {
                            // The network check comes first, so no role-change request goes out
                            // while offline.
                            if (!NetworkUtils.isNetworkAvaliable(BaseApplication.getMyApplicationContext())) {
                                NotifyBar.showFailToast("网络异常，请稍后再试")
                            } else {
                                // Asks the fragment to move the current user's own uid to role
                                // type 4.
                                mFragment.invokeChangeUserRole(UserInfoManager.getUid(), 4)
                            }
                        }
                    })
                val list = arrayOf(loopbackItem, handUpItem)
                CommonBottomDialogBuilder.showCommonBottom(
                    R.style.BottomSheetPack,
                    activity,
                    BottomDialogModel(*list)
                )
            }
        }
    }

    /**
     * Returns null when the adapter reports -1 for the type. It also returns null when
     * RecyclerView has no laid-out holder at that position, such as an item scrolled off screen,
     * so callers must check the result.
     */
    fun getSpecialViewHolderByViewType(viewType: Int): RecyclerView.ViewHolder? {
        val specialPositionByType = mAdapter.getSpecialPositionByType(viewType)
        if (specialPositionByType == -1) {
            return null
        }
        return mScrollRV.findViewHolderForLayoutPosition(specialPositionByType)
    }

    fun getOutLineScrollCallBack(iChitBottomScrollBack: IChitBottomScrollBack) {
        // If the list can still scroll right, the callback is stored and fires from the scroll
        // listener once the scroll settles; otherwise it runs at once. With 5 items the target is
        // position 4, and with 0 items coerceAtLeast keeps the target at 0.
        if (mScrollRV.canScrollHorizontally(1)) {
            mBottomScrollCallback = iChitBottomScrollBack
            mScrollRV.smoothScrollToPosition(0.coerceAtLeast(mAdapter.itemCount - 1))
        } else {
            iChitBottomScrollBack.onScrollStateChanged()
        }
    }

    fun removeOutLineScrollCallBack() {
        mBottomScrollCallback = null
    }

    /**
     * Sets the outline model's animation flag and rebinds only that item; nothing happens if no
     * outline item is in the list.
     */
    fun updateOutLineBottomItem() {
        val outLine = mAdapter.getSpecialModelByType(TYPE_BOTTOM_BAR_OUTLINE_TYPE)
        if (outLine != null) {
            outLine.animation = (true)
            mAdapter.notifyItemChanged(outLine)
        }
    }

    /**
     * Same scroll-then-act pattern as getOutLineScrollCallBack. Here the tip is shown by the idle
     * scroll listener through iAutoScrollControl rather than through a stored callback.
     */
    fun scrollOutLineToShowState(isUpdate: Boolean) {
        if (mScrollRV.canScrollHorizontally(1)) {
            iAutoScrollControl = true
            mIsUpdateOutLineFlag = isUpdate
            mScrollRV.smoothScrollToPosition(0.coerceAtLeast(mAdapter.itemCount - 1))
        } else {
            showOutLineGuideLayoutTip(isUpdate)
        }
    }

    fun showOutLineGuideLayoutTip(isUpdate: Boolean = false) {
        // The flag is cleared on every call, including the early returns, so a stale update state
        // is not reused by a later auto-scroll.
        mIsUpdateOutLineFlag = false
        // A non-update tip appears only when
        // ChitRequestManager.isFirstArouseOutLineGuideHadShown() returns true; update tips skip
        // this check.
        if (!isUpdate && !ChitRequestManager.isFirstArouseOutLineGuideHadShown()) return
        val contentStr = if (isUpdate) {
            "房主更新了大纲，可点击查看"
        } else {
            "可在此再次唤起大纲哦～"
        }
        val fragmentActivity = mFragment.activity
        val viewHolder = getSpecialViewHolderByViewType(TYPE_BOTTOM_BAR_OUTLINE_TYPE)
        if (viewHolder is ChitBottomCommonAdapter.ChitBottomCommonViewHolder && fragmentActivity != null) {
            // The shown state is saved only for non-update tips, and only after the item's holder
            // and the activity are confirmed.
            if (!isUpdate) ChitRequestManager.saveFirstArouseOutLineGuideShown()
            val inflate = View.inflate(
                fragmentActivity,
                R.layout.chit_popup_new_user_outline_tip,
                null
            )
            val ivArrow = inflate.findViewById<ImageView>(R.id.chit_pop_bottom_arrow)
            if (ivArrow != null) {
                val location = IntArray(2)
                viewHolder.mBarItemView.getLocationOnScreen(location)
                // Horizontal offset of the item's center from the screen center, since the popup
                // is centered at the bottom. Example: item at x=600, width 120, screen 1080 gives
                // 600+60-540 = 120, so the arrow shifts 120px right.
                val distance =
                    location[0] + (viewHolder.mBarItemView.measuredWidth / 2) - ScreenUtils.getScreenWidth(
                        mContext
                    ) / 2
                ivArrow.translationX = distance.toFloat()
            }
            val tvTip = inflate.findViewById<TextView>(R.id.chit_tv_pop_content)
            if (tvTip != null) {
                tvTip.text = contentStr
            }
            val popTipWindow = CustomPopWindow.PopupWindowBuilder(fragmentActivity)
                .enableOutsideTouchableDissmiss(true)
                .setView(inflate).create()
            popTipWindow.showAtLocation(
                viewHolder.mBarItemView,
                Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0
            )
            // The popup closes itself after 3000 ms. A tap outside can close it sooner.
            viewHolder.mBarItemView.postDelayed({ popTipWindow.dismiss() }, 3000)
        }
    }

    fun showMarkGuideLayerTip(viewType: Int) {
        val fragmentActivity = mFragment.activity
        val viewHolder = getSpecialViewHolderByViewType(viewType)
        if (viewHolder is ChitBottomCommonAdapter.ChitBottomCommonViewHolder && fragmentActivity != null) {
            // The guide is saved as shown before the popup appears, so it is not offered again
            // even if the popup is never dismissed by a tap.
            ChitRequestManager.saveFirstGuideShown()
            val inflate = View.inflate(
                fragmentActivity,
                R.layout.chit_popup_new_user_mark_tip,
                null
            )
            val bottomHight = inflate.findViewById<View>(R.id.chit_pop_bottom_hight)
            // Measuring is deferred with post so the item view has a measured size and screen
            // position.
            viewHolder.mBarItemView.post {
                val location = IntArray(2)
                val width = viewHolder.mBarItemView.measuredWidth
                val height = viewHolder.mBarItemView.measuredHeight
                val containerHeight = viewHolder.itemView.measuredHeight
                viewHolder.mBarItemView.getLocationOnScreen(location)
                (bottomHight.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                    this.width = width
                    this.height = height
                    // Centers the highlight vertically in the item container. Example: container
                    // 200, item 120 gives a bottom margin of (200-120)/2 = 40.
                    this.bottomMargin = (containerHeight - height) / 2
                }
                bottomHight.layout(
                    location[0],
                    location[1],
                    location[0] + width,
                    location[1] + height
                )
                // The popup covers the full screen with clipping off, so the highlight can sit
                // over the real item's screen position.
                val popTipWindow = CustomPopWindow.PopupWindowBuilder(fragmentActivity)
                    .size(ScreenUtils.getScreenWidth(mContext), ScreenUtils.getScreenHeight(mContext))
                    .setClippingEnable(false)
                    .enableOutsideTouchableDissmiss(true)
                    .setView(inflate).create()
                // Any tap on the overlay closes it and asks the fragment to check the next guide
                // or outline for the current role.
                inflate.setOnClickListener {
                    popTipWindow.dismiss()
                    mFragment.checkShowNewUserGuideOrOutLineFloating(mMyRoleType)
                }
                popTipWindow.showAtLocation(
                    viewHolder.mBarItemView,
                    Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0
                )
            }
        }
    }

    /**
     * Successive taps within 2000 ms of each other increment the count, and the upload fires
     * exactly when the count reaches 3. Example: taps at 0, 1500 and 3000 ms give counts 1, 2, 3
     * and one upload. A gap over 2000 ms resets the count to 1, and a fourth quick tap makes 4,
     * which does not upload again.
     */
    private fun checkShouldUploadXdcsLog() {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - mLastClickTime <= 2000L) {
            mLastClickTime = currentTimeMillis
            if (++mClickCount == 3) {
                CustomToast.showToast("正在上报日志...")
                RoomLogger.getInstance().upload2Xdcs()
            }
        } else {
            mLastClickTime = currentTimeMillis
            mClickCount = 1
        }
    }

    override fun showRaiseHandUserListPanel(raiseHandUserList: ChitRaiseHandUserList) {
        // A new dialog is built on each call and replaces the stored reference. The list is
        // wrapped in an ObservableList so later changes made through updateContent reach the open
        // dialog.
        mRaiseHandListDialog = DCDialogFragment.builder(getActivity(), true) {
            themeId = R.style.SubBottomSheetPack
            setPeekHeight(dp2px(this.context, 360f))
            setHeaderElevation(false)
            // The header is built with the current mRaiseType, and its settings action opens the
            // raise-type sheet from onInviteSettingClick.
            raiseHandListHeader(mRaiseType) {
                onInviteSettingClick()
            }
            content(
                RaiseHandListBuilder(
                    ObservableList(raiseHandUserList.raiseHandUserList),
                    mRaiseType,
                    object : RaiseHandListBuilder.OnItemClickListener {
                        override fun onClickUserInfo(user: UserInfo) {
                            mFragment.invokeClickUserAvatar(user)
                        }

                        override fun onClickInviteButton(user: UserInfo) {
                            // 邀请上麦
                            mFragment.invokeInviteJoin(
                                user.userId,
                                user.nickName ?: ""
                            )
                            // The inviter's notification for this user is dismissed by the user id
                            // narrowed to Int, which is the same key used in onInviteClick.
                            NotifyBarManager.getInstance().dismissByBiz(user.userId.toInt())
                        }
                    }
                )
            )
        }
    }

    override fun muteSelfSuccess(mute: Boolean) {
        // The mute state is stored on mMyInfo before the icon changes, so other readers see the
        // new value first.
        mMyInfo.muteType = mute
        LiveHelper.Log.i("myClub----UI---muteSelf ts4 " + System.currentTimeMillis() + " mute " + mute + "\n")
        val micItem = mAdapter.getSpecialModelByType(TYPE_BOTTOM_BAR_MIC_TYPE)
        if (micItem != null) {
            micItem.resId = (
                if (mute) {
                    R.drawable.live_icon_mic_close
                } else {
                    R.drawable.live_icon_enable_mic
                }
            )
            // The label names the opposite action: when muted it shows the open-mic string, and
            // when unmuted it shows the close-mic string.
            micItem.name = (
                context.getString(
                    if (mute) {
                        R.string.main_chitchat_room_open_mic
                    } else {
                        R.string.main_chitchat_room_close_mic
                    }
                )
            )
            mAdapter.notifyItemChanged(micItem)
        }
    }

    override fun onRaiseHandSuccess() {
        // isRaise is set before the item refresh, and the auto-dismissing notify bar then confirms
        // the raise to the user.
        isRaise = true
        updateRaiseHandView(R.drawable.live_chit_handup)
        NotifyBar()
            .setActivity(activity)
            .setBackgroundColor(NotifyBar.BG_COLOR_INT_NORMAL)
            .setAutoDismiss(true)
            .setTitle("✋🏼 举手成功，等待主持人邀请您上麦…")
            .show();
    }

    override fun setRaise() {
        updateRaiseHandView(R.drawable.live_chit_handup)
    }


    /**
     * The label is derived from the icon: live_chit_handup gives the cancel string, and every
     * other icon gives the up-mic string.
     */
    private fun updateRaiseHandView(iconRes: Int, alpha: Float = 1f) {
        val raiseItem = mAdapter.getSpecialModelByType(TYPE_BOTTOM_BAR_RAISE_TYPE)
        if (raiseItem != null) {
            raiseItem.resId = (iconRes)
            raiseItem.name = (
                if (iconRes == R.drawable.live_chit_handup) {
                    context.getString(R.string.main_chitchat_room_cancel)
                } else {
                    context.getString(R.string.main_chitchat_room_up_mic)
                }
            )
            mAdapter.notifyItemChanged(raiseItem)
        }
    }

    override fun onCancelRaiseHandSuccess() {
        isRaise = false
        updateRaiseHandView(R.drawable.live_icon_un_raise_hand)
    }

    override fun raiseHandUserNum(num: Int) {
        // Repeated counts are dropped before any lookup, so identical updates cost nothing.
        if (mRaiseNum == num) {
            return
        }
        mRaiseNum = num
        val viewHolder = getSpecialViewHolderByViewType(TYPE_BOTTOM_BAR_RAISE_HAND_LIST_TYPE)
        // The count is written into the model and bound directly to the visible holder, without
        // notifyItemChanged. An exposure trace is sent with the item's trace title.
        if (viewHolder is ChitBottomCommonAdapter.ChitBottomCommonViewHolder && activity != null) {
            val item = mAdapter.getSpecialModelByType(TYPE_BOTTOM_BAR_RAISE_HAND_LIST_TYPE)
            if (item != null) {
                item.handNumber = (num)
                viewHolder.bind(item, mAdapter.mRoleType, mAdapter.getFirstItemType())
                ChitRoomRelationTrace.exposeChitRoomMarkTrace(
                    mMyRoleType,
                    item.getTraceTitle()
                )
            }
        }
    }

    override fun insertRaiseUser(user: UserInfo) {
        // Duplicates are skipped by an equality check on UserInfo, so repeated insert events do
        // not list a user twice.
        mRaiseHandListDialog?.updateContent<RaiseHandListBuilder> {
            if (!this.listData.contains(user)) {
                listData.add(user)
            }
        }
    }

    override fun removeRaiseUser(user: UserInfo) {
        // Removing a user who is not in the list leaves it unchanged.
        mRaiseHandListDialog?.updateContent<RaiseHandListBuilder> {
            listData.remove(user)
        }
    }

    /**
     * Same invite path as the dialog's own invite button, for calls that come through
     * RaiseListFragment.
     */
    override fun onInviteClick(userInfo: UserInfo?) {
        if (userInfo != null) {
            // 邀请上麦
            mFragment.invokeInviteJoin(
                userInfo.userId,
                userInfo.nickName ?: ""
            )
            NotifyBarManager.getInstance().dismissByBiz(userInfo.userId.toInt())
        }
    }

    override fun onClickUserAvatar(userInfo: UserInfo?) {
        if (userInfo != null) {
            mFragment.invokeClickUserAvatar(userInfo)
        }
    }

    /**
     * Offers three raise-hand policies and prefixes a check mark to the one equal to the current
     * mRaiseType. Each option sends its value, 3, 2 or 1, to the fragment; the dialog is later
     * updated through roomRaiseHandChange.
     */
    override fun onInviteSettingClick() {
        val topActivity = MainApplication.getTopActivity()
        if (topActivity !is MainActivity) return
        val topFragment = topActivity.topFragment
        if (topFragment != null && topFragment.isAdded()) {
            val noRaise = BottomDialogItemModel(
                if (mRaiseType == 3) "✔ 禁止举手" else "禁止举手",
                object : BottomDialogItemModel.ItemClickListener() {
                    override fun onClick(v: View?) {
                        mFragment.invokeChangeRaiseType(3)
                    }
                })
            val follow = BottomDialogItemModel(
                if (mRaiseType == 2) "✔ 发言者关注的人可举手" else "发言者关注的人可举手",
                object : BottomDialogItemModel.ItemClickListener() {
                    override fun onClick(v: View?) {
                        mFragment.invokeChangeRaiseType(2)
                    }
                })
            val all = BottomDialogItemModel(
                if (mRaiseType == 1) "✔ 所有人可举手" else "所有人可举手",
                object : BottomDialogItemModel.ItemClickListener() {
                    override fun onClick(v: View?) {
                        mFragment.invokeChangeRaiseType(1)
                    }
                })
            val list = arrayOf(noRaise, follow, all)
            CommonBottomDialogBuilder.showCommonBottom(
                activity = topActivity as FragmentActivity,
                data = BottomDialogModel(*list)
            )
        }
    }

    override fun findView(rootView: ViewGroup) {
        mLeaveIv = rootView.findViewById(R.id.live_chit_bottom_view_leave)
        mDiscuess = rootView.findViewById(R.id.chit_bottom_view_discuss)
        mScrollRV = rootView.findViewById(R.id.chit_scroll_rv_view)
        // The adapter check keeps a repeat findView from adding another layout manager and another
        // scroll listener. initDataList below still runs on every call.
        if (mScrollRV.adapter !is ChitBottomCommonAdapter) {
            mScrollRV.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            mScrollRV.isNestedScrollingEnabled = false
            mScrollRV.adapter = mAdapter
            mScrollRV.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // On idle the pending outline tip is shown first, then the stored callback
                    // runs, then the swipe trace is sent.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (iAutoScrollControl) {
                            iAutoScrollControl = false
                            showOutLineGuideLayoutTip(mIsUpdateOutLineFlag)
                        }
                        mBottomScrollCallback?.onScrollStateChanged()
                        ChitRoomRelationTrace.exposeHandSlipTrace()
                    }
                }
            })
        }
        mAdapter.initDataList()
        mBottomBarLayout = rootView.findViewById(R.id.live_chit_layout_bottom_bar)
        mRaiseHandUserNumTv = rootView.findViewById(R.id.live_chit_tv_hand_num)
        mLeaveIv.setOnClickListener(this)
        mDiscuess.setOnClickListener(this)
        mBottomBarLayout.setOnClickListener(this)
    }

    override fun initUI() {
        // LayoutTransition is attached only after 3000 ms, so bar layout changes made earlier are
        // not animated.
        mBottomBarLayout.postDelayed({
            val layoutTransition = LayoutTransition()
            mBottomBarLayout.layoutTransition = layoutTransition
        }, 3000)
    }

    override fun onRoomDetailChange(data: ChitRoomDetail) {
        // Searches from the end for the tip item; pos stays -1 when there is none.
        val listIterator = mAdapter.getDataList().listIterator(mAdapter.getDataList().size)
        var pos = -1
        while (listIterator.hasPrevious()) {
            val dataItem: ChitBottomBarModel = listIterator.previous()
            if (dataItem.type == TYPE_BOTTOM_BAR_TIP_TYPE) {
                pos = listIterator.nextIndex();
                break;
            }
        }

        // The tip button is added only when tipping is enabled and the button is missing, so
        // repeated detail updates do not add a second one.
        if (data.tipEnable == true && pos == -1) {
            mAdapter.updateTipButton();
        }
        // When saveTrack is true the mark item is kept. Otherwise only the last mark entry in
        // mAllDataList is removed, one per call.
        if (data.saveTrack) return;
        val listIterator2 = mAdapter.mAllDataList.listIterator(mAdapter.mAllDataList.size)
        var pos2 = -1
        while (listIterator2.hasPrevious()) {
            val dataItem: ChitBottomBarModel = listIterator2.previous()
            if (dataItem.type == TYPE_BOTTOM_BAR_MARK_TYPE) {
                pos2 = listIterator2.nextIndex();
                break;
            }
        }
        if (pos2 != -1) mAdapter.mAllDataList.removeAt(pos2)
    }

    override fun onRoomDetailQueryError(code: Int, msg: String) {

    }


    /**
     * Clears the raised state and resets the raise item's icon and label to the not-raised look.
     */
    override fun canRaiseHandAction() {
        super.canRaiseHandAction()
        isRaise = false
        updateRaiseHandView(R.drawable.live_icon_un_raise_hand, 1f)
    }

    /**
     * Same reset as canRaiseHandAction on this component's side; the difference between the two
     * lies only in the super calls.
     */
    override fun cantRaiseHandAction() {
        super.cantRaiseHandAction()
        isRaise = false
        updateRaiseHandView(R.drawable.live_icon_un_raise_hand, 0.4f)
    }

    override fun enableUserOperate(enable: Boolean) {
        super.enableUserOperate(enable)
        if (enable) {
            updateRaiseHandView(R.drawable.live_icon_un_raise_hand, 1f)
        } else {
            updateRaiseHandView(R.drawable.live_icon_un_raise_hand, 0.4f)
        }
    }

    /**
     * Roles 1, 2 and 6 reset the raise state and rebuild the item list. Roles 3 and 4 rebuild the
     * list and reset the icon only when the user has not raised a hand, so a pending raise stays
     * visible. Other roles change nothing here.
     */
    override fun roleTypeChange(roleType: Int) {
        super.roleTypeChange(roleType)
        when (roleType) {
            1 -> {
                canRaiseHandAction();
                mAdapter.upDataListByRoleType(1)
            }
            2 -> {
                canRaiseHandAction();
                mAdapter.upDataListByRoleType(2)
            }
            3, 4 -> {
                mAdapter.upDataListByRoleType(roleType)
                if (!isRaise) {
                    onCancelRaiseHandSuccess()
                }
            }
            6 -> {
                canRaiseHandAction();
                mAdapter.upDataListByRoleType(6)
            }
            else -> {

            }
        }
        // The 300 ms delay gives the rebuilt list time to lay out before guides look for item
        // holders.
        mScrollRV.postDelayed({
            mFragment.checkShowNewUserGuideOrOutLineFloating(roleType)
        }, 300)
    }

    override fun roomTypeChange(roomType: Int, msg: String) {
        super.roomTypeChange(roomType, msg)
    }

    override fun roomRaiseHandChange(raiseType: Int, msg: String) {
        // Pushes the new raise type into both the header and the content of an open dialog, so the
        // check-marked policy and the item buttons stay in step.
        super.roomRaiseHandChange(raiseType, msg)
        mRaiseHandListDialog?.updateHeader<RaiseHandListHeaderBuilder> {
            this.raiseType = raiseType
        }
        mRaiseHandListDialog?.updateContent<RaiseHandListBuilder> {
            this.raiseType = raiseType
        }
    }

    override fun switchRoom(roomId: Long) {
        super.switchRoom(roomId)
    }

    override fun inviteOtherUserJoinRoom() {
        // The trace is sent only when the user info is initialised, because it reads mMyInfo.
        if (isMyUsrInfoInitialised()) {
            XMTraceApi.Trace()
                .click(35372)
                .put("anchorId", this.mMyInfo.userId.toString())
                .put("anchorName", this.mMyInfo.nickName)
                .put("roomId", mRoomDetail?.id.toString())
                .put("currPage", "房间详情页").createTrace()
        }
        // && binds tighter than ||, so room type 4 blocks only when clubMemberVisible is true.
        // Example: role 2 in room 4 with clubMemberVisible false is allowed, while role 2 in room
        // 3 is blocked. Role 1 is never blocked.
        val isDisabled =
            mMyRoleType != 1 && (mRoomType == 2 || mRoomType == 3 ||
                    mRoomType == 4 && mRoomDetail.clubMemberVisible)
        val msg = when (mRoomType) {
            2, 3 -> "当前房间只有主持人才可以邀请人进来哦"
            4 -> "当前房间为麦圈专享，仅主持人可邀请人进房间"
            else -> ""
        }
        if (isDisabled) {
            NotifyBar.showFailToast(msg)
            return
        }
        val allNewUserList = mFragment.getAllUserList()
        // Falls back to room id -1 when no room detail is loaded. A chosen people list is passed
        // to submitRoomPing, and a null list is ignored.
        InviteFriendsContentBuilder.showInviteFriendsDialogFragment(activity, 1, {
            this.myRoleType = this@ChitBottomBarComponent.mMyRoleType
            this.roomId = mRoomDetail?.id ?: -1
            this.allFriendsList = allNewUserList
            this.shareClickCallback = {
                if (mFragment is ChitChatRoomFragment) {
                    (mFragment as ChitChatRoomFragment).getChitTopBarComponent()?.shareRoom()
                }
            }
        }) {
            roomId = mRoomDetail?.id ?: -1
            listener = (object :
                ChoosePeopleDialogFragment.IOnChoosePeopleCallback {
                override fun onChoosePeople(peopleList: MutableList<ChUserInfo>?) {
                    if (peopleList != null) {
                        submitRoomPing(peopleList)
                    }
                }
            })
        }
    }

    /**
     * The click is traced first, then the network and the user list are checked, with a toast for
     * each empty case.
     */
    override fun clickGiveTip() {
        ChitRoomRelationTrace.traceGiveTipBtnClicked("赞赏")
        if (!NetworkUtils.isNetworkAvaliable(BaseApplication.getMyApplicationContext())) {
            NotifyBar.showFailToast("网络异常，请稍后再试")
            return
        }
        val users = mFragment.getAllUserList()
        if (users.isEmpty()) {
            CustomToast.showToast("暂无可赞赏用户")
            return
        }
        // Keeps users whose id is above 0 and below Constants.ASSISTANT_ID and whose roleType is 1
        // or 2.
        val allHostAndSpeaker = users.filter {
            it.userId > 0 && it.userId < Constants.ASSISTANT_ID &&
                    (it.roleType == 2 || it.roleType == 1)
        }
        if (allHostAndSpeaker.isEmpty()) {
            CustomToast.showToast("暂无可赞赏的发言者")
            return
        }
        val optEntitlementModels = mutableListOf<UserModel>()
        for (chUserInfo in allHostAndSpeaker) {
            val userInfo = UserModel().apply {
                uid = chUserInfo.userId
                nickName = chUserInfo.nickname.orEmpty()
                realName = chUserInfo.realname
                smallLogo = chUserInfo.avatar.orEmpty()
            }
            optEntitlementModels.add(userInfo)
        }
        // The default recipient is the first host in the filtered list, else the first filtered
        // user; a current speaking guest overrides both. Example: filtered list [A with role 2, B
        // host] and no speaker gives B, and a speaking guest C gives C.
        var defaultUid = allHostAndSpeaker.firstOrNull {
            it.isHost()
        }?.userId ?: 0L
        if (defaultUid == 0L && allHostAndSpeaker.isNotEmpty()) {
            defaultUid = allHostAndSpeaker[0].userId
        }
        if (mFragment is ChitChatRoomFragment) {
            (mFragment as ChitChatRoomFragment).getCurrentSpeakingGuest()
                ?.also {
                    defaultUid = it.userId
                }
        }
        McTipManager.showMcUserCommonTipDialog(
            optEntitlementModels,
            defaultUid,
            mCurrentRoomId
        )
    }

    /**
     * Praise is handled entirely by the fragment's bottom dialog.
     */
    override fun clickPraise() {
        mFragment.invokeShowPraiseBottomDlg()
    }
}
