/*
 * Builds the content of a bottom-sheet profile dialog for one user id and keeps it in step with
 * the sheet's state. init binds the views, fills them from the optional preloaded UserModel and
 * sets the collapsed peek height. onShow registers change listeners and requests the full
 * UserDetailModel, which showDetailInfo then renders. The sheet has two forms: collapsed shows the
 * signature and action buttons, and expanded shows a tabbed pager of pages built once; onSlide
 * blends between them. The dialog's scroll listener toggles a floating tab strip and saves
 * per-page scroll offsets, so switching pages restores them.
 */
package com.calvotix.ting.android.host.fragment.user

import android.graphics.Color
import android.graphics.Outline
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.calvotix.ting.android.host.adapter.AlbumAdapter
import com.calvotix.ting.android.host.adapter.MyFragmentStatePagerAdapter
import com.calvotix.ting.android.host.common.viewutil.AppColors
import com.calvotix.ting.android.host.fragment.reward.RewardRankingManager
import com.calvotix.ting.android.host.fragment.user.view.MinePageCommonBadgePartManager
import com.calvotix.ting.android.host.listener.IUserFollowChangeListener
import com.calvotix.ting.android.host.manager.ChitPopWindowManager
import com.calvotix.ting.android.host.manager.McUserInfoUiBindCommonManager
import com.calvotix.ting.android.host.manager.account.UserInfoManager
import com.calvotix.ting.android.host.manager.album.McAlbumEventManager
import com.calvotix.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction
import com.calvotix.ting.android.host.manager.bundleframework.route.router.MainActionRouter
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.calvotix.ting.android.host.manager.ui.FragmentStarter
import com.calvotix.ting.android.host.manager.user.UserBlackChangeManager
import com.calvotix.ting.android.host.manager.user.UserFollowChangeManager
import com.calvotix.ting.android.host.model.base.CommonResponse
import com.calvotix.ting.android.host.model.user.UserDetailModel
import com.ximalaya.ting.android.host.model.user.UserModel
import com.calvotix.ting.android.host.player.SimplePlayerStatusListener
import com.calvotix.ting.android.host.util.HandlerExtension
import com.ximalaya.ting.android.host.util.common.ToolUtil
import com.calvotix.ting.android.host.view.FollowButton
import com.calvotix.ting.android.host.view.UserNameImageView
import com.calvotix.ting.android.host.view.ViewDrawableUtil
import com.calvotix.ting.android.host.view.bubble.BubbleTopTextView
import com.calvotix.ting.android.host.view.dialog.BlackDlgFragment
import com.calvotix.ting.android.host.view.notifybar.NotifyBarManager
import com.calvotix.ting.android.host.view.tab.TabLayout
import com.ximalaya.chitchat.bottomsheetpack.base.ContentScrollListener
import com.ximalaya.chitchat.bottomsheetpack.base.DCDialogFragment
import com.ximalaya.chitchat.bottomsheetpack.base.StatusCallback
import com.ximalaya.chitchat.bottomsheetpack.interfaces.ContentBuilder
import com.ximalaya.chitchat.bottomsheetpack.util.dp2px
import com.ximalaya.chitchat.bottomsheetpack.util.fadeIn
import com.ximalaya.chitchat.bottomsheetpack.util.fadeOut
import com.ximalaya.chitchat.bottomsheetpack.util.gone
import com.ximalaya.chitchat.bottomsheetpack.util.getNavigationBarHeight
import com.ximalaya.chitchat.bottomsheetpack.util.invisible
import com.ximalaya.chitchat.bottomsheetpack.util.isInvisible
import com.ximalaya.chitchat.bottomsheetpack.util.isVisible
import com.ximalaya.chitchat.bottomsheetpack.util.logDebugMessage
import com.ximalaya.chitchat.bottomsheetpack.util.visible
import com.ximalaya.chitchat.bottomsheetpack.widget.AutoHeightViewPager
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.StringUtil
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router
import com.ximalaya.ting.android.myclub.manager.IHostMcBadgeManager
import com.ximalaya.ting.android.myclub.manager.IMyWearBadgeStatusChangeListener
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import com.ximalaya.ting.android.xmtrace.XMTraceApi

/**
 * Open so subclasses can replace showDetailInfo and the three add*ActionButton hooks that fill the
 * collapsed area. A roomId above zero switches the first action button to its room-entry variant.
 */
open class UserInfoBuilder(
    var uid: Long,
    var userModel: UserModel? = null,
    val roomId: Long = 0,
) :
    ContentBuilder(), StatusCallback {

    init {
        // A non-null userModel overrides the uid argument, so isMyself, every request and every
        // uid filter below use this resolved value.
        this.uid = userModel?.uid ?: uid
    }

    override fun getLayoutRes(): Int = R.layout.host_layout_user_info

    /**
     * Every lateinit view below is assigned in init(view), so touching any of them before init
     * runs throws.
     */
    lateinit var mAvatarCover: UserNameImageView
    lateinit var mFlAvatar: FrameLayout
    lateinit var mTvAuditing: TextView
    lateinit var mNickName: TextView
    lateinit var mFollowedCount: TextView
    lateinit var mFollowerCount: TextView
    lateinit var mBlockBtn: TextView
    lateinit var mIndicator: TabLayout
    lateinit var mViewPager: AutoHeightViewPager
    private lateinit var mFloatIndicator: TabLayout
    lateinit var mTvEdit: TextView
    lateinit var mSignatureLayout: ViewGroup
    lateinit var mSignature: TextView
    lateinit var mExpandContentLayout: LinearLayout
    lateinit var mCollapseContentLayout: LinearLayout
    lateinit var mHeaderContainer: ViewGroup
    lateinit var mBodyContainer: FrameLayout
    lateinit var mTvError: TextView
    lateinit var mTvRetry: TextView
    lateinit var mErrorLayout: ViewGroup

    lateinit var mApplauseCount: TextView
    lateinit var mFollowBtn: FollowButton
    /**
     * Pager page remembered across rebuilds: onPageSelected updates it, and initExpandedContent
     * restores it once the adapter is set.
     */
    private var mLastSelectedIndex = 0

    lateinit var mRealName: TextView
    /**
     * Measured height of the signature block, captured in view.post after layout; onSlide scales
     * it down as the sheet opens.
     */
    private var mSignatureLayoutHeight = 0

    /**
     * Nullable, but initNoticeRecyclerView and showDetailInfo dereference it with !!, so the
     * layout must contain this id.
     */
    internal var mNoticeRecyclerView: RecyclerView? = null

    internal var mAlbumRecyclerView: RecyclerView? = null
    internal var mAlbumAdapter: AlbumAdapter? = null

    lateinit var mHostTvIp: TextView

    /**
     * One-shot guards: the collapse buttons are appended to a layout and the pager adapter is
     * built, so repeating either would duplicate views or pages.
     */
    private var expandedContentInitialized = false
    private var collapseContentInitialized = false

    /**
     * Supplies the badge row whose root view fades in when expanded and fades out when collapsed.
     */
    private val mBadgePartManager = MinePageCommonBadgePartManager()

    /**
     * Parallel lists: index i in both lists describes the same pager page, because the adapter
     * reads getItem and getPageTitle by the same position. Add to them together.
     */
    private val fragmentList = mutableListOf<Fragment>()
    private val titleList = mutableListOf<String>()
    /**
     * Views returned by the add*ActionButton hooks; the base second hook returns null, so this
     * field may stay null.
     */
    internal var mFirstActionButtonLayout: View? = null

    internal var mSecondActionButtonLayout: View? = null

    internal var mThirdActionButtonLayout: View? = null

    /**
     * Created lazily and shared by every clickable header view, then dispatched on view id.
     * Branches that need the detail model do nothing until requestUserInfo has stored one. The
     * list and edit branches start a new fragment and then dismiss this dialog.
     */
    private val clickListener: View.OnClickListener by lazy {
        View.OnClickListener { v ->
            when (v.id) {
                R.id.host_tv_follow -> requestChangeFollowState()
                R.id.host_tv_Black -> {
                    mUserDetailModel?.let {
                        // Passes the negation of the current blacklisting state, so the dialog
                        // offers the opposite action.
                        BlackDlgFragment.newInstance(
                            it.uid,
                            it.nickname,
                            !it.isBlacklisting
                        )
                            .show(dialog.childFragmentManager, "black")
                    }
                }
                // The count and its hint label are both bound to this listener, so either tap
                // opens the follower list for the resolved uid.
                R.id.host_tv_followed_by_count, R.id.host_tv_followed_by_count_hint -> {
                    XMTraceApi.Trace().click(31563).put("currPage", "个人主页").createTrace()
                    RewardRankingManager.getInstance().trackSocialItemClick("粉丝")
                    (FollowedByListFragment.newInstance(uid) as Fragment).let {
                        FragmentStarter.startFragment(
                            it
                        )
                    }
                    dialog.dismiss()
                }
                R.id.host_tv_followed_count, R.id.host_tv_followed_count_hint -> {
                    XMTraceApi.Trace().click(31562).put("currPage", "个人主页").createTrace()
                    RewardRankingManager.getInstance().trackSocialItemClick("关注")
                    (FollowsTabFragment.newInstance(uid) as Fragment).let {
                        FragmentStarter.startFragment(
                            it
                        )
                    }
                    dialog.dismiss()
                }
                // Applause taps are only tracked; no screen is opened.
                R.id.host_tv_applause_count, R.id.host_tv_applause_count_hint -> {
                    RewardRankingManager.getInstance().trackSocialItemClick("收到掌声")
                }
                R.id.host_tv_edit -> {
                    mUserDetailModel?.let {
                        (UserEditFragment.newInstance(
                            it.nickname, it.realName, it.personalSignature, it.validSmallAvatar,
                            it.isLogoPicInVerify, it.isPersonalSignatureInVerify
                        ) as Fragment).let {
                            FragmentStarter.startFragment(it)
                        }
                        dialog.dismiss()
                    }
                }
                R.id.iv_cover -> {
                    mUserDetailModel?.let {
                        // A preview sheet is built only when a large logo URL exists, so an empty
                        // URL makes the avatar tap a no-op.
                        if (!TextUtils.isEmpty(it.logoPicLarge)) {
                            DCDialogFragment.builder(dialog.getActivity(), true, null) { content(LogoPicPreview(it)) }
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the block button only when isBlack is true and removes it from layout otherwise.
     * showDetailInfo calls it with the model's isBlacklisting.
     */
    fun setBlackState(isBlack: Boolean) {
        mBlockBtn.visibility = if (isBlack) View.VISIBLE else View.GONE
    }

    /**
     * Lazy so the same instance is both registered in onShow and removed in onDestroyView;
     * registration happens only when viewing another user.
     */
    private val blockStateChangeListener by lazy { BlockStateChangeListener(this) }

    private val albumSubscribeListener: McAlbumEventManager.AlbumSubscribeListener by lazy {
        // Scans the whole adapter list and updates and redraws every album whose id matches, not
        // just the first. Null entries are skipped, and nothing happens before initAlbum has
        // created an adapter.
        McAlbumEventManager.AlbumSubscribeListener { isSubscribed, albumId ->
            mAlbumAdapter?.let { adapter ->
                val albumList = adapter.data
                for (i in 0 until albumList.size) {
                    val album = albumList[i]
                    if (album != null && album.albumId == albumId) {
                        album.subscribed = isSubscribed
                        adapter.notifyItemChanged(i)
                    }
                }
            }
        }
    }

    /**
     * Maps slideOffset 0..1 to the avatar size and name size: 0 gives 68dp and 18sp, 0.5 gives
     * 78dp and 21sp, 1 gives 88dp and 24sp. Width is set equal to height so the oval outline stays
     * a circle.
     */
    private fun changeScale(slideOffset: Float) {
        mFlAvatar.apply {
            layoutParams?.let {
                it.height = dp2px(context, 68 + 20 * slideOffset)
                it.width = it.height
                mFlAvatar.layoutParams = it
            }
            // clip the avatar container to a circle
            outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    outline.setOval(0, 0, width, height)
                }
            }
            clipToOutline = true
        }
        mRealName.textSize = 24 - 6 * (1 - slideOffset)
    }

    /**
     * Shows the dialog's unscrolled container, which holds the floating tabs, once the scroll
     * reaches the body's top, and hides it above that point. With top 400, scrollY 399 hides it
     * and 400 shows it. The state checks avoid repeated visibility calls on every scroll frame.
     */
    private fun layoutTab(scrollY: Int) {
        if (scrollY < mBodyContainer.top) {
            if (!dialog.unScrollContentView.isInvisible()) {
                dialog.unScrollContentView.invisible()
            }
        } else if (scrollY >= mBodyContainer.top) {
            if (!dialog.unScrollContentView.isVisible()) {
                dialog.unScrollContentView.visible()
            }
        }
    }

    /**
     * Sends the opposite of the model's isFollowing with no callback, so this method changes no
     * view. In this class the button and follower count are refreshed by
     * followStateChangeListener. The trace records the button's current selected state.
     */
    private fun requestChangeFollowState() {
        mUserDetailModel?.let {
            XMTraceApi.Trace().click(36116).put("currPage", "个人主页")
                .put("isFollowed", if (mFollowBtn.isSelected) "1" else "0").createTrace()
            CommonRequestM.changeUserFollowState(it.uid, !it.isFollowing, null)
        }

    }

    /**
     * Compares the resolved uid with the logged-in uid. This decides follow/block versus edit,
     * which listeners register, the signature placeholder and the error fallback.
     */
    private fun isMyself(): Boolean {
        return uid == UserInfoManager.getUid()
    }

    /**
     * Redraws the follow button from both directions of the relation and logs an exposure event
     * carrying isFollowing.
     */
    private fun updateFollowState(isFollowed: Boolean, isFollowing: Boolean) {
        mFollowBtn.changeFollow(isFollowed, isFollowing)
        XMTraceApi.Trace().setMetaId(36117).setServiceId("slipPage").put("currPage", "个人主页")
            .put("exploreType", "个人主页")
            .put("isFollowed", if (isFollowing) "1" else "0").createTrace()
    }

    /**
     * The setter writes the value into dialog.shareData before storing it, so the dialog always
     * holds the same model, including null.
     */
    internal var mUserDetailModel: UserDetailModel? = null
        set(value) {
            dialog.shareData = value
            field = value
        }

    /**
     * Called from onShow and from the retry button. Each callback first checks isDestroy and
     * canUpdateUi, because the dialog may have closed while the request was in flight.
     */
    private fun requestUserInfo() {
        CommonRequestM.getUserInfo(uid, object : IDataCallBack<CommonResponse<UserDetailModel>> {
            override fun onSuccess(model: CommonResponse<UserDetailModel>?) {
                if (isDestroy ||
                    dialog == null || !dialog.canUpdateUi() || model?.data == null
                ) {
                    return
                }
                // The model is stored at once, but rendering is deferred to main-thread idle,
                // where the dialog state is checked again before showDetailInfo runs.
                mUserDetailModel = model.data

                checkCanInvite()
                HandlerExtension.doMainThreadIdle {
                    if (isDestroy || dialog == null || !dialog.canUpdateUi()) {
                        return@doMainThreadIdle
                    }
                    showDetailInfo()
                }
            }

            override fun onError(code: Int, message: String) {
                if (isDestroy ||
                    dialog == null || !dialog.canUpdateUi() ||
                    dialog.isDetached
                ) {
                    return
                }
                // Handles an error only when nothing has been loaded yet, so a failed later
                // refresh leaves the already rendered data in place.
                if (mUserDetailModel == null) {
                    if (isMyself()) {
                        // For the user's own profile, falls back to the locally cached detail; if
                        // that is also null, nothing is rendered and no error view appears.
                        mUserDetailModel = UserInfoManager.getInstance().userDetailInfo
                        if (mUserDetailModel != null) {
                            HandlerExtension.doMainThreadIdle {
                                if (isDestroy || dialog == null || !dialog.canUpdateUi()) {
                                    return@doMainThreadIdle
                                }
                                showDetailInfo()
                            }
                        }
                    } else {
                        HandlerExtension.doMainThreadIdle {
                            if (isDestroy || dialog == null || !dialog.canUpdateUi()) {
                                return@doMainThreadIdle
                            }
                            showErrorView(message)
                        }
                    }
                }
            }
        })
    }

    /**
     * Any message containing "exception", ignoring case, is replaced with a generic network-retry
     * text. The peek height is posted after layout so the header height is measured: header plus
     * 70dp plus the navigation bar.
     */
    private fun showErrorView(msg: String) {
        var errMsg = msg
        if (msg.contains("exception", true)) {
            errMsg = "网络异常，请稍后重试"
        }
        mTvError.text = errMsg
        mErrorLayout.visible()
        view.post {
            dialog.behaviorController.setPeekHeight(
                mHeaderContainer.height + dp2px(
                    dialog.requireContext(),
                    70f
                ) +
                        getNavigationBarHeight(dialog.requireActivity())
            )
        }
    }

    /**
     * Does nothing while the error layout shows, so the collapse animation cannot cover it.
     * Otherwise it hides the expanded content, fades the signature in, fades the action buttons in
     * after a 100ms delay and fades the badges out.
     */
    private fun showCollapseInfo() {
        if (mErrorLayout.isVisible()) return
        initCollapseContent()
        layoutTab(0)

        mExpandContentLayout.alpha = 0f
        if (!mSignatureLayout.isVisible()) {
            mSignatureLayout.fadeIn(200)
        }
        HandlerExtension.doMainThreadIdle({
            if (mCollapseContentLayout.isInvisible()) {
                mCollapseContentLayout.fadeIn(300)
            }
        }, 100)
        val r = mBadgePartManager.getRootView()
        if (r != null) {
            r.fadeOut(10)
        }
    }

    /**
     * Builds the pager if needed, removes the signature from layout, hides the collapse buttons
     * while keeping their space, and fades the badges in.
     */
    private fun showExpandInfo() {
        initExpandedContent()
        mSignatureLayout.gone()
        mCollapseContentLayout.invisible()
        layoutTab(0)
        val r = mBadgePartManager.getRootView()
        if (r != null) {
            r.fadeIn(300)
        }
    }

    /**
     * Called from init and on every collapse; the flag means the hooks run only once. The base
     * first and third hooks add their views to mCollapseContentLayout themselves.
     */
    private fun initCollapseContent() {
        if (!collapseContentInitialized) {
            collapseContentInitialized = true
            mFirstActionButtonLayout = addFirstActionButton()
            mSecondActionButtonLayout = addSecondActionButton()
            mThirdActionButtonLayout = addThirdActionButton()
        }
    }

    /**
     * If the detail model is still null, it returns without setting the flag, so a later call
     * retries. The home page is always first, then tracks if any, then clubs if any. For example,
     * with tracks and no clubs there are two pages, home and tracks.
     */
    private fun initExpandedContent() {
        if (expandedContentInitialized) return
        mUserDetailModel?.let {
            expandedContentInitialized = true
            val showIndicator = it.isHasTrack || !it.joinedClubs.isNullOrEmpty()
            titleList.add("主页")
            fragmentList.add(UserHomeFragmentInPop.newInstance(it, showIndicator))
            if (it.isHasTrack) {
                titleList.add("节目")
                fragmentList.add(UserTrackFragmentInPop.newInstance(it.uid))
            }
            if (!ToolUtil.isEmptyCollects(it.joinedClubs)) {
                titleList.add("麦圈")
                fragmentList.add(UserClubFragmentInPop.newInstance(it.joinedClubs))
            }
            mViewPager.adapter = object :
                MyFragmentStatePagerAdapter(dialog.childFragmentManager) {


                override fun getCount(): Int {
                    return fragmentList.size
                }

                override fun getItem(position: Int): Fragment {
                    return fragmentList[position]
                }

                override fun getPageTitle(position: Int): CharSequence? {
                    return titleList[position]
                }
            }
            // A limit equal to the page count keeps every page alive on both sides of the current
            // one, so no page is rebuilt on swipe.
            mViewPager.offscreenPageLimit = titleList.size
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
                    mLastSelectedIndex = position
                }

            })
            mIndicator.setupWithViewPager(mViewPager)
            // The floating strip is created only when tabs show. Otherwise the inline indicator is
            // made invisible rather than gone, so it keeps its space.
            if (showIndicator) {
                initFloatIndicator()
                mIndicator.visible()
            } else {
                mIndicator.invisible()
            }
            // Restores the page chosen earlier; the bounds check covers a rebuilt list that is
            // shorter than before.
            if (mLastSelectedIndex >= 0 && mLastSelectedIndex < fragmentList.size) {
                mViewPager.currentItem = mLastSelectedIndex
            }
        }
    }


    /**
     * Renders the stored detail model. The block at the end (sheet state and posted peek height)
     * runs even when the model is null.
     */
    internal open fun showDetailInfo() {
        mUserDetailModel?.let {
            mErrorLayout.gone()
            if (!isMyself()) {
                setBlackState(it.isBlacklisting)
                updateFollowState(it.isFollowed, it.isFollowing)
            }
            // On the first render, an avatar already shown from the preloaded UserModel is kept.
            // Every later render redraws it from logoPicMiddle.
            val having = !TextUtils.isEmpty(mAvatarCover.imageUrl)
            if (!having || mHasShownDetailInfo) {
                mAvatarCover.displayUserInfo(it.logoPicMiddle, it.realName)
            }
            mHasShownDetailInfo = true
            McUserInfoUiBindCommonManager.bindMinePageRealName(mRealName, it, false)
            mNickName.text = "昵称：${it.nickname}"
            if (it.isLogoPicInVerify) {
                mTvAuditing.visibility = View.VISIBLE
            } else {
                mTvAuditing.visibility = View.GONE
            }
            this.mFollowedCount.text = StringUtil.getFriendlyNumStr(it.followingCount.toLong())
            this.mFollowerCount.text = StringUtil.getFriendlyNumStr(it.followerCount.toLong())
            this.mApplauseCount.text = StringUtil.getFriendlyNumStr(it.praiseNum.toLong())
            initNoticeRecyclerView(mNoticeRecyclerView, mUserDetailModel)
            // The album list is filled only when the notice list ended up hidden, so an album is
            // shown only without a notice.
            if (mNoticeRecyclerView!!.visibility == View.GONE) {
                initAlbum(mAlbumRecyclerView, mUserDetailModel)
            }
            mBadgePartManager.updateBadgeLayout(mUserDetailModel!!)
            // Uses a fixed "unknown" text when ipLocation is null or empty.
            mHostTvIp.text = context.getString(
                R.string.host_chitchat_ip_address,
                if (it.ipLocation.isNullOrEmpty()) "未知" else mUserDetailModel!!.ipLocation
            )
            val signature = mUserDetailModel?.personalSignature
            // Three cases. An empty signature on your own profile gets a purple prompt that opens
            // the signature editor. An empty signature on another profile gets a grey placeholder.
            // A real signature is drawn in dark text. The click listener is cleared in the last
            // two cases because an earlier render may have set it.
            if (signature.isNullOrEmpty()) {
                if (isMyself()) {
                    mSignature.text = "添加签名\n\n"
                    mSignature.setTextColor(
                        ContextCompat.getColor(
                            dialog.requireContext(),
                            R.color.framework_color_purple
                        )
                    )
                    mSignature.setOnClickListener { v ->
                        dialog.dismissAllowingStateLoss()
                        FragmentStarter.startFragment(EditContentFragment.newSignatureEditInstance(mUserDetailModel?.personalSignature) as Fragment)
                    }
                } else {
                    mSignature.text = "TA什么也没有留下\n\n"
                    mSignature.setTextColor(
                        ContextCompat.getColor(
                            dialog.requireContext(),
                            R.color.host_8d8d91
                        )
                    )
                    mSignature.setOnClickListener(null)
                }
            } else {
                mSignature.text = mUserDetailModel?.personalSignature
                mSignature.setTextColor(
                    ContextCompat.getColor(
                        dialog.requireContext(),
                        R.color.host_131313
                    )
                )
                mSignature.setOnClickListener(null)
            }
        }
        // 3: expanded
        if (dialog.behaviorController.state == 3) {
            showExpandInfo()
        } else {
            showCollapseInfo()
        }
        // After layout, this stores the signature height for onSlide, builds the pager and sets
        // the peek height. The peek height is collapse content + header + 70dp + navigation bar,
        // e.g. 200 + 500 + 210 (70dp at density 3) + 100 = 1010px.
        view.post {
            mSignatureLayoutHeight = mSignatureLayout.height
            initExpandedContent()
            dialog.behaviorController.setPeekHeight(
                mCollapseContentLayout.height + mHeaderContainer.height + dp2px(
                    dialog.requireContext(),
                    70f
                ) +
                        getNavigationBarHeight(dialog.requireActivity())
            )
        }
    }

    /**
     * Becomes true after the first showDetailInfo and makes every later call redraw the avatar.
     */
    private var mHasShownDetailInfo = false

    private fun showVerifyPop(qualifications: String?) {
        val text = qualifications
        if (text.isNullOrEmpty()) return
        val tip = BubbleTopTextView(dialog.requireContext())
        tip.setText(text)
        tip.setColor(ContextCompat.getColor(dialog.requireContext(), R.color.host_half_transparent_black))
        tip.setTextColor(Color.WHITE)
        tip.measure(0, 0)
        val window = PopupWindow(tip)
        window.width = ViewGroup.LayoutParams.WRAP_CONTENT
        window.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.isFocusable = true
        val parentLocation = IntArray(2)
        val popLocation = IntArray(2)
        mRealName.getLocationOnScreen(parentLocation)
        if (parentLocation[0] + mRealName.measuredWidth + tip.measuredWidth / 2 <=
                BaseUtil.getScreenWidth(dialog.requireContext())
        ) {
            if (parentLocation[0] + mRealName.measuredWidth >= tip.measuredWidth / 2) {
                tip.setTriangleXOffset(tip.measuredWidth / 2)
                popLocation[0] =
                    parentLocation[0] + mRealName.measuredWidth - tip.measuredWidth / 2 - 24
            } else {
                tip.setTriangleXOffset(parentLocation[0] + mRealName.measuredWidth - 24)
                popLocation[0] = 0
            }
        } else {
            popLocation[0] = BaseUtil.getScreenWidth(dialog.requireContext()) - tip.measuredWidth
            tip.setTriangleXOffset(
                parentLocation[0] + BaseUtil.getScreenWidth(dialog.requireContext()) - popLocation[0])
        }
        popLocation[1] = parentLocation[1] - tip.measuredHeight
        window.animationStyle = R.style.host_popup_window_animation
        ChitPopWindowManager.showAtLocation(window, mRealName, Gravity.NO_GRAVITY, popLocation[0], popLocation[1])
    }

    /**
     * Replaces whatever the dialog's unscrolled container held with a new 38dp TabLayout bound to
     * the same pager. Params are given explicitly because inflating with a null root drops the XML
     * root's layout params.
     */
    private fun initFloatIndicator() {

        mFloatIndicator =
            LayoutInflater.from(dialog.requireContext()).inflate(R.layout.host_tab_mc_profile, null) as TabLayout
        dialog.unScrollContentView.removeAllViews()
        dialog.unScrollContentView.addView(
            mFloatIndicator,
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, dp2px(context, 38f))
        )
        mFloatIndicator.setupWithViewPager(mViewPager)

    }

    /**
     * Full-width button 40dp high with 10dp padding and a 10dp bottom margin. Callers set the text
     * and click action and add it to a parent.
     */
    internal fun createActionButton(): TextView {
        val content = TextView(dialog.requireContext())
        val p = dp2px(dialog.requireContext(), 10f)
        content.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px(dialog.requireContext(), 40f)).apply {
            bottomMargin = p
        }
        content.gravity = Gravity.CENTER
        content.setPadding(p, p, p, p)
        content.setTextColor(ContextCompat.getColor(dialog.requireContext(), R.color.host_main_color_131313))
        content.textSize = 14f
        content.setBackgroundResource(R.drawable.host_bg_shape_gray_f1f2f4_r12)
        return content
    }

    /**
     * Both variants share a purple background at 25% alpha with 12dp corners. Each click dismisses
     * the dialog even when routing throws, since the exception is only printed. A null router or
     * action skips the start call.
     */
    internal open fun addFirstActionButton(): View? {
        val content: View
        if (roomId > 0) {//用户在当前麦圈房间内
            XMTraceApi.Trace().setMetaId(36584).setServiceId("slipPage")
                .put("roomId", roomId.toString()).put("currPage", "用户详情弹窗")
                .put("exploreType", "房间-用户详情弹窗面板").createTrace()
            // Room variant: the exposure trace is logged when the button is built, and the click
            // opens the room with roomId.
            val vb = createActionButton().apply {
                text = "进入Ta所在的房间"
                background = ViewDrawableUtil.MainDrawableBuildUtil.newGradientDrawableBuilder()
                    .color(AppColors.getAlphaColor(ContextCompat.getColor(dialog.requireContext(), R.color.framework_color_purple), 0.25f))
                    .cornerRadius(BaseUtil.dp2px(dialog.requireContext(), 12f).toFloat())
                    .build()
                setOnClickListener {
                    XMTraceApi.Trace().setMetaId(36585).setServiceId("dialogClick")
                        .put("roomId", roomId.toString()).put("currPage", "用户详情弹窗")
                        .createTrace()
                    try {
                        val baseFragment2 : MainActionRouter? = Router.getActionRouter("main") as MainActionRouter?
                        baseFragment2?.fragmentAction?.startChitChatRoomFragment(
                            dialog.requireActivity(),
                            roomId
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    dialog.dismiss()
                }
            }
            content = vb
            mCollapseContentLayout.addView(content)
        } else {//用户不在麦圈房间内
            val vb = createActionButton().apply {
                text = "发起与Ta的私聊房间"
                background = ViewDrawableUtil.MainDrawableBuildUtil.newGradientDrawableBuilder()
                    .color(
                        AppColors.getAlphaColor(
                            ContextCompat.getColor(dialog.requireContext(), R.color.framework_color_purple),
                            0.25f
                        )
                    )
                    .cornerRadius(BaseUtil.dp2px(dialog.requireContext(), 12f).toFloat())
                    .build()
                setOnClickListener {
                    XMTraceApi.Trace().setMetaId(63405).setServiceId("dialogClick")
                        .put("anchorId", uid.toString())
                        .put("anchorName", userModel?.realName.toString())
                        .put("currPage", "用户详情弹窗").createTrace()
                    try {
                        // Private-room variant: passes the resolved uid as inviteUid with
                        // privateRoom set to "true".
                        val map = HashMap<String, String>().apply {
                            put("inviteUid", uid.toString())
                            put("privateRoom", "true")
                        }
                        val baseFragment2 : MainActionRouter? = Router.getActionRouter("main") as MainActionRouter?
                        baseFragment2?.fragmentAction?.startCreateRoomWithoutFragment(
                            dialog.requireActivity(),
                            map
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    dialog.dismiss()
                }
            }
            content = vb
            XMTraceApi.Trace().setMetaId(63404).setServiceId("slipPage")
                .put("anchorId", uid.toString())
                .put("anchorName", userModel?.realName.toString())
                .put("currPage", "用户详情弹窗").put("isDuplicateView","2")
                .createTrace()
            mCollapseContentLayout.addView(content)
        }
        return content
    }

    /**
     * The base version adds no second button; the null return is stored in
     * mSecondActionButtonLayout.
     */
    internal open fun addSecondActionButton(): View? {
        return null
    }

    /**
     * Asks the dialog to expand the sheet, which is how the collapsed view reaches the tabbed full
     * profile.
     */
    internal open fun addThirdActionButton(): View {
        val content: TextView = createActionButton().apply {
            text = "查看完整个人页"
            setOnClickListener {
                XMTraceApi.Trace().setMetaId(35441).setServiceId("dialogClick").put("currPage", "用户详情弹窗")
                    .createTrace()
                dialog.expand()
            }
        }
        content.also {
            mCollapseContentLayout.addView(it)
        }
        return content
    }

    /**
     * While the floating tabs show, the current page stores the real scrollY, and every other page
     * stores at least the body's top, so switching keeps the tabs pinned. With top 400 and current
     * scroll 900, a page that had 0 becomes 400. Above the body, all pages reset to -1, meaning no
     * restore.
     */
    private fun storeCurPageScrollDistance(scrollY: Int) {
        if (dialog.unScrollContentView.isVisible()) {
            for (i in 0 until fragmentList.size) {
                val f = fragmentList[i]
                if (f !is IScrollLabel) {
                    continue
                }
                if (i == mViewPager.currentItem) {
                    f.scrollY = scrollY
                } else {
                    f.scrollY = Math.max(f.scrollY, mBodyContainer.top)
                }
            }
        } else {
            for (f in fragmentList) {
                if (f is IScrollLabel) {
                    f.scrollY = -1
                }
            }

        }
    }

    /**
     * Scrolls only when the current page implements IScrollLabel and stored a value of 0 or more;
     * pages without it count as -1 and keep the present scroll.
     */
    private fun restoreCurPageScrollDistance() {
        val f = fragmentList[mViewPager.currentItem]
        val scroll = f as? IScrollLabel
        if ((scroll?.scrollY ?: -1) >= 0) {
            logDebugMessage("restoreScroll:page:${mViewPager.currentItem} scrollDistance:${scroll?.scrollY}")
            dialog.scrollContentView.scrollTo(0, scroll?.scrollY ?: 0)
        }
    }

    /**
     * Binds every view, wires the click and scroll handlers, fills the header from the preloaded
     * model and posts the first peek-height measurement. It must run before any other member
     * touches a view.
     */
    override fun init(view: View) {
        mHeaderContainer = view.findViewById(R.id.header_container)
        mIndicator = view.findViewById(R.id.host_indicator)
        mViewPager = view.findViewById(R.id.host_view_pager)
        mFollowBtn = view.findViewById(R.id.host_tv_follow)
        mBlockBtn = view.findViewById(R.id.host_tv_Black)
        mAvatarCover = view.findViewById(R.id.iv_cover)
        mFlAvatar = view.findViewById(R.id.fl_cover)
        mTvAuditing = view.findViewById(R.id.host_tv_auditing)
        mTvEdit = view.findViewById(R.id.host_tv_edit)
        mNickName = view.findViewById(R.id.host_tv_nickname)
        mRealName = view.findViewById(R.id.host_tv_real_name)
        mFollowedCount = view.findViewById(R.id.host_tv_followed_count)
        mApplauseCount = view.findViewById(R.id.host_tv_applause_count)
        mFollowerCount = view.findViewById(R.id.host_tv_followed_by_count)
        mSignatureLayout = view.findViewById(R.id.host_sig_container_ll)
        mHostTvIp = view.findViewById(R.id.host_tv_ip)
        mSignature = view.findViewById(R.id.host_tv_signature)
        mNoticeRecyclerView = view.findViewById(R.id.notice_recycler_view)
        mAlbumRecyclerView = view.findViewById(R.id.album_recycler_view)
        mSignature = view.findViewById(R.id.host_tv_signature)
        mExpandContentLayout = view.findViewById(R.id.host_expand_content)
        mCollapseContentLayout = view.findViewById(R.id.host_collapse_content)
        mErrorLayout = view.findViewById(R.id.host_ll_error)
        mTvError = view.findViewById(R.id.host_tv_error)
        mTvRetry = view.findViewById(R.id.host_tv_retry)
        // Retry reissues the request. The error layout stays until showDetailInfo hides it on
        // success.
        mTvRetry.setOnClickListener {
            requestUserInfo()
        }
        mBodyContainer = view.findViewById(R.id.host_real_body)

        mFollowerCount.setOnClickListener(clickListener)
        mFollowedCount.setOnClickListener(clickListener)
        mApplauseCount.setOnClickListener(clickListener)
        view.findViewById<View>(R.id.host_tv_followed_count_hint).setOnClickListener(clickListener)
        view.findViewById<View>(R.id.host_tv_followed_by_count_hint)
            .setOnClickListener(clickListener)


        // For another user, follow and block are clickable and edit is hidden. For yourself it is
        // the reverse.
        if (!isMyself()) {
            mFollowBtn.setOnClickListener(clickListener)
            mBlockBtn.setOnClickListener(clickListener)
            mTvEdit.gone()
        } else {
            mFollowBtn.gone()
            mBlockBtn.gone()
            mTvEdit.visible()
            (mTvEdit as View).setOnClickListener(clickListener)
        }

        mAvatarCover.setOnClickListener(clickListener)

        // Applies the collapsed avatar and name sizes and the circular clip before any slide event
        // arrives.
        changeScale(0f)

        dialog.listenStatus(this)
        dialog.setOnContentScrollListener(object : ContentScrollListener {
            override fun onScrollY(scrollY: Int, oldScrollY: Int) {
                // A negative previous offset snaps the content back to the top and skips saving
                // offsets, so an overscroll value is never stored as a page position.
                if (oldScrollY < 0) {
                    dialog?.scrollContentView?.scrollTo(0, 0)
                    layoutTab(scrollY)
                    return
                }
                storeCurPageScrollDistance(scrollY)
                layoutTab(scrollY)
            }

        })
        // A separate listener from the one in initExpandedContent: this one restores the per-page
        // scroll, while the other records the selected index.
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                restoreCurPageScrollDistance()
            }


        })
        // Fills the header from the preloaded UserModel before the request returns. Its field
        // names differ from UserDetailModel, e.g. smallLogo and followings instead of
        // logoPicMiddle and followingCount.
        userModel?.let {
            if (!isMyself()) {
                updateFollowState(it.isFollowed, it.isFollowing)
            }
            mAvatarCover.displayUserInfo(it.smallLogo, it.realName)
            mRealName.text = it.realName
            mNickName.text = "昵称：${it.nickName}"
            this.mFollowedCount.text = StringUtil.getFriendlyNumStr(it.followings.toLong())
            this.mFollowerCount.text = StringUtil.getFriendlyNumStr(it.followers.toLong())
            this.mApplauseCount.text = StringUtil.getFriendlyNumStr(it.praiseNum.toLong())
            val signature = it.personalSignature
            if (signature.isNullOrEmpty()) {
                if (isMyself()) {
                    mSignature.text = "添加签名\n\n"
                    mSignature.setTextColor(
                        ContextCompat.getColor(
                            dialog.requireContext(),
                            R.color.framework_color_purple
                        )
                    )
                    mSignature.setOnClickListener { v ->
                        dialog.dismissAllowingStateLoss()
                        FragmentStarter.startFragment(EditContentFragment.newSignatureEditInstance(it.personalSignature) as Fragment)
                    }
                } else {
                    mSignature.text = "TA什么也没有留下\n\n"
                    mSignature.setTextColor(
                        ContextCompat.getColor(
                            dialog.requireContext(),
                            R.color.host_8d8d91
                        )
                    )
                    mSignature.setOnClickListener(null)
                }
            } else {
                mSignature.text = it.personalSignature
                mSignature.setTextColor(
                    ContextCompat.getColor(
                        dialog.requireContext(),
                        R.color.host_131313
                    )
                )
                mSignature.setOnClickListener(null)
            }
        }

        mBadgePartManager.initUi(view, false)
        // The collapse buttons are added before the posted measurement, so the peek height
        // includes them.
        initCollapseContent()
        view.post {
            mSignatureLayoutHeight = mSignatureLayout.height
            dialog.behaviorController.setPeekHeight(
                mCollapseContentLayout.height + mHeaderContainer.height + dp2px(
                    dialog.requireContext(),
                    70f
                ) +
                        getNavigationBarHeight(dialog.requireActivity())
            )
        }
    }

    /**
     * The expanded content's alpha follows the offset. Only when opening (offset above 0 and
     * rising) do the signature and buttons fade to INVISIBLE, keeping their space. The signature
     * height shrinks linearly: a stored 90px at offset 0.5 becomes 45px, and at 1 it becomes 0.
     */
    override fun onSlide(slideOffset: Float, lastSlideOffset: Float) {
        mExpandContentLayout.alpha = slideOffset
        if (slideOffset > 0 && slideOffset > lastSlideOffset) {
            if (mSignatureLayout.isVisible()) {
                mSignatureLayout.fadeOut(200, View.INVISIBLE)
            }
            if (mCollapseContentLayout.isVisible()) {
                mCollapseContentLayout.fadeOut(200, View.INVISIBLE)
            }
        }
        changeScale(slideOffset)
        val layoutParams: ViewGroup.LayoutParams?
        layoutParams = mSignatureLayout.layoutParams
        if (layoutParams != null) {
            layoutParams.height = (mSignatureLayoutHeight * (1 - slideOffset)).toInt()
            mSignatureLayout.layoutParams = layoutParams
        }
    }

    /**
     * Which listeners register depends on isMyself: block, follow and album listeners for other
     * users, the badge listener for yourself. The data request runs on every show.
     */
    override fun onShow() {
        super.onShow()
        if (!isMyself()) {
            UserBlackChangeManager.addBlackChangeListener(blockStateChangeListener)
            UserFollowChangeManager.addFollowChangeListener(followStateChangeListener)
            McAlbumEventManager.addAlbumSubscribeListener(albumSubscribeListener)
        } else {
            IHostMcBadgeManager.getInstance()?.addIMyWearBadgeStatusChangeListener(mWearBadgeStatusChangeListener)
        }
        requestUserInfo()
        XmPlayerManager.getInstance(context).addPlayerStatusListener(mPlayerStatusListener)

    }

    /**
     * Hides any notify bar tied to this dialog's view without animation and removes the player and
     * album listeners added in onShow.
     */
    override fun onDismiss() {
        NotifyBarManager.getInstance().dismissWithoutAnimation(dialog.view)
        XmPlayerManager.getInstance(context).removePlayerStatusListener(mPlayerStatusListener)
        McAlbumEventManager.removeAlbumSubscribeListener(albumSubscribeListener)
    }



    /**
     * Set in onDestroyView; the request callbacks check it before touching views.
     */
    private var isDestroy = false
    override fun onDestroyView() {
        super.onDestroyView()
        isDestroy = true
        if (!isMyself()) {
            // Removes the listeners onShow registered for the same isMyself branch; the album
            // listener is removed in onDismiss instead.
            UserBlackChangeManager.removeBlackChangeListener(blockStateChangeListener)
            UserFollowChangeManager.removeFollowChangeListener(followStateChangeListener)
        } else {
            IHostMcBadgeManager.getInstance()?.removeIMyWearBadgeStatusChangeListener(mWearBadgeStatusChangeListener)
        }
    }

    private val mPlayerStatusListener: SimplePlayerStatusListener = object : SimplePlayerStatusListener() {
        override fun onPlayerStatusChanged(playerSnapshot: com.calvotix.ting.android.host.player.PlayerSnapshot) {}
    }


    /**
     * Sheet fully expanded: show the tabbed content and badges.
     */
    override fun onExpand() {
        super.onExpand()
        showExpandInfo()
    }

    /**
     * Sheet collapsed: show the signature and action buttons, unless the error view is up.
     */
    override fun onCollapsed() {
        super.onCollapsed()
        showCollapseInfo()
    }

    override fun updateContent(type: Int, model: Any?) {

    }

    private fun getVIcon(vipLogoType: Int): Int {
        return when (vipLogoType) {
            1 -> R.drawable.host_ic_v_orange
            2 -> R.drawable.host_ic_v_light_blue
            3 -> R.drawable.host_ic_v_red
            4 -> R.drawable.host_ic_v_blue
            else -> -1
        }
    }

    private fun getTracks(model: UserDetailModel): List<Track> {
        val list = ArrayList<Track>(model.trackList.size)
        for (simple in model.trackList) {
            val track = Track()
            track.dataId = simple.trackId
            track.kind = "track"
            track.coverUrlMiddle = simple.cover
            track.updatedAt = simple.publishAt
            track.trackTitle = simple.title
            track.playCount = simple.playCount
            track.commentCount = simple.commentCount
            list.add(track)
        }
        return list
    }


    /**
     * Shows only the first album, and tapping it dismisses the dialog. A null or empty list hides
     * the view. The view is dereferenced with !!, so it must exist.
     */
    private fun initAlbum(albumRecyclerView: RecyclerView?, model: UserDetailModel?) {
        model?.albumList?.let { albumList ->
            if (albumList.isNotEmpty()) {
                albumRecyclerView!!.visibility = View.VISIBLE
                albumRecyclerView.layoutManager = LinearLayoutManager(albumRecyclerView.context)
                mAlbumAdapter = AlbumAdapter(uid, mutableListOf(albumList.first()))
                mAlbumAdapter!!.setOnAlbumItemClick { album ->
                    dialog?.dismiss()
                }
                albumRecyclerView.adapter = mAlbumAdapter
                return
            }
        }
        albumRecyclerView!!.visibility = View.GONE
    }

    /**
     * Passes only the first schedule to an adapter obtained from the main router. An exception is
     * printed and leaves the view's visibility as it was; a null or empty list hides it.
     */
    private fun initNoticeRecyclerView(
        noticeRecyclerView: RecyclerView?,
        model: UserDetailModel?
    ) {
        val scheduleModelList = model?.selfSchedules
        if (!scheduleModelList.isNullOrEmpty()) {
            try {
                val functionAction: IMainFunctionAction = (Router.getActionRouter("main") as MainActionRouter?)!!.functionAction
                val noticeAdapter = functionAction.getNoticeAdapter(
                    dialog as Fragment,
                    listOf(scheduleModelList.firstOrNull()),
                    isMyself()
                )
                noticeRecyclerView!!.layoutManager = LinearLayoutManager(noticeRecyclerView.context)
                noticeRecyclerView.adapter = noticeAdapter
                noticeRecyclerView.visibility = View.VISIBLE
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            noticeRecyclerView!!.visibility = View.GONE
        }

    }

    /**
     * Acts only on events for this profile's uid and only after the detail model has loaded;
     * earlier events are dropped. The follower count changes locally by one, e.g. 99 becomes 100
     * on follow and 98 on unfollow.
     */
    private val followStateChangeListener: IUserFollowChangeListener by lazy {
        IUserFollowChangeListener { uid, following ->
            if (uid == this@UserInfoBuilder.uid) {
                val userDetailModel = mUserDetailModel
                if (userDetailModel != null) {
                    userDetailModel.isFollowing = following
                    mFollowBtn.changeFollow(userDetailModel.isFollowed, userDetailModel.isFollowing)
                    userDetailModel.followerCount = userDetailModel.followerCount +
                            if (following) 1 else -1
                    mFollowerCount.text =
                        StringUtil.getFriendlyNumStr(userDetailModel.followerCount.toLong())
                }
            }
        }
    }

    /**
     * Registered only for your own profile. It stores the new wearing badge on the model and
     * rebinds the real-name view so the badge shows next to the name.
     */
    private val mWearBadgeStatusChangeListener = IMyWearBadgeStatusChangeListener { wearingBadge ->
        mUserDetailModel?.wearingBadge = wearingBadge
        if (mRealName != null && mUserDetailModel != null) {
            McUserInfoUiBindCommonManager.bindMinePageRealName(mRealName, mUserDetailModel!!, false)
        }
    }

    /**
     * Sets the pager page directly; the page-change listeners then record the index and restore
     * that page's scroll.
     */
    fun switchTab(i: Int) {
        mViewPager.currentItem = i
    }

    private fun checkCanInvite(): Boolean {
        return true
    }


}
