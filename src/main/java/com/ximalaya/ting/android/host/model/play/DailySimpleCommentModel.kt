/*
 * Copy-constructs from an existing CommentModel and adds a Gson-mapped count that starts at 0.
 */
package com.ximalaya.ting.android.host.model.play

import com.google.gson.annotations.SerializedName

class DailySimpleCommentModel(commentModel: CommentModel) : CommentModel(commentModel) {

    /**
     * 每日精选评论的总数
     */
    @SerializedName("totalCount")
    var totalCount = 0
}
