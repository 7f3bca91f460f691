/*
 * Shows a horizontal strip of highlight cards inside one home-feed row. bindViewData prepares the
 * inner RecyclerView and installs a new HighlightCardAdapter on each bind. A scroll listener
 * stores the first visible position and its left edge in provider fields, so the strip returns to
 * the same place when rebound, until resetOffset clears them. The adapter fills each card from a
 * HighlightCardModel in either poster or avatar mode, picks a background tint, and draws the
 * action button from btnStatus. Taps go to IHomeHighlightCardListener and are reported through
 * XMTraceApi, and updateHighlightCard changes one card's subscription state by id.
 */
package com.ximalaya.ting.android.home.main.provider

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.core.graphics.ColorUtils
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.SimpleColorFilter
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder
import com.ximalaya.ting.android.host.model.user.UserModel
import com.calvotix.ting.android.host.view.UserNameImageView
import com.calvotix.ting.android.host.view.image.XmImageLoaderView
import com.ximalaya.chitchat.bottomsheetpack.util.dp2px
import com.ximalaya.chitchat.widget.recyclerview.HorizontalMoreBaseAdapter
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.manager.ImageManager
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.McColorUtils
import com.ximalaya.ting.android.home.main.IViewHolderProvider
import com.ximalaya.ting.android.home.model.HomeItemCommonInfo
import com.ximalaya.ting.android.host.util.ColorUtil
import com.ximalaya.ting.android.host.view.XmLottieAnimationView
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.read.bean.ItemModel
import com.ximalaya.ting.android.schedule.records.DetailScheduleTime
import com.ximalaya.ting.android.xmtrace.XMTraceApi
import com.ximalaya.ting.android.xmtrace.ubt.XmRequestIdManager

/**
 * 首页 Highlight 卡片
 */
class HomeHighlightCardProvider(
    val listener: IHomeHighlightCardListener?
) : IViewHolderProvider<List<HomeItemCommonInfo.HighlightCardModel>>, IScrollLastPositionList {
    /**
     * Runs each time the row is bound. The layout manager and decoration are installed only once
     * per RecyclerView, because their guards stop rebinding a recycled row from stacking them. The
     * adapter and the scroll listener are replaced on every call, and the saved scroll position is
     * applied last.
     */
    override fun bindViewData(
        item: List<HomeItemCommonInfo.HighlightCardModel>,
        vh: CommonRecyclerViewHolder,
        position: Int
    ) {
        // The trailing "more" item is shown only when there are more than two cards. For example,
        // 3 cards give an adapter count of 4, and the last slot is the scroll-to-end view.
        val enableJumpMore = item.size > 2
        val rv = vh.getView<RecyclerView>(R.id.main_rlv_list)
        if (rv.layoutManager == null) {
            rv.layoutManager = LinearLayoutManager(rv.context, RecyclerView.HORIZONTAL, false)
        }
        // RecyclerView adds together the offsets from all decorations, so a second copy would
        // double every gap. The itemDecorationCount check keeps exactly one.
        if (rv.itemDecorationCount == 0) {
            val insetLeft = dp2px(rv.context, 20f)
            val insetRight = dp2px(rv.context,  0f)
            val insertBorders = dp2px(rv.context, 6f)
            rv.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // For a view that is being removed this can be NO_POSITION (-1). Such a view
                    // falls through to the 6dp gap.
                    val index = parent.getChildAdapterPosition(view)
                    // The first card gets a 20dp lead-in from the list edge. Every later item,
                    // including the "more" view, gets a 6dp gap on its left.
                    outRect.left = if (index == 0) insetLeft else insertBorders
                    // RecyclerView clears outRect before each call, so only the last adapter item
                    // gets a right inset, and that inset is 0dp. When "more" is enabled, the last
                    // item is the "more" view.
                    if (index == state.itemCount - 1) {
                        outRect.right = insetRight
                    }
                }
            })
        }
        //卡片数量大于2时 支持滑动到底跳转更多
        val adapter = HighlightCardAdapter(listener, enableJumpMore, item)
        // Set from the same value as the constructor's enableJumpMore, which getItemCount uses to
        // decide whether to add the trailing slot.
        adapter.mEnableMoreItem = enableJumpMore
        if (enableJumpMore) {
            //滑动到更多 的回调
            adapter.setRelaseJumpActivityListener {
                adapter.listener?.onHomeHighlightMoreScroll()
            }
        }
        // A fresh adapter is created on every bind, so the cards match the latest list.
        // updateHighlightCard later finds this adapter again through rv.adapter.
        rv.adapter = adapter
        // Removes the listener added by the previous bind from this RecyclerView, so repeated
        // binds do not pile up listeners on it.
        if (mScrollListener != null) {
            rv.removeOnScrollListener(mScrollListener!!)
        }
        mScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only real state changes count. mOldState belongs to the provider, so it carries
                // over from one bind to the next.
                if (newState == mOldState) {
                    return
                }
                mOldState = newState
                // The position is recorded only when scrolling comes to rest. Drags and flings
                // therefore never store in-between values.
                if (mOldState == RecyclerView.SCROLL_STATE_IDLE) {
                    val firstPosition = (rv.layoutManager as LinearLayoutManager)
                        .findFirstVisibleItemPosition()
                    // findFirstVisibleItemPosition returns -1 when no child is laid out. In that
                    // case the earlier rvPosition is kept.
                    if (firstPosition >= 0) {
                        rvPosition = firstPosition
                    }
                    //获取左边界偏移值
                    val positionView = (rv.layoutManager as LinearLayoutManager)
                        .findViewByPosition(firstPosition)
                    // This is the child's left edge relative to the list, so it goes negative when
                    // the card is partly off screen. For example, a card pushed 30px past the edge
                    // stores -30. It becomes 0 when the view cannot be found.
                    rvOffset = positionView?.left ?: 0
                }

            }
        }
        rv.addOnScrollListener(mScrollListener!!)
        //恢复滚动位置
        if (rvPosition != -1 && rvOffset != -1) {
            // The saved left edge does not include the decoration gap, so the gap (20dp for item
            // 0, 6dp for others) is subtracted first. For example, item 3 saved at -30px on a
            // 3x-density screen gives -30 - 18 = -48px. Item 0 resting at its 20dp inset gives 0.
            var scrollOffset = rvOffset
            //判断，如果第一个时，默认偏移20dp
            scrollOffset -=
                if (rvPosition == 0) BaseUtil.dp2px(BaseApplication.mAppInstance, 20) else BaseUtil.dp2px(
                    BaseApplication.mAppInstance,
                    6
                )
            (rv.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                rvPosition,
                scrollOffset
            )
        }
    }
    /**
     * Just passes through to the IViewHolderProvider default. Nothing shown on these cards depends
     * on the track id.
     */
    override fun updatePlayStatue(holder: CommonRecyclerViewHolder, trackId: Long) {
        super.updatePlayStatue(holder, trackId)
    }
    /**
     * 更新卡片数据
     */
    fun updateHighlightCard(
        vh: RecyclerView.ViewHolder,
        data: ItemModel<Any>,
        position: Int,
        subscribe: Boolean,
        highlightCardId: Long
    ) {
        // Only holders of this provider's row layout contain main_rlv_list, so any other holder is
        // ignored.
        if (vh !is CommonRecyclerViewHolder) return
        val rv = vh.getView<RecyclerView>(R.id.main_rlv_list)
        val adapter: RecyclerView.Adapter<*>? = rv.adapter
        if (adapter is HighlightCardAdapter) {
            // Matches cards by id. Every card carrying that id is changed and redrawn, whatever
            // btnStatus it had before. The data and position arguments are not read.
            adapter.item.forEachIndexed { index, highlightCardModel ->
                if (highlightCardModel.id == highlightCardId) {
                    //更新userBtnStatus 2 订阅 3 已订阅 4进房 5回放
                    if (subscribe) {
                        //已订阅
                        highlightCardModel.btnStatus = 3
                    } else {
                        // Cancelling a subscription sets status 2, which setBottomUi draws as the
                        // booking button with the bell icon.
                        highlightCardModel.btnStatus = 2
                    }
                    // The list index equals the adapter position, because card items come first
                    // and the "more" slot is last. The change then rebinds through
                    // onBindViewHolder and setBottomUi, so the button follows the new status.
                    adapter.notifyItemChanged(index)
                }
            }
        }
    }
    /**
     * Looks up every subview of one card once, when the holder is created. Binding code then
     * reuses these references instead of searching again.
     */
    class HighlightCardViewHolder(view: View, val item: List<HomeItemCommonInfo.HighlightCardModel>) :
        RecyclerView.ViewHolder(view) {
        /**
         * 推荐理由
         */
        val tvState: TextView = itemView.findViewById(R.id.main_tv_state)
        val tvTitle: TextView = itemView.findViewById(R.id.main_tv_title)
        val mainTvBootomInfo: TextView = itemView.findViewById(R.id.main_tv_bottom_info)
        val mainLiveUser: View = itemView.findViewById(R.id.main_live_layout_user)
        val mainLiveUserNames: View = itemView.findViewById(R.id.main_live_layout_user_names)
        /**
         * The name row used in poster mode. In avatar mode it is set INVISIBLE so it keeps its
         * space.
         */
        val llPosterUserName: LinearLayoutCompat =
            itemView.findViewById(R.id.main_live_layout_user_names_poster)
        val tvPosterUserName: TextView = itemView.findViewById(R.id.main_user_names_poster)
        val tvUserSponsor: TextView = itemView.findViewById(R.id.main_user_sponsor)
        /**
         * Both listening animations start hidden. Only btnStatus 4 makes them visible, and every
         * bind hides them again first.
         */
        val userLottieListen: XmLottieAnimationView = itemView.findViewById<XmLottieAnimationView>(R.id.live_user_lottie_listen).apply {
            visibility = View.GONE
        }
        val chitLottieListen: XmLottieAnimationView = itemView.findViewById<XmLottieAnimationView>(R.id.live_chit_lottie_listen).apply {
            visibility = View.GONE
        }
        val mainPoster: View = itemView.findViewById(R.id.main_poster)
        val mainIvPoster: XmImageLoaderView = itemView.findViewById(R.id.main_iv_poster)
        val mainCarView: CardView = itemView.findViewById(R.id.main_cardview)
        /**
         * The overlay over the user area, shown only in avatar mode.
         */
        val mainUserMask: View = itemView.findViewById(R.id.main_user_mask)
        val btnText: TextView = itemView.findViewById(R.id.main_btn_text)
        val btnImg: ImageView = itemView.findViewById(R.id.main_btn_img)
        val btnTextLayoutBg: ViewGroup = itemView.findViewById(R.id.main_btn_bg)
        /**
         * Sizes the card so about 2.1 cards fit across the screen. On a 1080px 3x screen: 1080 -
         * 132 (44dp) = 948, and 948 / 2.1 = 451px. That is below the 486px cap (162dp), so the
         * compact branch applies. On a 1440px 3x screen: 1308 / 2.1 = 622, which is capped to
         * 486px at 231dp height. Fold screens return early and keep the layout's own size.
         */
        fun adapterMainCarViewWidth() {
            val context: Context = BaseApplication.getMyApplicationContext()
            //是否是折叠屏
            if (BaseUtil.isFoldScreen(context)) return
            //获取当前的布局
            val layoutParams = mainCarView.layoutParams
            //屏幕宽度 44 为item左右的间距
            val screenWidth =
                (BaseUtil.getScreenWidth(context) * 1.0f - BaseUtil.dp2px(context, 44f))
            //计算 2.1张卡片
            val itemWidth = screenWidth / 2.1
            //初始化宽度和高度
            var width = itemWidth.toInt()
            // The taller height is kept only when the width hits the 162dp cap.
            var height = BaseUtil.dp2px(context, 231f)
            if (width > BaseUtil.dp2px(context, 162f)) {
                width = BaseUtil.dp2px(context, 162f)
            } else {
                // Compact cards are shorter and use smaller title and bottom-info text. This runs
                // once when the holder is created, so the smaller text stays with the holder
                // through every rebind.
                height = BaseUtil.dp2px(context, 210f)
                //更改文本大小
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, BaseUtil.dp2px(context, 12.5f)
                    .toFloat()
                )
                mainTvBootomInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, BaseUtil.dp2px(context, 10.5f)
                    .toFloat()
                )
            }
            layoutParams.apply {
                this.width = width
                this.height = height
            }
            // Assigning the params back makes the view request a new layout with the new size.
            mainCarView.layoutParams = layoutParams
        }

    }



    /**
     * Card items sit at positions 0 until item.size - 1, and the optional "more" slot sits at
     * item.size. The HorizontalMoreBaseAdapter base class provides the "more" view and the release
     * callback.
     */
    class HighlightCardAdapter(
        val listener: IHomeHighlightCardListener?,
        val enableJumpMore: Boolean,
        val item: List<HomeItemCommonInfo.HighlightCardModel>,
    ) : HorizontalMoreBaseAdapter() {
        override fun getItemCount(): Int {
            // One extra slot for the "more" view. For example, 3 cards give 4.
            return if (enableJumpMore) item.size + 1 else item.size
        }
        override fun horizontalMoreGetItemViewType(postion: Int): Int {
            // Every card item uses the same view type, -1.
            return -1
        }
        override fun horizontalMoreOnCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            // Inflated with the application context, not the parent's context, so the card takes
            // the application's theme.
            val view = LayoutInflater.from(BaseApplication.getMyApplicationContext())
                .inflate(R.layout.main_home_item_highlight_card, parent, false)
            val viewHolder = HighlightCardViewHolder(view, item)
            // The card size is worked out once, at creation, not on each bind.
            viewHolder.adapterMainCarViewWidth()
            return viewHolder
        }
        /**
         * Card holders read item[position] directly. Any other holder is the "more" view, which is
         * styled here.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is HighlightCardViewHolder) {
                onBindViewHolderInner(holder, item[position], position)
            } else if (holder is HorizontalMoreBaseAdapter.HorizontalMoreDataViewViewHolder) {
                // -1 is MATCH_PARENT, so the "more" view fills the row's height.
                val realHeight = -1
                // Before the view is attached its layoutParams can be null. Posting delays the
                // height change until after the current message, when params exist.
                if (moreRootView.layoutParams == null) {
                    moreRootView.post {
                        moreRootView?.layoutParams?.height = realHeight
                    }
                } else {
                    moreRootView?.layoutParams?.height = realHeight
                }
                // Adds a 12dp left padding inside the "more" root view.
                moreRootView?.setPadding(
                    BaseUtil.dp2px(BaseApplication.mAppInstance, 12),
                    0,
                    0,
                    0
                )
                // Same deferral as above, for the 37dp-wide side view.
                if (horizontalView?.layoutParams == null) {
                    horizontalView?.post {
                        horizontalView?.layoutParams?.width =
                            BaseUtil.dp2px(BaseApplication.mAppInstance, 37)
                        horizontalView?.layoutParams?.height = realHeight
                    }
                } else {
                    horizontalView?.layoutParams?.width =
                        BaseUtil.dp2px(BaseApplication.mAppInstance, 37)
                    horizontalView?.layoutParams?.height = realHeight
                }
                // The side view is shown only when jumping to "more" is enabled.
                horizontalView?.isVisible = enableJumpMore

            }
        }
        private fun setUi() {
        }
        /**
         * Binds one card. Holders are recycled, so each visual part is reset or set again here,
         * and the Lottie views are hidden before setBottomUi decides whether to show them.
         */
        private fun onBindViewHolderInner(
            holder: HighlightCardViewHolder,
            data: HomeItemCommonInfo.HighlightCardModel,
            position: Int
        ) {
            holder.userLottieListen.visibility = View.GONE
            holder.chitLottieListen.visibility = View.GONE
            // Uses a fixed default color when the model has none. The avatar-based paths below may
            // replace it.
            var bgColor = McColorUtils.parseColor(data.bgColor ?: "#ffE5E4FA")
            holder.tvState.text = data.reason
            holder.tvTitle.text = data.title
            //如果是poster不为空的情况下 显示poster
            if (!data.poster.isNullOrEmpty()) {
                holder.mainCarView.setCardBackgroundColor(bgColor)
                holder.mainPoster.visibility = View.VISIBLE
                holder.mainIvPoster.load(data.poster)
                holder.mainLiveUser.visibility = View.GONE
                holder.mainLiveUserNames.visibility = View.GONE
                holder.mainUserMask.visibility = View.GONE
                holder.tvState.setBackgroundResource(R.drawable.main_bg_26000000_r4)
                holder.llPosterUserName.visibility = View.VISIBLE
                // An empty users list would throw on get(0). runCatching turns that into an empty
                // name, and null users give a null text.
                holder.tvPosterUserName.text = kotlin.runCatching {
                    data.users?.get(0)?.realName
                }.getOrElse {
                    ""
                }

            } else {
                // Avatar mode: the poster is hidden, and the poster name row is made INVISIBLE so
                // it keeps its space.
                holder.mainPoster.visibility = View.GONE
                holder.llPosterUserName.visibility = View.INVISIBLE
                holder.mainLiveUser.visibility = View.VISIBLE
                holder.mainLiveUserNames.visibility = View.VISIBLE
                holder.mainUserMask.visibility = View.VISIBLE
                holder.tvState.setBackgroundResource(R.color.transparent)
                //不是poster的情况 下处理方式
                if (!data.users.isNullOrEmpty()) {
                    // Only the first user's small logo decides the tint.
                    data.users!![0]?.smallLogo?.let { smallLogo ->
                        val color = ColorUtil.getColorByCoverUrl(smallLogo)
                        // Any cover-based color other than 1 is softened and used at once. A
                        // result of 1 sends the code to download the image instead.
                        if (color != 1) {
                            // 处理淡淡的一块
                            bgColor = getGradualColor(color)
                        } else {
                            //下载头像后取主题色
                            ImageManager.from(holder.itemView.context).downloadBitmap(
                                smallLogo,
                                object : ImageManager.DisplayCallback {
                                    // The download can finish after this holder has been rebound
                                    // to another card. The card and button are repainted only when
                                    // bindingAdapterPosition still equals the bound position.
                                    override fun onCompleteDisplay(lastUrl: String?, bitmap: Bitmap?) {
                                        //判断是否是数据 position 是否一样
                                        if (holder.bindingAdapterPosition != position) {
                                            bgColor = Color.parseColor("#e5e4fa")
                                        } else {
                                            bgColor = ColorUtil.getThemeColorByBitmap(
                                                bitmap,
                                                smallLogo
                                            )
                                            // 处理淡淡的一块
                                            bgColor = getGradualColor(bgColor)
                                            // Replaces the default color painted in the
                                            // synchronous pass with the bitmap-derived tint, and
                                            // redraws the button in that color.
                                            holder.mainCarView.setCardBackgroundColor(bgColor)
                                            setBottomUi(holder, data, bgColor, position)
                                        }
                                    }
                                })
                        }
                    }
                }
            }
            // This is the first paint, using the default or cover-based color. The order of the
            // calls that follow matters: setBottomUi must set btnText before the exposure trace
            // reads its text.
            holder.mainCarView.setCardBackgroundColor(bgColor)
            //处理名字
            initNames(holder, data.users, holder.tvUserSponsor)
            //处理用户头像
            initUser(holder, data.users)
            //底部逻辑展示
            setBottomUi(holder, data, bgColor, position)
            //上报
            XMTraceApi.Trace()
                .setMetaId(64772)
                .setServiceId("slipPage")
                .put("scheduleId", data.id.toString())
                .put("item", holder.btnText.text.toString())
                .put("orderIndex", position.toString())
                .put("recommendedReason", data.reason.toString())
                .put("currPage", "首页")
                .put(
                    "xmRequestId",
                    XmRequestIdManager.getInstance(holder.itemView.context).requestId
                )
                .put("isDuplicateView", "2")
                .createTrace()
        }
        /**
         * 获取浅色的Theme 颜色
         *
         * @return
         */
        private fun getGradualColor(color: Int): Int {
            // Works out the color's HSL. Any hue above 0 is counted as colored and mapped to
            // saturation 0.4 and lightness 0.4. A hue of exactly 0, which covers grays and also
            // pure red, gets the fixed dark color.
            val hsl = FloatArray(3)
            // 算出Theme的HSLColor 值
            ColorUtils.colorToHSL(color, hsl)
            return if (hsl[0] > 0) {
                // 说明是彩色图片
                ColorUtil.covertColorToFixedSaturationAndLightness(color, 0.4f, 0.4f)
            } else {
                McColorUtils.parseColor("#26374D")
            }
        }

        /**
         * Fills the names line. Its width is capped so it does not run into the sponsor label
         * beside it.
         */
        private fun initNames(
            holder: HighlightCardViewHolder,
            users: List<UserModel?>?,
            tvUserSponsor: View
        ) {
            val tvNames = holder.itemView.findViewById<TextView>(R.id.main_user_names)
            // With no users the text is cleared, so a recycled holder does not keep the previous
            // card's names.
            if (users.isNullOrEmpty()) {
                tvNames.text = ""
                return
            }
            // Posting waits until the parent and sponsor label are measured. For example, a 400px
            // parent and a 60px label give a 340px maximum width.
            tvNames.post {
                val parent = (tvNames.parent as View)
                val maxW = parent.width - tvUserSponsor.width
                tvNames.maxWidth = maxW
                // One user shows that user's realName. Several users show the first three names
                // joined with "、", so A, B, C and D show as "A、B、C".
                val text = if (users.size == 1) {
                    users[0]?.realName
                } else {
                    users.take(3).joinToString("、") { "${it?.realName}" }
                }
                tvNames.text = text
            }
        }
        /**
         * Shows one, two or three avatars to match the user count. Every branch sets the
         * visibility of all three avatar layouts, because holders are reused.
         */
        private fun initUser(
            holder: HighlightCardViewHolder,
            users: List<UserModel?>?
        ) {
            // With no users, all three avatar layouts are hidden.
            if (users.isNullOrEmpty()) {
                holder.itemView.findViewById<View>(R.id.avatar_one).visibility = View.GONE
                holder.itemView.findViewById<View>(R.id.layout_avatar_two).visibility = View.GONE
                holder.itemView.findViewById<View>(R.id.layout_avatar_three).visibility = View.GONE
                return
            }
            //根据人数展示头像
            val layoutAvatarTwo = holder.itemView.findViewById<View>(R.id.layout_avatar_two)
            val layoutAvatarThree = holder.itemView.findViewById<View>(R.id.layout_avatar_three)
            val avatarOne = holder.itemView.findViewById<UserNameImageView>(R.id.avatar_one)
            val avatarTwoLeft = holder.itemView.findViewById<UserNameImageView>(R.id.avatar_two_left)
            val avatarTwoRight = holder.itemView.findViewById<UserNameImageView>(R.id.avatar_two_right)
            val avatarThreeLeft = holder.itemView.findViewById<UserNameImageView>(R.id.avatar_three_left)
            val avatarThreeRight = holder.itemView.findViewById<UserNameImageView>(R.id.avatar_three_right)
            val avatarThreeCenter = holder.itemView.findViewById<UserNameImageView>(R.id.avatar_three_center)
            // A count of 3 or more uses the three-avatar layout with the first three users,
            // placing users[0] in the center.
            when (users.size) {
                1 -> {
                    avatarOne.visibility = View.VISIBLE
                    layoutAvatarTwo.visibility = View.GONE
                    layoutAvatarThree.visibility = View.GONE
                    avatarOne.load(users[0]?.smallLogo)
                }
                2 -> {
                    avatarOne.visibility = View.GONE
                    layoutAvatarTwo.visibility = View.VISIBLE
                    layoutAvatarThree.visibility = View.GONE
                    avatarTwoLeft.load(users[0]?.smallLogo)
                    avatarTwoRight.load(users[1]?.smallLogo)
                }
                else -> {
                    avatarOne.visibility = View.GONE
                    layoutAvatarTwo.visibility = View.GONE
                    layoutAvatarThree.visibility = View.VISIBLE
                    avatarThreeCenter.load(users[0]?.smallLogo)
                    avatarThreeLeft.load(users[1]?.smallLogo)
                    avatarThreeRight.load(users[2]?.smallLogo)
                }
            }
        }
        /**
         * Draws the action button and the bottom info for the card's btnStatus. It sets both the
         * button's and the whole card's click handlers.
         */
        private fun setBottomUi(
            holder: HighlightCardViewHolder,
            data: HomeItemCommonInfo.HighlightCardModel,
            bgColor: Int,
            position: Int
        ) {
            // Resets the default button style first, so a recycled holder that last showed status
            // 3 does not keep its light text and translucent background.
            holder.btnText.setTextColor(bgColor)
            // Default sponsor label. Status 4 replaces it.
            holder.tvUserSponsor.text = "发起"
            holder.btnTextLayoutBg.setBackgroundResource(R.drawable.host_bg_rect_ffffff_radius_20)
            //根据按钮状态 展示按钮
            when (data.btnStatus) {
                //去查看, 点击跳转详情页
                1 -> {
                    //按钮点击事件 跳转详情页
                    holder.btnText.setOnClickListener {
                        // A button tap fires the listener callback for that status, then records a
                        // click trace. A card tap also reports onHomeHighlightItemClicked with the
                        // button's text at that moment.
                        listener?.apply {
                            onHomeHighlightClicked2SubscribeDetails(data)
                        }
                        traceButtonClick(position, holder, data)
                    }
                    holder.btnImg.visibility = View.GONE
                    holder.btnText.text = "去查看"
                    // Statuses 1 to 3 show the start time in month-day format as the bottom info.
                    holder.mainTvBootomInfo.text = DetailScheduleTime()
                        .getHourMinuteTime(data.startTime, DetailScheduleTime.FORMAT_MM_DD)
                    holder.itemView.setOnClickListener {
                        listener?.apply {
                            onHomeHighlightItemClicked(data,holder.btnText.text.toString(),position)
                            onHomeHighlightClicked2SubscribeDetails(data)
                        }
                    }
                    traceButtonShown(position, holder, data)
                }
                //未预约 展示预约
                2 -> {
                    //按钮点击事件 去预约
                    holder.btnText.setOnClickListener {
                        listener?.apply {
                            onHomeHighlightClicked2Subscribe(false,data)
                        }
                        traceButtonClick(position, holder, data)
                    }
                    holder.btnImg.visibility = View.VISIBLE
                    holder.btnImg.setImageResource(R.drawable.main_ic_small_bell)
                    // Tints the bell icon with the card color, so it matches the button text.
                    holder.btnImg.setColorFilter(bgColor)
                    holder.btnText.text = "预约"
                    holder.mainTvBootomInfo.text = DetailScheduleTime()
                        .getHourMinuteTime(data.startTime, DetailScheduleTime.FORMAT_MM_DD)
                    holder.itemView.setOnClickListener {
                        listener?.apply {
                            onHomeHighlightItemClicked(data,holder.btnText.text.toString(),position)
                            onHomeHighlightClicked2SubscribeDetails(data)
                        }
                    }
                    traceButtonShown(position, holder, data)
                }
                //已预约
                3 -> {
                    //按钮点击事件
                    holder.btnText.setOnClickListener {
                        listener?.apply {
                            onHomeHighlightClicked2Subscribe(true, data)
                        }
                        traceButtonClick(position, holder, data)
                    }
                    holder.btnImg.visibility = View.GONE
                    // The subscribed state uses a fixed light text color on a translucent stroked
                    // background, instead of the card tint.
                    holder.btnText.setTextColor(McColorUtils.parseColor("#ffF7F9FC"))
                    holder.btnText.text = "已预约"
                    holder.btnTextLayoutBg.setBackgroundResource(R.drawable.chit_rect_26ffffff_stroke_33ffffff_r20)
                    holder.mainTvBootomInfo.text = DetailScheduleTime()
                        .getHourMinuteTime(data.startTime, DetailScheduleTime.FORMAT_MM_DD)
                    holder.itemView.setOnClickListener {
                        listener?.apply {
                            onHomeHighlightItemClicked(data, holder.btnText.text.toString(),position)
                            onHomeHighlightClicked2SubscribeDetails(data)
                        }
                    }
                    traceButtonShown(position, holder, data)
                }
                //在聊中 展示加入
                4 -> {
                    //按钮点击事件 进入房间
                    holder.btnText.setOnClickListener {
                        listener?.apply {
                            onHomeHighlightClicked2Join(data)
                        }
                        traceButtonClick(position, holder, data)
                    }
                    holder.tvUserSponsor.text = "在聊"
                    holder.btnImg.visibility = View.GONE
                    holder.btnText.text = "加入"
                    // The live state shows the room's participant count.
                    holder.mainTvBootomInfo.text = "${data.roomPv}人参与"
                    holder.itemView.setOnClickListener {
                        listener?.apply {
                            onHomeHighlightItemClicked(data,holder.btnText.text.toString(),position)
                            onHomeHighlightClicked2Join(data)
                        }
                    }
                    holder.userLottieListen.visibility = View.VISIBLE
                    // A repeat count of Int.MAX_VALUE keeps the animation looping for as long as
                    // the card is shown.
                    holder.userLottieListen.repeatCount = Int.MAX_VALUE
                    holder.userLottieListen.playAnimation()
                    holder.chitLottieListen.visibility = View.VISIBLE
                    holder.chitLottieListen.repeatCount = Int.MAX_VALUE
                    // KeyPath("**") matches every layer, so the whole animation is tinted with
                    // bgColor.
                    holder.chitLottieListen.addValueCallback(
                        KeyPath("**"),
                        LottieProperty.COLOR_FILTER,
                        LottieValueCallback(SimpleColorFilter(bgColor))
                    )
                    holder.chitLottieListen.playAnimation()
                    traceButtonShown(position, holder, data)
                }
                //展示回放
                5 -> {
                    //按钮点击事件 跳转回放页面
                    holder.btnText.setOnClickListener {
                        listener?.apply {
                            onHomeHighlightClicked2Playback(data)
                        }
                        traceButtonClick(position, holder, data)
                    }
                    holder.btnImg.visibility = View.VISIBLE
                    holder.btnImg.setImageResource(R.drawable.main_ic_playback)
                    // SRC_IN keeps the icon's shape and replaces its colors with the card tint.
                    holder.btnImg.setColorFilter(bgColor, PorterDuff.Mode.SRC_IN)
                    holder.btnText.text = "回放"
                    holder.mainTvBootomInfo.text = "${data.playbackCount}人参与"
                    holder.itemView.setOnClickListener {
                        listener?.apply {
                            onHomeHighlightItemClicked(data,holder.btnText.text.toString(),position)
                            onHomeHighlightClicked2Playback(data)
                        }
                    }
                    traceButtonShown(position, holder, data)
                }
                else -> {
                }
            }
            // Bottom info visibility is controlled separately by showRoomData for every status.
            // INVISIBLE keeps the row's height.
            holder.mainTvBootomInfo.visibility =
                if (data.showRoomData) View.VISIBLE else View.INVISIBLE
        }
        /**
         * An exposure trace for the button. It reads the button text, so it must run after the
         * text has been set for this status.
         */
        private fun traceButtonShown(position: Int, holder: HighlightCardViewHolder, data: HomeItemCommonInfo.HighlightCardModel) {
            XMTraceApi.Trace()
                .setMetaId(65145)
                .setServiceId("slipPage")
                .put("orderIndex", position.toString())
                .put("item", holder.btnText.text.toString())
                .put("recommendedReason", data.reason)
                .put("scheduleId", data.id.toString())
                .put("currPage", "首页")
                .put("isDuplicateView", "2")
                .createTrace()
        }
        /**
         * A click trace. It reads the button text when the tap happens.
         */
        private fun traceButtonClick(position: Int, holder: HighlightCardViewHolder, data: HomeItemCommonInfo.HighlightCardModel) {
            XMTraceApi.Trace()
                .click(65144)
                .put("orderIndex", position.toString())
                .put("item", holder.btnText.text.toString())
                .put("recommendedReason", data.reason)
                .put("scheduleId", data.id.toString())
                .put("currPage", "首页")
                .put("isDuplicateView", "2")
                .createTrace()
        }
    }
    /**
     * 滚动状态变量
     */
    private var mOldState = RecyclerView.SCROLL_STATE_IDLE
    /**
     * One listener per provider. bindViewData removes the previous one from the list before adding
     * the new one.
     */
    private var mScrollListener: RecyclerView.OnScrollListener? = null
    /**
     * 获取RecyclerView 滚动的状态和位置
     */
    private var rvPosition = -1
    /**
     * rvPosition and rvOffset hold the first visible card and its left edge. When either is -1
     * there is nothing to restore.
     */
    private var rvOffset = -1
    /**
     * Clears the saved position so the next bind starts the strip from the beginning. mOldState is
     * left unchanged.
     */
    override fun resetOffset() {
        //重置位置信息
        rvPosition = -1
        rvOffset = -1
    }

    /**
     * The row layout that holds the inner main_rlv_list RecyclerView.
     */
    override fun createViewHolderLayoutId(): Int {
        return R.layout.main_home_item_highlight_cards
    }
    
}
