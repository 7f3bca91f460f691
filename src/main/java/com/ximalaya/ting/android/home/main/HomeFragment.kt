package com.ximalaya.ting.android.home.main

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.calvotix.ting.android.host.constants.ChitchatUrls
import com.calvotix.ting.android.host.fragment.BaseTabPageFragment
import com.calvotix.ting.android.host.listener.IRoomStateListener
import com.calvotix.ting.android.host.listener.IUserInfoChangeListener
import com.calvotix.ting.android.host.manager.McH5Manager
import com.calvotix.ting.android.host.manager.account.UserInfoManager
import com.calvotix.ting.android.host.manager.bundleframework.route.router.MainActionRouter
import com.calvotix.ting.android.host.manager.permission.PermissionManager
import com.calvotix.ting.android.host.manager.schedule.IScheduleSubscribeListener
import com.calvotix.ting.android.host.manager.schedule.ScheduleManager
import com.ximalaya.ting.android.host.model.ad.BannerModel
import com.calvotix.ting.android.host.model.schedule.ScheduleModel
import com.calvotix.ting.android.host.player.IXmPlayListChangeListener
import com.calvotix.ting.android.host.player.PlayerSnapshot
import com.calvotix.ting.android.host.player.SimplePlayerStatusListener
import com.calvotix.ting.android.host.util.server.PlayTools
import com.calvotix.ting.android.host.util.ui.ToastUtil
import com.calvotix.ting.android.host.view.notifybar.NotifyBar
import com.calvotix.ting.android.host.view.refreshload.DelaySwipeRefreshLayout
import com.calvotix.ting.android.host.view.refreshload.OnLoadNextPageListener
import com.calvotix.ting.android.host.view.refreshload.OnRefreshListener
import com.calvotix.ting.android.host.view.refreshload.RefreshLoadMoreRecyclerView
import com.tencent.bugly.crashreport.CrashReport
import com.ximalaya.chitchat.bottomsheetpack.util.gone
import com.ximalaya.chitchat.manager.RoomStateManager
import com.ximalaya.ting.android.account.util.TraceInitHelper
import com.ximalaya.ting.android.configurecenter.ConfigureCenter
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils
import com.ximalaya.ting.android.framework.fragment.BaseFragment
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.CustomToast
import com.ximalaya.ting.android.home.activities.NoticeListFragment
import com.ximalaya.ting.android.home.banner.BannerDataManager
import com.ximalaya.ting.android.home.homelist.MainHomeFragment
import com.ximalaya.ting.android.home.main.manager.HomeFragmentManager
import com.ximalaya.ting.android.home.main.provider.HomePodcastTitleModel
import com.ximalaya.ting.android.home.main.provider.TitleInfo
import com.ximalaya.ting.android.home.model.HomeBannerModel
import com.ximalaya.ting.android.home.model.HomeItemCommonInfo
import com.ximalaya.ting.android.home.model.HomeItemCommonInfo.GuessYouLikeTracksModel
import com.ximalaya.ting.android.home.model.HomeItemCommonInfo.HighlightCardModel
import com.ximalaya.ting.android.home.model.HomeItemCommonInfo.HomeTabsModel
import com.ximalaya.ting.android.home.model.HomeItemCommonInfo.PodcastCategoriesModel
import com.ximalaya.ting.android.home.model.HomeItemCommonInfo.RecommendedProgramsCardModel
import com.ximalaya.ting.android.home.model.HomeItemCommonInfo.SubscribedSchedulesModel
import com.ximalaya.ting.android.home.model.HomeItemModel
import com.ximalaya.ting.android.home.model.HomeRecommendRoom
import com.ximalaya.ting.android.home.request.MainHomeRequestM
import com.ximalaya.ting.android.home.view.stickyheader.StickyHeaderLinearLayoutManager
import com.ximalaya.ting.android.host.common.ContactsSync2
import com.ximalaya.ting.android.host.common.ContactsUtil
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction.IPermissionListener
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction.ISetRequestPermissionCallBack
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router
import com.ximalaya.ting.android.host.manager.handler.HandlerManager
import com.ximalaya.ting.android.host.push.ShortcutBadgerFix
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import com.ximalaya.ting.android.opensdk.util.McLogger
import com.ximalaya.ting.android.read.bean.ItemModel
import com.ximalaya.ting.android.replay.details.ReplayShowNoteFragment
import com.ximalaya.ting.android.schedule.ScheduleCalendarManager
import com.ximalaya.ting.android.schedule.ScheduleRequest
import com.ximalaya.ting.android.schedule.create.CalendarReminderUtils
import com.ximalaya.ting.android.schedule.create.model.ShareUrlModel
import com.ximalaya.ting.android.schedule.records.ScheduleTabFragment
import com.ximalaya.ting.android.schema.SchemaHandler
import com.ximalaya.ting.android.search.SearchFragment
import com.ximalaya.ting.android.xmtrace.XMTraceApi
import com.ximalaya.ting.android.xmtrace.ubt.XmRequestIdManager

class HomeFragment : BaseTabPageFragment(), SwipeRefreshLayout.OnRefreshListener, OnRefreshListener, OnLoadNextPageListener, View.OnClickListener {
    private val mAdapter: HomeAdapter by lazy(LazyThreadSafetyMode.NONE) {
        HomeAdapter(this, mEventListener)
    }
    private val mSwipeRefreshLayout get() = findViewById(R.id.host_swipe_layout) as DelaySwipeRefreshLayout
    private val mSearchLayout: View get() = findViewById(R.id.main_ic_search_container)
    val mRecyclerView get() = findViewById(R.id.host_common_recycler_view) as RefreshLoadMoreRecyclerView
    private val mViewFlipper get() = findViewById(R.id.main_home_view_flipper) as ViewFlipper
    private val mActivityUnreadCountView get() = findViewById(R.id.main_home_activity_unread) as TextView
    private val mActivityUnreadScheduleCountView get() = findViewById(R.id.main_home_schedule_unread) as TextView
    private val mTopHeaderBgView: View get() = findViewById(R.id.main_home_header_bg_view)

    private val mRootContentLayout: View get() = findViewById(R.id.main_home_noinclude_statusbar_root_layout)
    private val mHomeTopBarBg: View get() = findViewById(R.id.main_home_top_bar_bg)

    private var mLastRefreshTime = 0L

    private var isFirstOnMyResume = true

    private val mPlayerStatusListener = object : SimplePlayerStatusListener() {
        override fun onPlayerStatusChanged(snapshot: PlayerSnapshot) {
            //播放数据始终更新，刷新部分不要刷新列表，刷新具体item中的内部项
            if (canUpdateUi() && !mAdapter.data.isEmpty())
                mAdapter.updateAllItems(snapshot)
        }
    }

    private val mPlayListChangeListener = object : IXmPlayListChangeListener() {
        override fun onTrackListChange() {
            //播放数据始终更新，刷新部分不要刷新列表，刷新具体item中的内部项
            if (canUpdateUi() && !mAdapter.data.isEmpty())
                mAdapter.updatePlayList(mRecyclerView)
        }

    }

    private var mScheduleUpdateListener = object : IScheduleSubscribeListener {
        override fun onScheduleSubscribeSuccess(subscribe: Boolean, scheduleId: Long) {
            if (canUpdateUi() && !mAdapter.data.isEmpty())
                mAdapter.updateHighlightCard(mRecyclerView, subscribe, scheduleId)
        }

        override fun onScheduleSubscribeRequestError(subscribe: Boolean, scheduleId: Long, code: Int, message: String?) {
        }

    }

    private val mAutoRefreshAction = object : Runnable {
        override fun run() {
            if (canUpdateUi()) {
                if (System.currentTimeMillis() - mLastRefreshTime >= PAGE_REFRESH_TIME_GAP) {
                    //执行刷新
                    try {
                        performRefresh(false)
                    } catch (e: Exception) {
                        CrashReport.postCatchedException(e)
                    }
                } else {
                    HandlerManager.removeCallbacks(this)
                    HandlerManager.postOnUIThreadDelay(
                            this,
                            PAGE_REFRESH_TIME_GAP - (System.currentTimeMillis() - mLastRefreshTime)
                    )
                }
            }
        }
    }

    private val mLoadUnreadNoticeAction = object : Runnable {
        override fun run() {
            loadUnreadNotice()
            loadUnreadSchedule()
            HandlerManager.postOnUIThreadDelay(this, FETCH_UNREAD_TIEM_GAP)
        }
    }

    override fun shouldAutoFitStatusBar(): Boolean {
        return false
    }

    private val mRoomStateListener = object : IRoomStateListener {
        override fun onEnterRoom(roomId: Long) {
            if (canUpdateUi()) {
                performRefresh(false)
            }
        }

        override fun onExitRoom(roomId: Long) {
            if (canUpdateUi() && !mSwipeRefreshLayout.isRefreshing) {
                performRefresh(false)
            }
        }
    }

    private val mUserInfoChangeListener = object : IUserInfoChangeListener {
        override fun onRealNameChanged(newRealName: String) {
            performRefresh(false)
        }

        override fun onHeadCoverChanged(newCover: String) {
        }
    }
    private val mEventListener by lazy(LazyThreadSafetyMode.NONE) {
        object : HomeProviderEventListener() {
            override fun onHomeRecommendSchedulesItemClicked(model: ScheduleModel) {
                super.onHomeRecommendSchedulesItemClicked(model)
                try {
                    (Router.getActionRouter("main") as MainActionRouter?)?.functionAction?.showScheduleDetail(
                            this@HomeFragment,
                            model.id,
                            model
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onHomeRoomRecordsItemClicked(model: HomeRecommendRoom) {
                super.onHomeRoomRecordsItemClicked(model)
                XMTraceApi.Trace()
                        .click(62727)
                        .put(
                                "currPage",
                                "首页"
                        )
                        .createTrace()

                try {
                    (Router.getActionRouter("main") as MainActionRouter?)?.fragmentAction?.startChitChatRoomFragment(
                            requireActivity(),
                            model.id
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onHomeRoomRecordsMoreScroll() {
                super.onHomeRoomRecordsMoreScroll()
                startFragment(MainHomeFragment())
            }

            override fun onHomeMoreClicked(viewType: Int, title: String) {
                super.onHomeMoreClicked(viewType, title)
                if (viewType == PodItemType.VIEW_TYPE_RECOMMENDED_PROGRAMS_MORE) {
                    startFragment(HomeProgramsFragment())
                    XMTraceApi.Trace()
                            .click(62729)
                            .put(
                                    "currPage",
                                    "首页"
                            )
                            .createTrace()
                }
            }

            override fun onHomeTitleClicked(viewType: Int, title: TitleInfo) {
                super.onHomeTitleClicked(viewType, title)
                if (viewType == PodItemType.VIEW_TYPE_LIVE_BLOG_TITLE) {
                    startFragment(MainHomeFragment())
                    XMTraceApi.Trace()
                            .click(62725)
                            .put(
                                    "currPage",
                                    "首页"
                            )
                            .createTrace()
                }
            }

            override fun onHomeTrackPlayClicked(track: Track) {
                if (PlayTools.isCurrentTrackPlaying(
                                context,
                                track
                        )
                ) {
                    PlayTools.pause(context)
                } else {
                    PlayTools.addTrackBundle(track, false, true)
                }
            }

            override fun onHomeTrackAddPlayListClicked(track: Track) {
                super.onHomeTrackAddPlayListClicked(track)
                PlayTools.addTrack(track, false, false)
            }

            override fun onHomeBannerItemClick(position: Int, bannerModel: BannerModel) {
                super.onHomeBannerItemClick(position, bannerModel)
                bannerModel.getLinkUrl()?.let { url ->
                    if (url.startsWith("ichitchat://")) {
                        SchemaHandler.getInstance().handSchema(url)
                    } else {
                        startFragment(
                                NativeHybridFragment.newInstance(
                                        url,
                                        true
                                ),
                        )
                    }
                }
            }

            override fun onHomeRoomCategoryItemClicked(model: PodcastCategoriesModel, index: Int) {
                curCategoryId = model.categoryId
                requestTrackFeedList(model.categoryId, false) {
                    if (it) {
                        val manage =
                                mRecyclerView.layoutManager as StickyHeaderLinearLayoutManager
                        manage.scrollToPositionWithOffset(
                                mAdapter.indexOf(PodItemType.VIEW_TYPE_CATEGORY),
                                -10
                        )
                        guessTabIndex = index
                        guessTabName = model.categoryName
                        XMTraceApi.Trace()
                                .click(62754)
                                .put("tabName", guessTabName)
                                .put(
                                        "currPage",
                                        "首页"
                                )
                                .createTrace()
                    }
                }
            }

            override fun onHomeMySchedulesItemClicked(model: SubscribedSchedulesModel) {
                super.onHomeMySchedulesItemClicked(model)
                startFragment(
                        NativeHybridFragment.newInstance(
                                "${model.landingUrl}&_ka=true",
                                true
                        )
                )
                XMTraceApi.Trace()
                        .click(64430)
                        .put("item", "default").put(
                                "currPage",
                                "首页"
                        ).createTrace()
            }

            override fun onHomeMySchedulesMoreClicked() {
                super.onHomeMySchedulesMoreClicked()
                startFragment(
                        NativeHybridFragment.newInstance(
                                ChitchatUrls.getMySubscribesUrl(),
                                true
                        )
                )
                XMTraceApi.Trace()
                        .click(64430)
                        .put("item", "more").put(
                                "currPage",
                                "首页"
                        ).createTrace()
            }

            override fun onHomeHighlightClicked2Playback(model: HighlightCardModel) {
                super.onHomeHighlightClicked2Playback(model)
                PlayTools.checkToPlayFragment(
                        true,
                        null,
                        null,
                        true,
                        model.roomId
                )
            }

            override fun onHomeHighlightItemClicked(
                    model: HighlightCardModel,
                    text: String,
                    position: Int
            ) {
                super.onHomeHighlightItemClicked(model, text, position)
                XMTraceApi.Trace()
                        .click(64771)
                        .put("scheduleId", "${model.id}")
                        .put("orderIndex", "$position").put("item", text)
                        .put("recommendedReason", "${model.reason}").put(
                                "currPage",
                                "首页"
                        )
                        .put(
                                "xmRequestId",
                                XmRequestIdManager.getInstance(context).getRequestId()
                        )
                        .createTrace()
            }

            override fun onHomeHighlightClicked2SubscribeDetails(model: HighlightCardModel) {
                super.onHomeHighlightClicked2SubscribeDetails(model)
                try {
                    (Router.getActionRouter("main") as MainActionRouter?)?.functionAction?.showScheduleDetail(
                            this@HomeFragment,
                            model.id,
                            null
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onHomeHighlightClicked2Subscribe(subscribe: Boolean, model: HighlightCardModel) {
                super.onHomeHighlightClicked2Subscribe(subscribe, model)
                if (subscribe) {
                    ToastUtil.showToast("已预约，开播后将发通知给你")
                } else {
                    ScheduleCalendarManager.getInstance().checkPermission2SubscribeCalendar(
                            !subscribe,
                            model.id,
                            model.title,
                            model.startTime
                    )
                }
            }

            override fun onHomeHighlightClicked2Join(model: HighlightCardModel) {
                super.onHomeHighlightClicked2Join(model)
                try {
                    (Router.getActionRouter("main") as MainActionRouter?)?.fragmentAction?.startChitChatRoomFragment(
                            requireActivity(),
                            model.roomId
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            override fun onHomeHighlightMoreScroll() {
                super.onHomeHighlightMoreScroll()
                startFragment(MainHomeFragment())
            }

            override fun onHomeTabsItemClicked(model: HomeTabsModel, position: Int) {
                super.onHomeTabsItemClicked(model, position)
                XMTraceApi.Trace()
                        .click(64764)
                        .put("item", "${model.title}").put(
                                "pageUrl",
                                "" + model.landingUrl
                        ).put("pageUrl", "" + model.landingUrl)
                        .put("orderIndex", "$position").put(
                                "xmRequestId",
                                XmRequestIdManager.getInstance(context).getRequestId()
                        )
                        .put("currPage", "首页")
                        .createTrace()

                model.landingUrl?.let {
                    McH5Manager.openSchemeOrH5(it)
                }
            }
        }
    }

    private fun requestCalendarData(
            scheduleId: Long,
            callBack: ((String, String) -> Unit)? = null
    ) {
        onPageLoadingCompleted(BaseFragment.LoadCompleteType.LOADING)
        ScheduleRequest.queryScheduleShareUrl(
                scheduleId,
                object : IDataCallBack<ShareUrlModel> {
                    override fun onSuccess(res: ShareUrlModel?) {
                        if (!canUpdateUi()) return

                        onPageLoadingCompleted(
                                BaseFragment.LoadCompleteType.OK
                        )
                        val result = res ?: return
                        callBack?.invoke(
                                result.shareContent,
                                result.shortUrl
                        )
                    }

                    override fun onError(code: Int, message: String) {
                        if (!canUpdateUi()) return
                        onPageLoadingCompleted(
                                BaseFragment.LoadCompleteType.OK
                        )
                        CustomToast.showFailToast("获取日历数据失败！")
                    }

                })
    }

    private fun addCalendarEvent(
            title: String?,
            describetion: String?,
            startTime: Long
    ) {
        val context = activity ?: return

        val map = HashMap<String, Int>().apply {
            put(
                    Manifest.permission.READ_CALENDAR,
                    R.string.host_record_permission_read_calendar
            )
            put(
                    Manifest.permission.WRITE_CALENDAR,
                    R.string.host_record_permission_write_calendar
            )
        }
        PermissionManager.checkPermission(
                context,
                context as ISetRequestPermissionCallBack,
                map,
                object : IPermissionListener {
                    override fun havedPermissionOrUseAgree() {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            NotifyBar.showToast("当前系统不支持自动添加日程")
                        } else {
                            CalendarReminderUtils.deleteCalendarEvent(
                                    mContext,
                                    title ?: ""
                            )
                            CalendarReminderUtils.addCalendarEvent(
                                    mContext,
                                    title ?: "",
                                    describetion ?: "",
                                    startTime,
                                    0
                            )
                            NotifyBar.showToast("日程添加成功")
                        }
                    }

                    override fun userReject(noRejectPermiss: MutableMap<String, Int>) {
                    }

                },
                "“MyClub”想访问您的日历，这样能将你预定的活动提醒添加到你的日历中。"
        )
    }

    private fun goShowNotes(trackId: Long) {
        startFragment(ReplayShowNoteFragment.newInstance(trackId))
    }

    override fun initUi(savedInstanceState: Bundle?) {
        mRootContentLayout.setPadding(
                0,
                BaseUtil.getStatusBarHeight(mContext),
                0,
                0
        )
        mHomeTopBarBg.layoutParams?.let {
            it.height = BaseUtil.getStatusBarHeight(mContext) + mContext.resources.getDimensionPixelOffset(
                    R.dimen.host_home_search_top_bar_height
            )
            mHomeTopBarBg.layoutParams = it
        }
        mRecyclerView.apply {
            bindSwipeRefreshLayout(parent as SwipeRefreshLayout)
            adapter = mAdapter
            layoutManager = StickyHeaderLinearLayoutManager(requireContext())
            setOnRefreshListener(this@HomeFragment)
            setSupportLoadNextPage(false)
            setOnLoadNextPageListener(this@HomeFragment)
            setNoContentTitle("暂无新的动态")
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                private var totalScrollY = 0

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    totalScrollY += dy
                    McLogger.debugLog("首页滑动距离==${totalScrollY}")
                    val distance = 300
                    var alpha =
                            (1.0f - totalScrollY.toFloat() / BaseUtil.dp2px(
                                    BaseApplication.getMyApplicationContext(),
                                    distance.toFloat()
                            ).toFloat())
                    if (alpha < 0) {
                        alpha = 0f
                    } else if (alpha > 1) {
                        alpha = 1f
                    }
                    if (mTopHeaderBgView.alpha != alpha) {
                        mTopHeaderBgView.alpha = alpha
                    }
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                }
            })
        }.performRefresh()

        initListener()

        BannerDataManager.getInstance().request()

        HandlerManager.postOnUIThreadDelay( {
            addRecommendHotWord()
        }, 1200)
    }

    private fun initListener() {
        XmPlayerManager.getInstance(mContext).addPlayListChangeListener(mPlayListChangeListener)
        XmPlayerManager.getInstance(mContext).addPlayerStatusListener(mPlayerStatusListener)

        mSearchLayout.setOnClickListener(this)

        (findViewById(R.id.main_home_activity) as ImageView).setOnClickListener(this)
        (findViewById(R.id.main_home_activity_unread) as TextView).setOnClickListener(this)

        (findViewById(R.id.main_home_schedule) as ImageView).setOnClickListener(this)
        (findViewById(R.id.main_home_schedule_unread) as TextView).setOnClickListener(this)

        UserInfoManager.getInstance().addUserInfoChangeListener(mUserInfoChangeListener)
        ScheduleManager.getInstance().addScheduleChangeListener(mScheduleUpdateListener)
    }

    override fun onMyResume() {
        super.onMyResume()

        if (ContactsUtil.hasContactsPermission()) {
            ContactsSync2.getInstance().getTxlObserver().startObserve()
        }

        if (!mViewFlipper.isFlipping && mViewFlipper.childCount != 0) {
            McLogger.debugLog("循环播放排查：addRecommendHotWord-99999：")
            mViewFlipper.startFlipping()
        }

        //首次不需要立即刷新
        if (!isFirstOnMyResume) {
            //首页调转，需要刷新
            if (HomeFragmentManager.isHomePageNextResumeNeedRefresh()) {
                mRecyclerView.scrollToTop()
                mRecyclerView.performRefresh()
            } else {
                //刷新高光
                requestQueryHighlightCards()
            }
        }
        HomeFragmentManager.resetHomePageNextResumeNeedRefresh()

        HandlerManager.postOnUIThread(mLoadUnreadNoticeAction)
        HandlerManager.postOnUIThread(mAutoRefreshAction)
        TraceInitHelper.instance.runTraceAction {
            // 	页面轨迹埋点
            XMTraceApi.Trace()
                    .pageView(
                            31499,
                            "首页"
                    )
                    .put("currPage", "首页")
                    .createTrace()
        }
        isFirstOnMyResume = false
    }

    override fun onPause() {
        super.onPause()

        HandlerManager.removeCallbacks(mAutoRefreshAction)
        HandlerManager.removeCallbacks(mLoadUnreadNoticeAction)
        XMTraceApi.Trace()
                .pageExit2(31500)
                .put("currPage", "首页")
                .createTrace()
    }

    fun performRefresh(showRefresh: Boolean) {
        mRecyclerView.performRefresh(showRefresh)
    }

    override fun tabClickPerformRefresh(isDoubleClick: Boolean) {
        super.tabClickPerformRefresh(isDoubleClick)
        if (isDoubleClick) {
            mRecyclerView.scrollToTop()
            mRecyclerView.performRefresh(true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        XmPlayerManager.getInstance(mContext).removePlayerStatusListener(mPlayerStatusListener)
        XmPlayerManager.getInstance(mContext).removePlayListChangeListener(mPlayListChangeListener)
        ScheduleManager.getInstance().removeScheduleChangeListener(mScheduleUpdateListener)
        ContactsSync2.getInstance().getTxlObserver().stopObserve()
        UserInfoManager.getInstance().removeUserInfoChangeListener(mUserInfoChangeListener)
        RoomStateManager.removeListener(mRoomStateListener)
    }

    override fun onRefresh() {
        super.onRefresh()
        McLogger.debugLog("HomeFragment-fix=", "触发下拉刷新")
        guessTabIndex = 0
        guessTabName = "推荐"
        mLastRefreshTime = System.currentTimeMillis()
        HandlerManager.removeCallbacks(mAutoRefreshAction)
        HandlerManager.postOnUIThreadDelay(
                mAutoRefreshAction,
                PAGE_REFRESH_TIME_GAP
        )
        requestFeedListV4()
    }

    private fun addRecommendHotWord() {

        McLogger.debugLog("循环播放排查：addRecommendHotWord-1")
        if (mViewFlipper.childCount > 0) return
        McLogger.debugLog("循环播放排查：addRecommendHotWord-2")

        val searchHotWord = ConfigureCenter.getInstance()
                .getString("my_club", "search_recommend_hot_word_key", "")
        McLogger.debugLog("循环播放排查：addRecommendHotWord-3：$searchHotWord")
        val words = searchHotWord.split(",".toRegex()).dropLastWhile { it.isEmpty() }
        words.toTypedArray().takeIf { it.isNotEmpty() }?.run {
            mViewFlipper.removeAllViews()
            forEach { h ->
                McLogger.debugLog("循环播放排查：addRecommendHotWord-4：$h")
                val view = LayoutInflater.from(mContext)
                        .inflate(R.layout.main_home_item_flipper, mViewFlipper, false)
                (view.findViewById<View>(R.id.record_tv_loading) as TextView).text = h
                mViewFlipper.addView(view)
            }
            McLogger.debugLog("循环播放排查：addRecommendHotWord-6：")

            if (!mViewFlipper.isFlipping) {
                McLogger.debugLog("循环播放排查：addRecommendHotWord-8：")
                mViewFlipper.startFlipping()
            }
        }
    }

    override fun onLoadNextPage() {
        McLogger.debugLog("HomeFragment-fix=", "触发加载下一页")
        if (mAdapter.data.isEmpty()) {
            return
        }
        requestTrackFeedList(curCategoryId, true)
    }

    override fun loadData() {
        checkSubscribeTabRedPoint()
    }

    private fun checkSubscribeTabRedPoint() {
        MainHomeRequestM.getTabSubscribeStatus(object : IDataCallBack<Boolean> {
            override fun onSuccess(res: Boolean?) {
                if (!canUpdateUi()) return
                if (res == true) {
                    val dot = mActivity.findViewById<View>(R.id.host_iv_red_point_on_tab_subscribe)
                    if (dot != null) {
                        dot.visibility = View.VISIBLE
                    }
                }
            }

            override fun onError(code: Int, message: String?) {
            }

        })
    }

    override fun getContainerLayoutId(): Int {
        return R.layout.main_fra_home
    }

    private fun requestFeedListV4() {
        MainHomeRequestM.queryHomePageDataV4(object : IDataCallBack<List<HomeItemModel>?> {
            override fun onSuccess(homeItemList: List<HomeItemModel>?) {
                if (!canUpdateUi()) return
                if (homeItemList.isNullOrEmpty()) {
                    mRecyclerView.notifyLoadError(-1)
                } else {
                    mAdapter.clear()
                    fillDataToListItem(homeItemList)
                    mAdapter.dataRefreshed()
                    mRecyclerView.notifyLoadSuccess(mAdapter.data, true, true)
                }
            }

            override fun onError(code: Int, message: String) {
                if (!canUpdateUi()) return
                mRecyclerView.notifyLoadError(-1)
            }
        })
    }

    private fun requestQueryHighlightCards() {
        MainHomeRequestM.queryHighlightCards(object : IDataCallBack<List<HomeItemCommonInfo.HighlightCardModel>> {
            override fun onSuccess(data: List<HomeItemCommonInfo.HighlightCardModel>?) {
                if (!canUpdateUi()) return
                if (data != null) {
                    mAdapter.data.forEachIndexed { index, it ->
                        if (it.viewType == PodItemType.VIEW_TYPE_HIGHLIGHT_CARD) {
                            val list = it.`object`
                            if (list is List<*> && list != data) {
                                it.`object` = data
                                mAdapter.updateItem(index)
                            }
                        }
                    }
                }
            }

            override fun onError(code: Int, message: String) {
                if (!canUpdateUi()) return
            }
        })
    }

    private fun fillDataToListItem(homeItemList: List<HomeItemModel>) {
        for (homeItemEntry in homeItemList) {
            if (homeItemEntry.homeItemCommonInfo == null) {
                continue
            }
            when (homeItemEntry.apiModelType) {
                1 -> {
                    val topTags = homeItemEntry.homeItemCommonInfo.topTags
                    if (topTags.isNullOrEmpty()) {
                        continue
                    }
                    addTasView(homeItemEntry.homeItemCommonInfo.topTags)
                }

                4 -> {
                    val highLightCardItems = homeItemEntry.homeItemCommonInfo.highlightCards
                    if (highLightCardItems.isNullOrEmpty()) {
                        continue
                    }
                    addHighlightCardView(homeItemEntry.homeItemCommonInfo.highlightCards)
                }
                7 -> {
                    val banners = homeItemEntry.homeItemCommonInfo.banners
                    if (banners.isNullOrEmpty()) {
                        continue
                    }
                    addBannerView(homeItemEntry.homeItemCommonInfo.banners)
                }
                10 -> {
                    val programsCards =
                            homeItemEntry.homeItemCommonInfo.recommendedProgramsCards
                    if (programsCards.isNullOrEmpty()) {
                        continue
                    }
                    //添加播客精选标题
                    val title = if (TextUtils.isEmpty(homeItemEntry.title)) "播客精选" else homeItemEntry.title
                    addItemModel(ItemModel<Any?>(HomePodcastTitleModel(title, ""), PodItemType.VIEW_TYPE_RECOMMENDED_PROGRAMS_TITLE))
                    addRecommendedProgramsView(homeItemEntry.homeItemCommonInfo.recommendedProgramsCards)
                    addRecommendedProgramsMoreView()
                }
                13 -> {
                    val tracksListening = homeItemEntry.homeItemCommonInfo.tracksListeningList
                    if (tracksListening.isNullOrEmpty()) {
                        continue
                    }
                    val title = if (TextUtils.isEmpty(homeItemEntry.title)) "声音推荐" else homeItemEntry.title
                    addItemModel(ItemModel<Any?>(HomePodcastTitleModel(title, homeItemEntry.subtitle), PodItemType.VIEW_TYPE_RECOMMENDED_PROGRAMS_TITLE))
                    addItemModel(ItemModel<Any?>(homeItemEntry, PodItemType.VIEW_TYPE_TRACK_LISTENING))
                }
                16 -> {
                    val albumsListening = homeItemEntry.homeItemCommonInfo.albumsListeningList
                    if (albumsListening.isNullOrEmpty()) {
                        continue
                    }
                    //添加近期精选标题
                    val title = if (TextUtils.isEmpty(homeItemEntry.title)) "专辑推荐" else homeItemEntry.title
                    addItemModel(ItemModel<Any?>(HomePodcastTitleModel(title, homeItemEntry.subtitle), PodItemType.VIEW_TYPE_RECOMMENDED_PROGRAMS_TITLE))
                    addItemModel(ItemModel<Any?>(homeItemEntry, PodItemType.VIEW_TYPE_ALBUM_LISTENING))
                }
                19 -> {
                    val rankSingleTrack =
                            homeItemEntry.homeItemCommonInfo.singleRankTrackItemList
                    if (rankSingleTrack.isNullOrEmpty()) {
                        continue
                    }
                    addItemModel(ItemModel<Any?>(homeItemEntry.homeItemCommonInfo.singleRankTrackItemList!!, PodItemType.VIEW_TYPE_RANK_singleRankTrackItem))
                }

                22 -> {
                    homeItemEntry.homeItemCommonInfo.podcastCategories?.takeIf { it.isNotEmpty() } ?: continue
                    val guessYouLikeTracks =
                            homeItemEntry.homeItemCommonInfo.guessYouLikeTracks
                    if (guessYouLikeTracks.isNullOrEmpty()) {
                        continue
                    }
                    //添加精选标题
                    addGuessTitleView()
                    addGuessTabsView(homeItemEntry.homeItemCommonInfo.podcastCategories!!)
                    addGuessView(homeItemEntry.homeItemCommonInfo.guessYouLikeTracks)
                }
            }
        }
    }

    private fun addTasView(list: List<HomeTabsModel>?) {
        list?.let { addItemModel(ItemModel(it, PodItemType.VIEW_TYPE_TABS)) }
    }


    private fun addHighlightCardView(list: List<HighlightCardModel>?) {
        list?.let { addItemModel(ItemModel(it, PodItemType.VIEW_TYPE_HIGHLIGHT_CARD)) }
    }

    private fun addBannerView(list: List<HomeBannerModel>?) {
        list?.let { addItemModel(ItemModel(it, PodItemType.VIEW_TYPE_BANNER)) }
    }

    private fun addRecommendedProgramsTitleView() {
        addItemModel(ItemModel(HomePodcastTitleModel("播客精选", ""), PodItemType.VIEW_TYPE_RECOMMENDED_PROGRAMS_TITLE))
    }

    private fun addRecommendedProgramsView(list: List<RecommendedProgramsCardModel>?) {
        list?.forEach {
            addItemModel(ItemModel(it, PodItemType.VIEW_TYPE_RECOMMENDED_PROGRAMS))
        }
    }

    private fun addRecommendedProgramsMoreView() {
        addItemModel(ItemModel("查看往日精选", PodItemType.VIEW_TYPE_RECOMMENDED_PROGRAMS_MORE))
    }

    private fun addGuessTitleView() {
        addItemModel(ItemModel(HomePodcastTitleModel("精选内容", ""), PodItemType.VIEW_TYPE_CATEGORY_GUESS_TITLE))
    }

    private fun addGuessTabsView(list: List<PodcastCategoriesModel>) {
        addItemModel(ItemModel(list, PodItemType.VIEW_TYPE_CATEGORY))
    }

    private fun addGuessView(list: List<GuessYouLikeTracksModel>?) {
        list?.forEach {
            addItemModel(ItemModel(it, PodItemType.VIEW_TYPE_CATEGORY_GUESS))
        }
    }

    private fun <T> addItemModel(itemModel: ItemModel<T>) {
        mAdapter.addItemModel(itemModel)
    }

    var guessTabIndex = 0

    var guessTabName = "推荐"

    private fun <T> addTopItemModel(itemModel: ItemModel<T>) {
        mAdapter.addItemModel(itemModel, false)
    }

    var curCategoryId = 1
        private set

    override fun onClick(v: View) {
        when (v.id) {
            R.id.main_home_activity, R.id.main_home_activity_unread -> {
                gone(mActivityUnreadCountView)
                startFragment(NoticeListFragment())
            }
            R.id.main_ic_search_container -> {
                // 点击搜索框
                val currentIndex = mViewFlipper.displayedChild
                try {
                    XMTraceApi.Trace()
                            .click(62721)
                            .put("currPage", "首页")
                            .createTrace()
                    val tv = mViewFlipper.getChildAt(currentIndex) as? TextView
                    val hintWord = tv?.text ?: ""
                    startFragment(SearchFragment.newInstance(hintWord.toString()))
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
            R.id.main_home_schedule, R.id.main_home_schedule_unread -> {
                gone(mActivityUnreadScheduleCountView)
                startFragment(ScheduleTabFragment())
                XMTraceApi.Trace()
                        .click(64777)
                        .put("item", "我的日程入口")
                        .put(
                                "currPage",
                                "首页"
                        )
                        .put(
                                "xmRequestId",
                                XmRequestIdManager.getInstance(context).getRequestId()
                        )
                        .createTrace()
            }
        }
    }

    private fun loadUnreadNotice() {
        MainHomeRequestM.getUnreadNoticeCount(object : IDataCallBack<Int?> {
            override fun onSuccess(count: Int?) {
                if (!canUpdateUi() || count == null) return
                mActivityUnreadCountView.visibility = if (count > 0) View.VISIBLE else View.INVISIBLE
                if (count > 0) {
                    mActivityUnreadCountView.text = if (count < 100) count.toString() else "99+"
                }
                ShortcutBadgerFix.applyCount(mActivity, count)
            }


            override fun onError(code: Int, message: String) {
            }

        })
    }

    private fun loadUnreadSchedule() {
        MainHomeRequestM.getUnreadScheduleCount(object : IDataCallBack<Boolean?> {
            override fun onSuccess(exist: Boolean?) {
                if (!canUpdateUi() || exist == null) return
                mActivityUnreadScheduleCountView.visibility = if (exist) View.VISIBLE else View.INVISIBLE
            }

            override fun onError(code: Int, message: String) {
            }

        })
    }


    fun requestTrackFeedList(categoryId: Int, isLoadMore: Boolean, call: ((Boolean) -> Unit)? = null) {


        MainHomeRequestM.queryTrackFeed(categoryId, object :IDataCallBack<List<HomeItemCommonInfo.GuessYouLikeTracksModel>> {
            override fun onSuccess(guesies: List<HomeItemCommonInfo.GuessYouLikeTracksModel>?) {
                if (!canUpdateUi()) return

                val tracks = guesies?.filter {
                    !(it.isPay &&
                            !it.isFree)
                }
                if (tracks.isNullOrEmpty()) {
                    mRecyclerView.notifyLoadError(-1)
                    call?.invoke(false)
                    return
                }
                if (isLoadMore) {
                    mRecyclerView.notifyLoadSuccess(tracks.map { ItemModel(it, PodItemType.VIEW_TYPE_CATEGORY_GUESS) }, true, true)
                } else {
                    val filteredData =
                        mAdapter.data.filter { it.viewType != PodItemType.VIEW_TYPE_CATEGORY_GUESS }
                            .toMutableList()
                    filteredData.addAll(tracks.map { ItemModel(it, PodItemType.VIEW_TYPE_CATEGORY_GUESS) })
                    mAdapter.data = filteredData
                }
                call?.invoke(true)

                MainHomeRequestM.requestRecommendedContex(guesies!!.joinToString(",") {
                    it.trackId.toString()
                })
            }

            override fun onError(code: Int, message: String) {
                if (!canUpdateUi()) return
                mRecyclerView.notifyLoadError(-1)
                call?.invoke(false)
            }

        })
    }

    companion object {

        //板块刷新的时间间隔
        private const val PAGE_REFRESH_TIME_GAP = 300000L

        //未读消息请求最小时间间隔
        private const val FETCH_UNREAD_TIEM_GAP = 300000L

    }

}
