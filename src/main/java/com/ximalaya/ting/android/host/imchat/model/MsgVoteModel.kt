/*
 * Maps a vote message's JSON onto a Gson-annotated Kotlin data class, where each property is bound
 * to the JSON key named in its annotation. Text fields default to empty strings, numbers to zero
 * and the two lists to new empty mutable lists.
 */
package com.ximalaya.ting.android.host.imchat.model

import com.google.gson.annotations.SerializedName
import com.ximalaya.ting.android.host.imchat.model.vote.VoteItem

/**
 * Because every constructor parameter has a default, Kotlin also generates a no-argument
 * constructor, so a payload that omits a key keeps that property's default.
 */
data class MsgVoteModel(
    @SerializedName("auditStatus")
    var auditStatus: String = "",
    @SerializedName("bizGroup")
    var bizGroup: String = "",
    @SerializedName("onlineStatus")
    var onlineStatus: Int = 0,
    @SerializedName("operator")
    var operator: Long = 0L,
    @SerializedName("sourceType")
    var sourceType: String = "",
    @SerializedName("voteId")
    var voteId: Long = 0L,
    @SerializedName("voteModify")
    var voteModify: Int = 0,
    @SerializedName("voteName")
    var voteName: String = "",
    @SerializedName("voteType")
    var voteType: Int = 0,
    @SerializedName("voteUserNum")
    var voteUserNum: Long = 0L,
    @SerializedName("userVotedItemIdList")
    var userVotedItemIdList: MutableList<Long> = mutableListOf(),
    @SerializedName("items")
    var items: MutableList<VoteItem> = mutableListOf(),
) : BaseActiveModel()
