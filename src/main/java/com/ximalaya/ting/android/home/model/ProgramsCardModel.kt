/*
 * Gson-mapped page of recommended program cards, with paging fields giving this page's id and
 * size, the total, and whether it is last.
 */
package com.ximalaya.ting.android.home.model

import com.google.gson.annotations.SerializedName

data class ProgramsCardModel (
    @SerializedName("data")
    val data: List<HomeItemCommonInfo.RecommendedProgramsCardModel>,

    @SerializedName("lastPage")
    val lastPage :Boolean,

    @SerializedName("pageId")
    val pageId:Int,

    @SerializedName("pageSize")
    val pageSize:Int,

    @SerializedName("totalSize")
    val totalSize:Int
)
