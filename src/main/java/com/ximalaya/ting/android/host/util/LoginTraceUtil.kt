/*
 * Sends analytics traces for the login flow: opening the login page, tapping one-key login, the
 * one-key screen showing or failing, and the final login result. Each method builds a new Trace,
 * puts its fields and calls createTrace. The AB flag is read once and reused for the abTest and
 * sourceType fields.
 */
package com.ximalaya.ting.android.host.util

import com.ximalaya.ting.android.xmabtest.ABTest
import com.ximalaya.ting.android.xmtrace.XMTraceApi.Trace
import com.ximalaya.ting.android.xmutil.Logger

object LoginTraceUtil {
    @JvmStatic
    val getLoginMobAbTest by lazy {
        ABTest.getBoolean("login_mob_android", true)
    }

    /**
     * Pairs numeric codes 20 to 24 with messages for one-key login failures.
     */
    enum class QuickLoginError(val errorCode: Int, val errorMessages: String) {
        VERIFY_ERROR(20, "verify\u63a5\u53e3\u9519\u8bef"),
        NET_ERROR(21, "\u7f51\u7edc\u9519\u8bef"),
        NO_INSTALL_SIM_CARD(22, "没有安装SIM卡"),
        CHANGE_USER(23, "切换账号"),
        PRELOAD_ERROR(24, "预加载错误")
    }

    /**
     * 跳转登录页面的埋点
     *
     * @param type 是否使用第三方登录 QuickLoginType.SHAN_YAN  QuickLoginType.NORMAL
     */
    @JvmStatic
    fun traceGotoLogin(type: String? = "normal") {
        // Delegates with an empty from, the same value the other overload uses by default.
        traceGotoLogin(type, "")
    }

    @JvmStatic
    fun traceGotoLogin(type: String? = "normal", from: String = "") {
        Trace().click(48156)
            .put("currPage", "forAll")
            .put("type", type)
            .put("from", from)
            .createTrace()
    }

    /**
     * 闪验登录按钮点击时的埋点
     *
     * @param type 是否使用第三方登录 QuickLoginType.SHAN_YAN  QuickLoginType.NORMAL
     */
    @JvmStatic
    fun traceOnClickOneKey(type: String? = "normal") {
        Trace().click(48155)
            .put("currPage", "quickLogin")
            .put("type", type)
            .createTrace()
    }

    /**
     * 当闪验登录UI展示成功或者失败时的埋点
     *
     * @param type 是否使用第三方登录 QuickLoginType.SHAN_YAN  QuickLoginType.NORMAL
     * @param errorCode ErrorMessage Code(闪验接口返回的code，接口成功的话不传)
     * @param errorMessages ErrorMessage Info(闪验接口返回的message，接口成功的话不传)
     */
    @JvmStatic
    fun traceOnOneKeyLoginShowOrError(type: String? = "normal", errorCode: Int? = null, errorMessages: String? = null) {
        // Logs the error pair before tracing. On a successful show both are null and appear as
        // "null" in the log.
        Logger.log("LoginTraceUtil : traceOnOneKeyLoginShowOrError errorCode=$errorCode  errorMessage=$errorMessages")
        // Unlike the other methods, this is a page view. A null errorCode is put as null rather
        // than as the string "null".
        Trace().pageView(23813, "quickLogin")
                .put("currPage", "quickLogin")
                .put("abTest", getLoginMobAbTest.toString())
                .put("type", type)
                .put("errorCode", errorCode?.toString())
                .put("errorMessages", errorMessages)
                .put("sourceType", if (getLoginMobAbTest) "mob" else "shanyan")
                .createTrace()
    }


    /**
     * 用户登录成功/失败 时的埋点
     * @param status 成功还是失败
     * @param type 是否使用第三方登录 QuickLoginType.SHAN_YAN  QuickLoginType.NORMAL
     * @param errorCode ErrorMessage Code(闪验接口返回的code，接口成功的话不传)
     * @param errorMessages ErrorMessage Info(闪验接口返回的message，接口成功的话不传)
     */
    fun traceOnLoginResult(
        status: String,
        type: String? = "normal",
        errorCode: Int? = null,
        errorMessages: String? = null
    ) {
        Logger.log("LoginTraceUtil : traceOnLoginResult errorCode=$errorCode  errorMessage=$errorMessages")
        // Reported through a meta id and the "login" service instead of click or pageView.
        // sourceType is "mob" when the flag is true and "shanyan" otherwise.
        Trace().setMetaId(23802).setServiceId("login")
                .put("status", status)
                .put("type", type)
                .put("errorCode", errorCode?.toString())
                .put("errorMessages", errorMessages)
                .put("sourceType", if (getLoginMobAbTest) "mob" else "shanyan")
                .createTrace()
    }
}
