package com.ximalaya.ting.android.mc.replay

import com.ximalaya.ting.android.mc.replay.data.SpeakPoint

/**
 * Callbacks that receive speaker and mic ID lists and speak points.
 */
interface SpeakerListener {
    /**
     * Either list may be null.
     */
    fun onSpeak(speaks: List<Long>?, mics: List<Long>?)
    fun onGetSpeakPoints(speakPoints: List<SpeakPoint>)
}
