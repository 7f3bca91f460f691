/*
 * Hot-zone record whose clickRect is read from the JSON key click_rect through Gson and may be
 * null, so callers must null-check it.
 */
package com.ximalaya.ting.android.host.data.model.play

import com.google.gson.annotations.SerializedName

data class PlaySkinClickHotZoneInfo(
    val option: Int,
    val position: Int,
    val style: Int,
    @SerializedName("click_rect")
    val clickRect: ClickRectInfo?
)
