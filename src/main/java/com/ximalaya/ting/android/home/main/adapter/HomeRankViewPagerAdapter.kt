/*
 * Pager adapter whose pages are RecyclerViews, one for each map entry, each showing a
 * HomeRankTrackAdapter list; the page view itself serves as the page key and is removed on
 * destroy. setData replaces the whole map, and the click callbacks must be set before pages are
 * instantiated because each new adapter receives them.
 */
package com.ximalaya.ting.android.home.main.adapter

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter

import com.ximalaya.ting.android.home.model.HomeItemCommonInfo
import com.ximalaya.ting.android.host.util.common.ToolUtil
import com.ximalaya.ting.android.opensdk.model.track.Track

class HomeRankViewPagerAdapter : PagerAdapter() {
    private val mListData: MutableMap<Int, List<HomeItemCommonInfo.PodcastTracksModel>> = mutableMapOf()

    override fun getCount() = mListData.size

    fun setData(map: Map<Int, List<HomeItemCommonInfo.PodcastTracksModel>>) {
        mListData.clear()
        mListData.putAll(map)
    }

    var itemClick: ((Int, HomeItemCommonInfo.PodcastTracksModel, View) -> Unit)? = null
    var itemPlayClick: ((Int, Track, View) -> Unit)? = null

    override fun isViewFromObject(view: View, obj: Any) = view == obj
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val childView = RecyclerView(container.context).apply {
            layoutManager = LinearLayoutManager(ToolUtil.getCtx())
            // Pages follow the map's insertion order, which toList keeps because mutableMapOf
            // builds a LinkedHashMap; the Int keys are never used for lookup, and only the final
            // page gets isLastPage true.
            adapter = HomeRankTrackAdapter(context, mListData.toList()[position].second, position == mListData.size - 1, itemClick, itemPlayClick)
        }
        container.addView(childView)
        return childView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        if (obj is View) {
            container.removeView(obj)
        }
    }
}
