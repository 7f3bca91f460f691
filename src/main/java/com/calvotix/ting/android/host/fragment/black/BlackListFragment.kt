/*
 * Shows a paged list of blocked users with pull-to-refresh and load-more, and keeps it in step
 * with block-state changes reported through UserBlackChangeManager. initUi registers the change
 * listener and sets this fragment as the refresh and next-page listener of the recycler view. It
 * then triggers a refresh. onRefresh and onLoadNextPage both go through getBlackList, which fills
 * mBlackList and passes it to the view on each successful load. Unblocking a listed user removes
 * that row and remembers it, so blocking the same user again puts the row back. The listener is
 * removed in onDestroyView.
 */
package com.calvotix.ting.android.host.fragment.black

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.calvotix.ting.android.host.adapter.BlackListAdapter
import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter
import com.calvotix.ting.android.host.fragment.BasePageFragment
import com.calvotix.ting.android.host.fragment.user.UserInfoFragment
import com.calvotix.ting.android.host.listener.IUserBlackChangeListener
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.calvotix.ting.android.host.manager.user.UserBlackChangeManager
import com.calvotix.ting.android.host.model.black.BlackListModel
import com.calvotix.ting.android.host.view.notifybar.NotifyBar
import com.calvotix.ting.android.host.view.refreshload.OnLoadNextPageListener
import com.calvotix.ting.android.host.view.refreshload.OnRefreshListener
import com.calvotix.ting.android.host.view.refreshload.RefreshLoadMoreRecyclerView
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack

/**
 *@Desc:拉黑列表页面
 */
class BlackListFragment: BasePageFragment(), View.OnClickListener, OnRefreshListener, OnLoadNextPageListener{
    lateinit var mIvBack: ImageView
    lateinit var mRcv: RefreshLoadMoreRecyclerView
    lateinit var mAdapter: BlackListAdapter
    /**
     * Paging cursor taken from each response's lastId; -1 means start over, which getBlackList
     * treats as a refresh.
     */
    var mLastId: Long = -1
    private val mBlackList = ArrayList<BlackListModel.Records>()

    /**
     * Together with mTempModel, holds the index and row of the last unblocked user, so a later
     * block event can restore it; -1 and null mean nothing is pending.
     */
    private var mRemoveIndex = -1
    private var mTempModel: BlackListModel.Records? = null

    override fun initUi(savedInstanceState: Bundle?) {
        // mBlackChangeListener is a property initialised at construction, so it is already set
        // here even though it is declared further down.
        UserBlackChangeManager.addBlackChangeListener(mBlackChangeListener)

        mIvBack = findViewById(R.id.host_iv_back)
        mIvBack.setOnClickListener(this)

        mRcv = findViewById(R.id.host_rcv_black)
        mRcv.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        mAdapter = BlackListAdapter(mContext, mBlackList)
        mAdapter.setOnItemClickListener(object: BaseRecyclerAdapter.OnItemClickListener<BlackListModel.Records?>{
            override fun onItemClick(
                view: View?,
                model: BlackListModel.Records?,
                position: Int
            ) {
                // Null rows are ignored; otherwise the row's uid opens that user's profile page.
                model?.let { startFragment(UserInfoFragment.newInstance(model.uid)) }
            }

            override fun onItemLongClick(
                view: View?,
                model: BlackListModel.Records?,
                position: Int
            ) {
            }
        })
        mRcv.adapter = mAdapter
        mRcv.setOnRefreshListener(this)
        mRcv.setOnLoadNextPageListener(this)
        // The cast requires the recycler view's direct parent to be a SwipeRefreshLayout; any
        // other parent throws ClassCastException.
        mRcv.bindSwipeRefreshLayout(mRcv.parent as SwipeRefreshLayout)
        mRcv.setNoContentTitle("你还没有拉黑任何人")

        // The first load goes through the refresh path, so it requests with lastId -1.
        mRcv.performRefresh()
    }

    /**
     * A lastId of -1 clears the current rows before adding new ones, and any other value appends.
     * For example, a refresh returns 20 rows and lastId 57, then onLoadNextPage requests with 57
     * and appends the next page.
     */
    private fun getBlackList(lastId: Long, pageSize: Int = 20){
        CommonRequestM.getBlackList(lastId, pageSize, object: IDataCallBack<BlackListModel>{
            override fun onSuccess(model: BlackListModel?) {
                // A null body returns here with no call to the view.
                model?: return
                // Stored before the rows are added, so the next onLoadNextPage uses the cursor
                // from this response.
                mLastId = model.lastId
                if (lastId == -1L) mBlackList.clear()
                mBlackList.addAll(model.records)
                mRcv.notifyLoadSuccess(mBlackList, model.isHasMore)
            }

            override fun onError(code: Int, message: String?) {
                // The view always gets code -1, whatever code the server sent; the server's
                // message is shown as a toast.
                mRcv.notifyLoadError(-1)
                NotifyBar.showToast(message)
            }

        })
    }

    override fun getContainerLayoutId(): Int = R.layout.host_fra_black_list

    /**
     * Empty because loading starts from mRcv.performRefresh in initUi.
     */
    override fun loadData() {

    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.host_iv_back ->{
                finishFragment()
            }
        }
    }

    override fun onRefresh() {
        getBlackList(-1)
    }

    override fun onLoadNextPage() {
        getBlackList(mLastId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        UserBlackChangeManager.removeBlackChangeListener(mBlackChangeListener)
    }

    /**
     * Unblocking removes the matching row; blocking restores a row only if it is the row removed
     * last, matched by uid.
     */
    private val mBlackChangeListener = object : IUserBlackChangeListener {
        override fun onBlackStateChanged(userId: Long, isBlack: Boolean) {
            if (!isBlack){
                // indexOfFirst gives -1 when the user is not in the list, so the check below
                // ignores users who are not shown.
                val index = mBlackList.indexOfFirst { it.uid == userId }

                if (index >= 0 && index < mBlackList.size){
                    mRemoveIndex = index
                    mTempModel = mBlackList[index]
                    mRcv.removeData<Any>(index)
                }
            }else{
                val model = mTempModel
                // Only one removal is remembered: unblocking A, then B, then blocking A restores
                // nothing, because mTempModel now holds B.
                if (mRemoveIndex >= 0 && model != null && model.uid == userId) {
                    mRcv.addData(mRemoveIndex, model)
                    // Cleared so that a repeated block event for the same user cannot insert the
                    // row twice.
                    mRemoveIndex = -1
                    mTempModel = null
                }
            }
        }

    }
}
