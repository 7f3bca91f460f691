/*
 * Mutable holder for a titled album list with start and end values, both 0 until set.
 */
package com.ximalaya.ting.android.host.model.album

class PreferredAlbumM {
    var title: String? = null
    var albumList: List<AlbumM>? = null
    var startDate:Long = 0L;
    var endDate:Long = 0L;
}
