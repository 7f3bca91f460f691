/*
 * Groups the nullable data for one friend/neighbor tab: live schedules, friends, feeds and a
 * hasMore flag. Gson fills feeds from either the feeds or the feedInfos key.
 */
package com.ximalaya.chitchat.model

import com.calvotix.ting.android.host.model.schedule.ScheduleModel
import com.google.gson.annotations.SerializedName

class FriendNeighborTabInfo(
    var lives: List<ScheduleModel>? = null,
    var friends: List<NeighborFriendInfo>? = null,
    @SerializedName(value = "feeds", alternate = ["feedInfos"])
    var feeds: List<DiscoverFeedModel>? = null,
    var hasMore: Boolean? = null
)
