/*
 * Holds club module actions in a string-keyed map, and each getter reads one fixed key and casts
 * the result. An action must be registered under that key first, and a value of another type under
 * the key throws ClassCastException.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.router

import com.ximalaya.ting.android.host.manager.bundleframework.listener.IActionRouter
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.myclub.IMyclubFragmentAction
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.myclub.IMyclubFunctionActionRouter

class MyclubActionRouter : IActionRouter {

    /**
     * Public and mutable, so a later registration under the same key replaces the earlier one.
     */
    var sActionMap : MutableMap<String,IAction> = hashMapOf()

    fun addChatAction(actionStr: String, action: IAction) {
        sActionMap[actionStr] = action
    }
    override fun getFragmentAction(): IMyclubFragmentAction? {
        return sActionMap["fragment_action"] as IMyclubFragmentAction?
    }

    override fun getFunctionAction(): IMyclubFunctionActionRouter? {
        // Reads the literal key "funtion_action", so registration must use that exact string.
        return sActionMap["funtion_action"] as IMyclubFunctionActionRouter?
    }

    override fun getActivityAction(): IAction? {
       return null
    }

}
