/*
 * Lazily caches bottom-tab flags, with useNewTab the inverse of showNovelTab; init forces both
 * evaluations.
 */
package com.ximalaya.ting.android.host.manager

object BottomTabFragmentManager {

    val useNewTab: Boolean by lazy {
        NovelTabAbManager.showNovelTab().not()
    }

    val homePageHasMore: Boolean by lazy {
        true
    }

    fun init() {
        useNewTab
        homePageHasMore
    }
}
