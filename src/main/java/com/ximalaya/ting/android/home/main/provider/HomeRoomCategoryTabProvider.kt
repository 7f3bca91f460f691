/*
 * Draws a horizontal row of category tabs and tracks which one is selected. Each bind tags the row
 * root and reuses the list's layout manager. It reads the selected index from HomeFragment, or 0
 * for any other fragment, then builds a new TabAdapter and scrolls that tab into view. After that,
 * TabAdapter holds the selection itself: a tap changes its own selected field and informs the
 * listener. Nothing here writes back to guessTabIndex, so a later rebind shows whatever the
 * fragment holds.
 */
package com.ximalaya.ting.android.home.main.provider

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder
import com.ximalaya.ting.android.home.main.HomeFragment
import com.ximalaya.ting.android.home.main.IViewHolderProvider
import com.ximalaya.ting.android.home.main.PodItemType
import com.ximalaya.ting.android.home.model.HomeItemCommonInfo
import com.ximalaya.ting.android.host.fragment.BaseFragment2
import com.ximalaya.ting.android.main.R

/**
 * Binds the category tabs above the "guess you like" tracks. The row is the home list's sticky
 * header: its root is tagged with its view type, which HomeAdapter.setupStickyHeaderView reads.
 * The selected tab is HomeFragment.guessTabIndex; a tap tells the listener, which loads that
 * category's tracks.
 */
class HomeRoomCategoryTabProvider(val fragment: BaseFragment2?, val listener: IHomeRoomCategoryListener?) :
    IViewHolderProvider<List<HomeItemCommonInfo.PodcastCategoriesModel>> {

    override fun createViewHolderLayoutId(): Int {
        return R.layout.main_home_item_category_tabs
    }

    override fun bindViewData(item: List<HomeItemCommonInfo.PodcastCategoriesModel>, vh: CommonRecyclerViewHolder, position: Int) {
        vh.getConvertView().setTag(R.id.main_home_item_id_sticky_header_view_tag_id, PodItemType.VIEW_TYPE_CATEGORY)
        val rv: RecyclerView = vh.getView(R.id.main_rlv_list) as RecyclerView
        // The layout manager is created once per list, so rebinding keeps the existing one.
        if (rv.layoutManager == null) {
            rv.layoutManager = LinearLayoutManager(rv.context, LinearLayoutManager.HORIZONTAL, false)
        }
        val selected = (fragment as? HomeFragment)?.guessTabIndex ?: 0
        rv.adapter = TabAdapter(item, selected)
        // scrollToPosition only makes the selected tab visible; it does not place it at the start.
        rv.scrollToPosition(selected)
    }

    /**
     * An inner class, so a tap can reach the provider's listener.
     */
    private inner class TabAdapter(val categories: List<HomeItemCommonInfo.PodcastCategoriesModel>, var selected: Int) :
        RecyclerView.Adapter<CommonRecyclerViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonRecyclerViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.main_home_item_category_tab_item, parent, false)
            return CommonRecyclerViewHolder(parent.context, view)
        }

        override fun onBindViewHolder(holder: CommonRecyclerViewHolder, position: Int) {
            val category = categories[position]
            val tv = holder.getView<TextView>(R.id.main_tv_category_name)
            tv.text = category.categoryName
            val isSelected = position == selected
            tv.isSelected = isSelected
            tv.setTypeface(null, if (isSelected) Typeface.BOLD else Typeface.NORMAL)
            tv.setTextColor(ContextCompat.getColor(tv.context, if (isSelected) R.color.host_color_131313 else R.color.host_color_999999))
            holder.getConvertView().setOnClickListener {
                // The position is read when the tap happens, not when the row was bound, since the
                // row may have moved. A tap during a layout change gives NO_POSITION and is
                // ignored, as is a tap on the tab already selected.
                val pos = holder.adapterPosition
                if (pos == RecyclerView.NO_POSITION || pos == selected) {
                    return@setOnClickListener
                }
                val old = selected
                selected = pos
                // Both the old and the new rows rebind, so exactly one tab is bold. Example:
                // moving from tab 0 to tab 2 redraws items 0 and 2 only.
                notifyItemChanged(old)
                notifyItemChanged(pos)
                listener?.onHomeRoomCategoryItemClicked(categories[pos], pos)
            }
        }

        override fun getItemCount(): Int = categories.size
    }
}
