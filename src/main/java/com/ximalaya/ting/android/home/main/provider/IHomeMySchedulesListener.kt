/*
 * Adds a more tap and a tap on one subscribed schedule to the track play callbacks.
 */
package com.ximalaya.ting.android.home.main.provider

import com.ximalaya.ting.android.home.model.HomeItemCommonInfo

interface IHomeMySchedulesListener: IHomeTrackPlayListener {
    fun onHomeMySchedulesMoreClicked()
    fun onHomeMySchedulesItemClicked(model: HomeItemCommonInfo.SubscribedSchedulesModel)
}
