/*
 * Schedules a "rate the app" bottom dialog and decides whether it may appear. showDialog posts one
 * shared runnable to the UI thread, replacing any pending post. init keeps a weak reference to the
 * host fragment, and release cancels the post and drops that reference. When the runnable fires,
 * three checks must pass: no store-rating click within the top-rate interval, no earlier show
 * within the minimum interval, and fewer shows in the last 30 days than the monthly cap. Shows are
 * logged as timestamp keys in a separate MMKV store. All thresholds come from a JSON config that
 * is parsed again on every read.
 */
package com.ximalaya.ting.android.host.manager.appcomment

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.ximalaya.ting.android.configurecenter.ConfigureCenter
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.util.ViewUtil
import com.ximalaya.ting.android.host.fragment.BaseFragment2
import com.ximalaya.ting.android.host.manager.handler.HandlerManager
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil
import org.json.JSONObject
import java.lang.ref.WeakReference

object AppCommentManager {
    const val BUS_KEY_BASE = "基础好评弹窗"
    private const val KEY_APP_COMMENT_LAST_TIME = "app_comment_last_time"
    private const val KEY_APP_COMMENT_CLICK_TIME = "app_comment_click_time"
    private var fragmentReference : WeakReference<BaseFragment2>? = null
    /**
     * One shared instance, so removeCallbacks in showDialog and release can cancel exactly the
     * pending post.
     */
    private val mAppCommentRunnable = Runnable { showAppCommendDialogInner() }
    /**
     * delayLong is in milliseconds; show = false only cancels a pending dialog.
     */
    fun showDialog(delayLong: Long, show: Boolean = true) {
        HandlerManager.removeCallbacks(mAppCommentRunnable)
        if (show) {
            HandlerManager.postOnUIThreadDelay(mAppCommentRunnable, delayLong)
        }
    }

    fun init(baseFragment2: BaseFragment2?) {
        // A null argument keeps the previous reference.
        baseFragment2?.let {
            fragmentReference = WeakReference(it)
        }
    }

    fun release() {
        HandlerManager.removeCallbacks(mAppCommentRunnable)
        fragmentReference = null
    }

    private fun shouldShowAppCommendDialog(): Boolean {
        val lastClickTime = MMKVUtil.getInstance().getLong(KEY_APP_COMMENT_CLICK_TIME, 0)
        val lastShowTime = MMKVUtil.getInstance().getLong(KEY_APP_COMMENT_LAST_TIME, 0)
        // With the default 180 days the window is 15,552,000,000 ms, so a click made 10 days ago
        // blocks the dialog.
        if (lastClickTime > 0 && System.currentTimeMillis() - lastClickTime < (getTwiceTopRateIntervalDay() * 24 * 60 * 60 * 1000L)) {
            // 用户给过应用商店好评， T天（默认180 天)内不再给好评相关弹窗或弹卡
            return false
        }

        // Defaults to 15 days when the config or its key is absent.
        val minTime = getTwiceIntervalDay()

        // 用户同一事件范围内曝光N次（或者给过好评），T天内不会弹基础好评框
        if (lastShowTime > 0 && System.currentTimeMillis() - lastShowTime < (minTime * 24 * 60L * 60L * 1000L)) {
            return false
        }

        // 30日无操作清除日志.
        val maxCount = getMaxCountOneMonth()
        // 30 days before now, which is 2,592,000,000 ms earlier.
        val times1MouthAgom = System.currentTimeMillis() - 30L * 24L * 60L * 60L * 1000L
        val removeList = ArrayList<String>()
        // Each key is the string of a past show time in milliseconds, so keys older than the
        // cutoff are pruned before counting.
        MMKVUtil.getInstance("AppCommentManager").allKeys?.forEach {
            val aLong = it?.toLong()
            if (aLong == null || aLong < times1MouthAgom) {
                removeList.add(it)
            }
        }

        // Removal happens after the scan so the store is not changed while its keys are being
        // walked.
        for (key in removeList) {
            MMKVUtil.getInstance("AppCommentManager").removeByKey(key)
        }
        // For example, with the default cap of 2 and one show left after pruning, 1 < 2 allows the
        // dialog, while two shows block it.
        return (MMKVUtil.getInstance("AppCommentManager").allKeys?.size
                ?: 0) < maxCount
    }

    private fun showAppCommendDialogInner() {
        if (!shouldShowAppCommendDialog()) {
            return
        }
        if (ViewUtil.haveDialogIsShowing(BaseApplication.getMainActivity() as? FragmentActivity)) {
            return
        }
        // Both stores record a show only while the fragment is still alive: the last-show time for
        // the interval check and one timestamp key for the monthly count.
        fragmentReference?.get()?.let {
            MMKVUtil.getInstance().saveLong(KEY_APP_COMMENT_LAST_TIME, System.currentTimeMillis())
            MMKVUtil.getInstance("AppCommentManager").saveLong(System.currentTimeMillis().toString(), System.currentTimeMillis())
            ViewUtil.setHasDialogShow(false)
            showAppCommentDialogForGlobal(fragmentReference?.get(), null, null, null, BUS_KEY_BASE, "newPlay", null, null)
        }
    }


    /**
     * 两次好评弹窗之间的最小间隔天, 默认15天
     */
    private fun getTwiceIntervalDay(): Long {
        val dataConfigCenter = getDataConfigCenter()
        // Falls back to 15 both when there is no config and when the key is missing.
        return dataConfigCenter?.optLong("twiceIntervalDay", 15) ?: 15
    }

    /**
     * 同一用户每个月弹窗的最大次数
     */
    private fun getMaxCountOneMonth(): Long {
        val dataConfigCenter = getDataConfigCenter()
        return dataConfigCenter?.optLong("maxCountOneMonth", 2) ?: 2
    }

    /**
     * '用户给过应用商店好评， T天内不在给好评相关弹窗或弹卡'的天数周期，默认180天
     */
    private fun getTwiceTopRateIntervalDay(): Int {
        val dataConfigCenter = getDataConfigCenter()
        return dataConfigCenter?.optInt("twiceTopRateIntervalDay", 180) ?: 180
    }

    fun getDialogTitle(defaultValue: String?): String? {
        val dataConfigCenter = getDataConfigCenter()
        return if (dataConfigCenter != null) {
            // optString returns defaultValue when the key is absent.
            dataConfigCenter.optString("dialogTitle", defaultValue)
        } else defaultValue
    }

    fun getConfigString(key: String?, defaultValue: String?): String {
        // A null or empty key returns the default, or an empty string when the default is null.
        if (TextUtils.isEmpty(key)) {
            return defaultValue.orEmpty()
        }
        val dataConfigCenter = getDataConfigCenter()
        return if (dataConfigCenter != null) {
            dataConfigCenter.optString(key, defaultValue.orEmpty())
        } else defaultValue.orEmpty()

    }

    fun showAppCommentDialogForGlobal(baseFragment2: BaseFragment2?, dialogTitle: String?, praiseTitle: String?, feedbackTitle: String?, busType: String?, currPage: String?, goodClickCallBack: AppCommentBottomDialog.IOnBtnClick?, badClickCallBack: AppCommentBottomDialog.IOnBtnClick?) {
        if (ViewUtil.haveDialogIsShowing(BaseApplication.getMainActivity() as? FragmentActivity)) {
            return
        }
        // Does nothing when no fragment is given.
        baseFragment2?.let {
            AppCommentBottomDialog.show(baseFragment2, dialogTitle, praiseTitle, feedbackTitle, busType, currPage, goodClickCallBack, badClickCallBack)
        }

    }

    private fun getDataConfigCenter() : JSONObject? {
        // An empty value means no config, so every getter falls back to its built-in default.
        val dataConfig = ConfigureCenter.getInstance().getString("toc", "key_app_comment_new_config", "")
        if (!TextUtils.isEmpty(dataConfig)) {
            return JSONObject(dataConfig)
        }
        return null
    }

    /**
     * Saves the click time that the first check in shouldShowAppCommendDialog compares against.
     */
    fun onAppCommendDialogActiveClick() {
        MMKVUtil.getInstance().saveLong(KEY_APP_COMMENT_CLICK_TIME, System.currentTimeMillis())
    }
}
