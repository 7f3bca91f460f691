/*
 * Drives the room's top bar: it binds the hide, more, close, share and announcement icons and the
 * room creator's avatar, name and follow views, and routes their clicks to room actions on the
 * host fragment (mFragment). Each room detail update comes in through onRoomDetailChange. That
 * method redraws the creator block and, until the creator's profile is cached, fetches it through
 * requestCreateUserInfo into createRoomUserInfo. The same cached model is updated by a
 * follow-change listener that initUI registers and onDestroy removes, so those two calls must stay
 * paired. The "more" button builds a bottom menu whose entries depend on room type and viewer
 * role. The praise and room-mode bubble pops are created on first use and dismissed in onPause.
 */
package com.ximalaya.chitchat.fragment.room.components.topbar

import SIG.Mic.Model.RoomChatType
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.calvotix.ting.android.host.activity.MainActivity
import com.calvotix.ting.android.host.constant.Constants
import com.calvotix.ting.android.host.fragment.EditPLinkDlg
import com.calvotix.ting.android.host.fragment.user.EditContentFragment
import com.calvotix.ting.android.host.listener.IUserFollowChangeListener
import com.calvotix.ting.android.host.manager.account.UserInfoManager
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.calvotix.ting.android.host.manager.ui.FragmentStarter
import com.calvotix.ting.android.host.manager.user.UserFollowChangeManager
import com.calvotix.ting.android.host.model.base.CommonResponse
import com.calvotix.ting.android.host.model.user.UserDetailModel
import com.calvotix.ting.android.host.util.BaseUtil
import com.calvotix.ting.android.host.util.ui.BubblePop
import com.calvotix.ting.android.host.util.view.ViewUtil
import com.calvotix.ting.android.host.view.UserNameImageView
import com.calvotix.ting.android.host.view.bubble.BubbleRelativeLayout
import com.calvotix.ting.android.host.view.dialog.bottom.BottomDialogItemModel
import com.calvotix.ting.android.host.view.dialog.bottom.BottomDialogModel
import com.calvotix.ting.android.host.view.dialog.bottom.CommonBottomDialogBuilder
import com.calvotix.ting.android.host.view.notifybar.NotifyBar
import com.ximalaya.chitchat.dialog.EditAnnouncementDlg
import com.ximalaya.chitchat.dialog.RoomAnnounceDialogFragment
import com.ximalaya.chitchat.fragment.room.ChitChatRoomFragment
import com.ximalaya.chitchat.fragment.room.components.base.ChitchatComponent
import com.ximalaya.chitchat.fragment.room.components.manager.ChitRoomRelationTrace
import com.ximalaya.chitchat.fragment.room.dialog.RoomShareDialogFragment
import com.ximalaya.chitchat.http.ChitchatCommonRequest
import com.ximalaya.chitchat.manager.RoomStateManager
import com.ximalaya.chitchat.model.ChitRoomDetail
import com.ximalaya.chitchat.model.ShareRoomModel
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils
import com.ximalaya.ting.android.framework.util.McColorUtils
import com.ximalaya.ting.android.framework.util.toast.ToastManager
import com.ximalaya.ting.android.host.MainApplication
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment
import com.ximalaya.ting.android.host.manager.handler.HandlerManager
import com.ximalaya.ting.android.host.util.server.NetworkUtils
import com.ximalaya.ting.android.live.common.lib.utils.LiveHelper
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.myclub.manager.IMcRoomCloseInterceptCallBack
import com.ximalaya.ting.android.myclub.manager.McRoomCloseManager
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil
import com.ximalaya.ting.android.xmtrace.XMTraceApi
import com.ximalaya.ting.android.liveim.base.callback.ISendCallback

/**
 * findView must run before any method that touches the lateinit views; reading one earlier throws
 * UninitializedPropertyAccessException.
 */
class ChitTopBarComponent : ChitchatComponent<IChitTopBarComponent.IChitTopBarComponentView>(),
    IChitTopBarComponent {
    /**
     * Created on the first showPraiseCount and reused after that, so its custom layout and
     * learn-more listener are set up only once.
     */
    private var mPopForPraise: BubblePop? = null
    private lateinit var mHideIv: ImageView
    private lateinit var mCloseIv: ImageView
    private lateinit var mShareIv: ImageView
    private lateinit var mMoreIv: ImageView
    private lateinit var mIvAnnounce: ImageView

    private lateinit var topIvUserCover: UserNameImageView
    private lateinit var topTvUserRealName: TextView
    private lateinit var topTvUserFollow: TextView
    private lateinit var topTvUserHasFollowed: RelativeLayout

    // 房主信息
    var createRoomUserInfo: UserDetailModel? = null
    /**
     * Keeps requestCreateUserInfo from starting a second request while one is pending. It is set
     * before the call and cleared in both onSuccess and onError.
     */
    var isRequestCreateUserInfoLoading = false

    /**
     * Created on the first clickModeIv and reused after that; its text is set again on each call
     * from mRoomType.
     */
    private var mPopForMode: BubblePop? = null

    /**
     * Action ids for showBottomActionDialog. The menu lists items in the order the ids are passed,
     * not in numeric order. An id the dialog's when does not match, such as the -1 that moreAction
     * uses for "no link action", produces no item.
     */
    private companion object {
        const val ACTION_LEGAL = 1
        const val ACTION_SHARE = 2
        const val ACTION_REPORT = 3
        const val ACTION_CAPTION = 4
        const val ACTION_CHANGE_ROOM_TYPE = 5
        const val ACTION_EDIT_TOPIC = 6
        const val ACTION_END_ROOM = 7
        const val ACTION_OPEN_TO_ALL = 8
        const val ACTION_ADD_LINK = 10 // 添加链接
        const val ACTION_EDIT_LINK = 11 // 编辑链接
        const val ACTION_EDIT_ANNOUNCEMENT = 13 // 编辑公告
        const val ACTION_OPEN_BARRAGE = 12 // 开启或关闭房间聊天
    }

    /**
     * Dispatches by view id; a null view or an unknown id does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.live_iv_room_top_hide -> {
                hideRoom()
            }
            R.id.live_iv_room_top_more -> {
                moreAction()
            }
            R.id.live_iv_room_top_announce -> {
                clickShowAnnouncement()
            }
            R.id.live_iv_room_top_close -> {
                val list = mFragment.getAllUserList()
                // Finds the viewer in the room's user list. Ids of 0 or below never match, so an
                // unset uid cannot select an entry.
                val currentUser = list.firstOrNull { it.userId > 0L && it.userId == UserInfoManager.getUid() }
                // Collects users whose roleType is 1 or 2 and whose id is above 0 and below
                // Constants.ASSISTANT_ID, and passes them to the close intercept.
                val adminList = list.filter { it.userId > 0L && it.userId < Constants.ASSISTANT_ID && (it.roleType == 2 || it.roleType == 1) }
                // Only a viewer who is in the list and whose roleType is neither 1 nor 2 sees the
                // intercept; in that case leaveRoom runs only when the intercept calls
                // onNeedDealWithNext. A viewer missing from the list, or with role 1 or 2, leaves
                // at once.
                if (currentUser != null && currentUser.roleType != 2 && currentUser.roleType != 1) {
                    McRoomCloseManager.showLiveCloseRoomIntercept(getRoomDetail(),
                        adminList,
                        object : IMcRoomCloseInterceptCallBack {
                            override fun onNeedDealWithNext() {
                                leaveRoom()
                            }
                        })
                } else {
                    leaveRoom()
                }
            }
            R.id.live_iv_room_top_share -> {
                // Share also logs a trace that carries the viewer's role.
                shareRoom()
                ChitRoomRelationTrace.clickChitRoomShareTrace(mMyRoleType)
            }
        }
    }

    /**
     * Opens the rule page from roomRuleConfig, or shows a toast when that value is null or empty.
     * showBottomActionDialog already drops the rule item when the value is empty at menu build
     * time, so the toast only appears if the value was cleared between building the menu and the
     * tap.
     */
    private fun showRoomRule() {
        val roomRuleUrl = getRoomDetail()?.roomRuleConfig
        if (roomRuleUrl.isNullOrEmpty()) {
            ToastManager.showToast("链接为空")
            return
        }
        FragmentStarter.startFragment(NativeHybridFragment.newInstance(roomRuleUrl, true))
    }

    /**
     * 展示本日双击次数
     */
    private fun showPraiseCount(ct: ChitTopBarComponent, v: View) {
        // Builds the pop once. Later calls only refresh its text and position.
        if (ct.mPopForPraise == null) {
            ct.mPopForPraise = BubblePop(getContext())
            ct.mPopForPraise?.setCustomLayout(R.layout.chitchat_layout_pop_praise)
            val tvLearMore = ct.mPopForPraise?.contentView?.findViewById<TextView>(R.id.chitchat_tv_learn_more)
            ViewUtil.check2SetLightBold(tvLearMore)
            tvLearMore?.setOnClickListener {
                ct.mPopForPraise?.dismiss()
                // Reads praiseManualConfig at tap time, not when the pop was built, and does
                // nothing when it is empty.
                if (!TextUtils.isEmpty(mRoomDetail?.praiseManualConfig)) {
                    FragmentStarter.checkActivityAndStartFragment(
                        NativeHybridFragment.newInstance(
                            mRoomDetail?.praiseManualConfig,
                            true
                        )
                    )
                }
            }
        }

        // The count comes from the value stored under "key_rest_praise_count", not from a
        // parameter. A stored value of zero or less selects the used-up message.
        val restPraiseCount = MmkvCommonUtil.getInstance(ct.mContext).getInt("key_rest_praise_count")
        val praiseCountText: CharSequence?
        if (restPraiseCount > 0) {
            val content = "双击发言者头像，可为其送出掌声。你今天还有${restPraiseCount}次鼓掌机会哦~"
            // The span starts at index 21, where the count begins after the 21-character prefix,
            // and ends at length minus 6, so "次" stays bold and the last six characters stay
            // plain. For a count of 3 the text has 29 characters and the span covers indices 21 to
            // 23, which is "3次". For a count of 12 the text has 30 characters and the span covers
            // 21 to 24.
            praiseCountText = SpannableStringBuilder(content)
            (praiseCountText as SpannableStringBuilder).setSpan(StyleSpan(Typeface.BOLD), 21, content.length - 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        } else {
            praiseCountText = "双击发言者头像，可为其送出掌声。你今天的鼓掌次数已用完~"
        }

        val tvPraise = ct.mPopForPraise?.contentView?.findViewById<TextView>(R.id.chitchat_tv_message)
        tvPraise?.text = praiseCountText

        // Measuring with unspecified specs (0, 0) gives the content's natural width, which the
        // placement below needs before the pop is shown.
        ct.mPopForPraise?.contentView?.measure(0, 0)

        val location = IntArray(2)
        v.getLocationOnScreen(location)
        val screenWidth = BaseUtil.getScreenWidth(ct.mContext)
        val measuredWidth = ct.mPopForPraise!!.contentView!!.measuredWidth
        // mPopWidth is really the pop's x position: it puts the pop's right edge 10dp from the
        // screen's right edge. With a 1080 px screen, 600 px of content and 10dp = 30 px, x = 450.
        val mPopWidth = screenWidth - measuredWidth - BaseUtil.dp2px(10f)

        // Places the pop 8dp above the anchor's bottom edge.
        val offsetY = location[1] + v.height - BaseUtil.dp2px(8f)
        // The leg x is the anchor's horizontal center measured from the pop's left edge. With the
        // anchor at x 900, 60 px wide, and the pop at x 450, the leg sits at 900 - 450 + 30 = 480.
        ct.mPopForPraise?.setBubbleParams(BubbleRelativeLayout.BubbleLegOrientation.TOP, (location[0] - mPopWidth + v.width / 2).toFloat())
        ct.mPopForPraise?.showAtLocation(v, Gravity.NO_GRAVITY, mPopWidth, offsetY)

        XMTraceApi.Trace()
            .click(35366)
            .put("currPage", "房间详情页")
            .createTrace()
    }

    /**
     * 点击展示剩余鼓掌次数
     */
    private fun clickPraiseCountTv(v: View) {
        // Both outcomes open the pop. showPraiseCount reads the stored count itself and does not
        // use the count the callback receives.
        CommonRequestM.getRestPraiseCount(object : IDataCallBack<Int?> {
            override fun onSuccess(count: Int?) {
                showPraiseCount(this@ChitTopBarComponent, v)
            }

            override fun onError(code: Int, message: String?) {
                showPraiseCount(this@ChitTopBarComponent, v)
            }
        })
    }

    /**
     * 显示房间公告
     */
    private fun clickShowAnnouncement() {
        // Reads the intro from RoomStateManager's room info rather than mRoomDetail; a missing
        // room info or intro shows an empty announcement. The lambda given to the dialog opens the
        // editor with the same text.
        val roomInfo = RoomStateManager.getInstance().roomInfo
        val scheduleIntro = roomInfo?.scheduleIntro ?: ""
        RoomAnnounceDialogFragment.newInstance(scheduleIntro) {
            EditAnnouncementDlg(RoomStateManager.getInstance().currentRoomId, scheduleIntro, false).show(childFragmentManager,"EditAnnouncementDlg")
        }.show(mFragment.childFragmentManager, "RoomAnnounceDialogFragment")
    }

    /**
     * 点击房间模式图标显示图文信息
     */
    private fun clickModeIv(iv: View?) {
        // The pop is reused, so its text must be set again each time.
        if (mPopForMode == null) {
            mPopForMode = BubblePop(getContext())
        }
        // The text follows mRoomType: 1 public, 2 friends only, 3 invite only. Type 4 shows the
        // public text unless the room detail has clubMemberVisible set to true. Any other type
        // leaves the previous text in place.
        when (mRoomType) {
            1 -> mPopForMode?.setBubbleText("房间类型：公开 - 所有人可参与")
            2 -> mPopForMode?.setBubbleText("房间类型：仅朋友可进 - 仅主持人关注的人可参与")
            3 -> mPopForMode?.setBubbleText("房间类型：仅邀请可进 - 仅主持人邀请的人可参与")
            4 -> {
                var showText = "房间类型：公开 - 所有人可参与"
                val roomDetail = getRoomDetail()
                if (roomDetail?.clubMemberVisible == true)
                    showText = "房间类型：圈友专享-仅麦圈成员可参与"
                mPopForMode?.setBubbleText(showText)
            }
        }
        mPopForMode?.contentView?.measure(0, 0)
        val location = IntArray(2)
        iv?.getLocationOnScreen(location)
        val screenWidth = BaseUtil.getScreenWidth(mContext)
        val measuredWidth = mPopForMode!!.contentView!!.measuredWidth
        // Uses the same right-aligned placement as the praise pop, but with a margin of dp2px(20)
        // minus 30 px. At a density of 3 that margin is 60 - 30 = 30 px.
        val mPopWidth = screenWidth - measuredWidth - (BaseUtil.dp2px(20f) - 30)
        // iv is dereferenced here, so the caller must pass the tapped view; a null view throws.
        val offsetY = location[1] + iv!!.height - BaseUtil.dp2px(8f)
        LiveHelper.Log.i("popwindow:" + mPopWidth + "       " + offsetY + "  ")
        mPopForMode?.setBubbleParams(BubbleRelativeLayout.BubbleLegOrientation.TOP, (location[0] - mPopWidth + iv.width / 2).toFloat())
        mPopForMode?.showAtLocation(iv, Gravity.NO_GRAVITY, mPopWidth, offsetY)

        // Dismisses the pop after 5 seconds. The dismiss listener clears the pending callback, so
        // a manual or onPause dismissal does not trigger a later dismiss call.
        val handler = Handler(Looper.getMainLooper())
        mPopForMode?.setOnDismissListener {
            handler.removeCallbacksAndMessages(null)
        }
        handler.postDelayed({
            mPopForMode?.dismiss()
        }, 5000)
    }

    /**
     * Hiding is done entirely by the host fragment.
     */
    private fun hideRoom() {
        mFragment.hideRoom()
    }

    /**
     * Must run before initUI and before any room callback, because every lateinit view is assigned
     * here.
     */
    override fun findView(rootView: ViewGroup) {
        mHideIv = rootView.findViewById(R.id.live_iv_room_top_hide)
        mMoreIv = rootView.findViewById(R.id.live_iv_room_top_more)
        mShareIv = rootView.findViewById(R.id.live_iv_room_top_share)
        mCloseIv = rootView.findViewById(R.id.live_iv_room_top_close)
        mIvAnnounce = rootView.findViewById(R.id.live_iv_room_top_announce)

        topIvUserCover = rootView.findViewById(R.id.main_top_iv_user_cover)
        topTvUserRealName = rootView.findViewById(R.id.main_top_tv_user_real_name)
        topTvUserFollow = rootView.findViewById(R.id.main_top_tv_user_follow)
        topTvUserHasFollowed = rootView.findViewById(R.id.main_top_tv_user_has_followed)

        mHideIv.setOnClickListener(this)
        mMoreIv.setOnClickListener(this)
        mCloseIv.setOnClickListener(this)
        mShareIv.setOnClickListener(this)
        mIvAnnounce.setOnClickListener(this)

        // Toggles follow for the creator using the cached isFollowing; the tap does nothing until
        // requestCreateUserInfo has filled createRoomUserInfo. No callback is passed, so this
        // click does not change the views itself; they change in mUserFollowChangeListener when it
        // is notified.
        topTvUserFollow.setOnClickListener {
            if (createRoomUserInfo != null) {
                CommonRequestM.changeUserFollowState(createRoomUserInfo!!.uid, !createRoomUserInfo!!.isFollowing, null)
                XMTraceApi.Trace()
                    .click(68127)
                    .put("item", "关注")
                    .put("anchorId", createRoomUserInfo!!.uid.toString())
                    .put("currPage", "房间详情页")
                    .createTrace()
            }
        }
        // Avatar and name taps both pass the creator's uid to the user list component, and only
        // when the host is a ChitChatRoomFragment.
        topIvUserCover.setOnClickListener {
            if (mFragment is ChitChatRoomFragment) {
                (mFragment as ChitChatRoomFragment).chitUserListComponent?.handleTopRoomCreateClick(getRoomDetail().createUid, false)
            }
        }
        topTvUserRealName.setOnClickListener {
            if (mFragment is ChitChatRoomFragment) {
                (mFragment as ChitChatRoomFragment).chitUserListComponent?.handleTopRoomCreateClick(getRoomDetail().createUid, false)
            }
        }
        // The share icon starts hidden. Sharing stays reachable through the menu's ACTION_SHARE
        // item.
        mShareIv.visibility = View.GONE
    }

    override fun initUI() {
        // Registers the listener that onDestroy removes.
        UserFollowChangeManager.addFollowChangeListener(mUserFollowChangeListener)
    }

    /**
     * Runs on every room detail update, so avatar and name always follow the latest detail.
     */
    override fun onRoomDetailChange(data: ChitRoomDetail) {
        refreshPraiseCount(data.totalPraise)
        topIvUserCover.displayUserInfo(data.createAvatar, "")
        topTvUserRealName.text = data.createName
        // When the viewer is the creator, both follow views are hidden and the name gets the wider
        // 100dp cap.
        if (data.createUid == UserInfoManager.getUid()) {
            topTvUserFollow.visibility = View.GONE
            topTvUserHasFollowed.visibility = View.GONE
            topTvUserRealName.maxWidth = BaseUtil.dp2px(100f)
        } else {
            // With cached creator info, a followed creator has both follow views hidden. For an
            // unfollowed creator the follow button is shown and the name is capped at 80dp to make
            // room for it.
            if (createRoomUserInfo != null) {
                if (createRoomUserInfo!!.isFollowing) {
                    topTvUserRealName.maxWidth = BaseUtil.dp2px(80f)
                    topTvUserHasFollowed.visibility = View.VISIBLE
                    topTvUserHasFollowed.visibility = View.GONE
                    topTvUserFollow.visibility = View.GONE
                } else {
                    topTvUserRealName.maxWidth = BaseUtil.dp2px(80f)
                    topTvUserHasFollowed.visibility = View.GONE
                    topTvUserFollow.visibility = View.VISIBLE
                }
            } else {
                // No cached info yet, so fetch it. The response sets the views, and later detail
                // changes use the cache.
                requestCreateUserInfo(data.createUid)
            }
        }
    }

    /**
     * Fetches the creator's profile, one request at a time, caches it in createRoomUserInfo and
     * sets the follow views. A null response or null data leaves the cache null, so the next
     * detail change requests it again.
     */
    fun requestCreateUserInfo(uid: Long) {
        if (isRequestCreateUserInfoLoading) {
            return
        }
        isRequestCreateUserInfoLoading = true
        CommonRequestM.getUserInfo(uid, object : IDataCallBack<CommonResponse<UserDetailModel>> {
            override fun onSuccess(result: CommonResponse<UserDetailModel>?) {
                isRequestCreateUserInfoLoading = false
                createRoomUserInfo = result?.data
                if (createRoomUserInfo != null) {
                    // Followed: both follow views hidden, name capped at 100dp. Not followed:
                    // follow button shown, name capped at 80dp, and an exposure trace is logged.
                    topTvUserFollow.visibility = if (createRoomUserInfo!!.isFollowing) {
                        topTvUserHasFollowed.visibility = View.GONE
                        topTvUserRealName.maxWidth = BaseUtil.dp2px(100f)
                        View.GONE
                    } else {
                        topTvUserRealName.maxWidth = BaseUtil.dp2px(80f)
                        topTvUserHasFollowed.visibility = View.GONE
                        XMTraceApi.Trace()
                            .setMetaId(68128).setServiceId("slipPage")
                            .put("item", "关注")
                            .put("anchorId", createRoomUserInfo!!.uid.toString())
                            .put("currPage", "房间详情页")
                            .put("exploreType", "1")
                            .createTrace()
                        View.VISIBLE
                    }
                }
            }

            // Only clears the flag. The views keep their previous state, and the next
            // onRoomDetailChange requests again because the cache is still null.
            override fun onError(code: Int, message: String) {
                isRequestCreateUserInfoLoading = false
            }
        })
    }

    /**
     * Updates the cached follow state and refreshes the views only when the uid is the room
     * creator's.
     */
    private val mUserFollowChangeListener = IUserFollowChangeListener { uid, isChange ->
        if (createRoomUserInfo != null && createRoomUserInfo!!.uid == uid) {
            // Updates the shared cache, so the next tap on the follow button sends the opposite
            // state.
            createRoomUserInfo!!.isFollowing = isChange
        }
        if (createRoomUserInfo != null && createRoomUserInfo!!.uid == uid) {
            // After a follow, the "has followed" view shows for 3 seconds; then it hides and the
            // name widens to 100dp. After an unfollow, the follow button returns. Events for other
            // uids, or before the cache is filled, change nothing.
            topTvUserFollow.visibility = if (createRoomUserInfo!!.isFollowing) {
                topTvUserHasFollowed.visibility = View.VISIBLE
                HandlerManager.postOnUIThreadDelay({
                    topTvUserRealName.maxWidth = BaseUtil.dp2px(100f)
                    topTvUserHasFollowed.visibility = View.GONE
                }, 3000)
                View.GONE
            } else {
                View.VISIBLE
            }
        }
    }

    /**
     * Dismisses any pop that is showing so it does not stay up over a paused page.
     */
    override fun onPause() {
        super.onPause()
        // 处理气泡悬浮窗提示
        if (mPopForMode?.isShowing == true) {
            mPopForMode?.let { mPopForMode?.dismiss() }
        }
        if (mPopForPraise?.isShowing == true) {
            mPopForPraise?.let { mPopForPraise?.dismiss() }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initUI so the manager no longer calls this component.
        UserFollowChangeManager.removeFollowChangeListener(mUserFollowChangeListener)
    }

    override fun refreshPraiseCount(praiseCount: Int) {

    }

    override fun onRoomDetailQueryError(code: Int, msg: String?) {

    }

    override fun roomTypeChange(roomType: Int, msg: String) {
        super.roomTypeChange(roomType, msg)
    }

    /**
     * Shows a notify bar only for raise types 1, 2 and 3 with a non-empty message. Other types and
     * empty messages run only the base handling.
     */
    override fun roomRaiseHandChange(raiseType: Int, msg: String) {
        super.roomRaiseHandChange(raiseType, msg)
        if (TextUtils.isEmpty(msg)) {
            return
        }
        if (raiseType == 1 ||
            raiseType == 2 ||
            raiseType == 3) {
            NotifyBar().setActivity(getActivity())
                .setBackgroundColor(NotifyBar.BG_COLOR_INT_NORMAL)
                .setAutoDismiss(true)
                .setRoomId(getRoomId())
                .setTitle(msg)
                .show()
        }
    }

    /**
     * 更多设置
     */
    private fun moreAction() {
        // -1 means no link item. Only roleType 1 with a loaded room detail gets one: edit when the
        // pinned link is non-blank, add otherwise.
        var editUrlAction = -1
        if (mRoomDetail != null) {
            when (mMyRoleType) {
                1 -> {
                    val url = mRoomDetail?.pinnedLink?.link
                    editUrlAction = if (!url.isNullOrBlank()) {
                        ACTION_EDIT_LINK
                    } else {
                        ACTION_ADD_LINK
                    }
                }
                else -> {

                }
            }
        }
        // Pairs room type with viewer role so each branch matches one exact combination; list
        // equality compares the elements in order. Role 1 in room types 1 to 4 gets the full menu.
        // Every other pair, including unknown room types, falls to the else branch.
        val roomAndUserRole = listOf(mRoomType, mMyRoleType)
        when {
            roomAndUserRole == listOf(1, 1) -> {
                showBottomActionDialog(
                    ACTION_LEGAL,
                    ACTION_EDIT_TOPIC,
                    ACTION_EDIT_ANNOUNCEMENT,
                    editUrlAction,
                    ACTION_CAPTION,
                    ACTION_OPEN_BARRAGE,
                    ACTION_REPORT,
                    ACTION_END_ROOM
                )
            }
            // Type 2 adds share and open-to-all. Type 3 adds change-type and share. Types 1 and 4
            // have neither.
            roomAndUserRole == listOf(2, 1) -> {
                showBottomActionDialog(
                    ACTION_LEGAL,
                    ACTION_EDIT_TOPIC,
                    ACTION_EDIT_ANNOUNCEMENT,
                    editUrlAction,
                    ACTION_SHARE,
                    ACTION_OPEN_TO_ALL,
                    ACTION_CAPTION,
                    ACTION_OPEN_BARRAGE,
                    ACTION_REPORT,
                    ACTION_END_ROOM
                )
            }
            roomAndUserRole == listOf(3, 1) -> {
                showBottomActionDialog(
                    ACTION_LEGAL,
                    ACTION_EDIT_TOPIC,
                    ACTION_EDIT_ANNOUNCEMENT,
                    ACTION_CHANGE_ROOM_TYPE,
                    editUrlAction,
                    ACTION_SHARE,
                    ACTION_CAPTION,
                    ACTION_OPEN_BARRAGE,
                    ACTION_REPORT,
                    ACTION_END_ROOM
                )
            }
            roomAndUserRole == listOf(4, 1) -> {
                showBottomActionDialog(
                    ACTION_LEGAL,
                    ACTION_EDIT_TOPIC,
                    ACTION_EDIT_ANNOUNCEMENT,
                    editUrlAction,
                    ACTION_CAPTION,
                    ACTION_OPEN_BARRAGE,
                    ACTION_REPORT,
                    ACTION_END_ROOM
                )
            }
            else -> {
                // Basic menu for every other role and type pair: rule, share, caption and report.
                showBottomActionDialog(
                    ACTION_LEGAL,
                    ACTION_SHARE,
                    ACTION_CAPTION,
                    ACTION_REPORT,
                )
            }
        }
    }

    /**
     * Passed to EditPLinkDlg as a function reference rather than as a value.
     */
    fun getMyRoleType(): Int {
        return mMyRoleType
    }

    /**
     * 分享房间
     */
    fun shareRoom() {
        // Needs the viewer's own info (mMyInfo), because its id and nickname go into the share
        // dialog.
        if (!isMyUsrInfoInitialised()) {
            ToastManager.showToast("个人信息未初始化")
            return
        }
        // The share text, url and cover come from the server for this room. A failure only shows a
        // toast.
        ChitchatCommonRequest.shareContent(mCurrentRoomId,object : IDataCallBack<ShareRoomModel?> {
            override fun onSuccess(model: ShareRoomModel?) {
                val shareUrl = model?.shortUrl
                val shareTitle = model?.shareContent
                val shareSubTitle = model?.subContent
                val shareCover = model?.cover
                val userList = mFragment.getAllUserList()
                // The cast assumes the room detail has been loaded by the time the response
                // arrives.
                val topic = (mRoomDetail as ChitRoomDetail).topic
                val myId = mMyInfo.userId
                val myName = mMyInfo.nickName
                val fragment = RoomShareDialogFragment.newInstance(shareUrl, shareTitle, shareSubTitle, shareCover, userList, topic, myId, myName?:"")
                fragment.show(childFragmentManager,fragment::class.java.simpleName)
            }

            override fun onError(code: Int, message: String?) {
                ToastManager.showToast("网络异常，请稍后重试")
            }
        })
    }

    /**
     * 更改房间类型弹窗
     */
    private fun showChangeRoomTypeDialog() {
        // Does nothing unless the top activity is MainActivity with a top fragment that is added.
        // The bottom menu uses the same guard.
        val topActivity = MainApplication.getTopActivity()
        if (topActivity !is MainActivity) {
            return
        }
        val topFragment = topActivity.topFragment
        if (topFragment == null || !topFragment.isAdded) {
            return
        }
        // Both options call showOpenDialog, the first with its default argument and the second
        // with 2.
        val itemModel1 = BottomDialogItemModel("对所有人开放房间", object : BottomDialogItemModel.ItemClickListener() {
            override fun onClick(v: View?) {
                showOpenDialog()
            }
        })
        val itemModel2 = BottomDialogItemModel("对关注的人开放房间", object : BottomDialogItemModel.ItemClickListener() {
            override fun onClick(v: View?) {
                showOpenDialog(2)
            }
        })
        CommonBottomDialogBuilder.showCommonBottom(
            R.style.BottomSheetPack,
            topActivity,
            BottomDialogModel(itemModel1, itemModel2)
        )
    }

    /**
     * 底部菜单展示
     */
    private fun showBottomActionDialog(vararg actions: Int) {
        val topActivity = MainApplication.getTopActivity()
        if (topActivity !is MainActivity) {
            return
        }
        val topFragment = topActivity.topFragment
        if (topFragment == null || !topFragment.isAdded) {
            return
        }

        // Builds one item per requested action in the given order, then shows the sheet even if no
        // item was kept.
        val items: MutableList<BottomDialogItemModel> = mutableListOf()
        for (action in actions) {
            var label: String? = null
            var listener: BottomDialogItemModel.ItemClickListener? = null
            // -1 keeps the default item color. Report, end room and closing captions use red.
            var textColor = -1
            when (action) {
                ACTION_LEGAL -> {
                    // The rule item is skipped when no rule url is configured.
                    val roomRuleUrl = getRoomDetail()?.roomRuleConfig
                    if (roomRuleUrl.isNullOrEmpty()) {
                        continue
                    }
                    label = "社区公约"
                    listener = object :BottomDialogItemModel.ItemClickListener() {
                        override fun onClick(v: View?) {
                            XMTraceApi.Trace()
                                .click(35375)
                                .put("currPage", "房间详情页")
                                .createTrace()
                            showRoomRule()
                        }
                    }
                }
                ACTION_SHARE -> {
                    label = "分享房间"
                    listener = object :BottomDialogItemModel.ItemClickListener() {
                        override fun onClick(v: View?) {
                            XMTraceApi.Trace()
                                .click(35376)
                                .put("currPage", "房间详情页")
                                .put("roomId",(mRoomDetail as ChitRoomDetail?)?.id.toString())
                                .createTrace()
                            shareRoom()
                        }
                    }
                }
                ACTION_REPORT -> {
                    label = "投诉房间"
                    textColor = McColorUtils.parseColor("#ED4956")
                    listener = object :BottomDialogItemModel.ItemClickListener() {
                        override fun onClick(v: View?) {
                            reportRoom()
                        }
                    }
                }
                ACTION_CAPTION -> {
                    // The caption item appears only when captions are enabled. Its label and color
                    // reflect the switch state when the menu is built, and the tap toggles it.
                    if (mFragment.isCationEnabled()) {
                        if (mFragment.isCaptionSwitchOpen()) {
                            label = "关闭房间字幕"
                            textColor = McColorUtils.parseColor("#ED4956")
                        } else {
                            label = "开启房间字幕"
                        }
                        listener = object :BottomDialogItemModel.ItemClickListener() {
                            override fun onClick(v: View?) {
                                mFragment.toggleCaptionState()
                                XMTraceApi.Trace()
                                    .click(35374)
                                    .put("currPage", "房间详情页")
                                    .put("roomId",(mRoomDetail as ChitRoomDetail?)?.id.toString())
                                    .createTrace()
                            }
                        }
                    }
                }
                ACTION_CHANGE_ROOM_TYPE -> {
                    label = "更改房间类型"
                    listener = object :BottomDialogItemModel.ItemClickListener() {
                        override fun onClick(v: View?) {
                            // Checks the network before offering room types; when offline it shows
                            // a failure toast.
                            if (!NetworkUtils.isNetworkAvaliable(BaseApplication.getMyApplicationContext())) {
                                NotifyBar.showFailToast("网络异常，请稍后再试")
                            } else {
                                showChangeRoomTypeDialog()
                            }
                        }
                    }
                }
                ACTION_EDIT_TOPIC -> {
                    // The label is chosen when the menu is built, and that same captured topic is
                    // passed to the editor. The cast requires the room detail to be loaded.
                    val topic = (mRoomDetail as ChitRoomDetail).topic
                    label = if (topic.isEmpty()) "添加标题" else "修改话题"
                    listener = object :BottomDialogItemModel.ItemClickListener() {
                        override fun onClick(v: View?) {
                            // Asks the server first. Only success opens the editor; an error shows
                            // the server message, or a fallback text when the message is empty.
                            CommonRequestM.checkTopicUpdatable(
                                (mRoomDetail as ChitRoomDetail).roomId,
                                object : IDataCallBack<Any?> {
                                    override fun onSuccess(obj: Any?) {
                                        //添加标题
                                        FragmentStarter.startFragment(
                                            EditContentFragment.newTopicEditInstance(
                                                topic,
                                                (mRoomDetail as ChitRoomDetail).roomId
                                            )
                                        )
                                    }

                                    override fun onError(code: Int, message: String?) {
                                        NotifyBar.showToast(if (message.isNullOrEmpty()) "请求权限检查失败" else message)
                                    }
                                })
                        }
                    }
                }
                ACTION_END_ROOM -> {
                    label = "结束房间"
                    textColor = McColorUtils.parseColor("#ED4956")
                    listener = object :BottomDialogItemModel.ItemClickListener() {
                        override fun onClick(v: View?) {
                            mFragment.invokeFinishRoom()
                        }
                    }
                }
                ACTION_OPEN_TO_ALL -> {
                    label = "对所有人开放房间"
                    listener = object :BottomDialogItemModel.ItemClickListener() {
                        override fun onClick(v: View?) {
                            showOpenDialog()
                        }
                    }
                }
                ACTION_ADD_LINK -> {
                    // The exposure trace fires when the menu is built; the click trace fires on
                    // tap.
                    XMTraceApi.Trace()
                        .setMetaId(40466)
                        .setServiceId("slipPage")
                        .put("roomId", getRoomId().toString() + "")
                        .put("currPage", "房间详情页")
                        .put("exploreType", "房间详情页")
                        .createTrace()
                    label = "添加链接"
                    listener = object :BottomDialogItemModel.ItemClickListener() {
                        override fun onClick(v: View?) {
                            val dlg = EditPLinkDlg(getRoomId(), "", "添加链接", this@ChitTopBarComponent::getMyRoleType)
                            dlg.show(childFragmentManager, "EditPLinkDlg")

                            XMTraceApi.Trace()
                                .click(40467)
                                .put("roomId", getRoomId().toString() + "")
                                .put("currPage", "房间详情页")
                                .createTrace()
                        }
                    }
                }
                ACTION_EDIT_LINK -> {
                    XMTraceApi.Trace()
                        .setMetaId(40469)
                        .setServiceId("slipPage")
                        .put("roomId", getRoomId().toString() + "")
                        .put("currPage", "房间详情页")
                        .put("exploreType", "房间详情页")
                        .createTrace()
                    label = "编辑链接"
                    listener = object :BottomDialogItemModel.ItemClickListener() {
                        override fun onClick(v: View?) {
                            // The editor is prefilled with the pinned link read at tap time, or
                            // empty when there is none.
                            val dlg = EditPLinkDlg(getRoomId(),
                                getRoomDetail()?.pinnedLink?.link ?: "", "编辑链接", this@ChitTopBarComponent::getMyRoleType)
                            dlg.show(childFragmentManager, "EditPLinkDlg")
                            XMTraceApi.Trace()
                                .click(40468)
                                .put("roomId", getRoomId().toString() + "")
                                .put("currPage", "房间详情页")
                                .createTrace()
                        }
                    }
                }
                ACTION_EDIT_ANNOUNCEMENT -> {
                    // The label depends on whether mRoomDetail's intro is empty, while the
                    // announce icon reads RoomStateManager's room info instead.
                    label = if(TextUtils.isEmpty(mRoomDetail.scheduleIntro)) "添加公告" else "编辑公告"
                    listener = object :BottomDialogItemModel.ItemClickListener() {
                        override fun onClick(v: View?) {
                            val scheduleIntro = mRoomDetail.scheduleIntro ?: ""
                            EditAnnouncementDlg(mCurrentRoomId, scheduleIntro, false).show(childFragmentManager,"EditAnnouncementDlg")
                        }
                    }
                }
                ACTION_OPEN_BARRAGE -> {
                    // 开启或关闭房间聊天
                    if (mRoomDetail?.chatMsgEnable == true) {
                        var targetType = RoomChatType.CHAT_ALL
                        val roomChatType = RoomStateManager.getInstance().mImManager.roomChatType
                        if (roomChatType == RoomChatType.CHAT_ALL.value) {
                            label = "关闭聊天"
                            targetType = RoomChatType.CHAT_FORBID
                        } else {
                            label = "开启聊天"
                        }
                        listener = object :BottomDialogItemModel.ItemClickListener() {
                            override fun onClick(v: View?) {
                                // Success needs no handling here. An error shows a failure toast
                                // with the returned message.
                                RoomStateManager.getInstance().mImManager.changeRoomChatType(targetType, object : ISendCallback {
                                    override fun onSendError(code: Int, message: String?) {
                                        NotifyBar.showFailToast(message)
                                    }

                                    override fun onSendSuccess() {
                                    }
                                })
                            }
                        }
                    }
                }
                else -> {}
            }

            // Items without both a label and a listener are skipped. This drops unknown ids such
            // as -1 and actions whose condition failed above.
            if (label != null && listener != null) {
                val item = BottomDialogItemModel(label, listener)
                items.add(item)
                if (textColor != -1) {
                    item.setItemColor(textColor)
                }
            }
        }
        CommonBottomDialogBuilder.showCommonBottom(
            R.style.BottomSheetPack,
            topActivity,
            BottomDialogModel(items)
        )
    }
}
