/*
 * Keeps the app's accessibility-mode state and drives the tab-based fragment UI that is shown
 * while the mode is on. The mode flag lives in MMKV storage and is cached in memory; the cache is
 * reloaded when a cross-process change flag is raised. A configure-center callback decides whether
 * the entry is allowed for this app version, and then tries a one-time automatic entry when the
 * system screen reader with touch exploration is on. Tab switching, driven by a RadioGroup, hides
 * the current tab fragment and shows or lazily creates the chosen one inside MainActivity,
 * tracking the visible tab in mCurTab.
 */
package com.ximalaya.ting.android.host.manager

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.RadioGroup

import androidx.fragment.app.FragmentTransaction

import com.calvotix.ting.android.host.activity.MainActivity
import com.ximalaya.ting.android.configurecenter.ConfigureCenter
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.util.CustomToast
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.fragment.BaseFragment2
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router
import com.ximalaya.ting.android.host.manager.childprotect.ChildProtectManager
import com.ximalaya.ting.android.host.manager.handler.HandlerManager
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.ximalaya.ting.android.host.util.VersionCompareUtil
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import com.ximalaya.ting.android.opensdk.player.manager.CrossProcessTransferValueManager
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil
import com.ximalaya.ting.android.xmtrace.XMTraceApi
import com.ximalaya.ting.android.xmutil.Logger
import com.ximalaya.ting.android.xmutil.ProcessUtil

/**
 * 无障碍模式管理类
 */
object AccessibilityModeManager {

    private const val TAG = "AccessibilityModeManager"

    /**
     * Cached mode flag; null means it has not been read from storage yet, and readers treat null
     * as off.
     */
    private var mIsAccessibilityMode: Boolean? = null

    /**
     * One-shot guard so the auto-enter check runs at most once per process, even though several
     * callers can trigger it.
     */
    private var mHasCheckAutoEnterAccessibilityMode = false
    private var mHasShowAccessibilityModeTab = false

    private var mCanShowEntry = false
    /**
     * Another gate for auto-enter; nothing in this object sets it to true, so auto-enter keeps
     * returning early until some caller sets it.
     */
    var hasSyncElderlyMode = false

    private var mConfigStartVersion = ""
    private var mVersion = ""

    private var mHasPreloadElderlyBundle = false

    /**
     * Each tab pairs the fragment tag used to find its fragment again with the RadioButton id that
     * selects it.
     */
    private enum class TAB(val tag: String, val checkedId: Int) {
        HOME_PAGE("accessibility_mode_home", R.id.host_accessibility_mode_tab_home_page),
        SUBSCRIBE("accessibility_mode_subscribe", R.id.host_accessibility_mode_tab_subscribe),
        IMPORT("accessibility_mode_import", R.id.host_accessibility_mode_tab_import),
        MINE("accessibility_mode_mine", R.id.host_accessibility_mode_tab_mine)
    }


    private var mCurTab: TAB? = null
    /**
     * Reset to true after every checked-change callback, so setting it to false suppresses
     * fragment switching and tracing for the next change only.
     */
    private var mIsRadioGroupUserTriggered = true

    init {
        // The callback is posted to the UI thread so that checkNeedAutoEnterAccessibilityMode,
        // which returns early off the main thread, can actually run.
        ConfigureCenter.getInstance().registerConfigureCallback{
            HandlerManager.postOnUIThread {
                mConfigStartVersion = ConfigureCenter.getInstance().getString("toc", "accessibility_mode_entry_start_version", "")
                // An empty start version from config leaves mCanShowEntry false, so auto-enter
                // stays off.
                if (mConfigStartVersion.isEmpty()) {
                    return@postOnUIThread
                }
                mVersion = CommonRequestM.getInstanse().versionNameFour ?:""
                if (mVersion.isNullOrEmpty()) {
                    return@postOnUIThread
                }
                try {
                    // The entry is enabled only when the compare result is zero or more; if the
                    // compare throws, the exception is logged and the entry stays off.
                    if (VersionCompareUtil.compare(mVersion, mConfigStartVersion) >= 0) {
                        mCanShowEntry = true
                        checkNeedAutoEnterAccessibilityMode()
                    }
                } catch (e: Exception) {
                    Logger.e(TAG, e.toString())
                }
            }
        }
    }

    fun isAccessibilityMode(): Boolean {
        return isAccessibilityMode(false)
    }

    /**
     * Returns true only when the stored flag is true. With canAutoEnter set and the mode off, it
     * also tries the one-time auto-enter, which is still subject to its own guards.
     */
    fun isAccessibilityMode(canAutoEnter: Boolean): Boolean {
        // Another process can change the stored flag, so the cache is reloaded whenever the shared
        // change flag is set, and the flag is then cleared so that later calls use the cache.
        if (mIsAccessibilityMode == null || CrossProcessTransferValueManager.accessibilityModeChange) {
            mIsAccessibilityMode = loadAccessibilityModeFromLocal()
            CrossProcessTransferValueManager.accessibilityModeChange = false
        }
        if (mIsAccessibilityMode != true && canAutoEnter) {
            checkNeedAutoEnterAccessibilityMode()
        }
        return mIsAccessibilityMode == true
    }

    fun openAccessibilityMode(needCheck: Boolean = true) {
        if (needCheck && checkIsInOtherMode()) {
            return
        }
    }

    /**
     * Returns true when the mode must not be entered. A missing application context also counts as
     * blocked. Child mode is checked before elderly mode, so when both are on, only the child-mode
     * toast appears.
     */
    private fun checkIsInOtherMode(showToast: Boolean = true, checkActivity: Boolean = true): Boolean {
        val context = BaseApplication.getMyApplicationContext() ?: return true
        if (ChildProtectManager.isChildMode(context)) {
            if (showToast) {
                CustomToast.showFailToast("请先手动退出青少年模式！")
            }
            return true
        }
        if (ElderlyModeManager.getInstance().isElderlyMode()) {
            if (showToast) {
                CustomToast.showFailToast("请先手动退出长辈模式！")
            }
            return true
        }
        return false
    }

    /**
     * The guards run in a fixed order: config gate, elderly sync, one-shot flag, then main thread.
     */
    fun checkNeedAutoEnterAccessibilityMode() {
        if (!mCanShowEntry) {
            return
        }
        if (!hasSyncElderlyMode) {
            return
        }
        if (mHasCheckAutoEnterAccessibilityMode) {
            return
        }
        if (Thread.currentThread() != Looper.getMainLooper().thread) {
            return
        }
        // The one-shot flag is set after the thread check, so calls from a background thread do
        // not use it up. It is set before the process, other-mode and storage checks, so a failure
        // at any of those still ends the attempt for this process.
        mHasCheckAutoEnterAccessibilityMode = true
        val context = BaseApplication.getMyApplicationContext() ?: return
        if (!ProcessUtil.isMainProcess(context)) {
            return
        }
        if (checkIsInOtherMode(false, false)) {
            return
        }
        val mmkvCommonUtil = MmkvCommonUtil.getInstance(context)
        // This persisted key makes auto-enter happen at most once per installation's storage, not
        // just once per process.
        if (mmkvCommonUtil.getBoolean("key_has_auto_enter_accessibility_mode", false)) {
            // 无障碍模式只自动开启一次
            return
        }
        val accessibilityManager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        val isAccessibilityEnabled = accessibilityManager.isEnabled
        val isExploreByTouchEnabled = accessibilityManager.isTouchExplorationEnabled
        // Both conditions must hold: accessibility must be enabled and touch exploration must be
        // on, which is how screen-reader use shows up. Accessibility alone does not trigger it.
        if (isAccessibilityEnabled && isExploreByTouchEnabled) {
            Logger.i(TAG, "checkNeedAutoEnterAccessibilityMode 自动进入无障碍模式")
            openAccessibilityMode(false) // 上面已检查过其他模式
            mmkvCommonUtil.saveBoolean("key_has_auto_enter_accessibility_mode", true)
            speak("您已进入喜马拉雅无障碍模式，如果您想退出无障碍模式，可以至右下角我的页面，选择退出无障碍模式退出。")
        }
        Logger.i(TAG, "checkNeedAutoEnterAccessibilityMode isAccessibilityEnabled: $isAccessibilityEnabled isExploreByTouchEnabled: $isExploreByTouchEnabled")
    }

    /**
     * 用户是否打开了辅助功能和触摸浏览
     */
    fun hasOpenAccessibilityTouch(): Boolean {
        val context = BaseApplication.getMyApplicationContext() ?: return false
        val accessibilityManager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        val isAccessibilityEnabled = accessibilityManager.isEnabled
        val isExploreByTouchEnabled = accessibilityManager.isTouchExplorationEnabled
        if (isAccessibilityEnabled && isExploreByTouchEnabled) {
            return true
        }
        return false
    }


    private fun loadAccessibilityModeFromLocal(): Boolean {
        val context = BaseApplication.getMyApplicationContext()
        val mmkvCommonUtil = MmkvCommonUtil.getInstance(context)
        // An absent key reads as false, so the mode is off by default.
        return mmkvCommonUtil.getBoolean("key_is_accessibility_mode", false)
    }

    private fun saveAccessibilityModeToLocal(isAccessibilityMode: Boolean) {
        val context = BaseApplication.getMyApplicationContext()
        val mmkvCommonUtil = MmkvCommonUtil.getInstance(context)
        mmkvCommonUtil.saveBoolean("key_is_accessibility_mode", isAccessibilityMode)
    }

    /**
     * Updates the in-memory cache and storage together, so this process and later reloads agree,
     * then tells the player manager about the change.
     */
    private fun afterToggledAccessibilityMode(isAccessibilityMode: Boolean) {
        mIsAccessibilityMode = isAccessibilityMode
        saveAccessibilityModeToLocal(isAccessibilityMode)
        XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).onAccessibilityModeChange()
    }

    private fun restoreToNormalModeTab() {
    }

    private fun initTabRadioGroup(radioGroup: RadioGroup?) {
        if (radioGroup == null) {
            return
        }
        // The listener maps the checked id back to a TAB and ignores ids that match none. It
        // switches fragments only while the mode is on and the change came from the user.
        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            var to: TAB = TAB.values().firstOrNull {
                it.checkedId == checkedId
            } ?: return@setOnCheckedChangeListener
            if (mIsAccessibilityMode == true && mIsRadioGroupUserTriggered) {
                showFragment(to)
                // Every tab except the home page asks for login when the user is not logged in;
                // the fragment is still shown first.
                if ((to == TAB.SUBSCRIBE || to == TAB.MINE || to == TAB.IMPORT) && !UserInfoMannage.hasLogined()) {
                    UserInfoMannage.gotoLogin(BaseApplication.getMainActivity())
                }
                if (mIsRadioGroupUserTriggered) {
                    traceTabClick(to)
                }
            }
            mIsRadioGroupUserTriggered = true
        }
    }

    private fun traceTabClick(tab: TAB) {
        // Maps each tab to its display label for the click trace, which is sent with a fixed event
        // id and page name.
        val itemName: String = when (tab) {
            TAB.HOME_PAGE -> "首页"
            TAB.SUBSCRIBE -> "订阅"
            TAB.IMPORT -> "导入"
            TAB.MINE -> "我的"
        }
        XMTraceApi.Trace()
                .click(58553)
                .put("currPage", "globalAccessibility")
                .put("Item", itemName)
                .createTrace()
    }

    /**
     * Hides every tab fragment that exists in one transaction. The immediate commit that allows
     * state loss lets it run even after the activity saved its state; exceptions are logged and
     * not rethrown.
     */
    private fun hideAllTabFragment() {
        BaseApplication.getMainActivity()?.let {
            if (it !is MainActivity) {
                return
            }
            val fragmentManager = it.supportFragmentManager
            try {
                fragmentManager.beginTransaction().also { transaction ->
                    TAB.values().forEach { tab ->
                        fragmentManager.findFragmentByTag(tab.tag)?.let { fragment ->
                            transaction.hide(fragment)
                        }
                    }
                    transaction.commitNowAllowingStateLoss()
                }
            } catch (e: java.lang.Exception) {
                Logger.e(TAG, e.toString())
            }
        }
    }

    fun showCurFragment() {
        showFragment(mCurTab)
    }

    /**
     * Besides hiding the fragment, this removes the tab bar and its children from the
     * accessibility tree.
     */
    fun hideCurFragment() {
        hideFragment(mCurTab)
        setTabImportantForAccessibility(false)
    }

    /**
     * With an outer transaction this only queues the hide, and the caller must commit. Without
     * one, it commits its own transaction at once. A missing fragment or a null tab does nothing.
     */
    private fun hideFragment(tab: TAB?, outerTransaction: FragmentTransaction? = null) {
        if (tab == null) {
            return
        }
        BaseApplication.getMainActivity()?.let {
            if (it !is MainActivity) {
                return
            }
            val fragmentManager = it.supportFragmentManager
            if (outerTransaction != null) {
                val fragment = fragmentManager.findFragmentByTag(tab.tag)
                if (fragment == null) {
                    return
                }
                outerTransaction.hide(fragment)
                return
            }
            try {
                fragmentManager.beginTransaction().also { transaction ->
                    val fragment = fragmentManager.findFragmentByTag(tab.tag)
                    if (fragment == null) {
                        return
                    }
                    transaction.hide(fragment)
                    transaction.commitNowAllowingStateLoss()
                }
            } catch (e: java.lang.Exception) {
                Logger.e(TAG, e.toString())
            }
        }
    }

    private fun showFragment(tab: TAB?, outerTransaction: FragmentTransaction? = null) {
        if (tab == null) {
            return
        }
        BaseApplication.getMainActivity()?.let {
            if (it !is MainActivity) {
                return
            }
            val fragmentManager = it.supportFragmentManager
            // The current tab is hidden first, so at most one tab fragment stays visible. When the
            // chosen tab is already current, it is hidden and then shown again in the same pass.
            hideFragment(mCurTab, outerTransaction)
            val fragment = fragmentManager.findFragmentByTag(tab.tag)
            if (fragment != null) {
                if (outerTransaction != null) {
                    outerTransaction.show(fragment)
                } else {
                    val transaction = fragmentManager.beginTransaction()
                    transaction.show(fragment)
                    try {
                        transaction.commitNowAllowingStateLoss()
                    } catch (e: java.lang.Exception) {
                        Logger.e(TAG, e.toString())
                    }
                }
                // mCurTab changes only when a fragment was found or created. If newFragment
                // returns null, the previous tab stays hidden while mCurTab still points to it.
                mCurTab = tab
            } else {
                // 还没有添加过该 tab 的 fragment，新建并添加
                val createdFragment = newFragment(tab)
                if (createdFragment != null) {
                    if (outerTransaction != null) {
                        // The fragment is added with its tab tag so that later findFragmentByTag
                        // calls reuse it instead of creating a second one.
                        outerTransaction.add(R.id.fragment_container, createdFragment, tab.tag)
                    } else {
                        val transaction = fragmentManager.beginTransaction()
                        transaction.add(R.id.fragment_container, createdFragment, tab.tag)
                        try {
                            transaction.commitNowAllowingStateLoss()
                        } catch (e: java.lang.Exception) {
                            Logger.e(TAG, e.toString())
                        }
                    }
                    mCurTab = tab
                }
            }
            // Runs even when no fragment could be shown, so the tab bar becomes reachable by
            // accessibility services whenever the main activity is a MainActivity.
            setTabImportantForAccessibility(true)
        }
    }

    /**
     * Each tab is built through the "main" action router. It returns null when that router or its
     * fragment action is unavailable.
     */
    private fun newFragment(tab: TAB): BaseFragment2? {
        return when (tab) {
            TAB.HOME_PAGE -> {
                val actionRouter : MainActionRouter ? = Router.getActionRouter("main") as MainActionRouter?
                actionRouter?.fragmentAction?.newAccessibilityModeHomePageFragment()
            }
            TAB.SUBSCRIBE -> {
                val actionRouter : MainActionRouter ? = Router.getActionRouter("main") as MainActionRouter?
                actionRouter?.fragmentAction?.newAccessibilityModeSubscribeFragment()
            }
            TAB.IMPORT -> {
                val actionRouter : MainActionRouter ? = Router.getActionRouter("main") as MainActionRouter?
                actionRouter?.fragmentAction?.newAccessibilityModeImportFragment()
            }
            TAB.MINE -> {
                val actionRouter : MainActionRouter ? = Router.getActionRouter("main") as MainActionRouter?
                actionRouter?.fragmentAction?.newAccessibilityModeMineFragment()
            }
        }
    }

    /**
     * 提前加载一次 elderly 路由，只执行一次
     */
    private fun preloadElderlyBundle() {
        if (mHasPreloadElderlyBundle) {
            return
        }
        // The flag is set before the lookup, so a lookup that throws is logged and never retried.
        mHasPreloadElderlyBundle = true
        try {
            Router.getActionRouter("elderly")
        } catch (e: java.lang.Exception) {
            Logger.e(TAG, e.toString())
        }
    }

    private fun setTabImportantForAccessibility(isImportant: Boolean) {
        // Logs a stack trace with each change so the call path that toggled the tab bar's
        // visibility to accessibility services can be seen.
        Logger.i(TAG, "setTabImportantForAccessibility: $isImportant ${Log.getStackTraceString(Throwable())}")
        BaseApplication.getMainActivity()?.let {
            if (it !is MainActivity) {
                return
            }
            // AUTO lets the system decide. NO_HIDE_DESCENDANTS hides the RadioGroup and every
            // child from screen readers.
            it.findViewById<RadioGroup>(R.id.host_accessibility_mode_rg_tabs)?.setImportantForAccessibility(if (isImportant) View.IMPORTANT_FOR_ACCESSIBILITY_AUTO else View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS)
        }
    }

    /**
     * Sends a spoken announcement through the accessibility service. It returns quietly when there
     * is no context or no service, and sends nothing while accessibility is disabled.
     */
    fun speak(text: String) {
        val context = BaseApplication.getMyApplicationContext() ?: return
        val accessibilityManager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager ?: return
        if (accessibilityManager.isEnabled) {
            AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT).also { accessibilityEvent ->
                accessibilityEvent.text.add(text)
                accessibilityManager.sendAccessibilityEvent(accessibilityEvent)
            }
        }
    }

    private fun changePlayBarAb(activity: Activity) {
    }
}
