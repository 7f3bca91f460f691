/*
 * Function-level calls into the club module: new system messages, removing room pages from the
 * main activity, call-state checks, replay end and live audio error hooks, and queries on whether
 * a room is open.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.myclub

import com.calvotix.ting.android.host.activity.MainActivity
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.live.ILiveFunctionAction
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager

interface IMyclubFunctionActionRouter : IAction {
    /**
     * 收到新的系统消息
     */
    fun onNewSystemMessage(content: String)

    /**
     * 移除房间页面
     */
    fun removeRoomFragments(mainActivity: MainActivity)

    fun checkOpenCalling(iAction: ILiveFunctionAction.IActionCallback): Boolean

    /**
     * Receives the id of the replay room whose audio finished playing.
     */
    fun onPlayReplayAudioComplete(replayRoomId: Long)

    /**
     * 查看回放是否播放到结尾位置
     */
    fun checkReplayTail(manager: XmPlayerManager?, curPos: Int, duration: Int): Boolean

    /**
     * 直播间是否打开
     */
    fun isRoomOpen(roomId: Long): Boolean

    fun onPlayLiveAudioError()
}
