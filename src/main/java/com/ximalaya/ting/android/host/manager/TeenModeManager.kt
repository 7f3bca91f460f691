/*
 * Decides whether the new teen-mode home page applies, and if it does, asks the router to install
 * the "kid" bundle. The page applies only when child protection is on and a remote config switch
 * is open for the running app version. checkInstallKidBundle checks isNewTeenModeHomePage, which
 * combines ChildProtectManager with isUseNewTeenModeStyle. That method reads the config JSON and
 * passes the two version strings to compareVersionNumbers.
 */
package com.ximalaya.ting.android.host.manager

import android.content.Context
import android.text.TextUtils

import com.ximalaya.ting.android.configurecenter.ConfigureCenter
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.util.SerialInfo
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router
import com.ximalaya.ting.android.host.manager.childprotect.ChildProtectManager
import com.ximalaya.ting.android.xmutil.Logger

object TeenModeManager {
    private const val TAG = "TeenModeManagerTAG"
    var isFirstOpenTeenMode = false

    /**
     * Does nothing unless the teen home page applies; the install results are only logged.
     */
    fun checkInstallKidBundle(context: Context?) {
        if (!isNewTeenModeHomePage(context)) return
        Router.getActionByCallback("kid", object : Router.IBundleInstallCallback {
            override fun onInstallSuccess(bundleModel: BundleModel) {
                Logger.d(TAG,"------------onInstallSuccess")
            }
            override fun onLocalInstallError(t: Throwable, bundleModel: BundleModel) {
                Logger.e(TAG,"------------onInstallError")
            }
            override fun onRemoteInstallError(t: Throwable, bundleModel: BundleModel) {
            }
        })
    }

    fun isNewTeenModeHomePage(context: Context?): Boolean {
        return ChildProtectManager.isChildProtectOpen(context)
                && isUseNewTeenModeStyle()
    }

    /**
     * Returns false when the config is missing, when isOpen is false, or when reading or parsing
     * throws. A missing startVersion is read as a blank string, which the comparison turns into
     * -1, so the style stays off.
     */
    fun isUseNewTeenModeStyle(): Boolean {
        return try {
            val json =
                ConfigureCenter.getInstance().getJson("kid", "kid_teen_mode_config") ?: return false
            val isOpen = json.optBoolean("isOpen", false)
            if (!isOpen) return false
            val startVersion = json.optString("startVersion")
            val curVersion = SerialInfo.getVersionName(BaseApplication.mAppInstance)
            // Example: current 9.12.0 against start 9.3 compares 9 with 9, then 12 with 3, and
            // returns 1, so the style is supported.
            val isSupport = compareVersionNumbers(curVersion, startVersion)>=0
            Logger.d(
                TAG, "getTeemModeConfig curVersion=" + curVersion +
                        " startVersion=" + startVersion + " isSupport=" + isSupport
            )
            return isSupport
        } catch (e: Throwable) {
            Logger.e(TAG, "getTeemModeConfig Error = " + e.message)
            false
        }
    }

    /**
     * 比较两个版本号
     * version1 > version2 返回正数
     * version1 == version2 返回0
     * version1 < version2 返回负数
     */
    private fun compareVersionNumbers(version1: String?, version2: String?): Int {
        if (version1.isNullOrBlank()||version2.isNullOrBlank())return -1
        val vals1: List<Int>
        val vals2: List<Int>
        var isValid=0
        // A segment that is not all digits counts as 0. A segment too large for Int throws, and
        // the method returns -1.
        try{vals1 = version1.split(".").map {
            if (TextUtils.isDigitsOnly(it)) it.toInt() else 0
        }
        vals2 = version2.split(".").map {
            if (TextUtils.isDigitsOnly(it)) it.toInt() else 0
        }
            isValid=minOf(vals1.size, vals2.size)
        }catch (e:Throwable){
            return -1
        }
        if (isValid==0) return -1
        for (i in 0 until isValid) {
            if (vals1[i] > vals2[i]) return 1
            if (vals1[i] < vals2[i]) return -1
        }

        // When every shared segment is equal, the longer list wins: 9.3 against 9.3.1 gives -1,
        // and lists of equal length give 0.
        return if (vals1.size <= isValid) if (vals2.size > isValid) -1 else 0 else 1

    }
}
