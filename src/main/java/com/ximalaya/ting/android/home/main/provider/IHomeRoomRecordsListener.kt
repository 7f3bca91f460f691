package com.ximalaya.ting.android.home.main.provider

import com.ximalaya.ting.android.home.model.HomeRecommendRoom

/**
 * Room record more-scroll and item clicks.
 */
interface IHomeRoomRecordsListener {
    fun onHomeRoomRecordsMoreScroll()
    fun onHomeRoomRecordsItemClicked(info: HomeRecommendRoom)
}
