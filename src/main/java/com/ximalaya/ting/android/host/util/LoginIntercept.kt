/*
 * Top-level helpers that run an action only when the user is logged in; otherwise they open login
 * and skip the action.
 */
package com.ximalaya.ting.android.host.util

import android.content.Context

import com.ximalaya.ting.android.host.manager.account.UserInfoMannage

/**
 * Kotlin 版登录拦截工具类
 */


fun hasLogin() = UserInfoMannage.hasLogined()

fun afterLogin(context: Context?, method: () -> Unit) {
    if (hasLogin()) {
        method()
    } else {
        UserInfoMannage.gotoLogin(context)
    }
}

/**
 * A Runnable overload for Java callers that wraps the Runnable in the lambda form.
 */
fun afterLogin(context: Context?, runnable: Runnable) {
    afterLogin(context) {
        runnable.run()
    }
}
