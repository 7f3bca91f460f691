/*
 * Defines the contract for a timeline card view on the play page. It exposes the current card, its
 * detail and view. It includes show and hide with an optional anchor, resume and pause hooks,
 * data, theme and source-page setters, and a reset for when the playing sound changes.
 */
package com.ximalaya.ting.android.host.socialModule.talkcard

import android.animation.Animator
import android.view.View

import com.ximalaya.ting.android.host.model.play.IPlayTimelineDetail
import com.ximalaya.ting.android.host.model.play.PlayTimelineCard
import com.ximalaya.ting.android.host.model.play.PlayingSoundInfo

interface ITimelineCardComponent {

    val curCard: PlayTimelineCard?
    val curCardDetail: IPlayTimelineDetail?
    val packUpType: String
    val view: View

    /**
     * Both anchorLocation parameters default to null, so callers may show or hide without a
     * position.
     */
    fun show(anchorLocation: IntArray? = null)
    fun hide(anchorLocation: IntArray? = null)
    fun startExitAnimator(animator: Animator?)

    fun onResume()
    fun onPause()
    fun isVisible(): Boolean
    fun isReadyShow(): Boolean

    fun setTimelineCardList(soundInfo: PlayingSoundInfo?)
    fun setThemeColor(backgroundColor: Int, foregroundColor: Int)
    fun onScrollStop()
    fun resetCurCardDataOnSoundSwitch()
    fun isFromXPlay(isFromXPlay: Boolean)
    fun setFromPage(fromPage: EFromPage)
}
