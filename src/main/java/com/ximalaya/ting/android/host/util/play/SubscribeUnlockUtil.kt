/*
 * Asks the "main" route's function action to show the subscribe-unlock snack bar for an album; a
 * missing router or action does nothing, and any exception is swallowed.
 */
package com.ximalaya.ting.android.host.util.play

import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router

object SubscribeUnlockUtil {

    fun showGuideSnackBar(albumId: Long) {
        try {
            val functionAction: IMainFunctionAction? = (Router.getActionRouter("main") as MainActionRouter?)?.functionAction
            functionAction?.showSubscribeUnlockSnackBar(albumId)
        } catch (e: Exception) {
            //ignore
        }
    }

}
