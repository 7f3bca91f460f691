/*
 * Immutable holder of four Float fields, nested as PlaySkinClickHotZoneInfo's click_rect.
 */
package com.ximalaya.ting.android.host.data.model.play

data class ClickRectInfo(
    val x: Float,
    val y: Float,
    val w: Float,
    val h: Float
)
