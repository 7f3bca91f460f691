/*
 * Fills one home card with a horizontal album list and keeps that list's scroll offset between
 * binds. Each bindViewData builds a fresh layout manager and AlbumAdapter, then replaces the
 * previous scroll listener. It then restores the saved first visible position from
 * ListScrollDataManager, attaches a start snap helper once per list and sends an exposure trace.
 * mOldState, mScrollListener and rvPosition belong to the provider instance, so every card this
 * provider binds shares them. resetOffset clears only rvPosition.
 */
package com.ximalaya.ting.android.home.main.provider

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonHolderStartSnapHelper
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder
import com.calvotix.ting.android.host.manager.bundleframework.route.router.MainActionRouter
import com.calvotix.ting.android.host.manager.ui.FragmentStarter
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.manager.ImageManager
import com.ximalaya.ting.android.home.main.IViewHolderProvider
import com.ximalaya.ting.android.home.model.HomeItemModel
import com.ximalaya.ting.android.host.fragment.BaseFragment2
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router
import com.ximalaya.ting.android.host.model.album.AlbumM
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.xmtrace.XMTraceApi

/**
 * Binds the album listening card (home api type 16): a horizontal list of album covers with their
 * titles. Tapping an album opens its album page. The first visible album is kept in
 * ListScrollDataManager by home position and restored on rebind.
 */
class HomeAlbumListeningProvider(val fragment: BaseFragment2?, val listener: IHomeHighlightCardListener?) :
    IViewHolderProvider<HomeItemModel>, IScrollLastPositionList {
    /**
     * Last scroll state seen; it starts at 0, the value of SCROLL_STATE_IDLE, so the first drag
     * counts as a change.
     */
    private var mOldState = 0
    /**
     * Only the newest listener is remembered, so removing it on the next bind takes effect only if
     * the same RecyclerView is rebound.
     */
    private var mScrollListener: RecyclerView.OnScrollListener? = null
    /**
     * -1 means no saved offset for the position being bound.
     */
    private var rvPosition = -1

    override fun createViewHolderLayoutId(): Int {
        return R.layout.main_home_item_album_listening_cards
    }

    override fun bindViewData(item: HomeItemModel, vh: CommonRecyclerViewHolder, position: Int) {
        // With no info or no album list, the bind stops here and leaves the list's previous
        // adapter and listener in place.
        val list = item.homeItemCommonInfo?.albumsListeningList ?: return
        val rv: RecyclerView = vh.getView(R.id.main_rlv_list) as RecyclerView
        // A new layout manager starts at item 0, so the restore below is what keeps the user's
        // place across rebinds.
        rv.layoutManager = LinearLayoutManager(rv.context, LinearLayoutManager.HORIZONTAL, false)
        rv.adapter = AlbumAdapter(list, item)
        // Dropping the old listener first keeps one listener on the list; otherwise each rebind
        // would add another that saves under its own captured position.
        mScrollListener?.also { rv.removeOnScrollListener(it) }
        mScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Repeated callbacks for the same state are ignored, so a drag, settle and idle
                // sequence saves once, on reaching idle.
                if (newState == mOldState)
                    return
                mOldState = newState
                if (mOldState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Example: after a fling that leaves albums 3 to 5 on screen, 3 is stored
                    // under this card's home position.
                    val first = (rv.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                    // findFirstVisibleItemPosition gives NO_POSITION, which is -1, when nothing is
                    // laid out; that is not saved.
                    if (first >= 0)
                        ListScrollDataManager.getInstance().updateScrollDataPosition(position, first)
                }
            }
        }
        rv.addOnScrollListener(mScrollListener!!)
        // Reads back what the idle handler stored; -1 leaves the new layout manager at the start.
        rvPosition = ListScrollDataManager.getInstance().getHomeItemScrollDataPosition(position)
        if (rvPosition != -1) {
            (rv.layoutManager as LinearLayoutManager).scrollToPosition(rvPosition)
        }
        // The snap helper installs itself as the list's fling listener, so a non-null listener
        // means a helper is already attached and a second one is not added.
        if (rv.onFlingListener == null) {
            val helper = CommonHolderStartSnapHelper()
            helper.attachToRecyclerView(rv)
            helper.setContainerView(rv)
        }
        // This exposure trace runs on every bind, so each rebind of the card reports again.
        XMTraceApi.Trace()
            .setMetaId(65402)
            .setServiceId("slipPage")
            .put("cardID", item.refId)
            .put("type", "2")
            .put("currPage", "首页")
            .put("exploreType", "0")
            .put("cardName", item.title)
            .createTrace()
    }

    /**
     * The next bindViewData reloads rvPosition from ListScrollDataManager, so this clears only the
     * cached value held by the provider.
     */
    override fun resetOffset() {
        rvPosition = -1
    }

    /**
     * Item count and contents follow the albums list it was given. A new adapter per bind means no
     * change notifications are needed.
     */
    private class AlbumAdapter(val albums: List<AlbumM>, val homeItemModel: HomeItemModel) :
        RecyclerView.Adapter<CommonRecyclerViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonRecyclerViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.main_home_item_album_listening_cards_item, parent, false)
            return CommonRecyclerViewHolder(parent.context, view)
        }

        override fun onBindViewHolder(holder: CommonRecyclerViewHolder, position: Int) {
            val album = albums[position]
            holder.setText(R.id.main_item_album_title, album.albumTitle)
            val cover = holder.getView<ImageView>(R.id.main_iv_item_cover_album)
            ImageManager.from(BaseApplication.getMyApplicationContext()).displayImageNotIncludeDownloadCacheSizeInDp(
                cover, album.validCover, R.drawable.host_default_album, 100, 100
            )
            // The listener is set again on every bind, so a recycled row opens the album now at
            // this position.
            holder.getConvertView().setOnClickListener {
                try {
                    // The router cast is nullable and any exception while building or starting the
                    // album page is printed and dropped. The click trace below is sent either way.
                    val router = Router.getActionRouter("main") as MainActionRouter?
                    val albumFragment: Fragment? = router?.fragmentAction?.newAlbumDetailsFragment(album.id)
                    if (albumFragment != null) {
                        FragmentStarter.startFragment(albumFragment)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                XMTraceApi.Trace()
                    .click(65403)
                    .put("cardID", homeItemModel.refId)
                    .put("type", "2")
                    .put("currPage", "首页")
                    .put("cardName", homeItemModel.title)
                    .put("item", "专辑")
                    .createTrace()
            }
        }

        override fun getItemCount(): Int = albums.size
    }
}
