/*
 * Binds a list of home banners into a BannerView row of the home feed. Each bind configures the
 * banner view and registers a page-change listener that records trace events when a page is
 * selected and when scrolling goes idle. It then converts each HomeBannerModel to a BannerModel,
 * hands the list to setData and installs a click listener. That listener forwards the clicked
 * banner to the IHomeBannerListener and records a click trace. The listeners read the item list
 * captured at their own bind.
 */
package com.ximalaya.ting.android.home.main.provider

import androidx.viewpager.widget.ViewPager

import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.home.main.IViewHolderProvider
import com.ximalaya.ting.android.home.model.HomeBannerModel
import com.ximalaya.ting.android.host.fragment.BaseFragment2
import com.ximalaya.ting.android.host.model.ad.BannerModel
import com.ximalaya.ting.android.host.view.BannerView
import com.ximalaya.ting.android.host.view.BaseBannerView
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.xmtrace.XMTraceApi

class HomeBannerProvider(
        val fragment: BaseFragment2?,
        val listener: IHomeBannerListener?
) : IViewHolderProvider<List<HomeBannerModel>> {
    override fun createViewHolderLayoutId(): Int {
        return R.layout.main_home_item_banner_container
    }

    override fun bindViewData(item: List<HomeBannerModel>, vh: CommonRecyclerViewHolder, position: Int) {
        val bannerView = vh.getView<BannerView>(R.id.main_bv_content)
        bannerView.setForceIsNoHomePageBanner(true)
        bannerView.setDefultCornerRadius(BaseUtil.dp2px(bannerView.context, 8f))
        // Called before addOnPageChangeListener on every bind, because the same holder's
        // BannerView can be bound again when it is recycled.
        bannerView.removeAllListener()
        bannerView.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit

            override fun onPageSelected(position: Int) {
                // The banner view's currIndex is used rather than the callback position. An index
                // past the end of this list skips the trace instead of indexing out of range.
                if (bannerView.currIndex > item.size - 1) {
                    return
                }
                XMTraceApi.Trace()
                        .setMetaId(62734)
                        .setServiceId("handSlip")
                        .put("pageUrl", item[bannerView.currIndex].landingUrl)
                        .put("currPage", "首页")
                        .createTrace()
            }

            override fun onPageScrollStateChanged(state: Int) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    XMTraceApi.Trace()
                            .setMetaId(62735)
                            .setServiceId("handSlip")
                            .put("currPage", "首页")
                            .createTrace()
                }
            }
        })
        bannerView.setCurFragment { fragment }
        bannerView.init(fragment, -73618369)
        val banners = ArrayList<BannerModel>(item.size);
        item.forEach {
            // Only the image and landing URLs are copied, and every banner gets displayType 1.
            banners.add(BannerModel().apply {
                imageUrl = it.imgUrl
                linkUrl = it.landingUrl
                displayType = 1
            })
        }
        bannerView.setData(banners)
        bannerView.setOnBannerItemClickListener(object : BaseBannerView.OnBannerItemClickListener {
            override fun onBannerItemClick(position: Int, bannerModel: BannerModel?) {
                // A null model is ignored, so neither the listener nor the trace runs. Otherwise
                // the listener is called before the trace.
                if (bannerModel != null) {
                    listener?.onHomeBannerItemClick(position, bannerModel)

                    XMTraceApi.Trace()
                            .click(62733)
                            .put("pageUrl", bannerModel.linkUrl)
                            .put("currPage", "首页")
                            .createTrace()

                }
            }

            override fun interceptUserTrack(): Boolean = true
        })
    }
}
