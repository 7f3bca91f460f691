/*
 * Callback contract that hands a list of timeline cards to a listener.
 */
package com.ximalaya.ting.android.host.manager.play.timelinecard

import com.ximalaya.ting.android.host.model.play.PlayTimelineCard

interface ITimelineCardDataCallBack {
    fun onTimelineCardCallBack(list: MutableList<PlayTimelineCard>)
}
