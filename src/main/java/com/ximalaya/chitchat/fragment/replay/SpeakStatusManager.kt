/*
 * Keeps the latest mic list for the replay user list and passes speaking ids and mics to
 * registered listeners. notifySpeakerInfo stores the mics and then pushes both lists.
 * clearSpeaking re-sends the stored mics with an empty speaking list, and isMute answers from the
 * stored mics alone.
 */
package com.ximalaya.chitchat.fragment.replay

import com.ximalaya.ting.android.xmutil.Logger

/**
 * 回播房间用户列表的发言者状态管理
 */
class SpeakStatusManager {

    /**
     * Listeners are kept in a set, so adding the same listener twice registers it only once.
     */
    private val speakerInfoListeners: MutableSet<SpeakStatusListener> = mutableSetOf()

    private var mics:List<Long>? = null

    /**
     * Before the first notifySpeakerInfo, mics is null, so every uid reads as muted.
     */
    fun isMute(uid: Long): Boolean {
        // 麦位列表为空或不包含该用户，即为静音
        return mics?.run {
            isEmpty() || !contains(uid)
        } ?: true
    }

    fun clearSpeaking(){
        speakerInfoListeners.forEach {
            it.onSpeakStatusChanged(emptyList(),mics)
        }
    }

    fun notifySpeakerInfo(speakingIds: List<Long>?,mics:List<Long>?) {
        // A null speaking list reaches listeners as an empty list, while null mics pass through
        // unchanged.
        val theSpeakingIds: List<Long> = speakingIds ?: emptyList()
        Logger.d(
            "SpeakStatusManager",
            "speaking uids = $theSpeakingIds; enable mics = $mics"
        )
        this.mics = mics
        speakerInfoListeners.forEach {
            it.onSpeakStatusChanged(theSpeakingIds,mics)
        }
    }

    fun addSpeakerInfoListener(listener: SpeakStatusListener) {
        speakerInfoListeners.add(listener)
    }

    fun removeSpeakerInfoListener(listener: SpeakStatusListener) {
        speakerInfoListeners.remove(listener)
    }

    interface SpeakStatusListener {
        fun onSpeakStatusChanged(speakingIds: List<Long>, mics: List<Long>?)
    }
}
