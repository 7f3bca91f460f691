/*
 * Shows one album's tracks as a paged list, requesting 10 per page, with pull-to-refresh,
 * load-more and a sort-order toggle. The refresh view drives paging: onRefresh resets mPageId to 1
 * and onLoadNextPage advances it, and both call requestData, whose callback reports tracks or an
 * error back to the view. initUi registers a player status listener and onDestroyView removes it;
 * while registered, it passes each player snapshot to the adapter.
 */
package com.ximalaya.ting.android.album

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calvotix.ting.android.host.fragment.BaseFragment2
import com.calvotix.ting.android.host.player.PlayerSnapshot
import com.calvotix.ting.android.host.model.track.TrackPlayInfo
import com.calvotix.ting.android.host.player.SimplePlayerStatusListener
import com.ximalaya.ting.android.host.util.common.ToolUtil
import com.calvotix.ting.android.host.view.refreshload.OnLoadNextPageListener
import com.calvotix.ting.android.host.view.refreshload.OnRefreshListener
import com.calvotix.ting.android.host.view.refreshload.RefreshLoadMoreRecyclerView
import com.ximalaya.ting.android.home.model.TrackListRespModel
import com.ximalaya.ting.android.home.request.MainHomeRequestM
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager

class AlbumTrackListFragment: BaseFragment2(), OnRefreshListener, OnLoadNextPageListener {
    /**
     * Page most recently requested, starting at 1; a failed later page moves it back by one so the
     * next load-more asks for that page again.
     */
    private var mPageId = 1
    private val mAdapter by lazy { AlbumTrackListAdapter(context)}
    /**
     * Looked up on every access rather than cached, so this only works while the fragment's view
     * exists.
     */
    private val mRecyclerView get() = findViewById<RefreshLoadMoreRecyclerView>(R.id.host_common_recycler_view)
    private val mTvTrackNum get() = findViewById<TextView>(R.id.main_track_num)
    private val mIvSortDesc get() = findViewById<ImageView>(R.id.main_album_sort)
    /**
     * Falls back to -1 when no arguments were set, for example when the fragment was not created
     * through newInstance.
     */
    private val albumId by lazy { arguments?.getLong(KEY_ALBUM_ID) ?: -1L}

    override fun getContainerLayoutId(): Int {
        return R.layout.main_album_track_list
    }

    override fun initUi(savedInstanceState: Bundle?) {
        XmPlayerManager.getInstance(mContext).addPlayerStatusListener(mPlayerStatusListener)
        mRecyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        mRecyclerView.adapter = mAdapter
        mRecyclerView.setOnRefreshListener(this)
        mRecyclerView.setOnLoadNextPageListener(this)
        mRecyclerView.setNoContentTitle("没有数据")
        mIvSortDesc.setOnClickListener {
            // Flips the selected state, which requestData reads as the sort flag, then reloads the
            // list from page 1.
            mIvSortDesc.isSelected = !it.isSelected
            mRecyclerView.performRefresh(false, false)
        }
        mRecyclerView.performRefresh()
    }

    override fun onLoadNextPage() {
        // Pre-increment: after page 1 loads, the first load-more stores 2 in mPageId and requests
        // page 2.
        requestData(++mPageId)
    }

    override fun onRefresh() {
        super.onRefresh()
        mPageId = 1
        requestData(mPageId)
    }

    private fun requestData(pageId: Int){
        // The fourth argument is !isSelected, so the unselected default sends true and a selected
        // icon sends false.
        MainHomeRequestM.getPageTracksList(albumId, pageId, 10,
            !mIvSortDesc.isSelected, object: IDataCallBack<TrackListRespModel?>{
            override fun onSuccess(data: TrackListRespModel?) {
                if (!canUpdateUi()) return
                if (data == null) {
                    // Rolls back only when this response is for the latest page: page 3 failing
                    // while mPageId is 3 makes it 2, but a stale page-2 response arriving after a
                    // refresh has reset mPageId to 1 changes nothing.
                    if (pageId > 1 && pageId == mPageId) mPageId--
                    mRecyclerView.notifyLoadError(-1)
                } else {
                    mTvTrackNum.text = "${data.total}期"
                    // An empty or missing track list is reported as a success with hasMore false,
                    // whatever data.hasMore says.
                    if(ToolUtil.isEmptyCollects(data.tracks)) {
                        mRecyclerView.notifyLoadSuccess(ArrayList<TrackPlayInfo>(), false)
                    } else {
                        mRecyclerView.notifyLoadSuccess(data.tracks, data.hasMore)
                    }
                }
            }

            override fun onError(code: Int, message: String) {
                // The rollback runs before the canUpdateUi check, so the page counter is corrected
                // even when the UI can no longer be updated.
                if (pageId > 1 && pageId == mPageId) mPageId--
                if (!canUpdateUi()) return
                mRecyclerView.notifyLoadError(-1)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        XmPlayerManager.getInstance(mContext).removePlayerStatusListener(mPlayerStatusListener)
    }

    /**
     * Nothing loads here; the first load starts from performRefresh in initUi.
     */
    override fun loadData() { }

    /**
     * Initialised when the fragment is constructed, so it already exists when initUi registers it,
     * even though it is declared further down.
     */
    private val mPlayerStatusListener = object :SimplePlayerStatusListener(){
        override fun onPlayerStatusChanged(snapshot: PlayerSnapshot) {
            mAdapter.updateAllItems(snapshot)
        }
    }

    companion object {
        private const val KEY_ALBUM_ID = "albumId"

        @JvmStatic
        fun newInstance(albumId: Long): AlbumTrackListFragment {
            val bundle = Bundle()
            bundle.putLong(KEY_ALBUM_ID, albumId)
            val fragment = AlbumTrackListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
