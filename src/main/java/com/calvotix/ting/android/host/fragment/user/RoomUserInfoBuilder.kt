/*
 * Builds the body of a chat-room user-info dialog and supplies up to two rows of action buttons
 * for the base builder. When the base details have been shown, it fills the follower, following,
 * applause and listening-time figures and a tip leaderboard from mUserDetailModel. Room-management
 * permissions go to IChatRoomActionListener, based on the target's role type, mute state and uid.
 * Each management button dismisses the dialog before it calls back into the listener. The
 * remaining-praise count starts from a cached MMKV value, and an async request then replaces it
 * and restyles the cached praise views.
 */
package com.calvotix.ting.android.host.fragment.user

import android.graphics.Outline
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Typeface
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ximalaya.ting.android.host.R
import com.calvotix.ting.android.host.fragment.reward.RewardRankingManager
import com.calvotix.ting.android.host.listener.IChatRoomActionListener
import com.calvotix.ting.android.host.manager.account.UserInfoManager
import com.calvotix.ting.android.host.manager.bundleframework.route.router.MainActionRouter
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.calvotix.ting.android.host.model.praise.TipUserInfo
import com.ximalaya.ting.android.host.model.user.UserModel
import com.calvotix.ting.android.host.util.common.SpanUtils
import com.ximalaya.ting.android.host.util.common.ToolUtil
import com.calvotix.ting.android.host.view.UserNameImageView
import com.calvotix.ting.android.host.view.notifybar.NotifyBar
import com.ximalaya.chit.sharecommand.util.CommonClipUtil
import com.ximalaya.chitchat.bottomsheetpack.util.dp2px
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.CustomToast
import com.ximalaya.ting.android.framework.util.OneClickHelper
import com.ximalaya.ting.android.framework.util.StringUtil
import com.ximalaya.ting.android.host.manager.bundleframework.listener.IActionRouter
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil
import com.ximalaya.ting.android.xmtrace.XMTraceApi

import java.util.ArrayList

/**
 * Holds the target user's room context for one dialog. uid and roomId go to UserInfoBuilder, and
 * the rest stays here. isTipEnable is mutable because the leaderboard and the first action row
 * overwrite it from the detail model whenever one is present, so the constructor value only counts
 * while no model has loaded.
 */
class RoomUserInfoBuilder(
    uid: Long,
    roomId: Long,
    val userName: String,
    val myRoleType: Int,
    val targetUserRoleType: Int,
    val targetUserMuteType: Boolean,
    var avatarCover: String?,
    val listener: IChatRoomActionListener,
    var isTipEnable: Boolean = false
) : UserInfoBuilder(uid, null, roomId) {
    /**
     * Remaining praise count. createPraiseViewLayout seeds it from the MMKV key, and each
     * successful requestRestPraiseCount replaces it. It decides whether a click calls onPraise and
     * how faded the praise icon and label are.
     */
    private var mRestPraiseCount = 0
    /**
     * Kept so the async praise-count callback can restyle the icon. It stays null until
     * createPraiseViewLayout runs, so the callback skips it until then.
     */
    private var mIvPraise: ImageView? = null
    private var mTvPraise: TextView? = null
    /**
     * The listening-time views are looked up lazily on the first updateListeningTimeUI. A null
     * hours view is the signal to try the lookup again.
     */
    private var mTvListeningTimeHours: TextView? = null
    private var mTvListeningTimeMinutes: TextView? = null
    private var mTvListeningTimeHours_unit: TextView? = null
    private var mTvListeningTimeHint: TextView? = null
    private var mTvListeningTimeMinutes_unit: TextView? = null
    
    // Leaderboard UI references
    private var mLeaderboardEntry: LinearLayout? = null
    /**
     * Container for the overlapping top-tipper avatars, or for the tip prompt text when there are
     * no tippers. It is cleared before each refill.
     */
    private var mLeaderboardAvatars: RelativeLayout? = null
    private var mLeaderboardTitle: TextView? = null

    /**
     * Runs the base display first and then adds room-specific decoration on top. A host target
     * gets a tag drawable to the left of the name with 4dp padding. Long-pressing the avatar
     * copies the name and uid. The stats, listening-time and leaderboard blocks refresh in that
     * order, and four exposure events are sent only when a detail model exists.
     */
    override fun showDetailInfo() {
        super.showDetailInfo()
        if (listener.isHost1(targetUserRoleType)) {
            mRealName.compoundDrawablePadding = dp2px(dialog.requireContext(), 4f)
            mRealName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.host_ic_host_tag, 0, 0, 0)
        }
        // The listener returns true, consuming the long press, only when a detail model exists.
        // Otherwise it returns false and does not touch the clipboard.
        mAvatarCover.setOnLongClickListener {
            mUserDetailModel?.let {
                val info = "名字:${it.realName} uid:${it.uid}"
                CommonClipUtil.writeDataOnClipboard(dialog.requireContext(), info)
                NotifyBar.showToast("$info 已复制粘贴板")
                true
            } ?: false
        }
        
        // Update layout with real data
        updateUserStatsUI()
        updateListeningTimeUI()
        updateLeaderboardUI()
        
        // Track social item exposures
        mUserDetailModel?.let {
            RewardRankingManager.getInstance().trackSocialItemExposure("粉丝")
            RewardRankingManager.getInstance().trackSocialItemExposure("关注")
            RewardRankingManager.getInstance().trackSocialItemExposure("收到掌声")
            RewardRankingManager.getInstance().trackSocialItemExposure("收听时长")
        }
    }
    
    /**
     * 更新用户统计信息显示
     */
    private fun updateUserStatsUI() {
        mUserDetailModel?.let { userModel ->
            // 更新粉丝数
            val fans = StringUtil.getFriendlyNumStr(userModel.followerCount)
            // When the formatted count ends in 万, the text is split at the first 万. For example,
            // 1.2万 keeps 1.2 at the normal style and appends " 万" at font size 10 in the default
            // typeface.
            if (fans.endsWith("万")) {
                val fansNumber = fans.substring(0, fans.indexOf("万"))
                SpanUtils.with(mFollowerCount)
                    .append(fansNumber)
                    .append(" 万")
                    .setFontSize(10, true)
                    .setTypeface(Typeface.DEFAULT)
                    .create()
            } else {
                mFollowerCount.text = fans
            }

            // 更新关注数
            mFollowedCount.text = StringUtil.getFriendlyNumStr(userModel.followingCount)

            // 更新收到掌声
            mApplauseCount.text = StringUtil.getFriendlyNumStr(userModel.praiseNum)
        }
    }
    
    /**
     * 更新收听时长显示
     */
    private fun updateListeningTimeUI() {
        // No-op without a detail model. If the view lookup throws, it falls back to
        // addListeningTimeLayout. If the views are still null afterwards, nothing is updated.
        mUserDetailModel?.let { userModel ->
            // Get references to listening time UI elements
            if (mTvListeningTimeHours == null) {
                try {
                    // Try to get references from the created layout
                    mTvListeningTimeHours = findView(R.id.host_tv_listening_time_hours)
                    mTvListeningTimeHours_unit = findView(R.id.host_tv_listening_time_unit_hours)
                    mTvListeningTimeMinutes = findView(R.id.host_tv_listening_time_minutes)
                    mTvListeningTimeMinutes_unit = findView(R.id.host_tv_listening_time_unit_minutes)
                    mTvListeningTimeHint = findView(R.id.host_tv_listening_time_hint)
                } catch (e: Exception) {
                    addListeningTimeLayout()
                }
            }
            
            // Calculate listening time
            val totalMinutes = (userModel.livePlayDuration + userModel.audioPlayDuration) / 60
            val hours = totalMinutes / 60
            val minutes = totalMinutes % 60
            
            // Update UI
            mTvListeningTimeHours?.let { hoursView ->
                mTvListeningTimeMinutes?.let { minutesView ->
                    if (hours > 0) {
                        hoursView.visibility = View.VISIBLE
                        mTvListeningTimeHours_unit?.visibility = View.VISIBLE
                        hoursView.text = "$hours"
                    } else {
                        hoursView.visibility = View.GONE
                        mTvListeningTimeHours_unit?.visibility = View.GONE
                    }
                    minutesView.text = "$minutes"
                    
                    // Set up click listeners
                    hoursView.setOnClickListener {
                        RewardRankingManager.getInstance().trackSocialItemClick("收听时长")
                    }
                    minutesView.setOnClickListener {
                        RewardRankingManager.getInstance().trackSocialItemClick("收听时长")
                    }
                    mTvListeningTimeHint?.setOnClickListener {
                        RewardRankingManager.getInstance().trackSocialItemClick("收听时长")
                    }
                }
            }
        }
    }

    /**
     * 更新排行榜显示 - 根据接口返回数据和isTipEnable字段显示或隐藏排行榜
     */
    private fun updateLeaderboardUI() {
        mUserDetailModel?.let { userModel ->
            // Try to get references to the layout elements if not already obtained
            if (mLeaderboardEntry == null) {
                try {
                    mLeaderboardEntry = findView(R.id.host_leaderboard_entry)
                    mLeaderboardAvatars = findView(R.id.host_leaderboard_avatars)
                    mLeaderboardTitle = findView(R.id.host_tv_leaderboard_title)
                } catch (e: Exception) {
                    addLeaderboardLayout()
                }
            }

            // The lookup can leave mLeaderboardEntry null without throwing. In that case the whole
            // leaderboard block is skipped.
            if (mLeaderboardEntry != null) {
                // 检查isTipEnable字段，根据详情页提供isTipEnable字段支持
                mUserDetailModel?.let {
                    // Overwrites the constructor's isTipEnable with the server flag.
                    // addFirstActionButton also reads this value.
                    isTipEnable = it.isTipEnable
                }

                // 只有当isTipEnable为true时才显示排行榜
                if (!isTipEnable) {
                    mLeaderboardEntry?.visibility = View.GONE
                    // Leaves the outer let. So when tipping is disabled, no exposure is tracked
                    // and no click listener is set.
                    return@let
                }

                RewardRankingManager.getInstance().trackRewardRankingExposure(uid)
                // 需要考虑接口没有返回排行榜数据的时候，显示"赞赏一下"样式
                val tipUserInfos = userModel.tipUserList
                // With an empty tip list, the user's own page hides the entry entirely. For anyone
                // else, any old avatars are cleared and a right-aligned, vertically centred 12sp
                // tip prompt is added in their place.
                if (ToolUtil.isEmptyCollects(tipUserInfos)) {
                    // Check if it's current user's detail page
                    if (uid == UserInfoManager.getUid()) {
                        // Hide entry on current user's page
                        mLeaderboardEntry?.visibility = View.GONE
                    } else {
                        // Show "赞赏一下" style when no leaderboard data
                        mLeaderboardEntry?.visibility = View.VISIBLE
                        // Clear any existing avatar views
                        mLeaderboardAvatars?.removeAllViews()
                        // Add labelText "赞赏一下" in the avatars area
                        val tipText = TextView(dialog.requireContext()).apply {
                            text = "赞赏一下"
                            textSize = 12f
                            setTextColor(ContextCompat.getColor(dialog.requireContext(), R.color.host_color_66666b))
                            layoutParams = RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT
                            ).apply {
                                addRule(RelativeLayout.ALIGN_PARENT_END)
                                addRule(RelativeLayout.CENTER_VERTICAL)
                            }
                        }
                        mLeaderboardAvatars?.addView(tipText)
                    }
                } else {
                    mLeaderboardEntry?.visibility = View.VISIBLE

                    // Populate top 3 avatars
                    populateLeaderboardAvatars(tipUserInfos)
                }

                // Set up click listener
                mLeaderboardEntry?.setOnClickListener {
                    // The click goes through only when OneClickHelper.onClick returns true. This
                    // also applies when the entry is hidden on the user's own page, because the
                    // listener is still set there.
                    if (OneClickHelper.getInstance().onClick(it)) {
                        handleLeaderboardClick()
                    }
                }
            }
        }
    }

    /**
     * 填充排行榜前三名头像
     * @param tipUserInfos 打赏用户信息列表
     */
    private fun populateLeaderboardAvatars(tipUserInfos: List<TipUserInfo>?) {
        if (tipUserInfos.isNullOrEmpty()) return
        if (mLeaderboardAvatars == null) return
        
        mLeaderboardAvatars?.removeAllViews()
        
        // Add top 3 avatars in reverse order (from last/third to first)
        val count = minOf(3, tipUserInfos.size)
        for (i in 0 until count) {

            val itemLayout = RelativeLayout(dialog.requireContext())
            val avatarSize = dp2px(dialog.requireContext(), 25f)
            val avatarSizePx = RelativeLayout.LayoutParams(avatarSize, avatarSize)
            avatarSizePx.addRule(RelativeLayout.ALIGN_PARENT_END)
            avatarSizePx.addRule(RelativeLayout.CENTER_VERTICAL)
            // The end margin grows by 18dp per slot (0, 18 and 36dp), so each 25dp avatar overlaps
            // its neighbour by 7dp.
            avatarSizePx.marginEnd = dp2px(dialog.requireContext(), (i * 18f))

            // A white circle fills the 25dp item. The 23dp avatar centred on top of it leaves a
            // 1dp white ring on each side.
            val whiteBg = ImageView (dialog.requireContext()).apply {
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT)
                setImageDrawable( dialog.requireContext().resources.getDrawable(R.drawable.host_circle_white))
            }
            itemLayout.addView(whiteBg)

            val userNameImageView = UserNameImageView(dialog.requireContext()).apply {
                val innerSize = dp2px(dialog.requireContext(), 23f)
                val innerSizePx = RelativeLayout.LayoutParams(innerSize, innerSize)
                innerSizePx.addRule(RelativeLayout.CENTER_IN_PARENT)
                layoutParams = innerSizePx

                // Clipping starts from the background outline. On API 29 and above, every layout
                // change installs an oval outline sized to the view's width and height. The oval
                // is skipped while either size is 0 or less.
                outlineProvider = ViewOutlineProvider.BACKGROUND
                clipToOutline = true

                val rect = RectF()
                addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                    rect[0f, 0f, v.width.toFloat()] = v.height.toFloat()
                    Path().addOval(rect, Path.Direction.CW)
                    if (Build.VERSION.SDK_INT >= 29) {
                        v.clipToOutline = true
                        v.outlineProvider = object : ViewOutlineProvider() {
                            override fun getOutline(view: View, outline: Outline) {
                                if (view.width <= 0 || view.height <= 0) {
                                    return
                                }
                                outline.setOval(0, 0, view.width, view.height)
                            }
                        }
                    }
                }
            }

            // The list is drawn in reverse. With count 3, i=0 puts index 2 at the far right, and
            // i=2 puts index 0 furthest left. Index 0 is added last, so it is drawn over the
            // others.
            val index = count - i - 1
            userNameImageView.displayUserInfo(tipUserInfos[index].logoPicSmall, null)
            itemLayout.addView(userNameImageView)
            mLeaderboardAvatars?.addView(itemLayout, avatarSizePx)

            // Only the last iteration, which is the index 0 top tipper, gets the crown. With count
            // 3, the crown's end margin is 2×18+13 = 49dp and its bottom margin is 23dp. That
            // places the 14dp crown over the upper part of the leftmost avatar.
            if (i == count - 1) {//最前面的头像
                // Create and add gold crown for top user
                val crownImageView = ImageView(dialog.requireContext()).apply {
                    val crownSize = dp2px(dialog.requireContext(), 14f)
                    val crownLayoutParams = RelativeLayout.LayoutParams(crownSize, crownSize)
                    crownLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END)
                    crownLayoutParams.marginEnd = dp2px(dialog.requireContext(), (count - 1) * 18f+13f)
                    crownLayoutParams.bottomMargin = dp2px(dialog.requireContext(), 23f)
                    layoutParams = crownLayoutParams
                    setImageResource(R.drawable.host_ic_golden_crown_top)
                }
                mLeaderboardAvatars?.addView(crownImageView)
            }
        }
    }

    /**
     * 处理排行榜点击事件
     * - 打开相应的弹窗
     */
    private fun handleLeaderboardClick() {
        // Track click
        RewardRankingManager.getInstance().trackRewardRankingClick(uid)
        
        // Open rankings dialog
        if (mUserDetailModel == null) return
        // With no tippers, a single UserModel is built from the constructor's uid, avatarCover and
        // userName, and the tip dialog opens through the main action router. A null router or a
        // failed cast lands in the catch block and shows a toast instead.
        if (ToolUtil.isEmptyCollects(mUserDetailModel?.tipUserList)) {
            val userModel = UserModel()
            userModel.uid = uid
            userModel.smallLogo = avatarCover
            userModel.realName = userName
            userModel.nickName = userName
            val listUserModel: MutableList<UserModel> = ArrayList()
            listUserModel.add(userModel)
            try {
                val router: IActionRouter? = Router.getActionRouter("main")
                (router as MainActionRouter).functionAction.showMcUserCommonTipDialog(
                    listUserModel, userModel.uid, roomId
                )
            } catch (e: Throwable) {
                CustomToast.showToast(dialog.requireContext(), "发生异常，不能赞赏")
            }
        } else {
            // With tippers present, the ranking dialog opens on the dialog's child fragment
            // manager for this room.
            RewardRankingManager.getInstance().showRewardRankingRoomType(
                dialog.childFragmentManager, uid, roomId, avatarCover
            )
        }
    }

    /**
     * 把用户从麦位移除的按钮
     */
    private fun canRemoveSpeaker(): Boolean {
        // Delegates to the listener with the target role type and uid. addSecondActionButton uses
        // the result to decide whether the remove-from-mic button appears.
        return listener.canRemoveSpeaker1(targetUserRoleType, uid)
    }

    /**
     * 设置用户为房间主持人的按钮
     */
    private fun canSetAsHost(): Boolean {
        return listener.canSetAsHost1(targetUserRoleType)
    }

    /**
     * 把用户邀请上麦
     */
    private fun canInviteSpeak(): Boolean {
        return listener.canInviteSpeak1(targetUserRoleType)
    }

    /**
     * Besides role type and uid, the target's current mute state is passed. That lets the listener
     * decide whether a close-mic button makes sense.
     */
    private fun canCloseSound(): Boolean {
        return listener.canCloseSound1(targetUserRoleType, targetUserMuteType, uid)
    }

    /**
     * 把用户移除出房间
     */
    private fun canRemoveOut(): Boolean {
        // Delegates to the listener with the uid alone. No button in this class calls it.
        return listener.canRemoveOut1(uid)
    }

    /**
     * Returns null for the user's own page and for any target role type other than 1 or 2.
     * Otherwise it refreshes isTipEnable from the model and adds the built row to
     * mCollapseContentLayout before returning it.
     */
    override fun addFirstActionButton(): View? {
        // 只对角色类型为1或2的其他用户展示
        if (!(targetUserRoleType == 1 || targetUserRoleType == 2) || uid == UserInfoManager.getUid()) {
            return null
        }

        mUserDetailModel?.let {
            isTipEnable = it.isTipEnable
        }

        // With tipping enabled, the row splits into two equal 40dp-high halves: praise on the
        // left, and the tip button on the right after an 8dp gap. The LayoutParams passed to
        // addView replace the ones each child set on itself. Without tipping, the praise view is
        // added alone.
        return if (isTipEnable) {
            val bottomLayout = LinearLayout(dialog.requireContext()).apply {
                weightSum = 2f
                orientation = LinearLayout.HORIZONTAL

                val lp1 = LinearLayout.LayoutParams(0, BaseUtil.dp2px(BaseApplication.mAppInstance, 40f)).apply {
                    weight = 1f
                    bottomMargin = dp2px(context, 10f)
                }
                addView(createPraiseViewLayout(), lp1)

                val lp2 = LinearLayout.LayoutParams(0, BaseUtil.dp2px(BaseApplication.mAppInstance, 40f)).apply {
                    weight = 1f
                    marginStart = dp2px(context, 8f)
                    bottomMargin = dp2px(context, 10f)
                }
                addView(createGiveTipViewLayout(), lp2)
            }
            mCollapseContentLayout.addView(bottomLayout)
            bottomLayout
        } else {
            val bottomLayout = createPraiseViewLayout()
            mCollapseContentLayout.addView(bottomLayout)
            bottomLayout
        }
    }

    /**
     * Records a tip-button exposure each time it is built. A click tracks the event, wraps the
     * target's name, uid and avatar in a UserModel, and opens the tip dialog through the main
     * router. Any failure shows a toast.
     */
    private fun createGiveTipViewLayout(): LinearLayout {
        traceGiveTipBtnShown()
        return LinearLayout(dialog.requireContext()).apply {
            gravity = Gravity.CENTER
            orientation = LinearLayout.HORIZONTAL
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(this@apply.context, 40f)).apply {
                bottomMargin = dp2px(context, 10f)
            }
            setBackgroundResource(R.drawable.host_bg_shape_gray_f1f2f4_r12)
            val imageView = ImageView(dialog.requireContext()).apply {
                setImageResource(R.drawable.host_ic_coins)
            }
            addView(imageView)

            val tv = TextView(dialog.requireContext()).apply {
                setPadding(dp2px(this@apply.context, 2f), 0, 0, 0)
                setTextColor(ContextCompat.getColor(this@apply.context, R.color.host_main_color_131313))
                textSize = 14f
                text = "赞赏一下"
            }
            addView(tv)

            setOnClickListener {
                traceTipClick()
                val detailUserModel = UserModel().apply {
                    nickName = this@RoomUserInfoBuilder.userName
                    uid = this@RoomUserInfoBuilder.uid
                    smallLogo = avatarCover
                }

                val detailUserList: MutableList<UserModel> = ArrayList()
                detailUserList.add(detailUserModel)
                try {
                    val router: IActionRouter? = Router.getActionRouter("main")
                    (router as MainActionRouter).functionAction.showMcUserCommonTipDialog(
                        detailUserList, detailUserModel.uid, roomId)
                } catch (e: Throwable) {
                    CustomToast.showToast(this@apply.context, "发生异常，不赞赏功能")
                }
            }
        }
    }

    /**
     * Exposure event for the tip button, tagged with the room detail page and a duplicate-view
     * flag of 2.
     */
    private fun traceGiveTipBtnShown() {
        XMTraceApi.Trace()
            .setMetaId(67731)
            .setServiceId("slipPage")
            .put("item", "赞赏一下")
            .put("currPage", "房间详情页")
            .put("isDuplicateView", "2")
            .createTrace()
    }

    /**
     * Click event for the same tip button, with the same page and duplicate-view values as the
     * exposure event.
     */
    private fun traceTipClick() {
        XMTraceApi.Trace()
            .click(67730)
            .put("item", "赞赏一下")
            .put("currPage", "房间详情页")
            .put("isDuplicateView", "2")
            .createTrace()
    }

    /**
     * Reads the cached count from MMKV synchronously, so the label has a number right away. Then
     * also() starts a server refresh. At zero, the icon fades to 0.5 and the text to 0.2. The MMKV
     * key is only read in this class, never written.
     */
    private fun createPraiseViewLayout(): LinearLayout {
        mRestPraiseCount = MmkvCommonUtil.getInstance(dialog?.requireContext()).getInt("key_rest_praise_count")

        return LinearLayout(dialog.requireContext()).apply {
            gravity = Gravity.CENTER
            orientation = LinearLayout.HORIZONTAL
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(this@apply.context, 40f)).apply {
                bottomMargin = dp2px(context, 10f)
            }
            setBackgroundResource(R.drawable.host_bg_shape_gray_f1f2f4_r12)
            val imageView = ImageView(dialog.requireContext()).apply {
                setImageResource(R.drawable.host_ic_praise)
                alpha = if (mRestPraiseCount > 0) 1f else 0.5f
            }
            mIvPraise = imageView
            addView(imageView)

            val tv = TextView(dialog.requireContext()).apply {
                setPadding(dp2px(this@apply.context, 2f), 0, 0, 0)
                setTextColor(ContextCompat.getColor(this@apply.context, R.color.host_main_color_131313))
                textSize = 14f
                text = "给TA鼓掌(剩余$mRestPraiseCount" + "次)"
                alpha = if (mRestPraiseCount > 0) 1f else 0.2f
            }
            mTvPraise = tv
            addView(tv)

            setOnClickListener {
                XMTraceApi.Trace().setMetaId(35437).setServiceId("dialogClick")
                    .put("currPage", "用户详情弹窗").put(
                        "anchorId",
                        uid.toString()
                    ).put("anchorName", userName)
                    .put("roomId", roomId.toString()).createTrace()

                // The click is always tracked. A positive count calls onPraise and then
                // re-requests the count, because nothing decrements it locally. At zero, a toast
                // says the room's praises are used up.
                if (mRestPraiseCount > 0) {
                    listener.onPraise(uid)
                    requestRestPraiseCount()
                } else {
                    NotifyBar.showToast("很遗憾，你在本房间的鼓掌已用完")
                }
            }
        }.also {
            requestRestPraiseCount()
        }
    }

    /**
     * Builds a vertical column in a fixed order: invite to mic, close mic, remove from mic, then
     * set as host. Each button appears only when its listener permission check passes. Every click
     * dismisses the dialog before its callback runs.
     */
    override fun addSecondActionButton(): View? {
        val bottomLayout = LinearLayout(dialog.requireContext()).apply {
            gravity = Gravity.CENTER
            orientation = LinearLayout.VERTICAL
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        if (canInviteSpeak()) {
            val btn = createActionButton().apply {
                text = "邀请上麦"
                setOnClickListener {
                    dialog.dismiss()
                    listener.onInviteSpeak(uid, userName)
                }
            }
            bottomLayout.addView(btn)
        }
        if (canCloseSound()) {
            val btn = createActionButton().apply {
                text = "闭麦"
                setOnClickListener {
                    dialog.dismiss()
                    XMTraceApi.Trace().setMetaId(35438).setServiceId("dialogClick")
                        .put("currPage", "用户详情弹窗").createTrace()
                    listener.onCloseSound(uid)
                }
            }
            bottomLayout.addView(btn)
        }
        if (canRemoveSpeaker()) {
            val btn = createActionButton().apply {
                text = if (listener.isHost1(myRoleType) && uid != UserInfoManager.getUid()) {
                    "移下麦"
                } else {
                    "下麦"
                }
                setOnClickListener {
                    dialog.dismiss()
                    XMTraceApi.Trace().setMetaId(35439).setServiceId("dialogClick")
                        .put(
                            "currPage",
                            "用户详情弹窗"
                        ).createTrace()
                    listener.onRemoveSpeak(uid)
                }
            }
            bottomLayout.addView(btn)
        }
        if (canSetAsHost()) {
            val btn = createActionButton().apply {
                text = "设为主持人"
                setOnClickListener {
                    dialog.dismiss()
                    XMTraceApi.Trace().setMetaId(35440).setServiceId("dialogClick")
                        .put("currPage", "用户详情弹窗").createTrace()
                    listener.onSetAsHost(uid)
                }
            }
            bottomLayout.addView(btn)
        }
        // If no permission check passed, returns null and adds nothing to mCollapseContentLayout.
        if (bottomLayout.childCount <= 0) {
            return null
        }
        mCollapseContentLayout.addView(bottomLayout)
        return bottomLayout
    }

    /**
     * Asks the server for the remaining praise count. A null result and any error keep the
     * previous value. A result is applied only while the dialog is not detached, and it updates
     * the count, the label text and both alpha levels.
     */
    private fun requestRestPraiseCount() {
        CommonRequestM.getRestPraiseCount(object : IDataCallBack<Int?> {
            override fun onSuccess(result: Int?) {
                result?.let {
                    if (!dialog.isDetached) {
                        mRestPraiseCount = it
                        mTvPraise?.text = "给TA鼓掌(剩余$it" + "次)"
                        mIvPraise?.alpha = if (it > 0) 1f else 0.5f
                        mTvPraise?.alpha = if (it > 0) 1f else 0.2f
                    }
                }
            }

            override fun onError(code: Int, message: String) {
            }
        })
    }
    private fun addListeningTimeLayout() {
    }

    private fun addLeaderboardLayout() {
    }
}
