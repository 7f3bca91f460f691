/*
 * Holds one vote option mapped by Gson; every field has a default, so missing keys give zeros and
 * an empty name.
 */
package com.ximalaya.ting.android.host.imchat.model.vote

import com.google.gson.annotations.SerializedName

data class VoteItem(
    @SerializedName("id")
    var id:Long = 0,
    @SerializedName("itemName")
    var itemName:String ="",
    @SerializedName("initialVoteUseNum")
    var initialVoteUseNum:Int=0,
    @SerializedName("voteUserNum")
    var voteUserNum:Int=0
)
