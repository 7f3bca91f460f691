/*
 * Wraps a track or an album as an expandable tree node whose kind is given by type.
 */
package com.ximalaya.ting.android.host.model.mylisten

import com.ximalaya.ting.android.host.adapter.base.entity.BaseExpandNode
import com.ximalaya.ting.android.host.adapter.base.entity.BaseNode
import com.ximalaya.ting.android.host.model.album.AlbumM
import com.ximalaya.ting.android.host.model.track.TrackM

data class EverydayItem(val type: Int = TYPE_TRACK, var trackM: TrackM? = null, var albumM: AlbumM? = null, override val childNode: MutableList<BaseNode>? = null) :
    BaseExpandNode() {

    init {
        // Every item starts collapsed, even when a childNode list is passed in.
        isExpanded = false
    }

    companion object {
        //声音
        const val TYPE_TRACK = 777

        //专辑
        const val TYPE_ALBUM = 888
    }

}
