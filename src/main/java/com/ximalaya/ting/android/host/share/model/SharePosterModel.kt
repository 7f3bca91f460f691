/*
 * Describes one share poster, with a default for every field, and copies its display fields into a
 * ShareContentModel for code that expects that type.
 */
package com.ximalaya.ting.android.host.share.model

import com.ximalaya.ting.android.host.model.share.ShareContentModel

data class SharePosterModel(
    val title: String = "",
    val content: String = "",
    val picUrl: String = "",
    val url: String = "",
    val rowKey: String = "",
    //  单品、专辑标题
    val subTitle: String = "",
    //  听过的比例 ，如 60%
    val countString: String = "",
    //  单品时长
    val duration: Long = 0,
    val albumTrackCount :Long = 0,
    val bizType :String = POSTER_TYPE,

    val srcId :Long =0,
    val srcType :Int =0,
    val subType :Int =0,
    val icon :String = "",
) {
    //  转成ShareContentModel
    fun convertToShareContentModel(): ShareContentModel {
        // let returns the filled model, and subTitle maps to the lowercase subtitle property;
        // bizType, srcId, srcType, subType and icon are not carried over.
        return ShareContentModel().let {
            it.title = this.title
            it.content = this.content
            it.picUrl = this.picUrl
            it.url = this.url
            it.rowKey = this.rowKey
            it.subtitle = this.subTitle
            it.countString = this.countString
            it.duration = this.duration
            it.albumTrackCount = this.albumTrackCount
            it
        }
    }
}
