/*
 * Shows the user's subscribed albums in a strip at the top of the page and, below it, a paged
 * track list that follows the selected album. When the "all" entry is selected, the track list
 * shows the subscription feed instead of one album's tracks. Album pages load first; the first
 * page inserts the "all" entry and starts the first track load, and later pages append to the
 * strip. Paging counters, the current album id and the shared item lists are internal, so the
 * package's listener and callback classes read and change them alongside this fragment. Player
 * events redraw the affected track rows, and visible rows are traced once each until they scroll
 * away or the page resumes.
 */
package com.ximalaya.ting.android.home.subscribetab

import android.os.Bundle
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewStub
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calvotix.ting.android.host.fragment.BaseTabPageFragment
import com.calvotix.ting.android.host.player.IXmPlayListChangeListener
import com.calvotix.ting.android.host.util.search.SearchUtils
import com.calvotix.ting.android.host.util.server.PlayTools
import com.calvotix.ting.android.host.view.refreshload.DelaySwipeRefreshLayout
import com.calvotix.ting.android.host.view.refreshload.OnLoadNextPageListener
import com.calvotix.ting.android.host.view.refreshload.OnRefreshListener
import com.calvotix.ting.android.host.view.refreshload.RefreshLoadMoreRecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.ximalaya.ting.android.framework.fragment.BaseFragment
import com.ximalaya.ting.android.framework.util.CustomToast
import com.ximalaya.ting.android.framework.util.FragmentUtil
import com.ximalaya.ting.android.framework.util.OneClickHelper
import com.ximalaya.ting.android.home.model.subscribe.SubscribeAlbumItem
import com.ximalaya.ting.android.home.model.subscribe.SubscribeTrackItem
import com.ximalaya.ting.android.home.request.MainHomeRequestM
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment
import com.ximalaya.ting.android.host.util.common.SpanUtils
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.model.PlayableModel
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException
import com.ximalaya.ting.android.xmtrace.XMTraceApi
import com.ximalaya.ting.android.xmutil.Logger

/**
 * Acts as the track list's load-next-page and pull-to-refresh listener, and keeps the album strip,
 * track list, empty view and tab red point in step.
 */
class HomeSubscribeTabFragment : BaseTabPageFragment(), OnLoadNextPageListener, OnRefreshListener {
    //当前选择的专辑id，-100表示全部
    internal var mCurAlbumId: Int = SubscribeAlbumItem.ALBUM_ALL

    // 专辑需要的页码
    private var mAlbumPageId = 1

    // 音轨需要的页码
    internal var mTrackPageId = 1

    /**
     * Inflated from its ViewStub on the first showEmptyView call and kept afterwards;
     * checkSubscribedAlbum uses its visibility to decide whether to reload on resume.
     */
    private var emptyView: View? = null
    /**
     * Holds the latest vertical offset reported by the top AppBarLayout; 0 means the bar is fully
     * expanded, and only then is pull-to-refresh allowed.
     */
    private var barTotalOffset = 0

    // 是否通过点击相应了选择专辑的操作
    internal var clickScroll = false

    /**
     * Internal so the package's track callback and listeners can fill it page by page;
     * handleTrackErr clears it when a first-page load fails.
     */
    internal val mTrackList by lazy { mutableListOf<SubscribeTrackItem>() }

    /**
     * Once the first page has loaded, index 0 holds the synthetic "all" entry, which showRedOnAll
     * and checkTabRedPoint rely on.
     */
    private val mAlbumList by lazy { mutableListOf<SubscribeAlbumItem>() }

    /**
     * Resolved on first access, which initUi makes, so the fragment's view must exist before any
     * use.
     */
    internal val trackListView: RefreshLoadMoreRecyclerView by lazy {
        (findViewById(R.id.host_common_recycler_view) as RefreshLoadMoreRecyclerView).apply {
            setExtraView(
                    -1,
                    R.layout.main_home_view_subscribe_list_empty_simple
            )
            addOnScrollListener(TrackListScrollListener(this@HomeSubscribeTabFragment))
        }
    }

    internal val mRefreshView: DelaySwipeRefreshLayout by lazy { findViewById(R.id.host_common_refresh) as DelaySwipeRefreshLayout }
    private val appTopBar: AppBarLayout by lazy { findViewById(R.id.host_abl_top) as AppBarLayout }

    private val albumListView: RefreshLoadMoreRecyclerView by lazy {
        (findViewById(R.id.host_rv_subscribed_album) as RefreshLoadMoreRecyclerView).apply {
            setExtraView(2,
                    R.layout.main_home_view_subscribe_album_load_more)
            // The width wraps and the height fills, so the load-more footer takes the full height
            // of the album strip.
            mFooterContainer.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                    RecyclerView.LayoutParams.MATCH_PARENT)
            addOnScrollListener(AlbumListScrollListener(this@HomeSubscribeTabFragment))
        }
    }

    /**
     * Blocks a second album request while one is pending; refresh clears it so that a new request
     * can start anyway.
     */
    private var isLoadingSubscribeAlbumsList: Boolean = false

    // 专辑请求序号，只处理最新一次请求的回调
    private var mAlbumRequestSeq = 0

    /**
     * Items reported on the last exposure pass; only items not in this list are traced again.
     */
    private val lastShownTrack by lazy { mutableListOf<SubscribeTrackItem>() }
    private val lastShownAlbum by lazy { mutableListOf<SubscribeAlbumItem>() }
    /**
     * Click handlers that take the fragment receive it so they can call back into it; addPlayClick
     * is assigned directly and gets no reference.
     */
    private val mTrackAdapter by lazy {
        HomeSubscribeTrackAdapter().apply {
            itemClick = TrackItemClickFunction(this@HomeSubscribeTabFragment)
            playClick = TrackPlayClickFunction(this@HomeSubscribeTabFragment)
            addPlayClick = TrackAddPlayClickFunction
        }
    }

    private val mAlbumAdapter by lazy {
        HomeSubscribeAlbumAdapter(mContext).apply {
            itemClick = AlbumItemClickFunction(this@HomeSubscribeTabFragment)
        }
    }

    /**
     * Each playback state change redraws the row of the track now playing, so its play indicator
     * matches the player. Progress and buffering callbacks only log, and nothing touches the
     * adapter once canUpdateUi is false.
     */
    private val mPlayerStatusListener = object : IXmPlayerStatusListener {
        override fun onPlayStart() {
            val curTrackId = PlayTools.getCurTrackId(mContext)
            Logger.d("subPlay","onPlayStart: $curTrackId")
            if(canUpdateUi()){
                mTrackAdapter.updateItemById(curTrackId)
            }
        }

        override fun onPlayPause() {
            val curTrackId = PlayTools.getCurTrackId(mContext)
            Logger.d("subPlay","onPlayPause: $curTrackId")
            if(canUpdateUi()){
                mTrackAdapter.updateItemById(curTrackId)
            }
        }

        override fun onPlayStop() {
            val curTrackId = PlayTools.getCurTrackId(mContext)
            Logger.d("subPlay","onPlayStop: $curTrackId")
            if(canUpdateUi()){
                mTrackAdapter.updateItemById(curTrackId)
            }
        }

        override fun onSoundPlayComplete() {
            val curTrackId = PlayTools.getCurTrackId(mContext)
            Logger.d("subPlay","onSoundPlayComplete: $curTrackId")
            if(canUpdateUi()){
                mTrackAdapter.updateItemById(curTrackId)
            }
        }

        override fun onSoundPrepared() {
            Logger.d("subPlay","onSoundPrepared")
        }

        override fun onSoundSwitch(lastModel: PlayableModel?, curModel: PlayableModel?) {
            // A null model maps to -1, which means there is no row to redraw.
            val curDataId = curModel?.dataId ?: -1L
            val lastDataId = lastModel?.dataId ?: -1L
            Logger.d("subPlay","onSoundSwitch: $lastDataId - $curDataId")
            if(canUpdateUi()){
                // Both rows are redrawn so the previous track loses its playing state and the new
                // one gains it.
                if (lastDataId != -1L) {
                    mTrackAdapter.updateItemById(lastDataId)
                }
                if (curDataId != -1L) {
                    mTrackAdapter.updateItemById(curDataId)
                }
            }

        }

        override fun onBufferingStart() {
            val curTrackId = PlayTools.getCurTrackId(mContext)
            Logger.d("subPlay","onBufferingStart: $curTrackId")
            if(canUpdateUi()){
                mTrackAdapter.updateItemById(curTrackId)
            }
        }

        override fun onBufferingStop() {
            Logger.d("subPlay","onBufferingStop")

        }

        override fun onBufferProgress(percent: Int) {
            Logger.d("subPlay","onBufferProgress")

        }

        override fun onPlayProgress(currPos: Int, duration: Int) {
            Logger.d("subPlay","onPlayProgress: $currPos")

        }

        override fun onError(exception: XmPlayerException?): Boolean {
            val curTrackId = PlayTools.getCurTrackId(mContext)
            Logger.d("subPlay","onError: $curTrackId")
            if(canUpdateUi()){
                mTrackAdapter.updateItemById(curTrackId)
            }
            return false
        }
    }

    /**
     * Lets the track adapter react when the player's queue changes, for example to update rows
     * whose queued state depends on it.
     */
    private val mPlayListChangeListener = object : IXmPlayListChangeListener() {
        override fun onTrackListChange() {
            if (canUpdateUi().not()) return
            mTrackAdapter.notifyPlayListChanged()
        }
    }

    /**
     * Built with the fragment so the strip's layout manager can call back into it.
     */
    private val mAlbumLayoutManager by lazy { HomeSubscribeAlbumLayoutManager(this, mContext) }
    /**
     * One callback instance serves both feed and per-album track queries on every page.
     */
    private val mTrackListCallback by lazy { HomeSubscribeTrackListCallback(this) }

    override fun getContainerLayoutId(): Int {
        return R.layout.main_home_fra_subscribe_list_tab
    }

    /**
     * Loads the next track page for whichever album is selected, using the page held in
     * mTrackPageId.
     */
    override fun onLoadNextPage() {
        loadSubscribeTracksList(mCurAlbumId)
    }

    /**
     * 上报专辑列表显示的item
     */
    internal fun exposureAlbumItemShown() {
        exposureListViewItem(albumListView, lastShownAlbum, mAlbumList) { traceAlbumItemShown(it) }
    }

    /**
     * 上报音轨列表显示的item
     */
    internal fun exposureTrackItemShown() {
        exposureListViewItem(trackListView, lastShownTrack, mTrackList) { traceTrackItemShown(it) }
    }
    /**
     * Traces only newly visible items, then remembers the current set. For example, if last time
     * [A,B,C] was shown and now [B,C,D] is, only D is traced and the list becomes [B,C,D].
     * subtract compares with equals and yields a set, so duplicates are traced once.
     */
    private fun <T> exposureListViewItem(rv: RecyclerView, lastList: MutableList<T>, dataList: List<T>, showCall: (T) -> Unit) {
        val shownList = exposureListItem(rv, dataList)
        shownList.subtract(lastList).forEach { showCall(it) }
        lastList.clear()
        lastList.addAll(shownList)
    }

    /**
     * 获取列表中当前可见的数据项
     */
    private fun <T> exposureListItem(recyclerView: RecyclerView, dataList: List<T>): List<T> {
        // Returns an empty list when the layout manager is not a LinearLayoutManager.
        val list = mutableListOf<T>()
        (recyclerView.layoutManager as? LinearLayoutManager)?.let { manager ->
            for (position in manager.findFirstVisibleItemPosition()..manager.findLastVisibleItemPosition()) {
                // Adapter positions are used directly as data indices; out-of-range positions,
                // such as -1 for an empty list or footer rows past the data, are skipped.
                if (position in dataList.indices) {
                    // Null elements are skipped rather than traced.
                    dataList[position]?.let { list.add(it) }
                }
            }
        }
        return list
    }

    /**
     * 显示空布局
     */
    internal fun showEmptyView() {
        // A stub that still has a parent has not been inflated yet; after the first inflate, later
        // calls just make the kept emptyView visible again.
        val stub = findViewById(R.id.host_empty_view) as ViewStub?
        if (stub?.parent != null) {
            emptyView = stub.inflate()
        } else emptyView?.isVisible = true
        // The message text is filled in later by an asynchronous request in setEmptyTxt.
        emptyView?.findViewById<TextView>(R.id.host_tv_empty_txt)?.let { setEmptyTxt(it) }
        emptyView?.findViewById<TextView>(R.id.host_tv_more)?.setOnClickListener {
            // The search page opens only when OneClickHelper accepts the click.
            if (OneClickHelper.getInstance().onClick(it)) {
                startFragment(NativeHybridFragment.newInstance(
                        SearchUtils.getChitSearchSourceUrl(0), true))
                FragmentUtil.hideOrShowFragment(this, true)
                traceEmptyMoreClick()
            }
        }
        // Traced on every call, including calls that only reshow an empty view that was already
        // inflated.
        traceEmptyMoreShown()
    }

    /**
     * 隐藏空布局
     */
    private fun hideEmptyView() {
        emptyView?.isVisible = false
    }

    /**
     * Wires both lists, the refresh gesture and the player listeners; the player listeners are
     * removed again in onDestroyView.
     */
    override fun initUi(savedInstanceState: Bundle?) {
        trackListView.run {
            setAdapter(mTrackAdapter)
            setOnLoadNextPageListener(this@HomeSubscribeTabFragment)
            setOnRefreshListener(this@HomeSubscribeTabFragment)
            bindSwipeRefreshLayout(mRefreshView)
        }
        appTopBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            barTotalOffset = verticalOffset
        })
        // Reporting that the child can still scroll up blocks the pull-to-refresh gesture, so
        // refresh starts only while the app bar is fully expanded.
        mRefreshView.setOnChildScrollUpCallback { _, _ -> barTotalOffset != 0 }

        albumListView.run {
            // Album pages load only through this listener; the track list pages through
            // onLoadNextPage.
            setOnLoadNextPageListener { loadSubscribeAlbumsList() }
            layoutManager = mAlbumLayoutManager
            adapter = mAlbumAdapter

            // 避免左右滑动的时候无法上下滑动
            setOnTouchListener(object : View.OnTouchListener {
                var mStartX = 0f
                var mStartY = 0f
                // Compares the finger's travel since ACTION_DOWN: with dx 40 and dy 10, refresh is
                // turned off while dragging, and with dx 5 and dy 30 it stays on. Any other
                // action, such as up or cancel, turns it back on. Returning false lets the list
                // still handle the scroll itself.
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    if (event == null) return false
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            mStartY = event.y
                            mStartX = event.x
                        }
                        MotionEvent.ACTION_MOVE -> {
                            val offsetX = Math.abs(event.x - mStartX)
                            val offsetY = Math.abs(event.y - mStartY)
                            mRefreshView.isEnabled = offsetY > offsetX
                        }
                        else -> mRefreshView.isEnabled = true
                    }
                    return false
                }
            })
        }
        // Paired with the removals in onDestroyView so the player never holds listeners of a
        // destroyed view.
        XmPlayerManager.getInstance(mContext).addPlayerStatusListener(mPlayerStatusListener)
        XmPlayerManager.getInstance(mContext).addPlayListChangeListener(mPlayListChangeListener)
    }

    override fun onMyResume() {
        super.onMyResume()

        // Reloads albums only if the page was empty, in case the user subscribed somewhere else
        // meanwhile.
        checkSubscribedAlbum()

        // Clearing the last-shown lists makes every item still visible be traced again on each
        // resume.
        lastShownAlbum.clear()
        lastShownTrack.clear()
        exposureAlbumItemShown()
        exposureTrackItemShown()
        XMTraceApi.Trace()
                .pageView(63125, "专辑订阅追更页")
                .put("currPage", "专辑订阅追更页")
                .createTrace()
    }

    override fun onPause() {
        super.onPause()
        // Asks the server whether there are new updates, so the red point reflects the state when
        // the user leaves the page.
        checkTabRedPoint()
        XMTraceApi.Trace()
                .pageExit2(63126)
                .put("currPage", "专辑订阅追更页")
                .createTrace()
    }

    private fun checkSubscribedAlbum() {
        //之前没有专辑 检查是不是最新有了 刷新列表
        if (emptyView?.visibility == View.VISIBLE) {
            // Resetting to page 1 makes a successful load rebuild the strip with the "all" entry,
            // not append to it.
            mAlbumPageId = 1
            loadSubscribeAlbumsList()
        }
    }

    /**
     * If the user has subscribed albums on the host side, the text gets a clickable "subscribe
     * album" span and its display is traced; otherwise, and on error, it shows the plain "nothing
     * here, go" text.
     */
    private fun setEmptyTxt(tv: TextView) {
        MainHomeRequestM.queryHostSubscribedAlbumList(object : IDataCallBack<List<*>?> {
            override fun onSuccess(data: List<*>?) {
                if (canUpdateUi().not()) return
                (data.isNullOrEmpty().not()).apply {
                    if (this) {
                        SpanUtils.with(tv)
                                .append(getString(R.string.main_chitchat_subscribe_noting_here))
                                .append(getString(R.string.main_chitchat_subscribe_subscribe_album))
                                .setClickSpan(EmptyTxtClickSpan(this@HomeSubscribeTabFragment) as ClickableSpan)
                                .create()
                        traceImportSubscribeListShown()
                    } 
                }.also { shown ->
                    shown.takeIf { not -> not.not() }?.apply {
                        // takeIf passes only when shown is false, which means the data was null or
                        // empty.
                        tv.text = getString(R.string.main_chitchat_subscribe_nothing_here_go)
                    }
                }
            }

            override fun onError(code: Int, message: String?) {
                if (canUpdateUi().not()) return
                tv.text = getString(R.string.main_chitchat_subscribe_nothing_here_go)
            }
        })
    }

    /**
     * 更新订阅红点
     */
    private fun checkTabRedPoint() {
        MainHomeRequestM.getTabSubscribeStatus(object : IDataCallBack<Boolean> {
            override fun onError(code: Int, message: String?) {}

            override fun onSuccess(data: Boolean?) {
                if (canUpdateUi().not()) return
                // Only a true response acts; false, null or an error leave the red points
                // unchanged.
                data?.takeIf { it }?.let {
                    // Takes the first album only if it is the "all" entry, which is never the case
                    // before the first page has loaded.
                    val allItem = if (mAlbumList.isNotEmpty() && mAlbumList[0].albumId == SubscribeAlbumItem.ALBUM_ALL) mAlbumList[0] else null
                    // While a single album is selected, the "all" entry and the tab get the red
                    // point; while "all" is already selected, only the tab point is shown.
                    allItem?.let { item: SubscribeAlbumItem ->
                        if (mCurAlbumId != SubscribeAlbumItem.ALBUM_ALL) {
                            showRedOnAll(item, true)
                        } else {
                            mActivity.findViewById<View>(R.id.host_iv_red_point_on_tab_subscribe)?.visibility = View.VISIBLE
                        }
                    }
                }
            }
        })
    }

    /**
     * Returns early when the flag already has this value, which avoids redrawing the row. Position
     * 0 is redrawn because the "all" entry is always inserted first.
     */
    internal fun showRedOnAll(item: SubscribeAlbumItem, value: Boolean) {
        if (item.unread == value) return
        item.unread = value
        mAlbumAdapter.updateItem(0)
        mActivity.findViewById<View>(R.id.host_iv_red_point_on_tab_subscribe)?.run {
            visibility = if (value) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * 阅读他人更新
     */
    internal fun readRedOnOther(item: SubscribeAlbumItem, holder: HomeSubscribeAlbumAdapter.AlbumViewHolder) {
        // Marks the album as read on the server; only a response of 0 clears the local unread flag
        // and hides the point on the given holder.
        MainHomeRequestM.readSubscribedAlbum(item.albumId.toLong(), object : IDataCallBack<Int> {
            override fun onError(code: Int, message: String?) {}

            override fun onSuccess(data: Int?) {
                if (canUpdateUi().not()) return
                data?.takeIf { it == 0 }
                        ?.let {
                            item.unread = false
                            holder.hostIvRedPoint.isInvisible = true
                        }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        XmPlayerManager.getInstance(mContext).removePlayerStatusListener(mPlayerStatusListener)
        XmPlayerManager.getInstance(mContext).removePlayListChangeListener(mPlayListChangeListener)
    }

    /**
     * Shows the loading state and loads the first album page; the first track load follows from
     * that page's success.
     */
    override fun loadData() {
        onPageLoadingCompleted(BaseFragment.LoadCompleteType.LOADING)
        loadSubscribeAlbumsList()
    }
    
    /**
     * 下拉刷新
     */
    override fun onRefresh() {
        // Called by the track list's pull gesture and by performRefresh in tabClickPerformRefresh.
        super.onRefresh()
        refresh()
    }

    /**
     * 重置专辑和音轨的分页并重新加载
     */
    private fun refresh() {
        // Resets both pages and returns the selection to "all", so the reload rebuilds everything
        // from page 1.
        mAlbumPageId = 1
        mTrackPageId = 1
        mCurAlbumId = SubscribeAlbumItem.ALBUM_ALL
        mAlbumAdapter.resetLastSelPosition()
        // Lets a new request start even if one is pending; the sequence bump in
        // loadSubscribeAlbumsList makes the old request's callbacks be ignored.
        isLoadingSubscribeAlbumsList = false
        loadSubscribeAlbumsList()
        // A refresh counts as seeing the updates, so the tab red point is hidden.
        mActivity.findViewById<View>(R.id.host_iv_red_point_on_tab_subscribe)?.isInvisible = true
    }

    /**
     * 加载订阅专辑列表
     */
    private fun loadSubscribeAlbumsList() {
        // Only one album request runs at a time; a refresh replaces any request still in flight.
        // Both callbacks of the latest request clear the flag before the canUpdateUi check, so it
        // is reset even when the view is gone.
        if (isLoadingSubscribeAlbumsList) return
        isLoadingSubscribeAlbumsList = true
        // Each request captures its own number; only the request that matches mAlbumRequestSeq is
        // handled.
        val seq = ++mAlbumRequestSeq
        MainHomeRequestM.querySubscribeAlbums(mAlbumPageId, object : IDataCallBack<List<SubscribeAlbumItem>> {
            override fun onSuccess(data: List<SubscribeAlbumItem>?) {
                // A stale callback returns before touching the flag, so it cannot clear the flag
                // of a newer request.
                if (seq != mAlbumRequestSeq) return
                isLoadingSubscribeAlbumsList = false
                if (canUpdateUi().not()) return
                onPageLoadingCompleted(BaseFragment.LoadCompleteType.OK)
                if (!data.isNullOrEmpty()) {
                    hideEmptyView()
                    // On page 1 the strip is rebuilt with a selected "all" entry first, and that
                    // entry's feed is loaded. For example, page 1 returning [a, b] gives [all, a,
                    // b] and mAlbumPageId becomes 2.
                    if (mAlbumPageId == 1) {
                        mAlbumList.clear()
                        // 第一页时在最前面插入“全部”项
                        val allItem = SubscribeAlbumItem(SubscribeAlbumItem.ALBUM_ALL)
                        allItem.isSel = true
                        mAlbumList.add(allItem)
                        updateAlbumTrackList(allItem, 0, true)
                    } else {
                        // Only pages after the first stop the refresh indicator here.
                        mRefreshView.isRefreshing = false
                    }
                    mAlbumList.addAll(data)
                    // The whole accumulated list is handed over on every page, not just the new
                    // items.
                    albumListView.setNewData(mAlbumList, true)
                    // The page advances only after a non-empty result, so an empty or failed page
                    // is asked for again next time.
                    mAlbumPageId++
                    return
                }
                // An empty result ends paging; only an empty first page means the user has no
                // subscriptions and shows the empty view.
                if (mAlbumPageId == 1) showEmptyView()
                albumListView.updateIfHasMore(false, false, false)
                mRefreshView.isRefreshing = false
            }

            override fun onError(code: Int, message: String?) {
                if (seq != mAlbumRequestSeq) return
                isLoadingSubscribeAlbumsList = false
                if (canUpdateUi().not()) return
                onPageLoadingCompleted(BaseFragment.LoadCompleteType.OK)
                // Falls back to a fixed message when the server gives none.
                CustomToast.showFailToast(message ?: "加载失败")
                mRefreshView.isRefreshing = false
                if (mAlbumPageId == 1) showEmptyView()
                albumListView.updateIfHasMore(false, false, false)
            }
        })
    }

    /**
     * 根据专辑id加载音轨，-100表示全部更新
     */
    private fun loadSubscribeTracksList(albumId: Int = mCurAlbumId) {
        // The "all" entry loads the subscription feed, and any other id loads that album's tracks,
        // both at mTrackPageId.
        if (albumId == SubscribeAlbumItem.ALBUM_ALL) queryFeeds()
        else queryTracks(albumId)
    }

    /**
     * On a first-page failure the list is cleared; with "all" selected and nothing left, the empty
     * view appears, otherwise the list is redrawn from whatever mTrackList holds.
     */
    internal fun handleTrackErr(message: String?) {
        if (canUpdateUi().not()) return
        CustomToast.showFailToast(message ?: "加载失败")
        // 第一页加载到的数据会被整体替换，第二页把老数据传走就行
        mTrackPageId.takeIf { it == 1 }?.let { mTrackList.clear() }
        if (mCurAlbumId == SubscribeAlbumItem.ALBUM_ALL && mTrackList.isEmpty()) showEmptyView()
        else trackListView.setNewData(mTrackList, false)
        // Stops the refresh indicator on every track error, because the track load on page 1
        // leaves it running.
        mRefreshView.isRefreshing = false
    }

    private fun queryFeeds() {
        MainHomeRequestM.querySubscribeTrackFeeds(mTrackPageId, mTrackListCallback)
    }

    private fun queryTracks(albumId: Int) {
        MainHomeRequestM.querySubscribeTracks(albumId.toLong(), mTrackPageId, mTrackListCallback)
    }
    
    /**
     * Selects the album at strip position p, restarts the track list at page 1 and scrolls the
     * strip so the selection comes into view.
     */
    private fun updateAlbumTrackList(item: SubscribeAlbumItem, p: Int, force: Boolean = false) {
        mCurAlbumId = item.albumId
        mTrackPageId = 1
        // A fresh RecyclerView.State is passed because this call is made outside a layout pass.
        mAlbumLayoutManager.smoothScrollToPosition(albumListView, RecyclerView.State(), p)
        loadSubscribeTracksList(item.albumId)
    }

    /**
     * 双击tab或tab上有红点时，滚动到顶并刷新音轨列表
     * @param isDoubleClick 是否是双击tab
     */
    override fun tabClickPerformRefresh(isDoubleClick: Boolean) {
        super.tabClickPerformRefresh(isDoubleClick)
        // A single tap refreshes only when the tab shows the red point; a double tap always
        // refreshes.
        if (isDoubleClick || mActivity.findViewById<View>(R.id.host_iv_red_point_on_tab_subscribe)?.isVisible == true) {
            trackListView.scrollToTop()
            trackListView.performRefresh(true)
        }
    }

    /**
     * 收起顶部的专辑选择框
     */
    internal fun scrollAppBarToTop() {
        // If the app bar behavior's offset is nonzero, it is set to 0 and the bar is animated
        // fully open; at offset 0 nothing happens.
        val params = appTopBar.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = params.behavior
        if (behavior is AppBarLayout.Behavior) {
            val appBarLayoutBehavior = behavior as AppBarLayout.Behavior?
            if (appBarLayoutBehavior!!.topAndBottomOffset != 0) {
                appBarLayoutBehavior.topAndBottomOffset = 0
                this.appTopBar.setExpanded(true, true)
            }
        }
    }


    /**
     * 上报点击导入列表
     */
    internal fun traceImportSubscribeListClick() {
        // Each trace below reports the same currPage value and an empty xmRequestId; clicks use
        // click(), and exposures use setMetaId with the "slipPage" service.
        XMTraceApi.Trace()
                .click(63132)
                .put("item", "导入订阅专辑")
                .put("currPage", "专辑订阅追更页")
                .put("xmRequestId", "")
                .createTrace()
    }

    /**
     * 上报导入订阅列表提醒显示
     */
    private fun traceImportSubscribeListShown() {
        // Sent each time setEmptyTxt finds host-side subscriptions and builds the import span.
        XMTraceApi.Trace()
                .setMetaId(63133)
                .setServiceId("slipPage")
                .put("item", "导入订阅专辑")
                .put("currPage", "专辑订阅追更页")
                .put("xmRequestId", "")
                .put("isDuplicateView", "")
                .createTrace()
    }

    /**
     * 上报点击音轨列表中的item
     */
    internal fun traceTrackItemClick(item: SubscribeTrackItem) {
        XMTraceApi.Trace()
                .click(63130)
                .put("audioId", item.trackId.toString())
                .put("item", "")
                .put("currPage", "专辑订阅追更页")
                .put("xmRequestId", "")
                .createTrace()
    }

    /**
     * 上报音轨列表中item展示
     */
    private fun traceTrackItemShown(item: SubscribeTrackItem) {
        // Called from exposureTrackItemShown only for tracks that have newly come into view.
        XMTraceApi.Trace()
                .setMetaId(63131)
                .setServiceId("slipPage")
                .put("audioId", item.trackId.toString())
                .put("item", item.title)
                .put("currPage", "专辑订阅追更页")
                .put("xmRequestId", "")
                .put("isDuplicateView", "")
                .createTrace()
    }

    /**
     * 上报点击专辑列表中的item
     */
    internal fun traceAlbumItemClick(item: SubscribeAlbumItem) {
        // The "all" entry is reported as album id "0" rather than its internal constant.
        XMTraceApi.Trace()
                .click(63127)
                .put("albumId", if (item.albumId == SubscribeAlbumItem.ALBUM_ALL) "0" else item.albumId.toString())
                .put("currPage", "专辑订阅追更页")
                .put("xmRequestId", "")
                .createTrace()
    }

    /**
     * 上报专辑列表中的item展示
     */
    private fun traceAlbumItemShown(item: SubscribeAlbumItem) {
        XMTraceApi.Trace()
                .setMetaId(63128)
                .setServiceId("slipPage")
                .put("albumId", if (item.albumId == SubscribeAlbumItem.ALBUM_ALL) "0" else item.albumId.toString())
                .put("currPage", "专辑订阅追更页")
                .put("xmRequestId", "")
                .put("isDuplicateView", "")
                .createTrace()
    }

    /**
     * 上报滑动专辑列表引起的专辑切换
     */
    internal fun traceAlbumListSlide(albumId: Int) {
        // Reports the album id exactly as passed in, under the "handSlip" service, for album
        // changes made by swiping the strip.
        XMTraceApi.Trace()
                .setMetaId(63129)
                .setServiceId("handSlip")
                .put("albumId", albumId.toString())
                .put("currPage", "专辑订阅追更页")
                .put("xmRequestId", "")
                .createTrace()
    }

    /**
     * 上报点击发现空列表的提醒中的“发现”
     */
    private fun traceEmptyMoreClick() {
        // Sent when the "more" button in the empty view passes the one-click check.
        XMTraceApi.Trace()
                .click(63134)
                .put("item", "发现更多热门播客")
                .put("currPage", "专辑订阅追更页")
                .put("xmRequestId", "")
                .createTrace()
    }

    /**
     * 上报展示发现空列表的提醒中的“发现”
     */
    private fun traceEmptyMoreShown() {
        // Sent from showEmptyView every time the empty view is shown.
        XMTraceApi.Trace()
                .setMetaId(63135)
                .setServiceId("slipPage")
                .put("item", "发现更多热门播客")
                .put("currPage", "专辑订阅追更页")
                .put("xmRequestId", "")
                .put("isDuplicateView", "")
                .createTrace()
    }
}
