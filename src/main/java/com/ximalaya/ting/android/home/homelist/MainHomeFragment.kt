/*
 * Shows a paged list in an Epoxy recycler view, with pull-to-refresh and scroll-triggered
 * load-more. A refresh resets the page to 1, and load-more asks for the next page only while more
 * data exists and no request is in flight. Each request carries a sequence number, and responses
 * from older requests are dropped, so only the latest one reaches MainHomeController.submitData,
 * tagged as refresh, load-more, loading or error. When scrolling stops, each visible row is passed
 * to ViewStatusUtil.
 */
package com.ximalaya.ting.android.home.homelist

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.airbnb.epoxy.EpoxyVisibilityTracker
import com.calvotix.ting.android.host.fragment.BasePageFragment
import com.calvotix.ting.android.host.view.refreshload.DelaySwipeRefreshLayout
import com.ximalaya.chitchat.widget.XmEpoxyRecyclerView
import com.ximalaya.ting.android.home.model.HomeItemCommonInfo
import com.ximalaya.ting.android.home.request.MainHomeRequestM
import com.ximalaya.ting.android.host.util.server.NetworkUtils
import com.ximalaya.ting.android.host.util.view.TitleBar
import com.ximalaya.ting.android.host.util.view.ViewStatusUtil
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.xmtrace.XMTraceApi

/**
 * When showBackBtn is false, the title bar's back button is hidden but still takes up its space.
 */
class MainHomeFragment(private val showBackBtn: Boolean = true) : BasePageFragment(),
        SwipeRefreshLayout.OnRefreshListener, XmEpoxyRecyclerView.ILoadMoreListener {

    private lateinit var mMainHomeController: MainHomeController

    /**
     * This getter looks the view up on every access; it does not cache it.
     */
    private val mRecyclerView: XmEpoxyRecyclerView
        get() = findViewById(R.id.host_common_recycler_view)

    private val mSwipeRefreshLayout: DelaySwipeRefreshLayout
        get() = findViewById(R.id.host_swipe_layout)

    private var mHomeItemCommonInfo: HomeItemCommonInfo? = null

    override fun initUi(savedInstanceState: Bundle?) {
        setTitle(getString(R.string.main_chitchat_live_open_mic))
        // The controller must exist before it is handed to the recycler view below. The first
        // refresh is started only after all listeners are attached.
        mMainHomeController = MainHomeController(this, mRecyclerView)
        mSwipeRefreshLayout.setColorSchemeResources(R.color.framework_color_purple)
        mSwipeRefreshLayout.setOnRefreshListener(this)
        EpoxyVisibilityTracker().attach(mRecyclerView)
        mRecyclerView.setController(mMainHomeController)
        mRecyclerView.adapter = mMainHomeController.adapter
        mRecyclerView.onLoadMoreListener = this
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    traceItemView()
                }
            }
        })

        performRefresh(true)

        if (!showBackBtn) {
            titleBar.back.visibility = View.INVISIBLE
        }
    }

    override fun getContainerLayoutId(): Int {
        return R.layout.main_home_fra_home
    }

    override fun getTitleBarResourceId(): Int {
        return R.id.host_title_bar
    }

    override fun getBackgroundColor(): Int {
        return ContextCompat.getColor(mContext, R.color.host_main_color_f1f2f4)
    }

    override fun setTitleBar(titleBar: TitleBar) {
        val titleView = titleBar.title
        if (titleView is TextView) {
            titleView.setTypeface(null, Typeface.BOLD)
            titleView.textSize = 18f
            titleView.setTextColor(ContextCompat.getColor(requireContext(), R.color.host_main_color_131313))
        }
        titleBar.update()
    }

    /**
     * False once a response reports the last page, so onLoadMore then does nothing until a
     * refresh.
     */
    private var mHasNextPageData = true
    private var requestPageId = 1
    /**
     * True only after a response reports the last page; a later response that is not the last page
     * sets it back to false. It selects the page size below.
     */
    private var isFirstLoadDone = false
    /**
     * Counts requests; only a callback whose captured number still matches may touch the
     * fragment's state.
     */
    private var mRequestSeq = 0
    private var mIsLoading = false

    private fun requestListData() {
        val params: MutableMap<String, String?> = HashMap()
        params["pageId"] = requestPageId.toString()
        // Before any last page has been seen, page 1 asks for 10 items and pages 2 and up ask for
        // 50; after that, every request asks for 60.
        val pageSize = if (!isFirstLoadDone && requestPageId == 1) {
            10
        } else if (!isFirstLoadDone && requestPageId > 1) {
            50
        } else {
            60
        }
        params["pageSize"] = pageSize.toString()
        // If a refresh starts while a load-more is pending, the load-more's response becomes stale
        // and is discarded.
        val requestSeq = ++mRequestSeq
        mIsLoading = true
        MainHomeRequestM.queryHomePageData(params, object : IDataCallBack<HomeItemCommonInfo?> {
            override fun onSuccess(`object`: HomeItemCommonInfo?) {
                // A stale response leaves mIsLoading alone, because the newer request still owns
                // it.
                if (requestSeq != mRequestSeq) {
                    return
                }
                mIsLoading = false
                if (!canUpdateUi()) {
                    return
                }

                mSwipeRefreshLayout.isRefreshing = false
                mHomeItemCommonInfo = `object`

                // requestPageId is read when the response arrives; page 1 means the list is
                // replaced.
                val dateType = if (requestPageId == 1) {
                    MainHomeController.DATA_TYPE.REFRESH
                } else {
                    MainHomeController.DATA_TYPE.LOAD_MORE
                }

                // A null response counts as the last page. Example: isLastPage false gives
                // mHasNextPageData true, and requestPageId moves from 1 to 2.
                mHasNextPageData = !(mHomeItemCommonInfo?.isLastPage ?: true)
                isFirstLoadDone = !mHasNextPageData

                if (mHasNextPageData) {
                    requestPageId++
                }

                mMainHomeController.submitData(mHomeItemCommonInfo, dateType)
            }

            override fun onError(code: Int, message: String) {
                if (requestSeq != mRequestSeq) {
                    return
                }
                mIsLoading = false
                if (!canUpdateUi()) {
                    return
                }

                mSwipeRefreshLayout.isRefreshing = false
                // Page 1 sends REFRESH with no data when the network is up and ERROR when it is
                // down; later pages send LOAD_MORE with no data. requestPageId is not advanced, so
                // the next load-more retries the same page.
                mMainHomeController.submitData(null, if (requestPageId == 1)
                    if (NetworkUtils.isNetworkAvaliable(mContext)) MainHomeController.DATA_TYPE.REFRESH else MainHomeController.DATA_TYPE.ERROR else MainHomeController.DATA_TYPE.LOAD_MORE)

            }
        })
    }

    /**
     * With showRefresh false, the list still reloads from page 1 but no spinner is shown.
     */
    fun performRefresh(showRefresh: Boolean) {
        mSwipeRefreshLayout.isRefreshing = showRefresh
        onRefresh()
    }

    override fun onRefresh() {
        requestPageId = 1
        requestListData()
    }

    override fun loadData() {

    }

    override fun shouldAutoFitStatusBar(): Boolean {
        return false
    }

    /**
     * The guard keeps a second request from starting while one is in flight. LOADING is submitted
     * before the request so the controller can show its progress state.
     */
    override fun onLoadMore() {
        if (mHasNextPageData && !mIsLoading) {
            XMTraceApi.Trace()
                    .click(31575)
                    .put("currPage", "播客开放麦")
                    .createTrace()
            mMainHomeController.submitData(null, MainHomeController.DATA_TYPE.LOADING)
            requestListData()
        }
    }

    override fun onMyResume() {
        super.onMyResume()

    }

    /**
     * A page-exit trace is recorded on every pause.
     */
    override fun onPause() {
        super.onPause()
        XMTraceApi.Trace()
                .pageExit2(31500)
                .createTrace()
    }

    /**
     * Runs only with a LinearLayoutManager; positions that have no attached view are skipped.
     */
    private fun traceItemView() {

        if (!canUpdateUi()) {
            return
        }

        val layoutManager = mRecyclerView.layoutManager

        if (layoutManager is LinearLayoutManager) {
            val linearLayoutManager: LinearLayoutManager = layoutManager
            var position = linearLayoutManager.findFirstVisibleItemPosition()
            val lastPosition: Int = linearLayoutManager.findLastVisibleItemPosition()
            while (position <= lastPosition) {
                val view = linearLayoutManager.findViewByPosition(position)
                if (view != null) ViewStatusUtil.viewIsRealShowing(view)
                position++
            }
        }
    }

}
