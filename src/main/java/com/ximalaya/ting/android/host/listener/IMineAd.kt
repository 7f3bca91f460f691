/*
 * A contract that exposes anchor mode, scroll position and guide-card state, and that shows or
 * hides banner and head ads.
 */
package com.ximalaya.ting.android.host.listener

interface IMineAd {

    val isAnchorMode: Boolean

    val currentScrollY: Int

    fun showBannerAd(): Unit

    fun hideBannerAd(): Unit


    /**
     * 是否继续展示一开始还没有拿到数据的头卡
     * @return true：继续展示 false：立即消失
     */
    val isHasGuideNeedShow: Boolean

    /**
     * 头图广告图片展示
     */
    fun showHeadAd(adHeight: Int): Unit

    /**
     * 头图广告图片隐藏
     */
    fun hideHeadAd(adHeight: Int, scrollY: Int): Unit

}
