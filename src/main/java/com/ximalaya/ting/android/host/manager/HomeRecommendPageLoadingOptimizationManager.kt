/*
 * Tracks the home recommend page's startup state in one process-wide object: splash-ad show, click
 * and destroy events, the first loading cycle of the recommend page, and its first visible resume.
 * It passes these events to three listener lists. Preload decisions combine the OS level, an
 * ad-side override, a local toggle and values stored in MMKV, and the forced-preload answer is
 * computed once and cached. Loading-finish listeners are notified on the UI thread and then
 * dropped, and visibility listeners are dropped after one delivery. The lists are copy-on-write,
 * so callbacks may add or remove listeners while a list is being iterated.
 */
package com.ximalaya.ting.android.host.manager

import android.os.Build
import android.util.Log

import com.ximalaya.ting.android.configurecenter.ConfigureCenter
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.host.manager.handler.HandlerManager
import com.ximalaya.ting.android.host.util.common.ToolUtil
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil
import com.ximalaya.ting.android.xmutil.Logger

import java.util.concurrent.CopyOnWriteArrayList

/**
 * 首页加载优化的管理类
 */
object HomeRecommendPageLoadingOptimizationManager {

    const val TAG = "RecommendLoadOptManager"

    /**
     * 首页是否正在加载
     */
    private var mIsHomeRecommendPageLoading: Boolean? = null
    /**
     * Cached result of isNeedForcePreloadRecommendPage; null means not computed yet, and once set
     * it is kept for the process unless assigned from outside.
     */
    var isNeedForcePreloadRecommendPageBoolean: Boolean? = null

    // 是否存在开屏广告
    var mIsHasAdShowed = false

    /**
     * Set from outside; only an explicit false turns off the forced preload, while null or true
     * leaves the local decision in charge.
     */
    var mIsNeedForcePreLoadFromAD: Boolean? = null

    /**
     * Filled lazily by isDebug from a system property and reused after that.
     */
    var mIsOpenLog: Boolean? = null

    /**
     * The loading-finish list is cleared after each notification and on page destroy, so a
     * listener must register again for the next cycle.
     */
    private val mHomeRecommendPageLoadingListeners = CopyOnWriteArrayList<IHomeRecommendPageLoadingListener>()
    private val mRecommendFragmentVisibleListeners = CopyOnWriteArrayList<IRecommendFragmentVisibleListener>()
    private val mAdShowAndDestroyListeners = CopyOnWriteArrayList<IAdShowAndDestroyListener>()

    fun onAdShow() {
        mIsHasAdShowed = true
    }

    /**
     * Clears the ad flag before notifying, so a listener that calls
     * canNotInitLessImportantComponent inside the callback already sees false.
     */
    fun onAdClick() {
        mIsHasAdShowed = false
        for (listener in mAdShowAndDestroyListeners) {
            listener.onAdClick()
        }
    }

    fun onAdDestroy() {
        mIsHasAdShowed = false

        for (listener in mAdShowAndDestroyListeners) {
            listener.onAdDestroy()
        }
    }

    /**
     * Only a visible resume counts: it clears the ad flag, notifies the visibility listeners, then
     * empties the list, so later resumes notify no one until listeners register again.
     */
    fun onRecommendFragmentResume(visible: Boolean) {
        if (!visible) return
        mIsHasAdShowed = false
        for (listener in mRecommendFragmentVisibleListeners) {
            listener.onRecommendFragmentVisible()
        }
        mRecommendFragmentVisibleListeners.clear()
    }

    /**
     * Checks run in order: API 29 or lower gives false, an explicit ad-side false gives false,
     * otherwise the cached flag is used. On the first call that flag comes from the toggle or,
     * when the toggle is off, from the stored server flag with default false. Example: API 30,
     * toggle off and nothing stored caches false, and every later call returns false.
     */
    fun isNeedForcePreloadRecommendPage(): Boolean {

        // SDK_INT 29 is Android 10, so Android 10 and below never force the preload.
        if (Build.VERSION.SDK_INT <= 29) {
            log("____isNeedForcePreloadRecommendPage 小于Android 10不加载 ")
            return false
        }

        if (mIsNeedForcePreLoadFromAD == false) {
            log("____isNeedForcePreloadRecommendPage 广告允许预加载，本地优化逻辑不起作用")
            return false
        }

        if (isNeedForcePreloadRecommendPageBoolean == null) {
            // 首次 需要存储使用到的时候，做好存储
            if (isSwitchOpen()) {
                Log.d("homePreload", "isNeedForcePreloadRecommendPage  isSwitchOpen ")
                isNeedForcePreloadRecommendPageBoolean = true
            } else {
                isNeedForcePreloadRecommendPageBoolean =
                    MmkvCommonUtil.getInstance(ToolUtil.getCtx()).getBoolean("is_need_force_preload_recommend_server", false)
                log("____isNeedForcePreloadRecommendPage = $isNeedForcePreloadRecommendPageBoolean")
            }
        }
        return isNeedForcePreloadRecommendPageBoolean == true
    }

    /**
     * Unlike the forced check, this has no OS or ad gate and no cache, and it reads storage on
     * every call.
     */
    fun isNeedPreLoadFromLocal(): Boolean {
        if (isSwitchOpen()) {
            Log.d("homePreload", "isNeedForcePreloadRecommendPage  isSwitchOpen ")
            return true
        }
        return MmkvCommonUtil.getInstance(ToolUtil.getCtx()).getBoolean("is_pre_load_local_data", false)
    }

    /**
     * True only while forced preload applies and a splash ad is showing, meaning between onAdShow
     * and the next click, destroy or visible resume.
     */
    fun canNotInitLessImportantComponent(): Boolean {
        return isNeedForcePreloadRecommendPage() && mIsHasAdShowed
    }

    fun isHomeRecommendPageLoading(): Boolean {
        return (mIsHomeRecommendPageLoading ?: false) && !isTraceFinish()
    }

    private fun isTraceFinish(): Boolean {
        // 始终视为已结束
        return true
    }

    fun isSwitchOpen(): Boolean {
        return MMKVUtil.getInstance().getBoolean("LaunchHomePreloadToggle_0607", false)
    }

    /**
     * Resets the state to null so the next loading(true) counts as a first cycle again, and drops
     * pending finish listeners without notifying them.
     */
    fun onRecommendPageDestroy() {
        mIsHomeRecommendPageLoading = null
        mHomeRecommendPageLoadingListeners.clear()
    }

    /**
     * Only the first true after a reset moves null to true. A false is acted on only when the
     * state is true and moves it to false, so repeated or unpaired calls do nothing. Listeners run
     * later on the UI thread, so one added after posting but before the post runs is notified too.
     */
    fun onHomeRecommendPageLoading(loading: Boolean) {
        if (!loading) {
            if (mIsHomeRecommendPageLoading == true) {
                mIsHomeRecommendPageLoading = false
                if (mHomeRecommendPageLoadingListeners.isNotEmpty()) {
                    HandlerManager.postOnUIThread {
                        try {
                            for (listener in mHomeRecommendPageLoadingListeners) {
                                listener.onLoadingFinish()
                            }
                            mHomeRecommendPageLoadingListeners.clear()
                        } catch (e: Exception) {
                            Logger.e(e)
                        }
                        Logger.i("_XmTraceMonitor", "onHomeRecommendPageLoading")
                    }
                }
            }
        } else {
            // 只取首次加载的
            if (mIsHomeRecommendPageLoading == null) {
                mIsHomeRecommendPageLoading = true
            }
        }
    }

    /**
     * Has no duplicate check, unlike the other add methods, so a listener added twice is notified
     * twice.
     */
    fun addHomeRecommendPageLoadingListenersH(listener: IHomeRecommendPageLoadingListener) {
        mHomeRecommendPageLoadingListeners.add(listener)
    }

    fun removeHomeRecommendPageLoadingListenersH(listener: IHomeRecommendPageLoadingListener) {
        mHomeRecommendPageLoadingListeners.remove(listener)
    }

    fun addRecommendFragmentVisibleListeners(listener: IRecommendFragmentVisibleListener) {
        if (!mRecommendFragmentVisibleListeners.contains(listener)) {
            mRecommendFragmentVisibleListeners.add(listener)
        }
    }

    fun removeRecommendFragmentVisibleListeners(listener: IRecommendFragmentVisibleListener) {
        if (mRecommendFragmentVisibleListeners.contains(listener)) {
            mRecommendFragmentVisibleListeners.remove(listener)
        }
    }

    fun addAdShowAndDestroyListeners(listener: IAdShowAndDestroyListener) {
        if (!mAdShowAndDestroyListeners.contains(listener)) {
            mAdShowAndDestroyListeners.add(listener)
        }
    }

    fun removeAdShowAndDestroyListeners(listener: IAdShowAndDestroyListener) {
        if (mAdShowAndDestroyListeners.contains(listener)) {
            mAdShowAndDestroyListeners.remove(listener)
        }
    }

    interface IHomeRecommendPageLoadingListener {
        fun onLoadingFinish()
    }

    interface IRecommendFragmentVisibleListener {
        fun onRecommendFragmentVisible()
    }

    interface IAdShowAndDestroyListener {
        fun onAdClick()
        fun onAdDestroy()
    }

    /**
     * Makes sure the configure callback is registered only once per process.
     */
    private var mHasSaveDelayOtherTabCreateConfig = false

    /**
     * Returns the value that an earlier config callback stored, so before any callback has saved
     * it the answer is false. Returns false when there is no application context yet. The callback
     * copies the remote flag into MMKV each time it runs.
     */
    fun needDelayOtherTabCreate(): Boolean {
        val context = BaseApplication.getMyApplicationContext()?: return false
        if (!mHasSaveDelayOtherTabCreateConfig) {
            mHasSaveDelayOtherTabCreateConfig = true
            ConfigureCenter.getInstance().registerConfigureCallback {
                val value = ConfigureCenter.getInstance().getBool("toc", "home_page_other_tab_delay_create", false)
                MmkvCommonUtil.getInstance(context).saveBoolean("key_homepage_other_tab_delay_create", value)
            }
        }
        return MmkvCommonUtil.getInstance(context).getBoolean("key_homepage_other_tab_delay_create", false)
    }

    /**
     * Logs only when isDebug is true; the Log.d calls above run whatever the flag says.
     */
    fun log(msg: String) {
        if (!isDebug()) return
        Log.i(TAG, msg)
    }

    /**
     * Reads the system property once; "1" turns logging on, and any other value, including the
     * default "-1", turns it off.
     */
    fun isDebug(): Boolean {
        if (mIsOpenLog == null) {
            mIsOpenLog = ToolUtil.getSystemProperty("debug.chenfei.recommend_opt", "-1") == "1"
        }
        return mIsOpenLog!!
    }
}
