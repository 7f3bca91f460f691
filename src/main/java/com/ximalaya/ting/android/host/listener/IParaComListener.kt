/*
 * A callback to add a track comment at a start time, or to remove one by track.
 */
package com.ximalaya.ting.android.host.listener

interface IParaComListener {
    fun removeComment(trackId: Long)

    fun addComment(albumId: Long, trackId: Long, commentId: Long, startTime: Long)
}
