/*
 * Tab position indexes, recomputed on every read from two DyncAbTestUtil flags. When
 * isFeed2Subscribe() is false, history, collect and download sit at 3, 2 and 4.
 */
package com.ximalaya.ting.android.host.constants

import com.ximalaya.ting.android.host.util.feed.DyncAbTestUtil

/**
 * 我的  我听 模块页卡pos索引
 */

val hisPos: Int
    get() = if (!DyncAbTestUtil.isFeed2Subscribe()) 3 else if (DyncAbTestUtil.canShowMessageTab()) 1 else 0

/**
 * Collect stays at index 2 unless feed-to-subscribe is on and the message tab is hidden; in that
 * case it moves to 1.
 */
val collectPos: Int
    get() = if (!DyncAbTestUtil.isFeed2Subscribe()) 2 else if (DyncAbTestUtil.canShowMessageTab()) 2 else 1

val downloadPos: Int
    get() = if (!DyncAbTestUtil.isFeed2Subscribe()) 4 else if (DyncAbTestUtil.canShowMessageTab()) 3 else 2

/**
 * Gives -1, outside every other tab index, whenever isFeed2Subscribe() is false.
 */
val purchasePos: Int
    get() = if (!DyncAbTestUtil.isFeed2Subscribe()) -1 else if (DyncAbTestUtil.canShowMessageTab()) 4 else 3
