/*
 * Shows one user's albums followed by a paged list of their tracks in a refreshable, load-more
 * list. A refresh resets the page counter and fetches albums first; that callback then starts the
 * first track page, so albums always sit above tracks. Later pages are fetched one at a time
 * through the load-more callback, and mPageId is shared by both paths. Player-state and
 * album-subscribe listeners are registered in initUi and removed in onDestroyView, keeping rows in
 * step with playback and subscription changes made elsewhere.
 */
package com.calvotix.ting.android.host.fragment.user

import android.os.Bundle
import androidx.core.view.ViewCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.calvotix.ting.android.host.adapter.UserTabTrackAdapter
import com.calvotix.ting.android.host.fragment.BaseFragment2
import com.calvotix.ting.android.host.manager.album.McAlbumEventManager
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.calvotix.ting.android.host.model.track.TrackAlbumModel
import com.ximalaya.ting.android.host.model.track.TrackListResp
import com.calvotix.ting.android.host.player.PlayerSnapshot
import com.calvotix.ting.android.host.player.SimplePlayerStatusListener
import com.calvotix.ting.android.host.util.collection.CollectionsUtil
import com.ximalaya.ting.android.host.util.common.ToolUtil
import com.calvotix.ting.android.host.view.refreshload.OnLoadNextPageListener
import com.calvotix.ting.android.host.view.refreshload.OnRefreshListener
import com.calvotix.ting.android.host.view.refreshload.RefreshLoadMoreRecyclerView
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import com.ximalaya.ting.android.read.bean.ItemModel

open class UserTabTrackFragment : BaseFragment2(), OnRefreshListener, OnLoadNextPageListener {

    /**
     * User whose content is requested; filled from arguments in initUi or set directly by a
     * factory.
     */
    var mUid: Long = 0
    private var mIsCanSwap: Boolean = false
    /**
     * Next track page to request: starts at 1, incremented after each request is issued and rolled
     * back on a failed one.
     */
    private var mPageId: Int = 1
    val mAdapter by lazy { UserTabTrackAdapter(requireContext(), this) }
    /**
     * Looked up on every access rather than cached, so it is only usable while the view exists.
     */
    val mRecyclerView: RefreshLoadMoreRecyclerView
        get() = findViewById(R.id.host_id_stickynavlayout_innerscrollview)

    private val mPlayerStatusListener = object : SimplePlayerStatusListener() {
        override fun onPlayerStatusChanged(snapshot: PlayerSnapshot) {
            mAdapter.updateAllItems(snapshot)
        }
    }

    /**
     * Walks every album row and flips the subscribed flag of the matching album, redrawing only
     * that row; track and header rows are skipped by the view-type check.
     */
    private val albumSubscribeListener by lazy {
        McAlbumEventManager.AlbumSubscribeListener { isSubscribe, albumId ->
            for ((index, item) in mAdapter.data.withIndex()) {
                if (item?.viewType == UserTabTrackAdapter.VIEW_TYPE_ALBUM) {
                    if (item.`object` is TrackAlbumModel) {
                        val model = item.`object` as TrackAlbumModel
                        if (model.albumId == albumId) {
                            model.subscribed = isSubscribe
                            mAdapter.notifyItemChanged(index)
                        }
                    }
                }
            }
        }
    }

    override fun initUi(savedInstanceState: Bundle?) {
        arguments?.let {
            mUid = it.getLong("arguments_uid", 0)
            mIsCanSwap = it.getBoolean("arguments_isCanSwap", false)
        }

        // Both listeners must be removed in onDestroyView, otherwise they keep running against a
        // dead view.
        XmPlayerManager.getInstance(mContext).addPlayerStatusListener(mPlayerStatusListener)
        McAlbumEventManager.addAlbumSubscribeListener(albumSubscribeListener)

        ViewCompat.setNestedScrollingEnabled(mContainerView, true)

        // The swipe layout is only bound when swapping is enabled, since only that layout wraps
        // the list in a SwipeRefreshLayout and the cast would fail otherwise.
        if (mIsCanSwap) {
            mRecyclerView.bindSwipeRefreshLayout(mRecyclerView.parent as SwipeRefreshLayout)
        }
        val paddingTop = BaseUtil.dp2px(context, 24f)
        val paddingLR = BaseUtil.dp2px(context, 20f)
        // Extra bottom padding of the navigation bar height keeps the last rows above the system
        // bar.
        if (BaseUtil.hasNavBar(mContext)) {
            mRecyclerView.setPadding(paddingLR, paddingTop, paddingLR, mRecyclerView.paddingBottom
                    + BaseUtil.getNavigationBarHeight(mContext))
        } else {
            mRecyclerView.setPadding(paddingLR, paddingTop, paddingLR, 0)
        }
        mRecyclerView.setAdapter(mAdapter)
        mRecyclerView.setOnRefreshListener(this)
        mRecyclerView.setOnLoadNextPageListener(this)
        mRecyclerView.setNoContentTitle("没有数据")
        mRecyclerView.performRefresh()
    }

    /**
     * Read when the view is built, so mIsCanSwap must already be set, which both factories and
     * initUi's argument parsing do.
     */
    override fun getContainerLayoutId(): Int {
        return if (mIsCanSwap) R.layout.host_user_tab_track else R.layout.host_user_tab_track_no_swp
    }

    override fun loadData() {

    }

    /**
     * Refreshes visible rows on resume in case playback changed while the page was hidden.
     */
    override fun onMyResume() {
        super.onMyResume()
        if (mAdapter.data.isNotEmpty()) {
            mAdapter.updateAllItems()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        XmPlayerManager.getInstance(mContext).removePlayerStatusListener(mPlayerStatusListener)
        McAlbumEventManager.removeAlbumSubscribeListener(albumSubscribeListener)
    }

    /**
     * A refresh always starts from page 1 and loads albums before tracks.
     */
    override fun onRefresh() {
        mPageId = 1
        requestAlbums()
    }

    /**
     * Requests the current page, then advances; e.g. with mPageId 2 this asks for page 2 and
     * leaves 3.
     */
    override fun onLoadNextPage() {
        requestData(mPageId++)
    }

    private fun requestData(pageId: Int) {
        CommonRequestM.getContentTrackList(mUid, pageId, 10L, object : IDataCallBack<TrackListResp> {
            override fun onSuccess(trackList: TrackListResp?) {
                if (!canUpdateUi())
                    return

                // An empty or missing page ends paging by reporting no more data with the existing
                // list.
                if (trackList != null && !ToolUtil.isEmptyCollects(trackList.tracks)) {
                    val tracks = trackList.tracks
                    val data = ArrayList<Track>(tracks.size)
                    for (track in tracks) {
                        val track1 = Track()
                        track1.dataId = track.trackId
                        track1.kind = "track"
                        track1.coverUrlMiddle = track.cover
                        track1.updatedAt = track.publishAt
                        track1.trackTitle = track.title
                        track1.playCount = track.playCount
                        track1.commentCount = track.commentCount
                        data.add(track1)
                    }
                    // Page 1 adds a header carrying the server's total, then the tracks, and
                    // passes the whole adapter list; later pages pass only the new track rows.
                    if (pageId == 1) {
                        mAdapter.addData(mutableListOf(ItemModel("最新单集" to trackList.total.toString(), UserTabTrackAdapter.VIEW_TYPE_TEXT)))
                        mAdapter.addData(data.map { ItemModel(it, UserTabTrackAdapter.VIEW_TYPE_TRACK) })
                        mRecyclerView.notifyLoadSuccess(mAdapter.data, trackList.isHasMore)
                    } else {
                        mRecyclerView.notifyLoadSuccess(data.map { ItemModel(it, UserTabTrackAdapter.VIEW_TYPE_TRACK) }, trackList.isHasMore)
                    }
                } else {
                    mRecyclerView.notifyLoadSuccess(mAdapter.data, false)
                }

            }

            override fun onError(code: Int, message: String) {
                if (!canUpdateUi())
                    return
                // Rolls the counter back only if no newer request advanced it, so the failed page
                // is retried on the next load; e.g. page 3 fails with mPageId 4, which resets it
                // to 3.
                if (mPageId == pageId + 1) {
                    mPageId = pageId
                }
                mRecyclerView.notifyLoadError(-1)
            }
        })
    }

    private fun requestAlbums() {
        CommonRequestM.getContentAlbumList(mUid, object : IDataCallBack<List<TrackAlbumModel>> {
            override fun onSuccess(trackList: List<TrackAlbumModel>?) {
                if (!canUpdateUi())
                    return

                // Clears old rows before the first track page arrives, so a refresh does not
                // duplicate content.
                mAdapter.clearData()
                if (!CollectionsUtil.isEmptyCollection(trackList)) {
                    // Album section is a count header at index 0 followed by album rows from index
                    // 1.
                    mAdapter.addData(0, ItemModel("专辑" to trackList!!.size.toString(), UserTabTrackAdapter.VIEW_TYPE_TEXT))
                    mAdapter.addData(1, trackList.map { ItemModel<Any>(it, UserTabTrackAdapter.VIEW_TYPE_ALBUM) })
                }
                // Requests page 1 and sets mPageId to 2; this also runs on album failure so tracks
                // still load.
                requestData(mPageId++)
            }

            override fun onError(code: Int, message: String) {
                if (!canUpdateUi())
                    return
                mAdapter.clearData()
                requestData(mPageId++)
            }
        })
    }

    companion object {

        @Suppress("DEPRECATION")
        @JvmStatic
        fun newInstance(uid: Long, isCanSwap: Boolean) =
                UserTabTrackFragment().apply {
                    arguments = newArguments(uid, isCanSwap)
                    // Fields are also set directly so they hold before initUi reads the bundle.
                    mUid = uid
                    mIsCanSwap = isCanSwap
                }

        @JvmStatic
        fun newArguments(uid: Long, isCanSwap: Boolean) = Bundle().apply {
            putLong("arguments_uid", uid)
            putBoolean("arguments_isCanSwap", isCanSwap)
        }
    }
}
