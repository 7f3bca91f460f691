/*
 * Nine compile-time string constants grouped in a singleton object. Because they are const, their
 * values are copied into calling code at compile time, so changing one requires recompiling every
 * caller.
 */
package com.ximalaya.ting.android.host.model.feed.community

object DynamicDetailEntranceConstants {
    const val DYNAMIC_DETAIL_FROM_OTHER_DETAIL = "feed_detail"
    const val DYNAMIC_DETAIL_FROM_ALBUM_TOPIC_LIST = "album_topic_list"
    const val DYNAMIC_DETAIL_WELFARE_SQUARE = "welfare_square"
    const val DYNAMIC_DETAIL_DISCOVERY_SMALL_VIDEO = "discovery_small_video"
    const val DYNAMIC_DETAIL_ITING = "iting"
    const val DYNAMIC_DETAIL_FOLLOW_PAGE_PERSONAL = "follow_page_personal"
    const val DYNAMIC_DETAIL_APP_HOMEPAGE = "app_homepage"
    const val DYNAMIC_DETAIL_PERSONAL_PAGE_FEED = "personal_page_feed"
    const val DYNAMIC_DETAIL_FOLLOW_STREAM = "follow_stream"
}
