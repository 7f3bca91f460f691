/*
 * Opens an app-store details page for a package and decides when to show a rating dialog. Opening
 * a store tries a store picked from the device manufacturer first, then the first installed store
 * in a fixed priority list, then a web page, and shows a toast when nothing can be launched. The
 * rating logic keeps all its state in the MmkvCommonUtil key-value store: a rated flag, the last
 * cancel time, a count of active days and one visit counter per page key. Callers record activity
 * with recordUserActive and count page visits with incrementAndShowRatingDialog, which shows the
 * dialog once any counter reaches its threshold. Cancelling the dialog restarts a waiting period
 * and the active-day count.
 */
package com.calvotix.ting.android.host.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build

import androidx.fragment.app.FragmentActivity

import com.calvotix.ting.android.host.util.ui.ToastUtil
import com.calvotix.ting.android.host.view.dialog.MarkDialog
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil
import com.ximalaya.ting.android.xmutil.Logger

import java.util.Calendar

object MarketUtils {
    const val MARKET_XIAOMI = "com.xiaomi.market"      // 小米
    const val MARKET_HUAWEI = "com.huawei.appmarket"   // 华为
    const val MARKET_OPPO = "com.heytap.market"        // OPPO
    const val MARKET_VIVO = "com.bbk.appstore"         // VIVO
    const val MARKET_360 = "com.qihoo.appstore"        // 360手机助手
    const val MARKET_TENCENT = "com.tencent.android.qqdownloader"  // 应用宝
    const val MARKET_MEIZU = "com.meizu.mstore"        // 魅族
    const val MARKET_LENOVO = "com.lenovo.leos.appstore"  // 联想
    const val MARKET_ZTE = "zte.com.market"            // 中兴
    const val MARKET_NUBIA = "com.nubia.neostore"      // 努比亚
    const val MARKET_SAMSUNG = "com.sec.android.app.samsungapps" // 三星
    const val MARKET_GOOGLE = "com.android.vending"     // Google Play
    const val MARKET_HONOR = "com.hihonor.appmarket"   // 荣耀
    const val MARKET_SMARTISAN = "com.smartisanos.appstore" // 锤子

    private const val TAG = "MarketUtils"
    // 存储键
    const val KEY_ALREADY_RATED = "already_rated" // 是否已经拨过评
    const val KEY_LAST_CANCEL_TIMESTAMP = "last_cancel_timestamp" // 用户关闭弹窗的时间戳

    const val KEY_CONSECUTIVE_ACTIVE_DAYS = "consecutive_active_days" // 连续活跃天数
    /**
     * The 30L keeps the product in Long, because 30 days is 2,592,000,000 ms and that exceeds
     * Int's maximum of 2,147,483,647.
     */
    private const val INTERVAL_TIME = 30L * 24 * 60 * 60 * 1000 // 30天的时间间隔（毫秒）
    /**
     * These page names also serve as the storage keys for the per-page visit counters in
     * UserActionTracker.
     */
    const val PAGE_SOUND_PLAY = "page_sound_play" // 播放页
    const val PAGE_SOUND_DETAILS = "page_sound_details" // 详情页
    const val PAGE_ROOM_DETAILS = "page_room_details" // 房间详情页

    /**
     * 跳转到指定应用市场的应用详情页
     * @param marketPkg 要跳转的应用市场包名
     */
    @JvmStatic
    fun goToMarket(
        context: Context,
        packageName: String,
        marketPkg: String? = null
    ) {
        try {
            // With no marketPkg the intent stays implicit, so the system picks whichever installed
            // app handles the market scheme.
            val uri = Uri.parse("market://details?id=${packageName}")
            val intent = Intent(Intent.ACTION_VIEW, uri)

            // 如果指定了应用市场包名，尝试直接启动该市场
            marketPkg?.let { pkg ->
                intent.setPackage(pkg)
            }

            // NEW_TASK is required because context may be an application context or another
            // non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)

        } catch (e: ActivityNotFoundException) {
            // 应用市场未安装或无法启动，尝试其他方式
            ToastUtil.showToast("未找到应用市场，尝试其他方式打开")
            // Only a missing handler leads to the fallback chain; any other failure below just
            // shows a toast.
            fallbackToAlternative(context, packageName)
        } catch (e: Exception) {
            ToastUtil.showToast("无法打开应用市场")
        }
    }

    /**
     * 根据手机厂商跳转到对应的应用市场
     */
    @JvmStatic
    fun goToMarketByManufacturer(context: Context, packageName: String) {
        // Lowercasing lets mixed-case values match the lowercase branches below, and several
        // manufacturer strings share one store package.
        val manufacturer = Build.MANUFACTURER.lowercase()

        val marketPkg = when (manufacturer) {
            "xiaomi", "redmi" -> "com.xiaomi.market"
            "huawei" -> "com.huawei.appmarket"
            "oppo", "realme", "oneplus" -> "com.heytap.market"
            "vivo" -> "com.bbk.appstore"
            "samsung" -> "com.sec.android.app.samsungapps"
            "google" -> "com.android.vending"
            "honor" -> "com.hihonor.appmarket"
            "meizu" -> "com.meizu.mstore"
            "lenovo" -> "com.lenovo.leos.appstore"
            "zte" -> "zte.com.market"
            "nubia" -> "com.nubia.neostore"
            "smartisan" -> "com.smartisanos.appstore"
            "asus" -> "com.android.vending" // 华硕使用 Google Play
            "sony" -> "com.android.vending" // 索尼使用 Google Play
            "htc" -> "com.android.vending"  // HTC使用 Google Play
            else -> null   // 其他厂商使用通用市场
        }

        // The mapped store is used only if its package is installed; an unmapped manufacturer or a
        // missing store goes straight to the fallback list.
        if (marketPkg != null && isAppInstalled(context, marketPkg)) {
            goToMarket(context, packageName, marketPkg)
        } else {
            // 对于不在映射表中的厂商，或者找不到对应市场，使用通用方式
            fallbackToAlternative(context, packageName)
        }
    }

    /**
     * 检查应用是否已安装
     */
    private fun isAppInstalled(context: Context, packageName: String): Boolean {
        return try {
            // getApplicationInfo throws NameNotFoundException for an unknown package, so reaching
            // the next line means the package is present.
            context.packageManager.getApplicationInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * 备用方案：跳转到第一个可用的应用市场
     */
    private fun fallbackToAlternative(context: Context, packageName: String) {
        // 常见的应用市场包名列表（按优先级排序）
        val commonMarkets = listOf(
            "com.huawei.appmarket",      // 华为
            "com.xiaomi.market",         // 小米
            "com.heytap.market",         // OPPO
            "com.bbk.appstore",          // VIVO
            "com.qihoo.appstore",        // 360
            "com.tencent.android.qqdownloader", // 应用宝
            "com.meizu.mstore",          // 魅族
            "com.lenovo.leos.appstore",  // 联想
            "zte.com.market",            // 中兴
            "com.nubia.neostore"         // 努比亚
        )

        // 首先尝试已安装的应用市场
        for (marketPkg in commonMarkets) {
            // The first installed store whose launch does not throw wins and ends the method; a
            // store that throws is skipped and the loop moves on to the next one.
            if (isAppInstalled(context, marketPkg)) {
                try {
                    val uri = Uri.parse("market://details?id=$packageName")
                    val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                        setPackage(marketPkg)
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    context.startActivity(intent)
                    return
                } catch (e: Exception) {
                    // 尝试下一个市场
                    continue
                }
            }
        }

        // 如果都没有安装应用市场，使用通用链接
        try {
            // Reached only when no listed store is installed or every launch failed; this opens a
            // web download page in whatever app handles https links, and the toast is the last
            // resort.
            val url = "https://a.app.qq.com/o/simple.jsp?pkgname=${packageName}"
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            ToastUtil.showToast("无法打开应用市场，请手动下载")
        }
    }

    /**
     * 检查应用市场是否已安装
     */
    fun isMarketInstalled(context: Context, marketPkg: String?): Boolean {
        // A null or empty name counts as not installed, without querying the package manager.
        if (marketPkg.isNullOrEmpty()) return false

        return try {
            context.packageManager.getPackageInfo(marketPkg, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * 获取已安装的应用市场列表
     */
    fun getInstalledMarkets(context: Context): List<String> {
        val commonMarkets = listOf(
            "com.xiaomi.market",
            "com.huawei.appmarket",
            "com.heytap.market",
            "com.bbk.appstore",
            "com.qihoo.appstore",
            "com.tencent.android.qqdownloader",
            "com.meizu.mstore",
            "com.lenovo.leos.appstore"
        )

        // filter keeps the list's order, so the result is the installed subset in the order above;
        // a store outside these eight is never reported.
        return commonMarkets.filter { isMarketInstalled(context, it) }
    }

    @JvmStatic
    fun showRatingDialog(context: Activity) {
        // The dialog needs a FragmentManager, so a plain Activity shows nothing and its counters
        // are left untouched.
        if (context is FragmentActivity) {
            val marketDialog = MarkDialog({
                // The first callback marks the user as rated, which makes shouldShowRatingDialog
                // and checkCancelTime return false from then on.
                MmkvCommonUtil.getInstance(context).saveBoolean(KEY_ALREADY_RATED, true)
            }, {
                // The second callback stores the cancel time and zeroes the active-day count, so
                // the dialog can only return after the interval has passed and three new active
                // days have been recorded.
                MmkvCommonUtil.getInstance(context)
                    .apply {
                        saveLong(KEY_LAST_CANCEL_TIMESTAMP, System.currentTimeMillis())
                        saveInt(KEY_CONSECUTIVE_ACTIVE_DAYS, 0)
                    }
            })
            // Counters are reset as soon as the dialog is shown, whichever callback fires later,
            // so each showing needs a fresh run of visits.
            marketDialog.show(context.supportFragmentManager, "Rating")
            // Resets the known pages and any page incremented since this process started.
            UserActionTracker.cleanActionCount(context)
        }

    }

    @JvmStatic
    fun incrementAndShowRatingDialog(context: Activity,page: String) {
        Logger.i(TAG, "incrementAndShowRatingDialog----->page:$page")
        // A visit is counted only while the user is eligible, so visits made during the waiting
        // period after a cancel never count toward a threshold.
        if (checkFirstAndActive(context)) {
            // 提取应用操作计数
            UserActionTracker.incrementActionCount(context, page)
        }
        // The check runs even when nothing was counted, so a threshold that was already reached
        // can still trigger the dialog.
        checkAndShowRatingDialog(context)
    }
    @JvmStatic
    fun checkAndShowRatingDialog(context: Activity) { // 检测是否展示弹窗
        if (shouldShowRatingDialog(context as Context)) {
            showRatingDialog(context)
        }
    }

    @JvmStatic
    fun shouldShowRatingDialog(context: Context): Boolean {
        val alreadyRated =
            MmkvCommonUtil.getInstance(context).getBoolean(KEY_ALREADY_RATED, false)
        Logger.i(TAG, "shouldShowRatingDialog----->alreadyRated: $alreadyRated")
        if (alreadyRated) return false

        if (checkFirstAndActive(context)) {
            // Each counter is checked on its own. For example, 10 detail-page visits show the
            // dialog, but 19 room visits plus 19 play visits do not.
            val soundDetailsCount = UserActionTracker.getActionCount(context, PAGE_SOUND_DETAILS)
            val roomDetailsCount = UserActionTracker.getActionCount(context, PAGE_ROOM_DETAILS)
            val soundPayCount = UserActionTracker.getActionCount(context, PAGE_SOUND_PLAY)
            Logger.i(
                TAG,
                "shouldShowRatingDialog---popUpCondition-->soundDetailsCount:$soundDetailsCount roomDetailsCount:$roomDetailsCount soundPlayCount:$soundPayCount"
            )
            // 2. 统计指定页面的子事件计数器，如果任意计数器值达到指定数量则返回 true
            return soundDetailsCount >= 10 || roomDetailsCount >= 20 || soundPayCount >= 20
        }
        return false
    }

    /**
     * 判断是否到达关闭弹窗的节点时间
     */
    private fun checkCancelTime(context: Context): Boolean {
        // Returns true only when the user has not rated, a cancel time has been recorded and at
        // least the interval has passed since it.
        val lastCancelTimestamp =
            MmkvCommonUtil.getInstance(context).getLong(KEY_LAST_CANCEL_TIMESTAMP, 0L)
        if (MmkvCommonUtil.getInstance(context).getBoolean(KEY_ALREADY_RATED, false)) return false
        if (lastCancelTimestamp > 0) {
            val currentTime = System.currentTimeMillis()
            // Debug builds wait one minute (60000 ms) instead of 30 days.
            val intervalTime: Long = if (ConstantsOpenSdk.isDebug) {
                1 * 60000
            } else {
                INTERVAL_TIME
            }
            Logger.i(
                TAG,
                "checkCancelTime----->currentTime:" + currentTime + "  intervalTime:" + intervalTime + " 访问间隔时间: " + (currentTime - lastCancelTimestamp)
            )
            // Example: a cancel 31 days ago gives 2,678,400,000 ms, which is at least the
            // 2,592,000,000 ms interval, so the result is true.
            return  (currentTime - lastCancelTimestamp) >= intervalTime
        }
        return false
    }

    /**
     * 检查是否首次弹窗
     */
    @JvmStatic
    private fun checkFirstAndActive(context: Context): Boolean {
        val consecutiveActiveDays =
            MmkvCommonUtil.getInstance(context).getInt(KEY_CONSECUTIVE_ACTIVE_DAYS, 0)
        Logger.i(TAG, "checkFirstAndActive----->活跃天数:$consecutiveActiveDays ")
        // && binds tighter than ||, so this is (interval passed and at least 3 active days) or (no
        // cancel time stored). Before any cancel the user is always eligible; after one, 31 days
        // later with 2 active days gives false and with 3 gives true.
        val value =
            checkCancelTime(context) && (consecutiveActiveDays >= 3) || (MmkvCommonUtil.getInstance(context).getLong(
                KEY_LAST_CANCEL_TIMESTAMP, 0L
            ) <= 0)
        return value
    }

    /**
     * 记录用户活跃日期
     */
    @JvmStatic
    fun recordUserActive(context: Context) {
        // Days are counted only after a cancel's waiting period has run out. Before the first
        // cancel the count stays at zero, which does not matter because eligibility then does not
        // depend on it.
        if (!checkCancelTime(context)) return
        val lastActiveDay =
            MmkvCommonUtil.getInstance(context)
                .getLong("last_active_day", 0L)
        // 如果是新的一天
        if (ConstantsOpenSdk.isDebug) {
            val intervalActiveDay = System.currentTimeMillis() - lastActiveDay
            Logger.i(
                TAG,
                "recordUserActive----->isDebug:" + ConstantsOpenSdk.isDebug + " intervalActiveDay:" + intervalActiveDay
            )
            // In debug builds each full minute since the last recorded activity counts as a new
            // active day, and the exact current time is stored.
            if (intervalActiveDay >= 1 * 60000) {
                val consecutiveActiveDays = MmkvCommonUtil.getInstance(context)
                    .getInt(KEY_CONSECUTIVE_ACTIVE_DAYS, 0) + 1
                Logger.i(
                    TAG,
                    "recordUserActive----->活跃天数consecutiveDays: $consecutiveActiveDays"
                )
                MmkvCommonUtil.getInstance(context)
                    .saveInt(KEY_CONSECUTIVE_ACTIVE_DAYS, consecutiveActiveDays)
                MmkvCommonUtil.getInstance(context).saveLong(
                    "last_active_day",
                    System.currentTimeMillis()
                )
            }
        } else {
            val today = getTodayStartTimestamp()
            Logger.i(
                TAG, "recordUserActive----->isDebug:" + ConstantsOpenSdk.isDebug + " lastActiveDay:" + lastActiveDay
                        + " today:" + today
            )
            // Release builds store local midnight, so any call on a later calendar day adds one.
            // Missed days do not reset the count; only a cancel does.
            if (lastActiveDay != today) {
                val consecutiveActiveDays = MmkvCommonUtil.getInstance(context)
                    .getInt(KEY_CONSECUTIVE_ACTIVE_DAYS, 0) + 1
                Logger.i(
                    TAG,
                    "recordUserActive----->活跃天数consecutiveDays: $consecutiveActiveDays"
                )
                MmkvCommonUtil.getInstance(context)
                    .saveInt(KEY_CONSECUTIVE_ACTIVE_DAYS, consecutiveActiveDays)
                MmkvCommonUtil.getInstance(context)
                    .saveLong("last_active_day", today)
            }
        }
    }

    /**
     * Returns local midnight in the default time zone; the value stays the same all day, which
     * lets recordUserActive compare it with plain equality.
     */
    private fun getTodayStartTimestamp(): Long {
        val calendar = Calendar.getInstance()
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        return calendar.timeInMillis
    }

    /**
     * Keeps per-page visit counters stored under the page string itself as the key, plus an
     * in-memory list of the pages incremented in this process.
     */
    object UserActionTracker {
        // 记录页面的计数器
        private val pages: MutableList<String> = mutableListOf()

        fun incrementActionCount(context: Context, page: String) {
            val count = MmkvCommonUtil.getInstance(context).getInt(page, 0) + 1
            MmkvCommonUtil.getInstance(context).saveInt(page, count)
            // A page is appended on every increment, so it can appear many times; duplicates only
            // cause repeated resets later.
            pages.add(page) // 添加页面到集合中
        }

        fun getActionCount(context: Context, page: String): Int {
            return MmkvCommonUtil.getInstance(context).getInt(page, 0)
        }

        fun resetActionCount(context: Context, page: String) {
            MmkvCommonUtil.getInstance(context).saveInt(page, 0)
        }

        fun cleanActionCount(context: Context) {
            val knownPages = listOf(
                MarketUtils.PAGE_SOUND_PLAY,
                MarketUtils.PAGE_SOUND_DETAILS,
                MarketUtils.PAGE_ROOM_DETAILS
            )
            // The union covers the three known keys plus any other page incremented since the
            // process started. Counters stored in an earlier process under other names keep their
            // values.
            for (page in pages + knownPages) {
                resetActionCount(context, page)
            }
            pages.clear()
        }
    }
}
