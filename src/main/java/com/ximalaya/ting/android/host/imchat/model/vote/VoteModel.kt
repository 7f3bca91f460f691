/*
 * Models a vote as read from JSON via Gson: the outer class carries the user's voted flag and
 * chosen item ids, while nested VoteVO holds the vote's details and its VoteItem options.
 */
package com.ximalaya.ting.android.host.imchat.model.vote

import com.google.gson.annotations.SerializedName
import com.ximalaya.ting.android.host.imchat.model.BaseActiveModel

data class VoteModel(

    @SerializedName("userVotedFlag")
    var userVotedFlag: Boolean = true,

    @SerializedName("voteVO")
    val voteVO:VoteVO = VoteVO(),

    @SerializedName("userVotedItemIdList")
    var userVotedItemIdList:List<Long>? = null

):BaseActiveModel(){

    data class VoteVO(

        @SerializedName("id")
        var id:Long = 0,
        @SerializedName("voteName")
        var voteName:String ="",
        @SerializedName("voteIntroduction")
        var voteIntroduction:String ="",
        @SerializedName("onlineStatus")
        var onlineStatus:Int = 0,
        @SerializedName("voteType")
        var voteType: Int = 0,
        @SerializedName("voteModify")
        var voteModify:Int = 2,
        @SerializedName("voteUserNum")
        var voteUserNum:Long = 0,
        @SerializedName("items")
        var items:List<VoteItem>? = emptyList()
    )
}
