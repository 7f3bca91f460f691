/*
 * Track content kinds, each with a distinct power-of-two value from 1 to 32 and a display name.
 */
package com.ximalaya.ting.android.host.constants

enum class TrackContentTypeEnum(val contentValue: Int, val contentName: String)
{
    CONTENT_TRAILER(1, "发刊词"),
    CONTENT_RECOMMEND(2, "推荐语"),
    CONTENT_ANNOUNCE_IN_ADVANCE(4, "预告"),
    CONTENT_EXTRA_MEAL(8, "加餐"),
    CONTENT_INTER_Q_AND_A(16, "互动答疑"),
    CONTENT_PAINTED_EGG(32, "彩蛋");
}
