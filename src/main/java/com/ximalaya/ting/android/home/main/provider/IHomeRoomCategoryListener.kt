package com.ximalaya.ting.android.home.main.provider

import com.ximalaya.ting.android.home.model.HomeItemCommonInfo

/**
 * Category item clicks; the index is passed along.
 */
interface IHomeRoomCategoryListener {
    fun onHomeRoomCategoryItemClicked(info: HomeItemCommonInfo.PodcastCategoriesModel, type: Int)
}
