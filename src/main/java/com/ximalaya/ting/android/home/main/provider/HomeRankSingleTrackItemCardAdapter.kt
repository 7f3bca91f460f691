/*
 * Adapter for a horizontal strip of ranking cards: each entry in item becomes one card whose root
 * width is forced to itemWith, with a title, a "more" button and a nested grid of tracks.
 * onCreateViewHolder inflates the card layout, and onBindViewHolder fills it and hands the entry's
 * trackList and resolved title down to a fresh HomeRankSingleTrackItemCardSubItemAdapter. The more
 * button opens a billboard URL built from the entry's id through the host fragment and logs a
 * click trace; while fragment is null the tap does nothing.
 */
package com.ximalaya.ting.android.home.main.provider

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder
import com.calvotix.ting.android.host.util.search.SearchUtils
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils
import com.ximalaya.ting.android.home.model.HomeItemCommonInfo
import com.ximalaya.ting.android.host.fragment.BaseFragment2
import com.ximalaya.ting.android.host.util.common.ToolUtil
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.xmtrace.XMTraceApi

class HomeRankSingleTrackItemCardAdapter(
    val fragment: BaseFragment2?,
    var item: List<HomeItemCommonInfo.SingleRankTrackItemModel?>,
    val itemWith: Int
)
    : RecyclerView.Adapter<CommonRecyclerViewHolder>() {
    override fun onBindViewHolder(holder: CommonRecyclerViewHolder, position: Int) {
        val model = item[position]
        // Null entries and entries without a trackList return early, so a recycled card keeps
        // whatever its previous bind left in its views.
        if (model?.trackList == null) {
            return
        }

        (holder.getView(R.id.main_rl_rank_item_root_view) as ViewGroup).apply {
            val lp = layoutParams
            // The width is applied only when the root already has layout params; assigning them
            // back makes the view request a layout with the fixed width.
            lp?.also {
                it.width = itemWith
                layoutParams = it
            }
        }
        var title = model.title
        // A null or empty title falls back to the fixed default string, and that resolved title is
        // also passed to the sub-adapter, which puts it on its click traces.
        if (TextUtils.isEmpty(title)) {
            title = "排行榜"
        }
        holder.setText(R.id.main_home_title, title)
        (holder.getView(R.id.main_item_more_btn_layout) as ViewGroup).also {
            it.setOnClickListener {
                if (fragment != null) {
                    ToolUtil.clickUrlAction(fragment, SearchUtils.getChitSearchBillboardUrl(model.id.toInt()), null)
                    XMTraceApi.Trace().click(62748).put("currPage", "首页").createTrace()
                }
            }
        }
        (holder.getView(R.id.main_rlv_sub_item_list) as RecyclerView).apply {
            // The layout manager is set up only once per holder. On later binds a new adapter is set
            // with the new tracks and title.
            if (adapter == null) {
                val context = context
                // With HORIZONTAL orientation a span count of 3 means three rows, and since the
                // sub-adapter shows at most three tracks they fill a single column.
                layoutManager = GridLayoutManager(context, 3, RecyclerView.HORIZONTAL, false)
                adapter = HomeRankSingleTrackItemCardSubItemAdapter(model.trackList!!, title)
            } else {
                adapter = HomeRankSingleTrackItemCardSubItemAdapter(model.trackList!!, title)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonRecyclerViewHolder {
        val inflater = LayoutInflater.from(BaseApplication.getMyApplicationContext())
        val itemView = inflater.inflate(R.layout.main_home_item_rank_sigle_track_cards_item, parent, false)
        return CommonRecyclerViewHolder(parent.context, itemView)
    }

    override fun getItemCount(): Int {
       // One card per entry, null entries included; those bind as described above.
       return item.size
   }
}
