/*
 * Commands sent into a React Native play page, from restyling and scrolling to reloading and
 * config updates.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.playpageX

interface IPlayPageXRnFunctionAction {
    fun updateBackgroundColor(color: String?)
    fun scrollToTop()
    fun reloadRN()
    fun updateMonthlyPassVote(albumId: Long, increment: Long)
    fun updatePraiseConfig(jsonStr: String?)
}
