/*
 * Back-press callback that returns a Boolean result to its caller.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.main

interface IReadBookInterceptBackListener {

    fun onBackPressed():Boolean
}
