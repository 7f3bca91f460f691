/*
 * Binds a home-section header: the title, a "more" link shown only when showRightMore is set, and
 * a click on that link that is forwarded to the listener with this provider's viewType and the
 * item.
 */
package com.ximalaya.ting.android.home.main.provider

import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder
import com.ximalaya.ting.android.home.main.IViewHolderProvider
import com.ximalaya.ting.android.home.main.PodItemType
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.xmtrace.XMTraceApi

/**
 * 首页模块标题
 *
 */
class HomeTitleProvider(
    val viewType: Int, val listener: IHomeTitleTitleListener?
) : IViewHolderProvider<TitleInfo> {
    override fun createViewHolderLayoutId(): Int {
        return R.layout.main_home_item_title
    }

    override fun bindViewData(item: TitleInfo, vh: CommonRecyclerViewHolder, position: Int) {
        vh.setText(R.id.main_home_title, item.title)
        vh.setText(R.id.main_home_more, item.moreTxt)
        vh.setVisible(R.id.main_home_more, item.showRightMore)
        // With a null listener the link click does nothing.
        vh.setOnClickListener(R.id.main_home_more) {
            listener?.onHomeTitleClicked(viewType, item)
        }

        // Only the live-blog title type sends an exposure trace, once per bind; every other
        // viewType binds without tracing.
        when (viewType) {
            PodItemType.VIEW_TYPE_LIVE_BLOG_TITLE -> {
                XMTraceApi.Trace()
                    .setMetaId(62726)
                    .setServiceId("slipPage")
                    .put("currPage", "首页")
                    .put("exploreType", "首页")
                    .createTrace()
            }
        }
    }
}
