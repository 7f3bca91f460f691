/*
 * Shows the user's block list as a paged, pull-to-refresh list and keeps it in step with block
 * changes made elsewhere. initUi registers a listener with BlackChangeManager, builds the list and
 * starts a refresh, and onDestroyView unregisters the listener. Refresh and load-more both go
 * through loadBlackList, which takes lastId from the previous page as its cursor. The cursor value
 * -1 means the first page. The records list is handed to the adapter and to notifyLoadSuccess, and
 * the listener searches it by uid.
 */
package com.ximalaya.ting.android.host.fragment.black

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter
import com.ximalaya.ting.android.framework.view.notifybar.NotifyBar
import com.ximalaya.ting.android.framework.view.refreshload.OnLoadNextPageListener
import com.ximalaya.ting.android.framework.view.refreshload.OnRefreshListener
import com.ximalaya.ting.android.framework.view.refreshload.RefreshLoadMoreRecyclerView
import com.ximalaya.ting.android.host.R
import com.calvotix.ting.android.host.adapter.BlackListAdapter
import com.ximalaya.ting.android.host.fragment.BasePageFragment
import com.ximalaya.ting.android.host.fragment.user.UserInfoFragment
import com.ximalaya.ting.android.host.listener.IUserBlackChangeListener
import com.ximalaya.ting.android.host.manager.black.BlackChangeManager
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.calvotix.ting.android.host.model.black.BlackListModel
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack

class BlackListFragment : BasePageFragment(), View.OnClickListener, OnRefreshListener,
    OnLoadNextPageListener {

    lateinit var recyclerView: RefreshLoadMoreRecyclerView
    lateinit var backView: ImageView
    lateinit var adapter: BlackListAdapter
    /**
     * Only one removed row is kept. A second unblock overwrites selectedRecord and removedIndex,
     * so only the latest row can be restored.
     */
    private var selectedRecord: BlackListModel.Records? = null
    /**
     * Cursor returned with the last loaded page; -1 asks for the first page.
     */
    var lastId = -1L
    private val records = ArrayList<BlackListModel.Records>()
    private var removedIndex = -1
    /**
     * Unblocking removes the matching row and remembers it with its index. Blocking re-inserts the
     * last remembered row at that index when its userId matches.
     */
    private val blackChangeListener = object : IUserBlackChangeListener {
        override fun onBlackStateChanged(userId: Long, isBlack: Boolean) {
            if (!isBlack) {
                // 移除黑名单
                var i = records.indexOfFirst { it.uid == userId }
                // indexOfFirst gives -1 when no row has that uid, and this range check filters
                // that out. Unblocking a user who is not listed changes nothing.
                if (i in 0 until records.size) {
                    removedIndex = i
                    selectedRecord = records[i]
                    recyclerView.removeData<Any>(i)
                }
            } else {
                // 添加黑名单，恢复刚移除的条目
                val record = selectedRecord
                // The upper bound is inclusive because inserting at records.size appends. With 3
                // rows, index 3 is allowed and puts the row last. If the list has shrunk below
                // removedIndex, the row is not restored and stays remembered.
                if (record != null && record.uid == userId && removedIndex in 0..records.size) {
                    recyclerView.addData(removedIndex, record)
                    selectedRecord = null
                    removedIndex = -1
                }
            }
        }
    }

    override fun initUi(savedInstanceState: Bundle?) {
        BlackChangeManager.addOnBlackListChangeListener(blackChangeListener)
        backView = findViewById(R.id.host_iv_back) as ImageView
        backView.setOnClickListener(this)
        recyclerView = findViewById(R.id.host_rcv_black) as RefreshLoadMoreRecyclerView
        val layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        recyclerView.setLayoutManager(layoutManager)
        adapter = BlackListAdapter(mContext, records)
        // Tapping a row opens that user's profile; a null row is ignored.
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener<BlackListModel.Records?> {
            override fun onItemClick(view: View?, obj: BlackListModel.Records?, pos: Int) {
                obj?.run {
                    startFragment(UserInfoFragment.newInstance(this.uid))
                }
            }

            override fun onItemLongClick(view: View?, obj: BlackListModel.Records?, pos: Int) {

            }

        })
        recyclerView.setAdapter(adapter)
        recyclerView.setOnRefreshListener(this)
        recyclerView.setOnLoadNextPageListener(this)
        // The recycler view's parent must be a SwipeRefreshLayout in this layout, or the cast
        // throws ClassCastException.
        recyclerView.bindSwipeRefreshLayout(recyclerView.parent as SwipeRefreshLayout)
        recyclerView.setNoContentTitle("你还没有拉黑任何人")
        // List loading starts here rather than in loadData.
        recyclerView.performRefresh()
    }

    fun reset() {

    }

    override fun getContainerLayoutId(): Int = R.layout.host_fra_black_list

    override fun loadData() {

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.host_iv_back -> finishFragment()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        BlackChangeManager.removeBlackListChangeListener(blackChangeListener)
    }

    override fun onLoadNextPage() {
        loadBlackList(lastId)
    }

    override fun onRefresh() {
        loadBlackList(-1)
    }

    /**
     * b is the cursor. -1 loads the first page and replaces records, and any other value appends
     * the page after it. lastId is taken from every response before the list changes. For example,
     * if the first page returns lastId 57, the next load-more calls with 57 and appends.
     */
    private fun loadBlackList(b: Long, pageSize: Int = 20) {
        CommonRequestM.getBlackList(b, pageSize, object : IDataCallBack<BlackListModel> {
            override fun onSuccess(data: BlackListModel?) {
                // A null body leaves records and lastId as they were.
                data ?: return
                lastId = data.lastId
                if (b == -1L) {
                    records.clear()
                }
                records.addAll(data.records)
                recyclerView.notifyLoadSuccess(records, data.isHasMore)
            }

            override fun onError(code: Int, message: String?) {
                // Records and lastId stay unchanged, so the next load-more asks again from the
                // same cursor.
                recyclerView.notifyLoadError(-1)
                NotifyBar.showToast(message)
            }
        })
    }


}
