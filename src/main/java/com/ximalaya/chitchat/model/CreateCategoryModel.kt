/*
 * Category record with id, title and a firstShow flag, each read by Gson from the same-named JSON
 * key.
 */
package com.ximalaya.chitchat.model

import com.google.gson.annotations.SerializedName

data class CreateCategoryModel(

    @SerializedName("firstShow")
    val firstShow: Boolean,
    @SerializedName("id")
    val id: Int,
    @SerializedName("title")
    val title: String

)
