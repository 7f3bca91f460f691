/*
 * Records, per track id, the playback progress at which the track first started, and keeps it
 * until release clears the map.
 */
package com.ximalaya.ting.android.host.manager

import com.ximalaya.ting.android.xmutil.Logger

object PlayTrackProgressManager {

    private var map: HashMap<Long, Long> = HashMap()


    /**
     * 记录声音首次开始播放时的进度
     */
    @JvmStatic
    fun putTrackStartProgress(trackId: Long?, progress: Long) {
        // A null id is ignored, and only the first progress for an id is kept; later calls for the
        // same id change nothing.
        trackId?.let {
            if (map[it] == null) {
                Logger.d("f_tag", "putTrackStartProgress trackId =$it progress=$progress")
                map[it] = progress
            }
        }
    }

    @JvmStatic
    fun getStartProgressByTrackId(trackId: Long?): Long {
        // An unknown or null id returns -1.
        return map[trackId] ?: -1L
    }



    @JvmStatic
    fun release() {
        map.clear()
    }
}
