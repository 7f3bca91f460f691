/*
 * Adds playback details to a comment trace before it is sent, reading them from the
 * XmPlayerManager singleton. A null trace is left as it is.
 */
package com.ximalaya.ting.android.host.manager.comment

import com.ximalaya.ting.android.host.util.common.ToolUtil
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import com.ximalaya.ting.android.xmtrace.XMTraceApi

object CommentInterceptUtil {

    /**
     * 放出评论之前拦截，给trace上面，塞入播放时长、进度和播放状态
     */
    fun interceptComment(trace: XMTraceApi.Trace?) {
        trace?.let {
            // Integer division by 1000 drops any remainder, so 125400 becomes "125".
            it.put(
                "trackDuration",
                (XmPlayerManager.getInstance(ToolUtil.getCtx()).duration / 1000).toString()
            )
            it.put(
                "playDuration",
                (XmPlayerManager.getInstance(ToolUtil.getCtx()).playCurrPositon / 1000).toString()
            )
            // playStatus is "播放" (playing) or "暂停" (paused), taken from isPlaying.
            it.put("playStatus", if (XmPlayerManager.getInstance(ToolUtil.getCtx()).isPlaying) "播放" else "暂停")
        }
    }
}
