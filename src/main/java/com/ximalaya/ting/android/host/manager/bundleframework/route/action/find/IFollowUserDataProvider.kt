/*
 * Supplies page and source-module context and receives the load success flag.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.find

interface IFollowUserDataProvider {
    fun getCurrPage(): String?
    fun onLoadState(isSuccess: Boolean)

    fun getSrcModule(): String
}
