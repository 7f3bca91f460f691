/*
 * Describes one comment theme activity read by Gson, and adds a lookup that turns the numeric
 * activityType into a Chinese label.
 */
package com.ximalaya.ting.android.host.model.play

import com.google.gson.annotations.SerializedName

class CommentThemeActivityModel : CommentModel() {
    @SerializedName("activityId")
    var activityId: Long = 0

    @SerializedName("title")
    var title: String? = null

    @SerializedName("cover")
    var cover: String? = null

    @SerializedName("backgroundCover")
    var backgroundCover: String = ""

    @SerializedName("remainingDays")
    var remainingDays: Int = 0

    @SerializedName("participantNum")
    var participantNum: Long = 0

    @SerializedName("linkUrl")
    var linkUrl: String? = null

    /**
     * Stays at -1 when Gson sets no type, which getActivityTypeDesc maps to an empty label.
     */
    @SerializedName("activityType")
    var activityType: Int = -1


    /**
     * Maps codes 0 to 5 to fixed labels. Any other value, including the default -1, returns an
     * empty string.
     */
    fun getActivityTypeDesc(): String{
        return when(activityType){
            0 -> "官方活动"
            1 -> "盖楼活动"
            2 -> "官方公告"
            3 -> "话题讨论"
            4 -> "中奖公告"
            5 -> "抽奖活动"
            else -> ""
        }
    }


    @SerializedName("subtitle")
    var subtitle: String? = null

    @SerializedName("buttonText")
    var buttonText: String? = null

    @SerializedName("activityAuditState")
    var activityAuditState: Int = 0


}
