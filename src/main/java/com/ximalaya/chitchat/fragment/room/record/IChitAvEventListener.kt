/*
 * Gives each audio/video event callback declared here an empty default body, so an implementer
 * overrides only the events it handles and silently ignores the rest.
 */
package com.ximalaya.chitchat.fragment.room.record

import com.ximalaya.ting.android.liveav.lib.data.SoundLevelInfo
import com.ximalaya.ting.android.liveav.lib.data.StreamInfo
import com.ximalaya.ting.android.liveav.lib.listener.IXmAVEventListener

interface IChitAvEventListener: IXmAVEventListener {


    /**
     * Stream add and delete events do nothing unless overridden, so an implementer that tracks
     * active streams must override both.
     */
    override fun onStreamAdd(streamInfos: MutableList<StreamInfo>) {}

    override fun onStreamDelete(streamInfos: MutableList<StreamInfo>) {}

    override fun onStreamExtraInfoUpdate(streamInfo: StreamInfo) {}

    override fun onStreamPlayFailed(streamId: String?) {}

    override fun onStreamPlaySuccess(streamId: String?) {}

    override fun onAudioRecordCallback(type: Int, data: ByteArray, nLen: Int, nSampleRate: Int, nChannel: Int) {}

    override fun onCapturedVoiceVADStateUpdate() {}

    override fun onCaptureOtherSoundLevel(infos: MutableList<SoundLevelInfo>) {}

    override fun onCaptureSoundLevel(soundLevel: Int) {}

    /**
     * Errors are dropped by default; an implementer that needs failure handling or recovery must
     * override this.
     */
    override fun onError(errorCode: Int, stateCode: Int, roomId: String?) {}

    override fun onMixNotExitStreams(streams: MutableList<String>) {}

    override fun onLoginRoomCompletion(streamInfos: MutableList<StreamInfo>) {}

    override fun onJoinRoom() {}

    override fun onLeaveRoom() {}

    override fun onReconnect() {}

    /**
     * Disconnect, reconnect and kick-out events are likewise ignored by default, so room state is
     * only updated by implementers that override them.
     */
    override fun onDisconnect(errorCode: Int, message: String?) {}

    override fun onKickOut() {}

    override fun onPushNetworkQuality(txQuality: Int, avgLoss: Float, avgRtt: Int) {}

    override fun onPlayNetworkQuality(txQuality: Int, avgLoss: Float, avgRtt: Int) {}

    override fun onRecvMediaSideInfo(message: String?) {}

    override fun onMixStreamConfigUpdate(errCode: Int) {}



}
