/*
 * Holds one page of collected tracks; Gson fills relatedMobileResultList from the JSON key
 * relatedInfoMobileResultList, while the other fields keep their own names.
 */
package com.ximalaya.ting.android.host.model.listenlist

import com.google.gson.annotations.SerializedName

data class TingMyCollectTrackListRsp(
    @SerializedName("relatedInfoMobileResultList")
    val relatedMobileResultList: List<ListenCollectTrack>,
    val pageId: Long,
    val pageSize: Long,
    val maxPageId: Long,
    val totalCount: Long
)
