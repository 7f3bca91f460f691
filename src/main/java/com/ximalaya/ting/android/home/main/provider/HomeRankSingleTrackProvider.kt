package com.ximalaya.ting.android.home.main.provider

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonHolderStartSnapHelper
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder
import com.calvotix.ting.android.host.player.PlayerSnapshot
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.home.main.IHomePlayerStatusListener
import com.ximalaya.ting.android.home.main.IViewHolderProvider
import com.ximalaya.ting.android.home.model.HomeItemCommonInfo
import com.ximalaya.ting.android.host.fragment.BaseFragment2
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.read.bean.ItemModel

/**
 * Binds the rank row (home api type 19): a horizontal list of rank cards, one card per rank, each
 * listing its tracks. The first visible card is kept in ListScrollDataManager by home position and
 * restored on rebind, like the track listening card.
 */
class HomeRankSingleTrackProvider(val fragment: BaseFragment2?, val listener: IHomeHighlightCardListener?) :
    IViewHolderProvider<List<HomeItemCommonInfo.SingleRankTrackItemModel?>>, IHomePlayerStatusListener, IScrollLastPositionList {
    private var mOldState = 0
    private var mScrollListener: RecyclerView.OnScrollListener? = null
    private var rvPosition = -1

    override fun createViewHolderLayoutId(): Int {
        return R.layout.main_home_item_rank_single_track
    }

    override fun bindViewData(item: List<HomeItemCommonInfo.SingleRankTrackItemModel?>, vh: CommonRecyclerViewHolder, position: Int) {
        val rv: RecyclerView = vh.getView(R.id.main_rlv_list) as RecyclerView
        rv.layoutManager = LinearLayoutManager(rv.context, LinearLayoutManager.HORIZONTAL, false)
        rv.adapter = HomeRankSingleTrackItemCardAdapter(fragment, item, calculateItemWith())
        mScrollListener?.also { rv.removeOnScrollListener(it) }
        mScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == mOldState)
                    return
                mOldState = newState
                // Saved once each time scrolling stops.
                if (mOldState == RecyclerView.SCROLL_STATE_IDLE) {
                    val first = (rv.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                    if (first >= 0)
                        ListScrollDataManager.getInstance().updateScrollDataPosition(position, first)
                }
            }
        }
        rv.addOnScrollListener(mScrollListener!!)
        rvPosition = ListScrollDataManager.getInstance().getHomeItemScrollDataPosition(position)
        if (rvPosition != -1) {
            (rv.layoutManager as LinearLayoutManager).scrollToPosition(rvPosition)
        }
        // The snap helper is attached once per list; it sets the list's fling listener.
        if (rv.onFlingListener == null) {
            val helper = CommonHolderStartSnapHelper()
            helper.attachToRecyclerView(rv)
            helper.setContainerView(rv)
        }
    }

    /** Screen width minus 30dp, clamped to 300dp..500dp, in pixels. */
    private fun calculateItemWith(): Int {
        val application = BaseApplication.getMyApplicationContext()
        var width = BaseUtil.getScreenWidth(application) - BaseUtil.dp2px(application, 30f)
        if (width < BaseUtil.dp2px(application, 300f)) {
            width = BaseUtil.dp2px(application, 300f)
        }
        if (width > BaseUtil.dp2px(application, 500f)) {
            width = BaseUtil.dp2px(application, 500f)
        }
        return width
    }

    override fun onPlayerStatusChanged(vh: CommonRecyclerViewHolder, snapshot: PlayerSnapshot, data: ItemModel<Any>, position: Int) {
        // Start, pause, stop, complete and switch change which track shows as playing.
        if (snapshot.eventFrom == 1 || snapshot.eventFrom == 2 || snapshot.eventFrom == 3 || snapshot.eventFrom == 4 || snapshot.eventFrom == 6) {
            (vh.getView(R.id.main_rlv_list) as RecyclerView?)?.adapter?.notifyDataSetChanged()
        }
    }

    override fun resetOffset() {
        rvPosition = -1
    }
}
