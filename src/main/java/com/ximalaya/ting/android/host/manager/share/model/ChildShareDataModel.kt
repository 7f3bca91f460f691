/*
 * Mutable holder for a child's listening share data: album id, listen duration, title, cover, and
 * whether the share is for a parent.
 */
package com.ximalaya.ting.android.host.manager.share.model

data class ChildShareDataModel(
    var albumId: Long = 0L,
    var listenDurationM: Long = 0L,
    var albumTitle: String = "",
    var albumCover: String = "",
    var isForParent: Boolean = false
){
    /**
     * Overwrites all five fields in place and returns the same instance for chaining. Because this
     * is a data class, equals and hashCode change after the call.
     */
    fun update(
        albumId: Long,
        listenDurationM: Long,
        albumTitle: String,
        albumCover: String,
        isForParent: Boolean
    ): ChildShareDataModel {
        this.albumId = albumId
        this.listenDurationM = listenDurationM
        this.albumTitle = albumTitle
        this.albumCover = albumCover
        this.isForParent = isForParent
        return this
    }
}
