package com.ximalaya.ting.android.home.main.provider

import com.ximalaya.ting.android.home.model.HomeItemCommonInfo

/**
 * Tab item clicks; the position is passed along.
 */
interface IHomeTabsListener {
    fun onHomeTabsItemClicked(info: HomeItemCommonInfo.HomeTabsModel, type: Int)
}
