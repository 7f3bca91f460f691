package com.ximalaya.ting.android.home.main.provider

import com.calvotix.ting.android.host.model.schedule.ScheduleModel

/**
 * Schedule item clicks, plus track play callbacks.
 */
interface IHomeRecommendSchedulesListener: IHomeTrackPlayListener {
    fun onHomeRecommendSchedulesItemClicked(info: ScheduleModel)
}
