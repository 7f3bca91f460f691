/*
 * Callback contract for playing an achievement animation from its info.
 */
package com.ximalaya.ting.android.host.manager

interface IPlayCompleteShareListener {
    fun showAnimate(achievementInfo: AchievementInfo)
}
