/*
 * Gson model of a tag or topic, mapping each annotated JSON key onto a mutable field; the play and
 * participant counts arrive as nullable strings, not numbers.
 */
package com.ximalaya.ting.android.host.model.play

import com.google.gson.annotations.SerializedName

data class TopicModel(
        @SerializedName("metadataValueType")
        var metadataValueType: Int,
        @SerializedName("tagName")
        var tagName: String,
        @SerializedName("tagId")
        var tagId: Int,
        @SerializedName("iting")
        var iting: String,
        @SerializedName("metadataValueList")
        var metadataValueList: List<MetaDataValueList>,
        /**
         * 话题详情内容条数（播放量）
         */
        @SerializedName("topicPlayCount")
        var topicPlayCount: String?,
        /**
         * 话题参与人数
         */
        @SerializedName("topicTrackCount")
        var topicTrackCount: String?){
        /**
         * Type codes: 1 is a content tag, 2 an event topic, 3 a super topic.
         */
        companion object{
                const val TYPE_SUPER_TOPIC = 3
                const val TYPE_TOPIC = 2//活动话题
                const val TYPE_CONTENT = 1//内容标签
        }
}
