/*
 * Binds a section header of the home podcast feed. It shows a title, plus a subtitle and its
 * separator line when a subtitle is present. Each bind records a trace carrying the title.
 */
package com.ximalaya.ting.android.home.main.provider

import android.view.View

import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils
import com.ximalaya.ting.android.home.main.IViewHolderProvider
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.xmtrace.XMTraceApi

class HomePodcastTitleProvider(
    val viewType: Int
) : IViewHolderProvider<HomePodcastTitleModel> {

    override fun createViewHolderLayoutId(): Int {
        return R.layout.main_home_podcast_item_title
    }

    override fun bindViewData(item: HomePodcastTitleModel, vh: CommonRecyclerViewHolder, position: Int) {
        vh.setText(R.id.main_home_title, item.title)
        if (!TextUtils.isEmpty(item.subTitle)) {
            vh.setText(R.id.main_home_sub_title, item.subTitle)
            vh.setVisibility(R.id.main_home_sub_line, View.VISIBLE)
            vh.setVisibility(R.id.main_home_sub_title, View.VISIBLE)
        } else {
            // Clearing the text and hiding both views keeps a recycled holder from showing the
            // subtitle of an earlier item.
            vh.setText(R.id.main_home_sub_title, "")
            vh.setVisibility(R.id.main_home_sub_line, View.GONE)
            vh.setVisibility(R.id.main_home_sub_title, View.GONE)
        }

        // The trace is sent on every bind, so a header bound again after scrolling is traced
        // again.
        XMTraceApi.Trace()
            .setMetaId(62726)
            .setServiceId("slipPage")
            .put("currPage", "首页")
            .put("exploreType", "首页")
            .put("item", item.title)
            .createTrace()
    }
}
