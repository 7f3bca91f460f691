/*
 * Decides when to prompt logged-in overseas users, and when to request a push about another app,
 * using remote config, two local key-value stores and server calls. A login result sets a stored
 * overseas flag. onUserLoginSuccess and onAppResume both lead to checkOverSeasUserDialog, which
 * queries the server's verify state and then clears the flag, does nothing, or shows one of two
 * dialogs. Dialog buttons lead to a download page, an auth bundle with a web page, or logout
 * followed by login. The push path is separate: checkToRequestPush gates on login, a day-based
 * interval stored as a date string and whether a package is installed, then requests the push and
 * records the date.
 */
package com.ximalaya.ting.android.host.manager

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Bundle
import android.text.TextUtils

import com.calvotix.ting.android.host.activity.MainActivity
import com.ximalaya.ting.android.configurecenter.ConfigureCenter
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.util.ViewUtil
import com.ximalaya.ting.android.host.MainApplication
import com.ximalaya.ting.android.host.data.model.UserVerifyState
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage
import com.ximalaya.ting.android.host.manager.bundleframework.Configure
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router
import com.ximalaya.ting.android.host.manager.dialog.OverseasUserVerifyDialog
import com.ximalaya.ting.android.host.manager.handler.HandlerManager
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.ximalaya.ting.android.host.util.common.ToolUtil
import com.ximalaya.ting.android.host.util.constant.UrlConstants
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil
import com.ximalaya.ting.android.xmtrace.XMTraceApi

import java.text.SimpleDateFormat
import java.util.Locale

import kotlin.jvm.JvmStatic

/**
 * @description : 海外用户身份认证管理类
 */
object OverseasUserVerifyManager {

    /**
     * Equals 86,400,000 ms. It is multiplied by the configured day count as a Long, so large
     * counts do not overflow Int.
     */
    private const val ONE_DAY_MS = 1000L * 60 * 60 * 24
    /**
     * Kept in the MmkvCommonUtil store, while the overseas flag lives in MMKVUtil.
     */
    private const val KEY_REQUEST_PUSH_TIME = "key_request_push_time"

    /**
     * Written only at login while the config switch is on, and removed once the server reports a
     * verified state.
     */
    const val KEY_IS_OVERSEAS_USER = "is_overseas_user"
    /**
     * Fallback returned by getHimalayaDownloadLink when config has no value.
     */
    const val DEFAULT_HIMALAYA_DOWNLOAD_URL = "https://app-download.example/open"

    // 用户认证状态：未认证
    const val VERIFY_STATE_UNVERIFY = 1
    // 用户认证状态：审核中
    const val VERIFY_STATE_VERIFYING = 2
    // 用户认证状态：认证通过
    const val VERIFY_STATE_VERIFYED = 3
    // 用户认证状态：认证失败
    const val VERIFY_STATE_FAIL = -1

    /**
     * 配置的天数内（默认3天）是否请求过推送
     */
    fun isRequestPushInThreeDaysLimit(): Boolean {
        // 集控可配置：多久推送一次，默认3天
        val day = ConfigureCenter.getInstance()
            .getInt("toc", "himalaya_download_interval", 3)
        val pushTime = MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext())
            .getString(KEY_REQUEST_PUSH_TIME, "")
        if (TextUtils.isEmpty(pushTime)) {
            return false
        }
        // The stored value has day precision, so parsing gives local midnight of the save day, not
        // the save instant.
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        var requestPushTime = 0L
        val nowTime = System.currentTimeMillis()
        try {
            // A parse failure leaves 0, which makes the difference roughly the whole epoch span.
            // The check then returns false and a push may be requested again.
            requestPushTime = sdf.parse(pushTime).time
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val timeDiff = nowTime-requestPushTime
        // Example with the default 3 days: a date saved late in the evening reads as that day's
        // midnight, so the window closes 259,200,000 ms after that midnight, a little over two
        // days after the real request. A config of 0 or less makes this false for any past date. A
        // saved date in the future gives a negative difference and true.
        return timeDiff <= day * ONE_DAY_MS
    }

    /**
     * 保存当前时间为推送时间
     */
    fun saveRequestPushTime() {
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val date = sdf.format(System.currentTimeMillis())
        MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext())
            .saveString(KEY_REQUEST_PUSH_TIME, date)
    }

    /**
     * 检查是否需要请求push，并尝试请求
     */
    fun checkToRequestPush() {
        // Cheap local checks come first, then the package lookup, so the network request runs only
        // when every check passes.
        if (!UserInfoMannage.hasLogined()) {
            return
        }
        if (isRequestPushInThreeDaysLimit()) {
            // 间隔期内推送过了
            return
        }

        val ctx = ToolUtil.getCtx()
        if (checkAppInstalled(ctx, "com.ximalaya.ting.himalaya")) {
            // 用户有下载App了
            return
        }
        // The callback is null, so the outcome is never seen. The date is saved regardless, so a
        // failed request still blocks retries for the whole interval.
        CommonRequestM.requestHimalayaOverseasPush(null)
        saveRequestPushTime()
    }

    /**
     * 检查是否需要处理登录成功数据，并判断是否是海外用户进行保存
     */
    @JvmStatic
    fun onUserLoginSuccess(loginModel: LoginInfoModelNew?) {
        if (loginModel == null) {
            return
        }
        // A dash in the masked mobile number is the only sign of an overseas phone here.
        val isOverseasPhone = loginModel.mobileMask?.contains("-") == true
        val isOverSeaserified = ConfigureCenter.getInstance().getBool("toc", "login_oversea_verfiy_switch", false)
        // With the switch off nothing is written, so an earlier flag value stays and resume checks
        // keep using it.
        if (isOverSeaserified){
            MMKVUtil.getInstance().saveBoolean(KEY_IS_OVERSEAS_USER, isOverseasPhone)
            checkOverSeasUserDialog()
        }
    }

    /**
     * 检查是否弹出海外用户认证弹框
     */
    private fun checkOverSeasUserDialog(){
        // Both the stored flag and a current login are needed; otherwise no request is made.
        if (MMKVUtil.getInstance().getBoolean(KEY_IS_OVERSEAS_USER, false) && UserInfoMannage.hasLogined()) {
            CommonRequestM.queryUserVerifyState(object : IDataCallBack<UserVerifyState> {
                override fun onSuccess(data: UserVerifyState?) {
                    // Branches are checked in order, so one verified side wins over anything else,
                    // and a verifying side suppresses failure dialogs. Example: personal -1 and
                    // organization 2 lands in the second branch and shows nothing. A null result
                    // fails every comparison and does nothing.
                    if (data?.organizationVerifyState == VERIFY_STATE_VERIFYED
                        || data?.personalVerifyState == VERIFY_STATE_VERIFYED) {
                        // 企业or个人 已认证
                        MMKVUtil.getInstance().removeByKey(KEY_IS_OVERSEAS_USER)
                    } else if (data?.organizationVerifyState == VERIFY_STATE_VERIFYING
                        || data?.personalVerifyState == VERIFY_STATE_VERIFYING) {
                        // 审核中，不处理
                    } else if (data?.personalVerifyState == VERIFY_STATE_FAIL) {
                        // 个人实名认证失败
                        val result = data.personalVerifyRefuseMessage
                        // Personal failure is checked before organization failure, so when both
                        // have failed only the personal refuse message is shown.
                        showVerifyFailDialog(result)
                    } else if (data?.organizationVerifyState == VERIFY_STATE_FAIL) {
                        // 企业实名认证失败
                        val result = data.organizationVerifyRefuseMessage
                        showVerifyFailDialog(result)
                    } else if (data?.personalVerifyState == VERIFY_STATE_UNVERIFY
                        || data?.organizationVerifyState == VERIFY_STATE_UNVERIFY) {
                        // 待认证弹窗
                        showVerifyDialog()
                    }
                }

                // Errors are ignored. The flag stays set, so the next resume queries again.
                override fun onError(code: Int, message: String?) {
                }
            })
        }
    }

    /**
     * APP切换到前台
     */
    @JvmStatic
    fun onAppResume() {
        // Runs one second later on the UI thread, on every resume, so each switch to the
        // foreground sends a new query while the flag is set.
        HandlerManager.postOnUIThreadDelay4Kt(1000){
            checkOverSeasUserDialog()
        }
    }

    /**
     * 显示未认证弹窗 （海外用户）
     */
    private fun showVerifyDialog() {
        // No dialog appears unless the main activity is a MainActivity with no dialog already
        // showing, which keeps these prompts from stacking.
        val activity = MainApplication.getMainActivity() as? MainActivity
        if (activity == null) {
            return
        }
        if (ViewUtil.haveDialogIsShowing(activity)) {
            return
        }
        OverseasUserVerifyDialog.newInstance(activity, VERIFY_STATE_UNVERIFY, object : OverseasUserVerifyDialog.IOverseasDialogClickListener{
            override fun onClicked(clickType: Int, personalVerifyState: Int) {
                val dialodTitle = "实名认证"
                // Button codes: 0 opens the download page, 1 starts verification, and 2 logs out
                // and opens login; any other code does nothing.
                if (clickType == 0) {
                    // 去下载
                    gotoHimalayaDownload(dialodTitle)
                } else if (clickType == 1) {
                    // 去认证
                    gotoVerity(dialodTitle, "前往认证")
                } else if(clickType == 2){
                    // 退出登录
                    XMTraceApi.Trace().setMetaId(54648).setServiceId("dialogClick").put("Item", "退出登录").put("dialogTitle", dialodTitle).createTrace()
                    UserInfoMannage.logOut(ToolUtil.getCtx())
                    UserInfoMannage.gotoLogin(ToolUtil.getCtx(), 2)
                }
            }
        }).show()
    }

    /**
     * 显示认证失败弹窗
     */
    private fun showVerifyFailDialog(result: String) {
        val activity = MainApplication.getMainActivity() as? MainActivity
        if (activity == null) {
            return
        }
        if (ViewUtil.haveDialogIsShowing(activity)) {
            return
        }
        // Uses the same button codes as the unverified dialog, but the refuse message is passed to
        // the dialog as an extra argument and the trace uses a different title.
        OverseasUserVerifyDialog.newInstance(activity, VERIFY_STATE_FAIL, object : OverseasUserVerifyDialog.IOverseasDialogClickListener{
            override fun onClicked(clickType: Int, personalVerifyState: Int) {
                val dialodTitle = "实名认证失败"
                if (clickType == 0) {
                    // 去下载
                    gotoHimalayaDownload(dialodTitle)
                } else if (clickType == 1) {
                    // 去重新认证
                    gotoVerity(dialodTitle, "重新认证")
                } else if(clickType == 2){
                    // 退出登录
                    XMTraceApi.Trace().setMetaId(54648).setServiceId("dialogClick").put("Item", "退出登录").put("dialogTitle", dialodTitle).createTrace()
                    UserInfoMannage.logOut(ToolUtil.getCtx())
                    UserInfoMannage.gotoLogin(ToolUtil.getCtx(), 2)
                }
            }

        }, result).show()
    }

    private fun gotoHimalayaDownload(dialodTitle: String){
        // 去下载
        XMTraceApi.Trace().setMetaId(54648).setServiceId("dialogClick").put("Item", "或打开喜马拉雅国际版收听").put("dialogTitle", dialodTitle).createTrace()
        // The click is traced before the link is checked, so it is recorded even when no page
        // opens.
        val mLaunchUrl = getHimalayaDownloadLink()
        // A null or empty link, or a main activity that is not a MainActivity, ends without any
        // feedback.
        if (mLaunchUrl?.isNotEmpty() == true) {
            val currentActivity = MainApplication.getMainActivity()
            if (currentActivity is MainActivity) {
                val nativeH5 = NativeHybridFragment.newInstance(
                    mLaunchUrl,
                    false
                )
                currentActivity.startFragment(nativeH5)
            }
        }
    }

    fun getHimalayaDownloadLink(): String? {
        val himalayaDownloadLink = ConfigureCenter.getInstance()
            .getJsonString("toc", "himalaya_download_url", DEFAULT_HIMALAYA_DOWNLOAD_URL)
        return himalayaDownloadLink
    }

    /**
     * 去提示认证
     */
    private fun gotoVerity(dialogTitle: String, item: String){
        // The verification page depends on the "aliauth" bundle. The callback runs once the
        // install finishes, and only then is the click traced and the page opened.
        Router.getActionByCallback("aliauth", object : Router.IBundleInstallCallback {
            override fun onInstallSuccess(bundleModel: BundleModel) {
                // Callbacks for any other bundle are ignored.
                if (Configure.aliAuthBundleModel.bundleName == bundleModel.bundleName) {
                    XMTraceApi.Trace().setMetaId(54648).setServiceId("dialogClick").put(
                        "Item",
                        item
                    ).put("dialogTitle", dialogTitle).createTrace()
                    // The URL reaches NativeHybridFragment through the "extra_url" bundle key.
                    val url = UrlConstants.getInstanse().verifyPersonalH5Url()
                    val bundle = Bundle()
                    bundle.putString("extra_url", url)

                    val currentActivity = MainApplication.getMainActivity()
                    if (currentActivity is MainActivity) {
                        currentActivity.startFragment(
                            NativeHybridFragment::class.java,
                            bundle
                        )
                    }
                }
            }

            // Install failures, local or remote, are silent: no trace and no page.
            override fun onLocalInstallError(t: Throwable, bundleModel: BundleModel) {
            }

            override fun onRemoteInstallError(t: Throwable, bundleModel: BundleModel) {
            }
        }, true, 2)
    }

    // 通过PackageManager判断应用是否已安装
    private fun checkAppInstalled(context: Context, pkgName: String): Boolean {
        if (TextUtils.isEmpty(pkgName)) {
            return false
        }
        var packageInfo: PackageInfo? = null
        packageInfo = try {
            // getPackageInfo throws when the package is absent. Catching that turns it into null
            // and a false result.
            context.packageManager.getPackageInfo(pkgName, 0)
        } catch (e: Exception) {
            null
        }
        return packageInfo != null
    }
}
