/*
 * Immutable album entry; `public` is backquoted because it is a Kotlin keyword.
 */
package com.ximalaya.chitchat.model

data class SelectAlbumItemBean(
    val albumId: Long,
    val cover: String,
    val createAt: Long,
    val paid: Boolean,
    val `public`: Boolean,
    val status: Int,
    val title: String,
    val uid: Long
)
