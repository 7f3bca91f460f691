/*
 * Handles forced logout reported by the server. checkLoginState asks the login service whether the
 * session is still valid for a given request URL. A not-logged-in answer that carries a message
 * logs the user out and shows a one-at-a-time dialog with trace events. A not-logged-in answer
 * without a message logs the user out and may open the login page. lastRequestLoginCheckTime and
 * hasShowDialoged are shared across calls.
 */
package com.ximalaya.ting.android.host.manager.login

import android.app.Activity
import android.content.DialogInterface
import com.ximalaya.ting.android.host.MainApplication
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage
import com.ximalaya.ting.android.host.util.kt.StringUtil
import com.ximalaya.ting.android.host.view.dialog.LoginOutStrategyDialog
import com.ximalaya.ting.android.loginservice.LoginRequest
import com.ximalaya.ting.android.loginservice.LoginService
import com.ximalaya.ting.android.loginservice.LoginUrlConstants
import com.ximalaya.ting.android.loginservice.base.IDataCallBackUseLogin
import com.ximalaya.ting.android.loginservice.model.HasLogin
import com.ximalaya.ting.android.xmtrace.XMTraceApi

/**
 * 在线退出等情况的策略到这里
 */
object DeviceOutStrategy {
    private var hasShowDialoged = false

    private var lastRequestLoginCheckTime : Long = 0

    fun checkLoginState(url : String) {
        // Requests to the login-check URL itself are skipped, so the check never triggers another
        // check for its own request.
        if (!url.startsWith(LoginUrlConstants.getInstanse().checkIsLogin())) {
            // This is overwritten on every check request, and loginOutAndGotoLogin measures its
            // 3-second window from the most recent request.
            lastRequestLoginCheckTime = System.currentTimeMillis()
            LoginRequest.checkIsLoginHasReason(LoginService.getInstance().getRquestData(), mutableMapOf(
                "url" to url
            ), object : IDataCallBackUseLogin<HasLogin> {
                override fun onSuccess(result: HasLogin?) {
                    // Nothing happens when the result is null or still logged in, or when there is
                    // no main activity.
                    result?.takeIf { !it.isLogin }?.run {
                        if (StringUtil.isAvailable(logoutMsg)) {
                           MainApplication.getMainActivity()?.run {
                               loginOutAndDialog(this, logoutMsg, logoutCode)
                           }
                        }else{
                            MainApplication.getMainActivity()?.apply {
                                runOnUiThread{
                                    // This skips the logout if a full-screen or half-screen login
                                    // flow is already marked as started.
                                    if (!UserInfoMannage.hasGotoFullScreenLogin && !UserInfoMannage.hasGotoHalfScreenLogin) {
                                        loginOutAndGotoLogin(this)
                                    }
                                }
                            }
                        }
                    }
                }

                // Failed checks are ignored, so the user stays logged in.
                override fun onError(code: Int, message: String) {
                }
            })
        }
    }

    private fun loginOutAndGotoLogin(activity: Activity) {
        if (UserInfoMannage.hasLogined()) {
            UserInfoMannage.logOut(activity)
        }
        // Logout always happens, but the login page opens only if the answer arrives soon enough.
        // For example, a request at time t handled at t+1200 ms opens login, while one handled at
        // t+3500 ms does not.
        if (System.currentTimeMillis() - lastRequestLoginCheckTime < 3000) {
            UserInfoMannage.gotoLogin(activity, 2)

        }
    }

    private fun loginOutAndDialog(activity: Activity, message: String, loginOutCode: Int) {
        // The flag blocks a second dialog, and the logout that comes with it, until the current
        // dialog is dismissed. Dismissal clears the flag and records the click trace, and show
        // records the view trace.
        if (hasShowDialoged) {
            return
        }
        hasShowDialoged = true
        if (UserInfoMannage.hasLogined()) {
            UserInfoMannage.logOut(activity)
        }
        val loginOutStrategyDialog = LoginOutStrategyDialog(activity)
        loginOutStrategyDialog.setMessage(message, loginOutCode)
        loginOutStrategyDialog.setOnDismissListener(DialogInterface.OnDismissListener {
            hasShowDialoged = false
            XMTraceApi.Trace().setMetaId(44981).setServiceId("dialogClick")
                .put("logoutCode", loginOutCode.toString()).createTrace()
        })
        loginOutStrategyDialog.show()
        XMTraceApi.Trace().setMetaId(44979).setServiceId("dialogView")
            .put("logoutCode", loginOutCode.toString()).createTrace()
    }
}
