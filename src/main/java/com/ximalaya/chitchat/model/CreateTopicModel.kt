/*
 * Topic record whose id property Gson reads from the JSON key topicId, alongside title.
 */
package com.ximalaya.chitchat.model

import com.google.gson.annotations.SerializedName

data class CreateTopicModel(

        @SerializedName("topicId")
        val id: Int,
        @SerializedName("title")
        val title: String

)
