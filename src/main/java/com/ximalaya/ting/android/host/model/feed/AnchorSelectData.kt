/*
 * Immutable value holding a frequently visited list plus the selected uid, optional user name and
 * position values.
 */
package com.ximalaya.ting.android.host.model.feed

import com.ximalaya.ting.android.host.model.community.FrequentlyVisited

data class AnchorSelectData(
    val list: List<FrequentlyVisited>,
    val selectUid: Long,
    val selectUserName: String?,
    val position: Int,
    val offset: Int,
    val pageId: Int,
    val dataIndex: Int
)
