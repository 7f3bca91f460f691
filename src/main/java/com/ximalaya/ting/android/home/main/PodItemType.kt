/*
 * Assigns consecutive integer view types to home list rows, in declaration order.
 */
package com.ximalaya.ting.android.home.main

object PodItemType {

    /**
     * Each property initializer post-increments this counter, so VIEW_TYPE_TABS is 0,
     * VIEW_TYPE_HIGHLIGHT_CARD is 1, and so on. Inserting or reordering lines renumbers every
     * later type.
     */
    private var VIEW_TYPE_BASE = 0

    val VIEW_TYPE_TABS = VIEW_TYPE_BASE++
    val VIEW_TYPE_HIGHLIGHT_CARD = VIEW_TYPE_BASE++
    val VIEW_TYPE_LIVE_BLOG_TITLE = VIEW_TYPE_BASE++

    val VIEW_TYPE_MY_SCHEDULES = VIEW_TYPE_BASE++
    val VIEW_TYPE_RECOMMEND_SCHEDULES = VIEW_TYPE_BASE++

    val VIEW_TYPE_ROOM_RECORDS = VIEW_TYPE_BASE++

    val VIEW_TYPE_RECOMMENDED_PROGRAMS_TITLE = VIEW_TYPE_BASE++
    val VIEW_TYPE_RECOMMENDED_PROGRAMS = VIEW_TYPE_BASE++
    val VIEW_TYPE_RECOMMENDED_PROGRAMS_MORE = VIEW_TYPE_BASE++

    val VIEW_TYPE_BANNER = VIEW_TYPE_BASE++
    val VIEW_TYPE_CATEGORY = VIEW_TYPE_BASE++

    val VIEW_TYPE_CATEGORY_GUESS = VIEW_TYPE_BASE++
    val VIEW_TYPE_CATEGORY_GUESS_TITLE = VIEW_TYPE_BASE++
    val VIEW_TYPE_ALBUM_LISTENING = VIEW_TYPE_BASE++
    val VIEW_TYPE_TRACK_LISTENING = VIEW_TYPE_BASE++
    val VIEW_TYPE_RANK_singleRankTrackItem = VIEW_TYPE_BASE++
}
