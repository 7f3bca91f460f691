/*
 * Integer codes for where a feed follow action happened: list, feed or zone detail, their title
 * bars, or short video.
 */
package com.ximalaya.ting.android.host.manager.account

/**
 * feed重构，关注操作的分类
 */
object FeedFollow103SubType {
    const val FEED_LIST_FOLLOW = 1

    const val ZONE_DETAIL_FOLLOW = 4
    const val FEED_DETAIL_FOLLOW = 2
    const val FEED_DETAIL_TITLE_FOLLOW = 3
    const val ZONE_DETAIL_TITLE_FOLLOW = 5
    const val SHORT_VIDEO_DETAIL_FOLLOW = 6

}
