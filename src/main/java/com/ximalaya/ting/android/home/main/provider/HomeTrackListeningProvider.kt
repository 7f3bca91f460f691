/*
 * Binds a home feed card that shows a track list in a three-row horizontal grid and remembers, per
 * card position, where the user stopped scrolling. bindViewData builds a fresh adapter and
 * replaces the provider's single scroll listener with a new one. That listener writes the first
 * visible item to the shared ListScrollDataManager whenever scrolling settles, and the same entry
 * is read back to restore the list on the next bind. A start snap helper is attached once per
 * holder. Player status events from a few sources redraw the whole inner list.
 */
package com.ximalaya.ting.android.home.main.provider

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonHolderStartSnapHelper
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder
import com.calvotix.ting.android.host.player.PlayerSnapshot
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.home.main.IHomePlayerStatusListener
import com.ximalaya.ting.android.home.main.IViewHolderProvider
import com.ximalaya.ting.android.home.model.HomeItemModel
import com.ximalaya.ting.android.host.fragment.BaseFragment2
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.opensdk.util.McLogger
import com.ximalaya.ting.android.read.bean.ItemModel
import com.ximalaya.ting.android.xmtrace.XMTraceApi

class HomeTrackListeningProvider(val fragment: BaseFragment2?, val listener: IHomeHighlightCardListener?) : IViewHolderProvider<HomeItemModel>, IHomePlayerStatusListener, IScrollLastPositionList {
    /**
     * Last scroll state seen by the listener, so only real state changes are acted on. One value
     * serves every holder this provider binds.
     */
    private var mOldState = 0
    private var mScrollListener: RecyclerView.OnScrollListener? = null
    /**
     * First visible item restored by the most recent bind, or -1 when nothing was stored for that
     * card.
     */
    private var rvPosition = -1

    override fun createViewHolderLayoutId(): Int {
        return R.layout.main_home_item_track_listening_cards
    }

    override fun bindViewData(homeItemModel: HomeItemModel, vh: CommonRecyclerViewHolder, position: Int) {
        if (homeItemModel.homeItemCommonInfo?.tracksListeningList == null)
            return
        val list = homeItemModel.homeItemCommonInfo?.tracksListeningList!!
        val rv: RecyclerView = vh.getView(R.id.main_rlv_list) as RecyclerView
        // Lays out three rows horizontally. GridLayoutManager extends LinearLayoutManager, which
        // the later casts rely on.
        rv.layoutManager = GridLayoutManager(rv.context, 3, GridLayoutManager.HORIZONTAL, false)
        rv.adapter = HomeTrackListeningItemCardAdapter(list, calculateItemWith(), homeItemModel)
        // The provider holds one listener reference. The previous listener is removed from this
        // list before a new one, which captures this bind's position, is added, so a rebound
        // holder does not keep two listeners.
        mScrollListener?.also { rv.removeOnScrollListener(it) }
        mScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == mOldState)
                    return
                mOldState = newState
                // State 0 is the idle state: the list has stopped, so its first visible item is
                // stored under this card's position in the home list.
                if (mOldState == 0) {
                    val layoutManager: LinearLayoutManager = rv.layoutManager as LinearLayoutManager
                    val findFirstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                    // findFirstVisibleItemPosition returns -1 when nothing is laid out, and that
                    // value is not stored.
                    if (findFirstVisibleItemPosition >= 0)
                        ListScrollDataManager.getInstance().updateScrollDataPosition(position, findFirstVisibleItemPosition)
                }
            }
        }
        rv.addOnScrollListener(mScrollListener!!)
        // Returns -1 if this card position was never scrolled, in which case the list stays at its
        // start.
        rvPosition = ListScrollDataManager.getInstance().getHomeItemScrollDataPosition(position)
        if (rvPosition != -1) {
            val layoutManager: LinearLayoutManager = rv.layoutManager as LinearLayoutManager
            layoutManager.scrollToPosition(rvPosition)
        }
        // A holder keeps its snap helper across binds, so the helper is created and attached only
        // on the first bind of each holder.
        if (vh.mStartSnapHelper == null) {
            val helper = CommonHolderStartSnapHelper()
            vh.mStartSnapHelper = helper
            helper.attachToRecyclerView(rv)
            helper.setContainerView(rv);
        }
        // The exposure event is sent on every bind, so rebinding the same card reports it again.
        XMTraceApi.Trace()
            .setMetaId(65402)
            .setServiceId("slipPage")
            .put("cardID", homeItemModel.refId)
            .put("type", "1")
            .put("currPage", "首页")
            .put("exploreType", "0")
            .put("cardName", homeItemModel.title)
            .createTrace()
        McLogger.debugLog("首页埋点：", "65402,声音听单-模块曝光，title=${homeItemModel.title},cardID=${homeItemModel.id}")
    }

    /**
     * Item width in pixels: screen width minus 30dp, clamped to 300–500dp. At density 2, a 640px
     * screen gives 580px, which is raised to 600px. At density 3, a 1080px screen gives 990px,
     * inside the 900–1500px range, so it is kept.
     */
    fun calculateItemWith(): Int {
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

    override fun onPlayerStatusChanged(holder: CommonRecyclerViewHolder, snapshot: PlayerSnapshot, data: ItemModel<Any>, position: Int) {
        // notifyDataSetChanged rebinds every item of the inner list, not just the track whose
        // status changed.
        if (snapshot.eventFrom == 1 || snapshot.eventFrom == 2 || snapshot.eventFrom == 3 || snapshot.eventFrom == 4 || snapshot.eventFrom == 6) {
            (holder.getView(R.id.main_rlv_list) as RecyclerView?)?.also {
                it.adapter?.notifyDataSetChanged()
            }
            McLogger.debugLog("首页模块:声音听单模块：onPlayerStatusChanged=trackId:${snapshot.id}")
        }
    }

    override fun updatePlayStatue(holder: CommonRecyclerViewHolder, playingTrackId: Long) {
        super.updatePlayStatue(holder, playingTrackId)
    }

    /**
     * Clears only this field. The next bind reloads the position from ListScrollDataManager, whose
     * entries stay untouched.
     */
    override fun resetOffset() {
        rvPosition = -1
    }
}
