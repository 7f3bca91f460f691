/*
 * Decides whether a screen reader is running by requiring two things: AccessibilityManager reports
 * accessibility as enabled, and some installed service that answers the spoken-feedback intent is
 * active. isScreenReaderEnable computes this once and caches it in the two private fields.
 * isScreenReaderEnableNew recomputes on every call and overwrites the same cached value, but it
 * never sets the loaded flag. How "active" is checked depends on the system version. Below Android
 * O, the readers' package names are compared with the running services. From O on, each reader's
 * "package/class" name is looked up in the secure enabled-accessibility-services setting.
 */
package com.ximalaya.ting.android.host.util

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.view.accessibility.AccessibilityManager
import com.ximalaya.ting.android.host.MainApplication
import com.ximalaya.ting.android.host.util.hook.SettingsSecureHookProxy

object AccessibilityUtil {
    private const val SCREEN_READER_INTENT_ACTION = "android.accessibilityservice.AccessibilityService"
    private const val SCREEN_READER_INTENT_CATEGORY = "android.accessibilityservice.category.FEEDBACK_SPOKEN"
    /**
     * Last computed result, shared by both public methods; it stays false until a computation
     * succeeds.
     */
    private var mScreenReaderEnable = false
    /**
     * Set only after a computation finishes without an exception, so a failed attempt is retried
     * on the next call.
     */
    private var mHasLoadScreenReaderEnable = false

    fun isScreenReaderEnable(): Boolean {
        // Without an application context this returns false and leaves the cache untouched.
        val context = MainApplication.getMyApplicationContext() ?: return false
        if (!mHasLoadScreenReaderEnable) {
            try {
                // 这个判断手机通道的无障碍功能是否打开
                val manager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager
                val accessibilityEnabled = manager?.isEnabled ?: false
                val screenReaderActive = isScreenReaderActive(context)

                // Both conditions must hold. For example, accessibility turned on for a non-spoken
                // service with no screen reader enabled gives false.
                mScreenReaderEnable = accessibilityEnabled && screenReaderActive
                mHasLoadScreenReaderEnable = true
            } catch (throwable: Exception) {
                throwable.printStackTrace()
            }
        }
        return mScreenReaderEnable
    }
    /**
     * 每次重新读取，不使用缓存结果
     */
    fun isScreenReaderEnableNew(): Boolean {
        val context = MainApplication.getMyApplicationContext() ?: return false
        try {
            // 这个判断手机通道的无障碍功能是否打开
            val manager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager
            val accessibilityEnabled = manager?.isEnabled ?: false
            val screenReaderActive = isScreenReaderActive(context)

            // If an exception is thrown, the previous cached value is returned rather than a fresh
            // false.
            mScreenReaderEnable = accessibilityEnabled && screenReaderActive
        } catch (throwable: Exception) {
            throwable.printStackTrace()
        }
        return mScreenReaderEnable
    }
    private fun isScreenReaderActive(context: Context): Boolean {
        val screenReaderIntent = Intent(SCREEN_READER_INTENT_ACTION)
        screenReaderIntent.addCategory(SCREEN_READER_INTENT_CATEGORY)
        val screenReaders = context.packageManager
            .queryIntentServices(screenReaderIntent, 0)
        // When no installed service answers the spoken-feedback intent, none can be active, so the
        // slower checks are skipped.
        if (screenReaders.isEmpty()) {
            return false
        }
        //8.0以下使用这种方法
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            val runningService: MutableList<String?> = ArrayList()
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return false
            val runningServices = activityManager
                .getRunningServices(Int.MAX_VALUE)
            for (service in runningServices) {
                runningService.add(service.service.packageName)
            }
            for (screenReader in screenReaders) {
                // Matching is by package only, so any running service from a reader's package
                // counts as that reader being active.
                if (runningService.contains(screenReader?.serviceInfo?.packageName)) {
                    return true
                }
            }
            return false
        }
        var active = false
        for (screenReader in screenReaders) {
            // The results are combined with a non-short-circuit or, so every reader is checked
            // even after one matches.
            active = active or isAccessibilitySettingsOn(
                context,
                "${screenReader.serviceInfo.packageName}/${screenReader.serviceInfo.name}"
            )
        }
        return active
    }

    private fun isAccessibilitySettingsOn(context: Context, service: String): Boolean {
        var accessibilityEnabled = 0
        val colonSplitter = TextUtils.SimpleStringSplitter(':')
        // The setting holds a colon-separated list of enabled service names; it is read through
        // SettingsSecureHookProxy.
        val settingValue = SettingsSecureHookProxy.getString(
            context.applicationContext.contentResolver,
            Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES
        )
        // A null or empty setting means no service is listed, so the result is false.
        if (!settingValue.isNullOrEmpty()) {
            colonSplitter.setString(settingValue)
            while (colonSplitter.hasNext()) {
                val accessibilityService = colonSplitter.next()
                // The comparison ignores case; the first equal entry ends the scan.
                if (accessibilityService != null && accessibilityService.equals(service, ignoreCase = true)) {
                    accessibilityEnabled = 1
                    break
                }
            }
        }
        return accessibilityEnabled == 1
    }
}
