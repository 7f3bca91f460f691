/*
 * Reports a banner tap, passing its position and banner data.
 */
package com.ximalaya.ting.android.home.main.provider

import com.ximalaya.ting.android.host.model.ad.BannerModel

interface IHomeBannerListener {
    fun onHomeBannerItemClick(position: Int, bannerModel: BannerModel)
}
