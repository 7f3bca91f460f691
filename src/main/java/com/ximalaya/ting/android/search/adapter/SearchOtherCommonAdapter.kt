/*
 * Shows a mixed list of search results (live schedules, tracks, users, communities and albums) in
 * a RecyclerView, choosing each row's view type from the runtime class of its model.
 * getItemViewType maps a model class to a type constant, and onCreateViewHolder uses the same
 * constant to inflate the layout from getConvertViewId and build the matching holder. convert
 * fetches the model again by position, checks that holder and model agree, calls the holder's
 * bind, registers click targets with setClickListener and records an exposure. onClick then routes
 * each click by holder and model type, and then by which registered view was clicked. The adapter
 * reads and replaces rows in mDataList, which is the same list object the constructor received.
 */
package com.ximalaya.ting.android.search.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder
import com.calvotix.ting.android.host.fragment.BaseFragment2
import com.calvotix.ting.android.host.fragment.user.UserInfoFragment
import com.calvotix.ting.android.host.manager.account.UserInfoManager
import com.calvotix.ting.android.host.manager.album.McAlbumEventManager
import com.calvotix.ting.android.host.manager.bundleframework.route.router.MainActionRouter
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.calvotix.ting.android.host.manager.schedule.ScheduleManager
import com.calvotix.ting.android.host.manager.ui.FragmentStarter
import com.calvotix.ting.android.host.model.schedule.ScheduleModel
import com.calvotix.ting.android.host.model.search.SearchAlbumSubModel
import com.calvotix.ting.android.host.model.search.SearchCoPresenters
import com.calvotix.ting.android.host.model.search.SearchCommunitySubModel
import com.ximalaya.ting.android.host.model.user.UserModel
import com.calvotix.ting.android.host.player.ChitLocalMediaManager
import com.calvotix.ting.android.host.util.LiveDateUtils
import com.calvotix.ting.android.host.util.search.SearchUtils
import com.calvotix.ting.android.host.util.server.PlayTools
import com.calvotix.ting.android.host.view.FollowButton
import com.calvotix.ting.android.host.view.UserNameImageView
import com.calvotix.ting.android.host.view.image.XmImageLoaderView
import com.calvotix.ting.android.host.view.play.CommonTrackItemView
import com.ximalaya.ting.android.album.AlbumDetailsFragment
import com.ximalaya.ting.android.framework.util.McColorUtils
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router
import com.ximalaya.ting.android.host.model.track.TrackM
import com.ximalaya.ting.android.host.util.common.StringUtil
import com.ximalaya.ting.android.host.view.XmLottieAnimationView
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.replay.details.ReplayShowNoteFragment
import com.ximalaya.ting.android.search.SearchRelationTrace

import java.text.SimpleDateFormat
import java.util.Date

/**
 * 其他常规模块(组)的统一适配器: 嗨聊直播、音频、嗨聊号、嗨聊圈 、 订阅单集
 */
class SearchOtherCommonAdapter(val mFragment: BaseFragment2, val context: Context, dataList: MutableList<Any>) :
    BaseRecyclerAdapter<Any>(context, dataList) {

    /**
     * Assigned in the init block to the constructor's list, so it refers to that same object;
     * getItemCount, getItem and replaceData all work on it.
     */
    private var mDataList: MutableList<Any>

    /**
     * Returns the backing list itself rather than a copy, so a reference held by a caller sees
     * every later replaceData.
     */
    fun getDataList(): List<Any> {
        return mDataList
    }

    /**
     * Clears and refills the existing list in place, so the reference shared with the
     * constructor's caller stays valid.
     */
    fun replaceData(dataList: List<Any>) {
        mDataList.clear()
        mDataList.addAll(dataList)
        // Rebinds every row, because rows of any type may have changed.
        notifyDataSetChanged()
    }

    /**
     * Checks the model classes in this order, and any other class falls back to TYPE_LIVE_SECTION.
     * For example, the blank Any() that getItem returns for an out-of-range position maps to the
     * live type, and convert then skips it because it is not a ScheduleModel.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return if (item is ScheduleModel) {
            TYPE_LIVE_SECTION
        } else if (item is SearchCommunitySubModel) {
            TYPE_COMMUNITY_SECTION
        } else if (item is TrackM) {
            TYPE_TRACK_SECTION
        } else if (item is UserModel) {
            TYPE_USER_SECTION
        } else if (item is SearchAlbumSubModel) {
            TYPE_ALBUM_SECTION
        } else TYPE_LIVE_SECTION
    }

    /**
     * The when here must stay in step with getConvertViewId, so that each holder gets the layout
     * whose view ids it looks up. An unknown type gets the live layout and the live holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonRecyclerViewHolder {
        val itemLayout = getConvertViewId(viewType)
        // Inflates with attachToRoot false because the RecyclerView attaches the row itself.
        val itemView = mInflater.inflate(itemLayout, parent, false)
        return when (viewType) {
            TYPE_LIVE_SECTION -> SearchLiveViewHolder(context, itemView)
            TYPE_TRACK_SECTION -> SearchTrackViewHolder(context, itemView)
            TYPE_USER_SECTION -> SearchUserViewHolder(context, itemView)
            TYPE_COMMUNITY_SECTION -> SearchCommunityViewHolder(context, itemView)
            TYPE_ALBUM_SECTION -> SearchAlbumViewHolder(context, itemView)
            else -> SearchLiveViewHolder(context, itemView)
        }
    }

    /**
     * Counts from mDataList, the same list that getItem and replaceData use.
     */
    override fun getItemCount(): Int {
        return mDataList.size
    }

    /**
     * Maps a view type to its row layout. The holders look up their views lazily, so an id missing
     * from the chosen layout only shows up when that field is first read.
     */
    override fun getConvertViewId(viewType: Int): Int {
        return when (viewType) {
            TYPE_LIVE_SECTION -> R.layout.main_search_item_live
            TYPE_TRACK_SECTION -> R.layout.main_search_item_track
            TYPE_USER_SECTION -> R.layout.chitchat_item_search_user
            TYPE_COMMUNITY_SECTION -> R.layout.main_search_item_community
            TYPE_ALBUM_SECTION -> R.layout.main_search_item_track_album
            else -> R.layout.main_search_item_live
        }
    }

    /**
     * Album row: shows the cover, the highlighted title and intro, up to three co-presenter
     * avatars, the author name, the creation date and the subscribe state. mBtnSubscribe is public
     * because onClick compares the clicked view with it.
     */
    class SearchAlbumViewHolder(context: Context, itemView: View) :
        CommonRecyclerViewHolder(context, itemView) {
        /**
         * Each view is found on first access and then cached, so findViewById runs at most once
         * per field for the life of the holder.
         */
        private val ivCover: XmImageLoaderView by lazy { itemView.findViewById(R.id.main_iv_cover) }
        private val tvRealTitle: TextView by lazy { itemView.findViewById(R.id.main_tv_title) }
        private val tvIntro: TextView by lazy { itemView.findViewById(R.id.chitchat_tv_list_show_intro) }
        private val vgCopUsersListView: ViewGroup by lazy { itemView.findViewById(R.id.chitchat_show_list_user_avatars_container) }
        private val mUserAvatar3: UserNameImageView by lazy { itemView.findViewById(R.id.chitchat_show_list_user_avatar_3) }
        private val mUserAvatar2: UserNameImageView by lazy { itemView.findViewById(R.id.chitchat_show_list_user_avatar_2) }
        private val mUserAvatar1: UserNameImageView by lazy { itemView.findViewById(R.id.chitchat_show_list_user_avatar_1) }
        private val mAuthorName: TextView by lazy { itemView.findViewById(R.id.chitchat_tv_list_show_author_name) }
        private val mAlbumCreateAt: TextView by lazy { itemView.findViewById(R.id.chitchat_tv_list_show_create_at) }
        /**
         * Subscribe button; its selected state and label come only from updateBtnSubscribeStatus.
         */
        val mBtnSubscribe: FollowButton by lazy { itemView.findViewById(R.id.chitchat_btn_list_show_subscribe) }
        /**
         * Each holder has its own formatter using the default locale and time zone; the pattern
         * prints year/month/day separated by slashes.
         */
        private val dateFormat = SimpleDateFormat("yyyy/MM/dd")

        fun bind(searchAlbumModel: SearchAlbumSubModel) {
            // The cover is loaded straight from the model, while the title and intro go through
            // SearchUtils.highlight and are then parsed as HTML.
            ivCover.load(searchAlbumModel.getCover())
            // 标题
            tvRealTitle.setText(
                Html.fromHtml(
                    SearchUtils.highlight(searchAlbumModel.getTitle())
                )
            )
            // 简介
            tvIntro.setText(
                Html.fromHtml(
                    SearchUtils.highlight(searchAlbumModel.getShortIntro())
                )
            )

            // 头像
            if (searchAlbumModel.getCoPresenters() != null) {
                // All three avatars are hidden first so that a recycled holder does not keep
                // avatars from the album it showed before. Each one is then shown only if its
                // index exists and its entry is non-null.
                mUserAvatar1.setVisibility(View.GONE)
                mUserAvatar2.setVisibility(View.GONE)
                mUserAvatar3.setVisibility(View.GONE)
                // With two co-presenters, for example, the checks at indices 0 and 1 pass and the
                // one at index 2 fails, so avatar 3 stays hidden.
                if (searchAlbumModel.getCoPresenters().size > 0) {
                    val user1 =
                        searchAlbumModel.getCoPresenters()[0] as SearchCoPresenters?
                    if (user1 != null) {
                        mUserAvatar1.load(user1.getAvatarUrl())
                        mUserAvatar1.setVisibility(View.VISIBLE)
                    }
                }
                if (searchAlbumModel.getCoPresenters().size > 1) {
                    val user2 =
                        searchAlbumModel.getCoPresenters()[1] as SearchCoPresenters?
                    if (user2 != null) {
                        mUserAvatar2.load(user2.getAvatarUrl())
                        mUserAvatar2.setVisibility(View.VISIBLE)
                    }
                }
                if (searchAlbumModel.getCoPresenters().size > 2) {
                    val user3 =
                        searchAlbumModel.getCoPresenters()[2] as SearchCoPresenters?
                    if (user3 != null) {
                        mUserAvatar3.load(user3.getAvatarUrl())
                        mUserAvatar3.setVisibility(View.VISIBLE)
                    }
                }
            }
            // The avatar container is shown whenever at least one of the three avatars is visible,
            // and collapsed otherwise.
            if (mUserAvatar1.getVisibility() == View.VISIBLE
                || mUserAvatar2.getVisibility() == View.VISIBLE || mUserAvatar3.getVisibility() == View.VISIBLE
            ) {
                vgCopUsersListView.setVisibility(View.VISIBLE)
            } else {
                vgCopUsersListView.setVisibility(View.GONE)
            }


            // 用户名
            if (searchAlbumModel.getCoPresenters() != null && searchAlbumModel.getCoPresenters().size > 0) {
                // The author name comes from the last co-presenter, not the first: with three
                // entries, index 2 is used. A null entry there, or an empty list, gives an empty
                // name.
                val user2 =
                    searchAlbumModel.getCoPresenters()[searchAlbumModel.getCoPresenters().size - 1] as SearchCoPresenters?
                mAuthorName.setText(if (user2 != null) user2.getRealName() else "")
            } else {
                mAuthorName.text = ""
            }

            // getCreateAt is passed to Date(long) as epoch milliseconds. The " · " prefix
            // separates the date from the author name that comes before it.
            mAlbumCreateAt.setText(" · " + dateFormat.format(Date(searchAlbumModel.getCreateAt())))
            updateBtnSubscribeStatus(searchAlbumModel.isSubscribed())
        }

        /**
         * Shared by bind and by the subscribe success callback in onClick, so the button's look
         * has a single source. Selected means subscribed, with the label "已订阅"; otherwise the
         * label is "订阅".
         */
        fun updateBtnSubscribeStatus(isSubscribed: Boolean) {
            if (mBtnSubscribe != null) {
                mBtnSubscribe.isSelected = isSubscribed
                mBtnSubscribe.setText(if (isSubscribed) "已订阅" else "订阅")
            }
        }
    }

    /* 直播item  */
    class SearchLiveViewHolder(context: Context, itemView: View) :
        CommonRecyclerViewHolder(context, itemView) {
        /**
         * Live-schedule row. llSearchJoinContainer and tvLiveBtnName are public because onClick
         * compares the clicked view with the container and chooses its action by reading the
         * button label.
         */
        val llSearchJoinContainer: View by lazy { itemView.findViewById(R.id.main_ll_search_join_container) }
        private val tvLiveItemTitle: TextView by lazy { itemView.findViewById(R.id.main_tv_live_item_title) }
        private val llLiveItemTime: View by lazy { itemView.findViewById(R.id.main_ll_item_live_time) }
        private val tvLiveUser: TextView by lazy { itemView.findViewById(R.id.main_rl_live_user) }
        private val rvLiveUsers: View by lazy { itemView.findViewById(R.id.main_rv_live_users) }
        private val ivLiveReservation: View by lazy { itemView.findViewById(R.id.main_iv_live_reservation) }
        /**
         * The text set here by bind is the key onClick switches on, so the label strings in both
         * places must match exactly.
         */
        val tvLiveBtnName: TextView by lazy { itemView.findViewById(R.id.main_tv_live_btn_name) }
        private val ivAvatarOne: UserNameImageView by lazy { itemView.findViewById(R.id.main_iv_avatar_one) }
        private val ivAvatarTwo: UserNameImageView by lazy { itemView.findViewById(R.id.main_iv_avatar_two) }
        private val ivAvatarThree: UserNameImageView by lazy { itemView.findViewById(R.id.main_iv_avatar_three) }
        private val ivAvatarFour: UserNameImageView by lazy { itemView.findViewById(R.id.main_iv_avatar_four) }
        private val tvUserCount: TextView by lazy { itemView.findViewById(R.id.main_tv_user_count) }
        private val tvTime1: TextView by lazy { itemView.findViewById(R.id.main_tv_start_time_day) }
        private val tvTime2: TextView by lazy { itemView.findViewById(R.id.main_tv_start_time_HHmm) }
        private val ivLiveLottie: XmLottieAnimationView by lazy { itemView.findViewById(R.id.main_iv_live_lottie) }

        /**
         * Fills the creator line, the guest avatars and the guest-count text, then styles the
         * action button by status, and finally builds the title with a leading icon chosen by that
         * status.
         */
        fun bind(searchLiveSubModel: ScheduleModel) {
            // 发起人
            val liveUser = if (!TextUtils.isEmpty(searchLiveSubModel.creatorRealName)) {
                "${searchLiveSubModel.creatorRealName}·发起"
            } else {
                ""
            }
            // Shows the creator's name followed by "·发起", or an empty string when the name is
            // empty. The text passes through highlight and HTML parsing like the other titles.
            tvLiveUser.setText(
                Html.fromHtml(
                    SearchUtils.highlight(
                        liveUser
                    )
                )
            )
            // 嘉宾用户列表
            val userList: MutableList<UserModel?>? = searchLiveSubModel.guests
            // A null guest list counts as zero guests.
            val userSize = if (userList != null) userList.size else 0
            // Slots 0 to 2 show a guest's logo and name, and slot 3 shows a "more" image instead
            // of the fourth guest; indices past 3 are ignored. Later slots are hidden inside the
            // case for the last guest present. For example, with two guests the index-1 case hides
            // slots three and four. With zero guests no slot is touched, and only the whole avatar
            // strip is hidden.
            for (index in 0 until userSize) {
                // Guest entries are assumed non-null, so a null entry throws at the !! inside the
                // matching case.
                val userModel = userList!![index]
                when (index) {
                    0 -> {
                        ivAvatarOne.displayUserInfo(
                            userModel!!.getSmallLogo(),
                            "" + userModel.getRealName()
                        )
                        ivAvatarOne.setVisibility(View.VISIBLE)
                        if (userSize < 2) {
                            ivAvatarTwo.setVisibility(View.GONE)
                            ivAvatarThree.setVisibility(View.GONE)
                            ivAvatarFour.setVisibility(View.GONE)
                        }
                    }
                    1 -> {
                        ivAvatarTwo.displayUserInfo(
                            userModel!!.getSmallLogo(),
                            "" + userModel.getRealName()
                        )
                        ivAvatarTwo.setVisibility(View.VISIBLE)
                        if (userSize < 3) {
                            ivAvatarThree.setVisibility(View.GONE)
                            ivAvatarFour.setVisibility(View.GONE)
                        }
                    }
                    2 -> {
                        ivAvatarThree.displayUserInfo(
                            userModel!!.getSmallLogo(),
                            "" + userModel.getRealName()
                        )
                        ivAvatarThree.setVisibility(View.VISIBLE)
                        if (userSize < 4) {
                            ivAvatarFour.setVisibility(View.GONE)
                        }
                    }
                    3 -> {
                        // The fourth slot shows a fixed drawable rather than a user, to signal
                        // that there are more guests than shown.
                        ivAvatarFour.setImageResource(R.drawable.main_replay_users_more)
                        ivAvatarFour.setVisibility(View.VISIBLE)
                    }
                    else -> {}
                }
            }
            // Shows the status name, prefixed with "等" when there are more than three guests. With
            // five guests, for example, the text becomes "等" plus the status name.
            tvUserCount.setText(
                if (userSize > 3) "等" + searchLiveSubModel.getStatusName() else searchLiveSubModel.getStatusName()
            )

            // 嘉宾用户列表
            rvLiveUsers.setVisibility(if (userSize > 0) View.VISIBLE else View.GONE)

            // 在线人数
            tvUserCount.setVisibility(if (searchLiveSubModel.showCount > 0) View.VISIBLE else View.GONE)

            // 按状态设置按钮: 1:查看 2:预约 3:已预约 4:加入 5:回放 6:已结束
            var flag = R.drawable.main_icon_live_resativon_left
            // The animation is cancelled before every bind because a recycled holder may come from a
            // "加入" row whose animation repeats Int.MAX_VALUE times.
            ivLiveLottie.cancelAnimation()
            // The animation view is hidden before the status switch, so that only status 4 shows
            // it again.
            ivLiveLottie.setVisibility(View.GONE)
            // The label is cleared before the switch, so a status without a case leaves it empty;
            // onClick then finds no matching label and opens the detail page.
            tvLiveBtnName.setText("")
            // Status 0 and unknown values leave the label empty and the animation hidden; the other
            // button views keep the look of the item this holder last showed. flag stays at its default.
            when (searchLiveSubModel.status) {
                0 -> {
                }
                // Status 1 labels the button "查看". onClick has no case for that label, so a tap on
                // the button opens the schedule detail page, the same as a tap on the card.
                1 -> {
                    // flag picks the icon that getTitleWithPicAheadCenterAlignAndFitHeight places
                    // in front of the title at the end of bind.
                    flag = R.drawable.main_icon_live_resativon_left
                    ivLiveReservation.setVisibility(View.VISIBLE)
                    ivLiveLottie.setVisibility(View.GONE)
                    ivLiveReservation.setBackgroundResource(R.drawable.main_icon_search_look)
                    tvLiveBtnName.setText("查看")
                    tvLiveBtnName.setTextColor(McColorUtils.parseColor("#FFFFFF"))
                    llSearchJoinContainer.setBackgroundResource(R.drawable.main_shape_search_8d8ae1_bg)
                    llSearchJoinContainer.setBackgroundTintList(ColorStateList.valueOf(McColorUtils.parseColor("#8D8AE1")))
                }
                // Status 2 labels the button "预约", which onClick answers by calling
                // checkPermission2Subscribe with a trace value of true.
                2 -> {
                    flag = R.drawable.main_icon_live_resativon_left
                    ivLiveReservation.setVisibility(View.VISIBLE)
                    ivLiveLottie.setVisibility(View.GONE)
                    ivLiveReservation.setBackgroundResource(R.drawable.main_icon_live_resavtion)
                    tvLiveBtnName.setText("预约")
                    tvLiveBtnName.setTextColor(McColorUtils.parseColor("#FFFFFF"))
                    llSearchJoinContainer.setBackgroundResource(R.drawable.main_shape_search_8d8ae1_bg)
                    llSearchJoinContainer.setBackgroundTintList(ColorStateList.valueOf(McColorUtils.parseColor("#8D8AE1")))
                }
                // Status 3 hides the reservation icon and uses the grey text and background
                // colours. Its "已预约" label makes onClick pass a trace value of false.
                3 -> {
                    flag = R.drawable.main_icon_live_resativon_left
                    ivLiveReservation.setVisibility(View.GONE)
                    ivLiveLottie.setVisibility(View.GONE)
                    ivLiveReservation.setBackgroundResource(R.drawable.main_icon_live_resavtion)
                    tvLiveBtnName.setText("已预约")
                    tvLiveBtnName.setTextColor(McColorUtils.parseColor("#8D8D91"))
                    llSearchJoinContainer.setBackgroundResource(R.drawable.main_shape_search_8d8ae1_bg)
                    llSearchJoinContainer.setBackgroundTintList(ColorStateList.valueOf(McColorUtils.parseColor("#E8EAEE")))
                }
                // Status 4 starts the looping animation and labels the button "加入", which onClick
                // answers by opening the room. This is also the one status whose time row is
                // hidden below.
                4 -> {
                    flag = R.drawable.main_icon_search_live_left
                    ivLiveReservation.setVisibility(View.GONE)
                    ivLiveLottie.setVisibility(View.VISIBLE)
                    // The repeat count makes the animation loop until the next bind of this holder
                    // cancels it.
                    ivLiveLottie.setRepeatCount(Int.MAX_VALUE)
                    ivLiveLottie.playAnimation()
                    ivLiveReservation.setBackgroundResource(R.drawable.main_icon_live_resavtion)
                    tvLiveBtnName.setText("加入")
                    tvLiveBtnName.setTextColor(McColorUtils.parseColor("#FFFFFF"))
                    llSearchJoinContainer.setBackgroundResource(R.drawable.main_shape_search_8d8ae1_bg)
                    llSearchJoinContainer.setBackgroundTintList(ColorStateList.valueOf(McColorUtils.parseColor("#8D8AE1")))
                }
                // Status 5 uses the replay icons and labels the button "回放", which onClick answers
                // with a play call for the schedule's roomId.
                5 -> {
                    flag = R.drawable.main_icon_search_replay_start
                    ivLiveReservation.setVisibility(View.VISIBLE)
                    ivLiveLottie.setVisibility(View.GONE)
                    ivLiveReservation.setBackgroundResource(R.drawable.main_icon_search_replay)
                    tvLiveBtnName.setText("回放")
                    tvLiveBtnName.setTextColor(McColorUtils.parseColor("#FFFFFF"))
                    llSearchJoinContainer.setBackgroundResource(R.drawable.main_shape_search_8d8ae1_bg)
                    llSearchJoinContainer.setBackgroundTintList(ColorStateList.valueOf(McColorUtils.parseColor("#8D8AE1")))
                }
                // Status 6 uses the grey style and labels the button "已结束"; like "查看", it has no
                // onClick case and opens the detail page.
                6 -> {
                    flag = R.drawable.main_icon_live_resativon_left
                    ivLiveReservation.setVisibility(View.GONE)
                    ivLiveLottie.setVisibility(View.GONE)
                    ivLiveReservation.setBackgroundResource(R.drawable.main_icon_search_replay)
                    tvLiveBtnName.setText("已结束")
                    tvLiveBtnName.setTextColor(McColorUtils.parseColor("#8D8D91"))
                    llSearchJoinContainer.setBackgroundResource(R.drawable.main_shape_search_8d8ae1_bg)
                    llSearchJoinContainer.setBackgroundTintList(ColorStateList.valueOf(McColorUtils.parseColor("#E8EAEE")))
                }
                else -> {}
            }
            // The title is highlighted and parsed once here, then joined with the status icon in
            // the last step of bind.
            val title = Html.fromHtml(SearchUtils.highlight(searchLiveSubModel.title))
            // 标题与时分的处理
            if (searchLiveSubModel.status != 4) {
                // The day text reads "今天" or "明天" when startTime falls on today or tomorrow;
                // otherwise it is a month-day date from formatTimeMMdd. The hour and minute always
                // come from formatTimeHHmm.
                if (LiveDateUtils.isToday(searchLiveSubModel.startTime)) {
                    tvTime1.setText("今天")
                } else if (LiveDateUtils.isTomorrow(searchLiveSubModel.startTime)) {
                    tvTime1.setText("明天")
                } else {
                    tvTime1.setText(SearchUtils.formatTimeMMdd(searchLiveSubModel.startTime))
                }
                tvTime2.setText(SearchUtils.formatTimeHHmm(searchLiveSubModel.startTime))
                llLiveItemTime.setVisibility(View.VISIBLE)
            } else {
                // A schedule that is live now (status 4) shows no start time.
                llLiveItemTime.setVisibility(View.GONE)
            }
            // getTextSize is in pixels, and the value is truncated to an Int so the leading icon
            // can be scaled to the title's line height.
            tvLiveItemTitle.setText(
                SearchUtils.getTitleWithPicAheadCenterAlignAndFitHeight(
                    itemView.getContext(),
                    title, flag, tvLiveItemTitle.getTextSize().toInt()
                )
            )
        }
    }

    // user
    class SearchUserViewHolder(context: Context, itemView: View) :
        CommonRecyclerViewHolder(context, itemView) {
        /**
         * User row: shows the avatar, the highlighted real name, a subtitle and a follow button.
         * tvFollow is public because onClick compares the clicked view with it.
         */
        private val ivImageView: UserNameImageView by lazy { itemView.findViewById(R.id.main_iv_user_icon) }
        private val tvRealName: TextView by lazy { itemView.findViewById(R.id.main_tv_real_name) }
        private val tvNickname: TextView by lazy { itemView.findViewById(R.id.main_tv_nickname) }
        val tvFollow: FollowButton by lazy { itemView.findViewById(R.id.main_tv_follow) }
        /**
         * The avatar view gets the small logo together with the real name, and the same name is
         * highlighted into tvRealName.
         */
        fun bind(userSubModel: UserModel) {
            ivImageView.displayUserInfo(userSubModel.smallLogo, userSubModel.realName)
            tvRealName.setText(
                Html.fromHtml(
                    SearchUtils.highlight(
                        userSubModel.realName
                    )
                )
            )
            // The subtitle is the personal signature with blank lines trimmed, or "@" followed by
            // the nickname when the signature is empty.
            val personalSignature: String?
            personalSignature = if (TextUtils.isEmpty(userSubModel.getPersonalSignature())) {
                "@" + userSubModel.nickName
            } else {
                SearchUtils.trimBlankLines(userSubModel.getPersonalSignature())
            }
            tvNickname.setText(
                Html.fromHtml(
                    SearchUtils.highlight(
                        personalSignature
                    )
                )
            )
            // On the signed-in user's own row the follow button is made INVISIBLE rather than
            // GONE, so it still takes up space and the row layout does not shift.
            if (UserInfoManager.getUid() == userSubModel.getUid()) {
                tvFollow.visibility = View.INVISIBLE
            } else {
                tvFollow.visibility = View.VISIBLE
                // The button's state comes from both isFollowed and isFollowing on the model.
                tvFollow.changeFollow(userSubModel.isFollowed, userSubModel.isFollowing)
            }
        }
    }

    /**
     * Community row: shows the logo, the highlighted name and a count line. convert gives it no
     * click targets and records no exposure for it.
     */
    class SearchCommunityViewHolder(context: Context, itemView: View) :
        CommonRecyclerViewHolder(context, itemView) {
        private val ivCover: XmImageLoaderView by lazy { itemView.findViewById(R.id.main_iv_cover) }
        private val tvRealTitle: TextView by lazy { itemView.findViewById(R.id.main_tv_title) }
        private val tvFollowingCount: TextView by lazy { itemView.findViewById(R.id.main_tv_fellowing_count) }

        fun bind(searchCommunitySubModel: SearchCommunitySubModel) {
            ivCover.load(searchCommunitySubModel.getLogo())
            tvRealTitle.text =
                Html.fromHtml(SearchUtils.highlight(searchCommunitySubModel.getName()))
            // The number is getArticleCount shortened by getFriendlyNumStr, followed by the label
            // " 关注".
            tvFollowingCount.text =
                StringUtil.getFriendlyNumStr(searchCommunitySubModel.getArticleCount()) + " 关注"
        }
    }

    /**
     * Track row built around CommonTrackItemView. trackItemView and trackPlayPause are public
     * because onClick compares the clicked view with them and with the item view's ivAddToPlayer.
     */
    class SearchTrackViewHolder(context: Context, itemView: View) :
        CommonRecyclerViewHolder(context, itemView) {
        val trackItemView: CommonTrackItemView by lazy { itemView.findViewById(R.id.main_track_item_view) }
        val trackPlayPause: View by lazy { itemView.findViewById(R.id.main_track_btn_play_pause) }
        private val tvTrackCreateTime: TextView by lazy { itemView.findViewById(R.id.main_track_create_time) }
        private val tvTrackDesc: TextView by lazy { itemView.findViewById(R.id.main_track_desc) }
        private val tvTrackDuration: TextView by lazy { itemView.findViewById(R.id.main_track_duration) }
        private val tvTrackPlayCounts: TextView by lazy { itemView.findViewById(R.id.main_track_play_times) }
        private val tvTrackComments: TextView by lazy { itemView.findViewById(R.id.main_track_comments) }
        fun bind(trackM: TrackM) {
            // bindTrack fills the shared track view first; the title set on the next line then
            // replaces its title with the highlighted version.
            trackItemView.bindTrack(trackM)
            trackItemView.tvTrackTitle.setText(
                Html.fromHtml(
                    SearchUtils.highlight(trackM.trackTitle)
                )
            )
            // When the player has a snapshot, the row's play state is refreshed from it; with no
            // snapshot, the row keeps whatever bindTrack set.
            val snapshot = ChitLocalMediaManager.getInstance().playerSnapshot
            if (snapshot != null) {
                trackItemView.refreshPlayStatus(snapshot)
            }

            // 正文
            if (!TextUtils.isEmpty(trackM.shortRichIntro)) {
                // The rich intro is parsed as HTML without search highlighting. An empty intro
                // clears the text so that a recycled row shows no old description.
                tvTrackDesc.text = Html.fromHtml(trackM.shortRichIntro)
            } else {
                tvTrackDesc.text = ""
            }
            // A null from the time formatter becomes an empty string, so the previous row's time
            // is not left behind.
            tvTrackCreateTime.text = StringUtil.getFriendlyTimeStr2022(trackM.createdAt) ?: ""
            // 该节目时长
            tvTrackDuration.setText(StringUtil.toTime(trackM.getDuration()))
            // Play and comment counts are widened to Long for getFriendlyNumStr.
            tvTrackPlayCounts.setText(StringUtil.getFriendlyNumStr(trackM.playCount.toLong()))
            tvTrackComments.text = StringUtil.getFriendlyNumStr(trackM.commentCount.toLong())
            // The comment count is hidden when it is zero or below.
            tvTrackComments.visibility = if (trackM.commentCount > 0) View.VISIBLE else View.GONE
        }
    }

    /**
     * These view-type constants are shared by getItemViewType, onCreateViewHolder,
     * getConvertViewId and convert, so each value must stay distinct. TYPE_LIVE_SECTION also
     * serves as the fallback for unknown types.
     */
    companion object {
        const val TYPE_LIVE_SECTION = 2 //  直播item的类型
        const val TYPE_TRACK_SECTION = 3 //  音频item的类型
        const val TYPE_USER_SECTION = 4 //  嗨聊好item的类型
        const val TYPE_COMMUNITY_SECTION = 5 //  嗨聊圈item的类型
        const val TYPE_ALBUM_SECTION = 6 //  订阅单集item的类型
    }

    /**
     * Keeps the constructor's list object itself, so later in-place changes made through
     * replaceData are visible to whoever passed the list in.
     */
    init {
        mDataList = dataList
    }

    /**
     * Each branch first checks that the holder and the model have the expected types for one row
     * kind, then compares the clicked view by identity (===) with that holder's views to choose an
     * action.
     */
    override fun onClick(
        v: View?,
        itemModel: Any?,
        position: Int,
        holder: CommonRecyclerViewHolder?
    ) {
        if (holder is SearchUserViewHolder && itemModel is UserModel) {
            // Sends the opposite of isFollowing with a null callback, so this code does not update
            // the model or the button after the request.
            if (v === holder.tvFollow) {
                CommonRequestM.changeUserFollowState(
                    itemModel.getUid(),
                    !itemModel.isFollowing,
                    null
                )
            } else if (v === holder.itemView) {
                // Opens the user's profile page and records the click with the user's uid.
                FragmentStarter.startFragment(UserInfoFragment.newInstance(itemModel.getUid()))
                SearchRelationTrace.clickSearchUserItem(
                    itemModel.getUid()
                )
            }
        } else if (holder is SearchLiveViewHolder && itemModel is ScheduleModel) {
            // The action depends on the label that bind last set on this holder. Each handled
            // label returns early, and any other label falls through to the detail page below.
            if (v === holder.llSearchJoinContainer) {

                // 获取点击按钮的状态
                when (holder.tvLiveBtnName.getText().toString()) {
                    "加入" -> {
                        // The !! throws if no "main" action router is available.
                        val userRouter =
                            Router.getActionRouter<MainActionRouter>("main")!!
                        userRouter.fragmentAction.startChitChatRoomFragment(
                            mFragment.requireActivity(),
                            itemModel.roomId
                        )
                        return
                    }

                    "预约", "已预约" -> {
                        // The first argument is true for "预约" and false for "已预约", and the
                        // schedule id is passed along with it.
                        val trace =
                            "预约" == holder.tvLiveBtnName.getText().toString()
                        ScheduleManager.getInstance().checkPermission2Subscribe(
                            trace,
                            itemModel.id
                        )
                        return
                    }

                    "回放" -> {
                        // Plays the replay for the schedule's roomId.
                        PlayTools.checkToPlayFragment(
                            true,
                            null,
                            null,
                            true,
                            itemModel.roomId
                        )
                        return
                    }
                }
                // Reached for labels with no case, such as "查看", "已结束" or an empty label. The
                // click is recorded with the title and id before the detail page opens.
                val trace: SearchRelationTrace =
                    com.ximalaya.ting.android.search.SearchRelationTrace
                trace.clickSearchCommunityItem(itemModel.title, itemModel.id)

                // 跳转到详情
                val userRouter = Router.getActionRouter<MainActionRouter>("main")!!
                // Opens the schedule detail page from mFragment and passes both the id and the
                // model.
                userRouter.functionAction.showScheduleDetail(
                    mFragment as Fragment,
                    itemModel.id,
                    itemModel
                )
            } else {
                // 点击卡片,跳转到详情
                val trace: SearchRelationTrace =
                    com.ximalaya.ting.android.search.SearchRelationTrace
                // A tap anywhere else on a live card records the click and opens the same detail
                // page.
                trace.clickSearchCommunityItem(itemModel.title, itemModel.id)
                val userRouter = Router.getActionRouter<MainActionRouter>("main")!!
                userRouter.functionAction.showScheduleDetail(
                    mFragment as Fragment,
                    itemModel.id,
                    itemModel
                )
            }
        } else if (holder is SearchTrackViewHolder && itemModel is TrackM) {
            // When this track is the one currently playing, the button pauses it. Otherwise the
            // model's kind is set to "track" and it is added through addTrackBundle; here the
            // second argument evaluates to false, because v is the play button and not
            // trackItemView.
            if (v === holder.trackPlayPause) {
                if (PlayTools.isCurrentTrackPlaying(
                        mContext,
                        itemModel as Track
                    )
                ) {
                    if (v === holder.trackPlayPause) {
                        PlayTools.pause(mContext)
                    } else {
                        PlayTools.checkToPlayFragment(
                            true,
                            null
                        )
                    }
                } else {
                    itemModel.kind = "track"
                    PlayTools.addTrackBundle(
                        itemModel, v === holder.trackItemView,
                        true
                    )
                }
            } else if (v === holder.trackItemView) {
                // A tap on the row body opens the note page for the track's dataId.
                FragmentStarter.startFragment(ReplayShowNoteFragment.newInstance(itemModel.dataId))
            } else if (v === holder.trackItemView.ivAddToPlayer) {
                // 添加到播放器
                PlayTools.addTrack(itemModel, false, false)
            }
            // Runs after every track click in this branch, including play, open and add-to-player,
            // and records the title with radioId.
            SearchRelationTrace.clickSearchTrackItem(
                itemModel.trackTitle,
                itemModel.radioId
            )
        } else if (holder is SearchAlbumViewHolder && itemModel is SearchAlbumSubModel) {
            // The subscribe tap is ignored when the fragment can no longer update its UI.
            if (v === holder.mBtnSubscribe) {
                if (!mFragment.canUpdateUi()) {
                    return
                }
                val trace: SearchRelationTrace =
                    com.ximalaya.ting.android.search.SearchRelationTrace
                // The click is recorded with the album id and the label "订阅" before the request is
                // sent.
                trace.clickSearchAlbumItem(itemModel.albumId, "订阅")

                // 订阅
                McAlbumEventManager.doAlbumSubscriberAction(
                    itemModel.isSubscribed,
                    itemModel.albumId,
                    object : McAlbumEventManager.OnAlbumSubscriberActionCallBack {
                        // The model is updated first, and the button is refreshed only if this
                        // holder still shows the same model object. If the row was recycled or
                        // detached meanwhile, adapterPosition may be -1; getItem then returns a
                        // new Any(), the identity check fails, and the button of the unrelated row
                        // is left alone.
                        override fun onAlbumSubscriberSuccess(subscribed: Boolean, albumId: Long) {
                            itemModel.isSubscribed = subscribed
                            if (getItem(holder.adapterPosition) === itemModel) {
                                holder.updateBtnSubscribeStatus(subscribed)
                            }
                        }

                        // A failed request leaves the model and the button as they were.
                        override fun onAlbumSubscriberError(code: Int, message: String?) {}
                    }
                )
            } else if (v === holder.itemView) {
                // 专辑
                FragmentStarter.startFragment(AlbumDetailsFragment.newInstance(itemModel.albumId))
                // A tap on the album card opens its detail page and records the click with the
                // label "模块".
                SearchRelationTrace.clickSearchAlbumItem(
                    itemModel.albumId,
                    "模块"
                )
            }
        }
    }

    /**
     * 按条目类型绑定数据、设置点击与曝光
     */
    override fun convert(holder: CommonRecyclerViewHolder?, data: Any?, position: Int) {
        // The data parameter is shadowed here: the model is read again by position through
        // getItem. Each case returns silently if the holder or the model is not the type it
        // expects, so a fallback Any() row binds nothing.
        val data = getItem(position)
        when (getItemViewType(position)) {
            TYPE_LIVE_SECTION -> {
                if (holder !is SearchLiveViewHolder) return
                if (data !is ScheduleModel) return
                // After the type checks above, holder is already a SearchLiveViewHolder, so the !!
                // below cannot fail.
                val searchLiveViewHolder: SearchLiveViewHolder? = holder
                val searchLiveSubModel = data
                searchLiveViewHolder!!.bind(searchLiveSubModel)
                // Both the action button and the whole card are registered, and onClick tells them
                // apart by identity.
                setClickListener(
                    searchLiveViewHolder.llSearchJoinContainer,
                    data,
                    holder,
                    position
                )
                setClickListener(searchLiveViewHolder.itemView, data, holder, position)
                // The exposure is recorded on every bind, so a row that scrolls back into view is
                // reported again.
                SearchRelationTrace.exposeSearchLiveItem(searchLiveSubModel.id)
            }

            TYPE_TRACK_SECTION -> {
                if (holder !is SearchTrackViewHolder) return
                if (data !is TrackM) return
                val searchTrackViewHolder: SearchTrackViewHolder? =
                    holder
                val searchTrackM = data
                searchTrackViewHolder!!.bind(searchTrackM)
                // Three targets are registered: play/pause, the row body and the add-to-player
                // button, each matching a branch in onClick.
                setClickListener(
                    searchTrackViewHolder.trackPlayPause,
                    data,
                    holder,
                    position
                )
                setClickListener(
                    searchTrackViewHolder.trackItemView,
                    data,
                    holder,
                    position
                )
                setClickListener(
                    searchTrackViewHolder.trackItemView.ivAddToPlayer,
                    data,
                    holder,
                    position
                )
                // The exposure is keyed by the track's dataId.
                SearchRelationTrace.exposeSearchTrackItem(searchTrackM.dataId)
            }

            TYPE_USER_SECTION -> {
                if (holder !is SearchUserViewHolder) return
                if (data !is UserModel) return
                val searchUserViewHolder: SearchUserViewHolder? =
                    holder
                val searchUserSubModel = data
                searchUserViewHolder!!.bind(searchUserSubModel)
                // Both the follow button and the row are registered for onClick.
                setClickListener(searchUserViewHolder.tvFollow, data, holder, position)
                setClickListener(searchUserViewHolder.itemView, data, holder, position)
                // The exposure is keyed by the user's uid.
                SearchRelationTrace.exposeSearchUserItem(searchUserSubModel.getUid())
            }

            TYPE_COMMUNITY_SECTION -> {
                if (holder !is SearchCommunityViewHolder) return
                if (data !is SearchCommunitySubModel) return
                val searchCommunityViewHolder: SearchCommunityViewHolder
                searchCommunityViewHolder =
                    holder as SearchCommunityViewHolder
                // A community row is only bound: no click listener is set and no exposure is
                // recorded.
                searchCommunityViewHolder.bind(data)
            }

            TYPE_ALBUM_SECTION -> {
                if (holder !is SearchAlbumViewHolder) return
                if (data !is SearchAlbumSubModel) return
                val searchAlbumViewHolder: SearchAlbumViewHolder? =
                    holder
                val searchAlbumModel = data
                searchAlbumViewHolder!!.bind(searchAlbumModel)
                // The subscribe button and the card are registered separately, so onClick can tell
                // a subscribe tap from an open-album tap.
                setClickListener(
                    searchAlbumViewHolder.mBtnSubscribe,
                    data,
                    holder,
                    position
                )
                setClickListener(searchAlbumViewHolder.itemView, data, holder, position)
                // The exposure is recorded with the album id and the label "订阅按钮".
                SearchRelationTrace.exposeSearchAlbumItem(
                    searchAlbumModel.getAlbumId(),
                    "订阅按钮"
                )
            }
        }
    }

    /**
     * An out-of-range position returns a new plain Any() instead of throwing. That object maps to
     * the live type, is skipped by convert, and never matches by identity in the subscribe
     * callback.
     */
    override fun getItem(position: Int): Any {
        return if (position >= 0 && position < mDataList.size) {
            mDataList[position]
        } else {
            Any()
        }
    }
}
