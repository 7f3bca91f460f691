/*
 * Binds a single text label for a home-feed "more" row. The label shows the item string, and a
 * click passes the provider's viewType and that string to the IHomeMoreListener.
 */
package com.ximalaya.ting.android.home.main.provider

import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder
import com.ximalaya.ting.android.home.main.IViewHolderProvider
import com.ximalaya.ting.android.home.main.PodItemType
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.xmtrace.XMTraceApi

class HomeMoreProvider(
        val viewType: Int,
        val listener: IHomeMoreListener?
) : IViewHolderProvider<String> {
    override fun createViewHolderLayoutId(): Int {
        return R.layout.main_home_item_more
    }

    override fun bindViewData(item: String, vh: CommonRecyclerViewHolder, position: Int) {
        vh.setText(R.id.main_home_more, item)
        vh.setOnClickListener(R.id.main_home_more) {
            listener?.onHomeMoreClicked(viewType, item)
        }
        // Only rows of the recommended-programs type record a trace, and they do so on every bind
        // rather than on click.
        if(viewType == PodItemType.VIEW_TYPE_RECOMMENDED_PROGRAMS_MORE){
            XMTraceApi.Trace()
                .setMetaId(62730)
                .setServiceId("slipPage")
                .put("currPage", "首页")
                .put("exploreType", "首页")
                .createTrace()
        }
    }
}
