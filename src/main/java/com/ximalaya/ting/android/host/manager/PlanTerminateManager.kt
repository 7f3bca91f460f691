package com.ximalaya.ting.android.host.manager

import com.ximalaya.ting.android.opensdk.player.manager.PlanTerminateManagerForPlay

/**
 * The sleep timer as the screens see it: start a preset timer (minutes, or 1 = stop after the
 * current sound) or a custom one, read what is running and the text for "play on". The timer
 * itself runs next to the player in [PlanTerminateManagerForPlay].
 */
object PlanTerminateManager {

    private val player: PlanTerminateManagerForPlay
        get() = PlanTerminateManagerForPlay.getInstance()

    /** Whether a timer is counting down. */
    @JvmStatic
    val isTiming: Boolean
        get() = player.isTimingForPlay()

    /** The running timer's type (-1 none, 1 current sound, minutes for the presets, -2 custom). */
    @JvmStatic
    @get:JvmName("currentTimerType")
    val timerType: Int
        get() = player.getTimerTypeForPlay()

    @JvmStatic
    fun init() {
        player
    }

    @JvmStatic
    fun release() {
        player.releaseForPlay()
    }

    @JvmStatic
    fun startTimer(type: Int) {
        player.startTimerForPlay(type)
    }

    /** A custom timer of the given length in milliseconds. */
    @JvmStatic
    fun startCustomTimer(leftTimeMs: Long) {
        player.startCustomTimerForPlay(leftTimeMs)
    }

    @JvmStatic
    fun getTimerType(): Int = player.getTimerTypeForPlay()

    @JvmStatic
    fun isTimerStopped(): Boolean = player.isTimerStoppedForPlay()

    @JvmStatic
    fun isTimerContinuePlaying(): Boolean = player.isTimerContinuePlayingForPlay()

    /** How many sounds are left before the "after N sounds" timer stops playback. */
    @JvmStatic
    fun getPlayTimes(): Int = player.getPlayTimesForPlay()

    /** The text offered to play on after the timer stopped playback, e.g. "30分钟"; empty if none. */
    @JvmStatic
    fun getContinueStr(): String? = player.getContinueStrForPlay()

    /** The last timer started: {type, custom minutes}. */
    @JvmStatic
    fun getLastPlanTerminateType(): IntArray? = player.getLastPlanTerminateTypeForPlay()

    /** Time left on the running timer, in the unit the player reports it. */
    @JvmStatic
    fun getLastLeftTime(): Int = player.getLeftTimeForPlay().toInt()
}
