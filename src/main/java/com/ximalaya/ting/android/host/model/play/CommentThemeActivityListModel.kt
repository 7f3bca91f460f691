/*
 * Extends CommentModel with a Gson-read list of theme activities and their total count, which
 * defaults to 0.
 */
package com.ximalaya.ting.android.host.model.play

import com.google.gson.annotations.SerializedName

class CommentThemeActivityListModel : CommentModel() {
    @SerializedName("activityInfoList")
    var activityInfoList: ArrayList<CommentThemeActivityModel>? = null

    @SerializedName("totalCount")
    var totalCount: Int? = 0


}
