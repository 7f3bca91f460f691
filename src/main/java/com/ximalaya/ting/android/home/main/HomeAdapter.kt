/*
 * Drives the home RecyclerView, where each ItemModel's viewType picks a provider that supplies the
 * layout and binds the item's payload. A factory builds the providers once, on first access, from
 * a fixed list of view types. Every item's viewType must have a provider, because layout lookup
 * and full binding dereference it with !!. Beyond normal binding, the adapter forwards player
 * snapshot payloads, pushes playlist and highlight-card changes to holders that are currently
 * attached, marks category rows as sticky headers, and resets scroll state when data is refreshed.
 */
package com.ximalaya.ting.android.home.main

import android.graphics.Color
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder
import com.calvotix.ting.android.host.player.PlayerSnapshot
import com.ximalaya.ting.android.home.main.adapter.BaseStickyRecyclerAdapter
import com.ximalaya.ting.android.home.main.provider.HomeHighlightCardProvider
import com.ximalaya.ting.android.home.main.provider.ListScrollDataManager
import com.ximalaya.ting.android.home.view.stickyheader.StickyHeaderCallbacks
import com.ximalaya.ting.android.host.fragment.BaseFragment2
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.opensdk.util.McLogger
import com.ximalaya.ting.android.read.bean.ItemModel

import java.lang.ref.WeakReference

class HomeAdapter(val frag: BaseFragment2, val eventListener: HomeProviderEventListener?) :
    BaseStickyRecyclerAdapter<ItemModel<Any>>(frag.context, ArrayList()), StickyHeaderCallbacks {
    /**
     * Providers get fragWR.get() when they are built, which is null if the fragment has already
     * been collected by then.
     */
    private val fragWR = WeakReference(frag)
    /**
     * Built once on first use under a lock; the LinkedHashMap keeps the order of the listed types.
     */
    private val viewHolderProviders: Map<Int, IViewHolderProvider<Any?>> by lazy(LazyThreadSafetyMode.SYNCHRONIZED){
        LinkedHashMap<Int, IViewHolderProvider<Any?>>().apply {
            for (viewType in arrayOf(
                PodItemType.VIEW_TYPE_TABS,
                PodItemType.VIEW_TYPE_HIGHLIGHT_CARD,
                PodItemType.VIEW_TYPE_LIVE_BLOG_TITLE,
                PodItemType.VIEW_TYPE_CATEGORY_GUESS_TITLE,
                PodItemType.VIEW_TYPE_MY_SCHEDULES,
                PodItemType.VIEW_TYPE_RECOMMEND_SCHEDULES,
                PodItemType.VIEW_TYPE_ROOM_RECORDS,
                PodItemType.VIEW_TYPE_RECOMMENDED_PROGRAMS_TITLE,
                PodItemType.VIEW_TYPE_RECOMMENDED_PROGRAMS,
                PodItemType.VIEW_TYPE_RECOMMENDED_PROGRAMS_MORE,
                PodItemType.VIEW_TYPE_BANNER,
                PodItemType.VIEW_TYPE_CATEGORY,
                PodItemType.VIEW_TYPE_CATEGORY_GUESS,
                PodItemType.VIEW_TYPE_ALBUM_LISTENING,
                PodItemType.VIEW_TYPE_TRACK_LISTENING,
                PodItemType.VIEW_TYPE_RANK_singleRankTrackItem
            )) {
                val viewHolderProvider = ViewHolderProviderFactory.instance.createViewHolder(viewType, fragWR.get(), eventListener)
                // A type for which the factory returns null gets no entry, so items of that type
                // fail with !! later.
                if (viewHolderProvider != null) {
                    this[viewType] = viewHolderProvider
                }
            }
        }
    }

    /**
     * last=true appends; false inserts at index 0. The cast always succeeds at runtime because
     * generic types are erased.
     */
    fun <T> addItemModel(item: ItemModel<T>, last: Boolean = true) {
        @Suppress("UNCHECKED_CAST")
        if (last) addData(mutableListOf(item) as MutableList<ItemModel<Any>>) else addData(0, item as ItemModel<Any>)
    }
    override fun getItemViewType(position: Int): Int {
        return mDatas[position].viewType
    }

    override fun getConvertViewId(viewType: Int): Int {
        // Throws NullPointerException when the viewType has no provider.
        return viewHolderProviders[viewType]!!.createViewHolderLayoutId()
    }

    override fun convert(holder: CommonRecyclerViewHolder, data: ItemModel<Any>, position: Int) {
        val provider = viewHolderProviders[data.viewType]!!
        val modelData = data.`object`
        // The provider receives the unwrapped payload object, not the ItemModel.
        provider.bindViewData(modelData, holder, position)
    }

    /**
     * Taps are not handled here; providers attach their own listeners.
     */
    override fun onClick(view: View, data: ItemModel<Any>, position: Int, holder: CommonRecyclerViewHolder) {
    }

    /**
     * Linear scan that returns the first position of the type, or -1 when the type is absent or
     * the list is empty.
     */
    fun indexOf(type: Int): Int {
        (0 until itemCount).forEach {
            if (mDatas[it].viewType == type) {
                return it
            }
        }
        return -1
    }

    override fun convert(
        holder: CommonRecyclerViewHolder,
        data: ItemModel<Any>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // The base binding runs first. After that, only PlayerSnapshot payloads are forwarded,
        // once per snapshot, and other payload types are ignored.
        super.convert(holder, data, position, payloads)
        val viewType = mDatas[position].viewType
        val provider = viewHolderProviders[viewType]
        if (provider is IHomePlayerStatusListener) {
            for (payload in payloads) {
                if (payload is PlayerSnapshot) {
                    provider.onPlayerStatusChanged(holder, payload, data, position)
                }
            }
        }
    }

    fun updatePlayList(recyclerView: RecyclerView) {
        // Each matching item starts a pass over every position of its type. With two items of one
        // type, each attached holder of that type is called twice, once with each item.
        mDatas.forEach {
            val provider = viewHolderProviders[it.viewType]
            if (provider is IHomePlayListListener) {
                val positionsForViewType = getPositionsForViewType(it.viewType)
                positionsForViewType.forEach { position ->
                    val holder = recyclerView.findViewHolderForAdapterPosition(position)
                    // findViewHolderForAdapterPosition returns null for rows that are not laid
                    // out, so off-screen rows are skipped and pick up the change on their next
                    // bind.
                    if (holder != null) {
                        provider.onPlayListChanged(holder, it, position)
                    }
                }
            }
        }
    }

    fun updateHighlightCard(recyclerView: RecyclerView, isColletion: Boolean, id: Long) {
        // Uses the same per-item pass as updatePlayList and passes on the collection flag and id.
        mDatas.forEach {
            val provider = viewHolderProviders[it.viewType]
            if (provider is HomeHighlightCardProvider) {
                val positionsForViewType = getPositionsForViewType(it.viewType)
                positionsForViewType.forEach { position ->
                    val holder = recyclerView.findViewHolderForAdapterPosition(position)
                    if (holder != null) {
                        provider.updateHighlightCard(holder, it, position, isColletion, id)
                    }
                }
            }
        }
    }


    /**
     * Every position whose item is of the category type is sticky; each call rescans the whole
     * list.
     */
    override fun isStickyHeader(position: Int): Boolean {
        val positionsForViewType = getPositionsForViewType(PodItemType.VIEW_TYPE_CATEGORY)
        return positionsForViewType.contains(position)
    }

    override fun setupStickyHeaderView(stickyHeader: View) {
        val tag = stickyHeader.getTag(R.id.main_home_item_id_sticky_header_view_tag_id)
        McLogger.debugLog("首页悬停：setupStickyHeaderView=tag：$tag")
        // Only an Int tag equal to the category type, with a HomeFragment host, gets set up.
        if (tag is Int) {
            if (frag is HomeFragment) {
                when (tag) {
                    PodItemType.VIEW_TYPE_CATEGORY -> {
                        McLogger.debugLog("首页悬停：setupStickyHeaderView=刷新tab悬停状态")
                        stickyHeader.findViewById<RecyclerView>(R.id.main_rlv_list)?.let {
                            // The inner tab list is scrolled to frag.guessTabIndex and given its
                            // background only once it has an adapter.
                            if (it.adapter != null) {
                                it.scrollToPosition(frag.guessTabIndex)
                                it.setBackgroundResource(R.drawable.main_bg_home_top_part_b)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun teardownStickyHeaderView(stickyHeader: View) {
        // Clears the backgrounds on both the header and its inner list, undoing what setup
        // applied.
        stickyHeader.setBackgroundColor(Color.TRANSPARENT)
        stickyHeader.findViewById<RecyclerView>(R.id.main_rlv_list)?.setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * Returns positions in ascending order, or an empty list when none match.
     */
    fun getPositionsForViewType(viewType: Int): List<Int> {
        val positions = mutableListOf<Int>()
        for (i in 0 until itemCount) {
            if (getItemViewType(i) == viewType) {
                positions.add(i)
            }
        }
        return positions
    }

    fun dataRefreshed() {
        // The shared scroll singleton is reset first. The highlight provider is then reset once
        // for each item of its type, so the same instance can be reset several times.
        ListScrollDataManager.getInstance().reset()
        mDatas.forEach {
            val provider = viewHolderProviders[it.viewType]
            if (provider is HomeHighlightCardProvider) {
                provider.resetOffset()
            }
        }
    }
}
