package com.ximalaya.ting.android.home.homelist.epoxy

import android.view.View

import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.calvotix.ting.android.host.fragment.BaseFragment2
import com.ximalaya.ting.android.framework.fragment.BaseFragment
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.home.model.HomeBannerModel
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment
import com.ximalaya.ting.android.host.model.ad.BannerModel
import com.ximalaya.ting.android.host.view.BannerView
import com.ximalaya.ting.android.host.view.BaseBannerView
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.schema.SchemaHandler

@EpoxyModelClass
abstract class HomeBannerSchedulesModel : EpoxyModelWithHolder<HomeBannerSchedulesModel.ItemHolder>() {

    lateinit var homeBannerModels: List<HomeBannerModel>
    lateinit var baseFragment: BaseFragment2
    var onItemClick: ((homeBannerModel: HomeBannerModel) -> Unit)? = null

    override fun getDefaultLayout(): Int = R.layout.main_home_item_banner_container

    override fun bind(holder: ItemHolder) {
        // Every setting below runs again on each bind, because a recycled holder may still carry
        // configuration and data from an earlier model.
        val bannerView = holder.focusImageView
        bannerView.setForceIsNoHomePageBanner(true)
        bannerView.setDefultCornerRadius(BaseUtil.dp2px(bannerView.context, 8f))
        bannerView.setCurFragment { baseFragment as com.ximalaya.ting.android.host.fragment.BaseFragment2 }
        bannerView.init(baseFragment as BaseFragment, -73618369)
        // Keeps the input order; an empty homeBannerModels gives the view an empty list.
        val data = homeBannerModels.map {
            val bannerModel = BannerModel()
            bannerModel.imageUrl = it.imgUrl
            bannerModel.linkUrl = it.landingUrl
            bannerModel.displayType = 1
            return@map bannerModel
        }
        bannerView.setData(data)
        bannerView.setOnBannerItemClickListener(object : BaseBannerView.OnBannerItemClickListener {
            override fun onBannerItemClick(position: Int, bannerModel: BannerModel?) {
                // A null banner or a null linkUrl makes the tap do nothing.
                bannerModel?.let {
                    it.linkUrl?.let {
                        // A link such as an https page fails this prefix check and goes to the
                        // hybrid web fragment; only links starting with the custom scheme go to
                        // the schema handler.
                        if (it.startsWith("ichitchat://")) {
                            SchemaHandler.getInstance().handSchema(it)
                        } else {
                            baseFragment.startFragment(NativeHybridFragment.newInstance(it, true))
                        }
                    }
                }
            }

            override fun interceptUserTrack(): Boolean = true
        })
    }

    /**
     * Looks up the BannerView once in bindView, and bind reuses it through focusImageView;
     * R.id.main_bv_content must exist in the layout.
     */
    class ItemHolder : EpoxyHolder() {
        lateinit var itemView: View
        lateinit var focusImageView: BannerView

        override fun bindView(itemView: View) {
            this.itemView = itemView
            focusImageView = itemView.findViewById(R.id.main_bv_content)
        }
    }
}
