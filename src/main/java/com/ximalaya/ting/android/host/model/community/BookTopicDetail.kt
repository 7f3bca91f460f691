/*
 * Holds a book topic's read-only id, title, description and grass count.
 */
package com.ximalaya.ting.android.host.model.community

data class BookTopicDetail(
    val id: Long,
    val title: String,
    val description: String,
    val grassCount: Long
)
