/*
 * Turns paged home-feed responses into a flat list of typed rows and renders those rows as Epoxy
 * models. submitData merges one page into mListData under a lock: a schedule carousel on the first
 * page, rooms with duplicates dropped, and replay cards. It can also take a bare status instead of
 * a page. In either case it swaps the trailing status row and asks for a rebuild. buildModels runs
 * on Epoxy's background handler, copies the list under the same lock and maps each row's view type
 * to a model. Those models' click handlers open fragments, dialogs or search through
 * mainHomeFragment.
 */
package com.ximalaya.ting.android.home.homelist

import com.airbnb.epoxy.Carousel
import com.airbnb.epoxy.CarouselModel_
import com.airbnb.epoxy.EpoxyAsyncUtil
import com.airbnb.epoxy.EpoxyController
import com.calvotix.ting.android.host.adapter.from_himalaya.MultiTypeModel
import com.calvotix.ting.android.host.manager.account.UserInfoManager
import com.calvotix.ting.android.host.manager.bundleframework.route.router.MainActionRouter
import com.calvotix.ting.android.host.manager.ui.FragmentStarter
import com.calvotix.ting.android.host.model.replay.RoomReplayCard
import com.calvotix.ting.android.host.model.schedule.ScheduleModel
import com.calvotix.ting.android.host.util.BaseUtil
import com.calvotix.ting.android.host.util.server.PlayTools
import com.ximalaya.chitchat.widget.XmEpoxyRecyclerView
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.home.homelist.epoxy.HomeEmptyModel_
import com.ximalaya.ting.android.home.homelist.epoxy.HomeErrorModel_
import com.ximalaya.ting.android.home.homelist.epoxy.HomeHorizontalScheduleItemModel_
import com.ximalaya.ting.android.home.homelist.epoxy.HomeLoadMoreModel_
import com.ximalaya.ting.android.home.homelist.epoxy.HomeNoMoreModel_
import com.ximalaya.ting.android.home.homelist.epoxy.HomeReplayItemModel_
import com.ximalaya.ting.android.home.homelist.epoxy.HomeRoomItemModel_
import com.ximalaya.ting.android.home.homelist.epoxy.HomeScheduleItemModel_
import com.ximalaya.ting.android.home.homelist.epoxy.HomeSectionTitleModel_
import com.ximalaya.ting.android.home.model.HomeItemCommonInfo
import com.ximalaya.ting.android.home.model.HomeRecommendRoom
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router
import com.ximalaya.ting.android.replay.ReplayListFragment
import com.ximalaya.ting.android.schedule.create.ScheduleDetailDialogFragment
import com.ximalaya.ting.android.schedule.records.ScheduleTabFragment
import com.ximalaya.ting.android.xmtrace.XMTraceApi

/**
 * Both handlers are Epoxy's shared async background handler, so model building and diffing run off
 * the main thread. That is why the row list is copied under a lock in buildModels instead of being
 * read directly.
 */
class MainHomeController(val mainHomeFragment: MainHomeFragment, private val mRecyclerView: XmEpoxyRecyclerView) : EpoxyController(
    EpoxyAsyncUtil.getAsyncBackgroundHandler(), EpoxyAsyncUtil.getAsyncBackgroundHandler()
) {

    /**
     * Each constant takes the next value of VIEW_TYPE_BASE in declaration order, from 0 for the
     * schedule title to 10 for the replay item. Inserting or reordering a line therefore renumbers
     * every constant after it.
     */
    companion object {
        private var VIEW_TYPE_BASE = 0
        val TYPE_SCHEDULE_SECTION_TITLE = VIEW_TYPE_BASE++
        val TYPE_ITEM_ROOM = VIEW_TYPE_BASE++
        val TYPE_ITEM_SCHEDULE = VIEW_TYPE_BASE++

        val TYPE_SECTION_FEED_SCHEDULES = VIEW_TYPE_BASE++
        val TYPE_SECTION_BOTTOM_LOAD_MORE = VIEW_TYPE_BASE++
        val TYPE_SECTION_BOTTOM_NO_MORE = VIEW_TYPE_BASE++

        val TYPE_SECTION_NO_CONTENT = VIEW_TYPE_BASE++
        val TYPE_SECTION_ERROR_CONTENT = VIEW_TYPE_BASE++
        val TYPE_SECTION_BOTTOM_LOADING = VIEW_TYPE_BASE++

        val TYPE_REPLAY_SECTION_TITLE = VIEW_TYPE_BASE++
        val TYPE_ITEM_REPLAY = VIEW_TYPE_BASE++
    }

    /**
     * Running position handed to rows added by addScheduleVerticalList as their index; it restarts
     * at 0 whenever page 1 arrives.
     */
    private var scheduleIndex = 0

    /**
     * Consulted only when submitData receives no HomeItemCommonInfo; it then decides which single
     * status row ends the list.
     */
    enum class DATA_TYPE {
        REFRESH, // 刷新数据，不显示loading
        LOAD_MORE, // 加载更多
        LOADING, // 加载中
        ERROR // 出错
    }

    private var homeItemCommonInfo: HomeItemCommonInfo? = null
    /**
     * Rows are changed only inside submitData's synchronized block, and buildModels reads them
     * only through a copy taken under the same lock.
     */
    private val mListData: MutableList<MultiTypeModel> = ArrayList()

    /**
     * Page 1 starts over and adds the schedule title and carousel when schedules exist. Rooms are
     * then appended unless one with the same id is listed, replays follow, the old status row is
     * dropped and a new one appended. Example: page 1 with 3 schedules, rooms 1 and 2, not last,
     * gives [title, carousel, room1, room2, load-more]. Page 2 with rooms 2 and 3, last page, adds
     * only room3, removes load-more and ends with no-more.
     */
    fun submitData(homeItemCommonInfo: HomeItemCommonInfo? = null, dataType: DATA_TYPE) {
        // The lock covers every change to the list; requestModelBuild below runs after it is
        // released.
        synchronized(mListData) {
        this.homeItemCommonInfo = homeItemCommonInfo
        if (homeItemCommonInfo != null) {
            if (homeItemCommonInfo.pageId == 1) {
                scheduleIndex = 0
                mListData.clear()
            }
            //排期预告
            if (homeItemCommonInfo.pageId == 1) {
                // Schedules are read only for page 1, so the carousel always sits at the top,
                // above the rooms.
                val feedSchedules =
                    homeItemCommonInfo.feedSchedules
                feedSchedules?.let {
                    if (feedSchedules.isNotEmpty()) {
                        addScheduleHorizontalList(feedSchedules)
                    }
                }
            }

            //房间列表
            val roomRecords =
                homeItemCommonInfo.roomRecords
            roomRecords?.let {
                if (roomRecords.isNotEmpty()) {
                    var room: HomeRecommendRoom
                    var size: Int = roomRecords.size
                    var i = 0
                    while (i < size) {
                        room = roomRecords.get(i)
                        // Compares against every room already listed, so a room repeated across
                        // pages appears once; the room model's id "room_id"+id depends on this to
                        // stay unique.
                        if (!checkRoomIsExisted(room)) {
                            mListData.add(MultiTypeModel(room, TYPE_ITEM_ROOM))
                        }
                        i++
                    }
                }
            }

            val replayModels = homeItemCommonInfo.replayModels
            if (!replayModels.isNullOrEmpty()) {
                addReplayVerticalList(replayModels)
            }
            //检查是否add过相应的view type
            checkAndRemoveBlockItem()

            // An empty list here means no page so far produced any row, e.g. page 1 with no
            // schedules, rooms or replays, so the empty placeholder is shown instead of a footer.
            val type = if (mListData.isEmpty()) {
                TYPE_SECTION_NO_CONTENT
            } else {
                if (homeItemCommonInfo.isLastPage) TYPE_SECTION_BOTTOM_NO_MORE else TYPE_SECTION_BOTTOM_LOAD_MORE
            }
            mListData.add(MultiTypeModel(null, type))
        } else {
            // Without page data, REFRESH wipes the list so only the placeholder remains, while
            // other types keep the loaded rows and only swap the footer.
            if (dataType == DATA_TYPE.REFRESH) {
                mListData.clear()
            } else {
                checkAndRemoveBlockItem()
            }
            // When ERROR arrives with rows already shown, a no-more footer is used, so loaded
            // content stays visible.
            val type = when (dataType) {
                DATA_TYPE.REFRESH -> {//简单的刷新，清空列表
                    //不需要继续添加，使用空数据占位
                    TYPE_SECTION_NO_CONTENT
                }
                DATA_TYPE.LOADING -> {
                    TYPE_SECTION_BOTTOM_LOADING
                }
                DATA_TYPE.LOAD_MORE -> {
                    TYPE_SECTION_BOTTOM_LOAD_MORE
                }
                else -> {
                    //出错时，如果没有listItem则显示纯错误页面
                    if (mListData.isEmpty()) TYPE_SECTION_ERROR_CONTENT else TYPE_SECTION_BOTTOM_NO_MORE
                }
            }
            mListData.add(MultiTypeModel(null, type))
        }
        }
        // Only schedules a rebuild; buildModels runs later on the background handler and takes the
        // lock itself to copy the rows.
        requestModelBuild()
    }

    /**
     * Scans from the end and removes only the first status row it meets (load-more, no-more,
     * loading, empty or error), then returns. Starting at the end still finds the old footer even
     * after new rooms were appended behind it. A list with no status row is left unchanged.
     */
    private fun checkAndRemoveBlockItem() {
        if (mListData.isNotEmpty()) {
            for (i in mListData.size - 1 downTo 0) {
                val item = mListData[i]
                val typeTemp = item.viewType
                if (typeTemp == TYPE_SECTION_BOTTOM_LOAD_MORE || typeTemp == TYPE_SECTION_BOTTOM_NO_MORE || typeTemp == TYPE_SECTION_BOTTOM_LOADING || typeTemp == TYPE_SECTION_NO_CONTENT || typeTemp == TYPE_SECTION_ERROR_CONTENT) {
                    mListData.removeAt(i)
                    return
                }
            }
        }
    }

    /**
     * The cast relies on submitData giving TYPE_ITEM_ROOM only to HomeRecommendRoom rows. Each
     * incoming room costs one pass over the whole list.
     */
    private fun checkRoomIsExisted(roomItem: HomeRecommendRoom): Boolean {
        if (mListData.isEmpty()) return false
        for (model in mListData) {
            if (model.viewType == TYPE_ITEM_ROOM) {
                if ((model.model as HomeRecommendRoom).id == roomItem.id) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * The title row carries the whole list, though buildModels does not read it. The carousel row
     * holds at most the first 10 items, e.g. 14 schedules become a subList view of indices 0 to 9
     * backed by the original list.
     */
    private fun addScheduleHorizontalList(scheduleList: List<ScheduleModel>) {
        mListData.add(MultiTypeModel(scheduleList, TYPE_SCHEDULE_SECTION_TITLE))
        if (scheduleList.size > 10) {
            mListData.add(MultiTypeModel(scheduleList.subList(0, 10), TYPE_SECTION_FEED_SCHEDULES))
        } else {
            mListData.add(MultiTypeModel(scheduleList, TYPE_SECTION_FEED_SCHEDULES))
        }
    }

    /**
     * One title row per call, then one row per card; since this runs on any page with replays,
     * several replay titles can exist, which is why buildModels numbers their ids.
     */
    private fun addReplayVerticalList(replayList: List<RoomReplayCard>) {
        mListData.add(MultiTypeModel(replayList, TYPE_REPLAY_SECTION_TITLE))
        var i = 0
        val size = replayList.size
        while (i < size) {
            mListData.add(MultiTypeModel(replayList[i], TYPE_ITEM_REPLAY))
            i++
        }
    }

    private fun addScheduleVerticalList(resultList: List<ScheduleModel>) {
        mListData.add(MultiTypeModel(null, TYPE_SCHEDULE_SECTION_TITLE))
        var i = 0
        val size = resultList.size
        while (i < size) {
            //只显示，排期的前10条

            if (i < 10) {
                mListData.add(MultiTypeModel(resultList[i], TYPE_ITEM_SCHEDULE, scheduleIndex++))
            }
            i++
        }
    }

    /**
     * Working on a copy means rows submitted during this pass wait for the next build. The
     * counters restart at 0 on every pass, so ids stay stable between builds of the same list.
     */
    override fun buildModels() {
        val listData = synchronized(mListData) { ArrayList(mListData) }
        var replayTitleCount = 0L
        var replayItemCount = 0L

        listData.forEach { item ->
            val viewType = item.viewType
            when (viewType) {
                TYPE_REPLAY_SECTION_TITLE -> {
                    // Only page 1 adds a schedule title, so its fixed id stays unique. Replay
                    // titles are added on any page that has replays, so each gets a running number.
                    HomeSectionTitleModel_().id("section_replay_title", replayTitleCount++).titleStr("精彩回放").moreStr("全部")
                        .clickListener {
                            XMTraceApi.Trace().click(41228)
                                    .put("currPage", "首页")
                                .createTrace()
                            FragmentStarter.startFragment(ReplayListFragment())
                        }.addIf(true, this)
                }
                TYPE_SCHEDULE_SECTION_TITLE -> {
                    HomeSectionTitleModel_().id("section_schedule_title").titleStr("即将开始").moreStr("全部")
                        .clickListener {
                            XMTraceApi.Trace().click(62778)
                                .put("currPage", "播客开放麦频道页")
                                .createTrace()
                            FragmentStarter.startFragment(ScheduleTabFragment())
                        }.addIf(true, this)
                }
                TYPE_ITEM_REPLAY -> {//精彩回放
                    // A row whose model is not the expected type is skipped for this pass rather
                    // than failing the whole build.
                    val roomReplayCard = (item.model as? RoomReplayCard)?: return@forEach
                    HomeReplayItemModel_()
                            .context(mainHomeFragment.requireContext())
                            .id("replay_room_id" + ":" +roomReplayCard.roomId, replayItemCount++)
                            .roomReplayCard(roomReplayCard)
                            .clickListener { model ->
                                PlayTools.checkToPlayFragment(true,
                                        null,
                                        null,
                                        true,
                                        model.roomId)
                            }
                            .addIf(true, this)
                }
                TYPE_ITEM_ROOM -> {//房间item
                    val roomItem =
                        item.model as? HomeRecommendRoom ?: return@forEach
                    HomeRoomItemModel_()
                        .mContext(mainHomeFragment.requireContext())
                        .id("room_id" + roomItem.id)
                        .roomData(roomItem).clickListener { data: HomeRecommendRoom ->
                            XMTraceApi.Trace().click(62782).put("roomId", data.id.toString())
                                .put("currPage", "播客开放麦频道页")
                                .createTrace()
                            try {
                                // If the router is missing or not a MainActionRouter, the safe
                                // casts make the click do nothing. Exceptions from the lookup or
                                // from starting the room are printed and swallowed.
                                val router = Router.getActionRouter("main") as? MainActionRouter
                                router?.fragmentAction?.startChitChatRoomFragment(
                                    mainHomeFragment.requireActivity(),
                                    data.id
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }.addIf(true, this)
                }
                TYPE_ITEM_SCHEDULE -> {//排期列表item
                    val scheduleItem = item.model as? ScheduleModel ?: return@forEach
                    HomeScheduleItemModel_()
                        .scheduleIndex(item.index)
                        .id("schedule_id:" + scheduleItem.id)
                        .scheduleModel(scheduleItem).clickListener { data: ScheduleModel ->
                            XMTraceApi.Trace().click(62775).put("scheduleId", data.id.toString())
                                .put("currPage", "播客开放麦频道页")
                                .put("orderIndex", item.index.toString())
                                .createTrace()
                            ScheduleDetailDialogFragment
                                .newInstance(data)
                                .let { fragment ->
                                    fragment.show(
                                        mainHomeFragment.childFragmentManager,
                                        fragment.javaClass.simpleName
                                    )
                                }
                        }.addIf(true, this)
                }
                TYPE_SECTION_FEED_SCHEDULES -> {//推荐排期列表
                    val scheduleModels: List<ScheduleModel> =
                        item.model as? List<ScheduleModel> ?: return@forEach
                    // Carousel.Padding.dp takes left, top, right and bottom padding plus item
                    // spacing, all in dp. Each schedule's orderIndex is its position in the
                    // carousel, counting from 0.
                    CarouselModel_().id("section_schedules")
                        .padding(Carousel.Padding.dp(20, 0, 20, 20, 8))
                        .models(scheduleModels.mapIndexed { index: Int, scheduleModel: ScheduleModel ->
                            return@mapIndexed HomeHorizontalScheduleItemModel_()
                                .id("section_schedule_id:" + scheduleModel.id)
                                .scheduleIndex(index)
                                .apply {
                                    // Caps the schedule name width at 70dp, converted to pixels
                                    // with the application context because the build does not run
                                    // on a view.
                                    itemNameMaxWith = BaseUtil.dp2px(
                                        BaseApplication.getMyApplicationContext(),
                                        70f
                                    )
                                }
                                .scheduleModel(scheduleModel).clickListener { data ->
                                    XMTraceApi.Trace().click(62775)
                                        .put("scheduleId", data.id.toString())
                                        .put("currPage", "播客开放麦频道页")
                                        .put("orderIndex", index.toString())
                                        .createTrace()
                                    ScheduleDetailDialogFragment
                                        .newInstance(data)
                                        .let { fragment ->
                                            fragment.show(
                                                mainHomeFragment.childFragmentManager,
                                                fragment.javaClass.simpleName
                                            )
                                        }
                                }
                        }).addIf(true, this)


                }
                // The empty page and the no-more footer both lead to search through
                // startSearchFragment.
                TYPE_SECTION_NO_CONTENT -> {
                    HomeEmptyModel_()
                        .id("empty_content")
                        .userName(UserInfoManager.getInstance().realName)
                        .clickListener { startSearchFragment() }
                        .addIf(true, this)


                }
                TYPE_SECTION_BOTTOM_NO_MORE -> {
                    HomeNoMoreModel_()
                        .id("bottom_no_more")
                        .clickListener { startSearchFragment() }.addIf(true, this)

                }
                TYPE_SECTION_BOTTOM_LOAD_MORE -> {
                    // Load-more and loading share the id "bottom_load_more". Only one status row
                    // exists at a time, so switching between them diffs as an update of the same
                    // item.
                    HomeLoadMoreModel_().showLoadingView(false)
                        .id("bottom_load_more")
                        .clickListener { mainHomeFragment.onLoadMore() }
                        .addIf(true, this)

                }
                TYPE_SECTION_BOTTOM_LOADING -> {
                    HomeLoadMoreModel_().showLoadingView(true).id("bottom_load_more").addIf(
                        true, this
                    )

                }
                // Retrying from the error page asks the fragment for a full refresh, which should
                // return page 1 and rebuild the list.
                TYPE_SECTION_ERROR_CONTENT -> {
                    HomeErrorModel_()
                        .id("error_page")
                        .clickListener { mainHomeFragment.performRefresh(true) }.addIf(true, this)

                }
            }
        }
    }

    /**
     * Records the click, then opens the search fragment created by the "main" action router.
     * Lookup or start failures are printed and swallowed.
     */
    fun startSearchFragment() {
        XMTraceApi.Trace()
            .click(31551)
            .put("currPage", "播客开放麦频道页")
            .createTrace()

        try {
            val router = Router.getActionRouter("main") as? MainActionRouter
            mainHomeFragment.startFragment(router?.fragmentAction?.newSearchFragment(true))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
