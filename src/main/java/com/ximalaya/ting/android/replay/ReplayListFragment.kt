/*
 * Full-screen paged list of replays, backed by a RefreshLoadMoreRecyclerView and a
 * ReplayFmAdapter. A refresh always requests page 1, and load-more requests mPageId, both with a
 * page size of 20. Each successful response sets mPageId to the returned page id plus one. It then
 * passes the page's entries, along with the negation of isLastPage, to the list view. The very
 * first successful response is deferred through doAfterAnimation. A page-view trace is sent on
 * resume, and a page-exit trace is sent when the view is destroyed.
 */
package com.ximalaya.ting.android.replay

import android.os.Bundle
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calvotix.ting.android.host.fragment.BasePageFragment
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.calvotix.ting.android.host.model.base.CommonResponse
import com.ximalaya.ting.android.host.model.replay.ReplayListModel
import com.calvotix.ting.android.host.view.notifybar.NotifyBar
import com.calvotix.ting.android.host.view.refreshload.OnLoadNextPageListener
import com.calvotix.ting.android.host.view.refreshload.OnRefreshListener
import com.calvotix.ting.android.host.view.refreshload.RefreshLoadMoreRecyclerView
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.xmtrace.XMTraceApi

class ReplayListFragment: BasePageFragment(), OnRefreshListener,
    OnLoadNextPageListener {
    private lateinit var ivBack: ImageView
    private lateinit var rcv: RefreshLoadMoreRecyclerView
    /**
     * Backing list passed to ReplayFmAdapter; the fragment itself never adds to it.
     */
    private val listData = ArrayList<ReplayListModel.Data>()
    private lateinit var mAdapter: ReplayFmAdapter
    /**
     * Next page to request. It starts at 1 and is overwritten by each successful response.
     */
    private var mPageId = 1
    /**
     * Stays true until the first deferred success block runs, so a response that arrives before
     * then is deferred too.
     */
    private var firstIn = true

    override fun initUi(savedInstanceState: Bundle?) {
        ivBack = findViewById(R.id.main_ic_back)
        rcv = findViewById(R.id.main_rcv_replay_list)
        rcv.setOnRefreshListener(this)
        rcv.setOnLoadNextPageListener(this)
        rcv.setNoContentTitle("暂无回放内容～")
        rcv.setLayoutManager(LinearLayoutManager(mContext, RecyclerView.VERTICAL, false))
        rcv.bindSwipeRefreshLayout(findViewById(R.id.main_sw_replay_list))
        mAdapter = ReplayFmAdapter(mContext, listData)
        rcv.setAdapter(mAdapter)
        rcv.performRefresh()

        ivBack.setOnClickListener { v -> finishFragment() }
    }

    override fun loadData() {

    }

    override fun onMyResume() {
        super.onMyResume()
        XMTraceApi.Trace()
            .pageView(41230, "回放列表页")
            .put(
                "currPage",
                "回放列表页"
            )
            .createTrace()
    }

    private fun loadPageData(pageId: Int, pageSize: Int) {
        CommonRequestM.getReplayList(pageId, pageSize,
            object : IDataCallBack<CommonResponse<ReplayListModel>> {
                override fun onSuccess(result: CommonResponse<ReplayListModel>?) {
                    // Drops the response once the fragment can no longer update its UI.
                    if (!canUpdateUi()) {
                        return
                    }
                    result?.apply {
                        if (this.data != null) {
                            // Example: a response for page 3 sets mPageId to 4, which the next
                            // onLoadNextPage requests; a refresh starts again from page 1.
                            mPageId = this.data.pageId + 1
                            if (firstIn) {
                                doAfterAnimation {
                                    firstIn = false
                                    rcv.notifyLoadSuccess(this.data.data, this.data.isLastPage.not())
                                }
                            } else {
                                rcv.notifyLoadSuccess(this.data.data, this.data.isLastPage.not())
                            }
                        }
                    }

                }

                override fun onError(code: Int, message: String?) {
                    // The toast is shown even when the UI can no longer be updated; only the
                    // list's error state is guarded.
                    NotifyBar.showToast(message.toString() + "")
                    if (canUpdateUi()) {
                        rcv.notifyLoadError(-1)
                    }
                }
            })
    }

    override fun getContainerLayoutId(): Int {
        return R.layout.main_fra_list_replay
    }

    override fun getTitleBarResourceId(): Int {
        return R.id.main_title_bar
    }

    override fun onLoadNextPage() {
        // Requests the page stored by the last success, which is page 1 if no request has
        // succeeded yet.
        loadPageData(mPageId, 20)
    }

    override fun onRefresh() {
        super.onRefresh()
        loadPageData(1, 20)
    }

    /**
     * 页面销毁监听
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // This exit trace pairs with the page-view trace sent in onMyResume.
        XMTraceApi.Trace().pageExit2(41231)
            .createTrace()
    }
}
