/*
 * Adds the player's current playback state and the given track's identifiers to a trace the caller
 * supplies. Building the rest of the trace and sending it are left to the caller.
 */
package com.ximalaya.ting.android.host.util

import com.ximalaya.ting.android.host.util.common.ToolUtil
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import com.ximalaya.ting.android.xmtrace.XMTraceApi.Trace

object InteractiveTraceUtil {

    @JvmStatic
    fun appendPlayInfoTrace(trace: Trace, currTrack: Track?) {
        // Integer division by 1000 truncates, e.g. 125900 becomes "125". With a null track, each
        // track field is put as null.
        trace.put(
            "trackDuration",
            (XmPlayerManager.getInstance(ToolUtil.getCtx()).duration / 1000).toString()
        )
            .put(
                "playDuration",
                (XmPlayerManager.getInstance(ToolUtil.getCtx()).playCurrPositon / 1000).toString()
            )
            .put(
                "playStatus",
                if (XmPlayerManager.getInstance(ToolUtil.getCtx()).isPlaying) "播放" else "暂停"
            )
            .put("currAlbumId", currTrack?.album?.albumId?.toString())
            .put("currTrackId", currTrack?.dataId?.toString())
            .put("anchorId", currTrack?.announcer?.announcerId?.toString())
            .put("categoryId", currTrack?.categoryId?.toString())
    }

}
