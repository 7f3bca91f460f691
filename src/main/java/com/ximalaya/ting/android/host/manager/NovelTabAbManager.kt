/*
 * Decides, caches and can override whether the novel tab is shown in place of the VIP tab, and
 * builds the arguments for the React Native free-listen page. showNovelTab computes the answer on
 * its first call from first-install and new-user status or a stored AB status, and mHasInit then
 * makes later calls return the cached value. changeVipTabToNovel and changeNovelOrVipTabForce can
 * set both fields directly, so the lazy computation is skipped afterwards. getBundleArgs supplies
 * go2SingleNovelPage, which opens the page once the React Native bundle is installed.
 */
package com.ximalaya.ting.android.host.manager

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.calvotix.ting.android.host.activity.MainActivity
import com.ximalaya.ting.android.configurecenter.ConfigureCenter
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.host.manager.bundleframework.Configure
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.RNActionRouter
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router
import com.ximalaya.ting.android.host.util.common.ToolUtil
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil

/**
 * Describe:小说Tab的AB实验管理类
 */
object NovelTabAbManager {

    /**
     * AB测试，是否展示新tab
     */
    private var mShowNovelTab = false

    /**
     * 是否已初始化，延迟初始化时用来标记mShowNovelTab是否已取值
     */
    @Volatile
    private var mHasInit = false

    /**
     * 是否展示小说tab
     */
    fun showNovelTab(): Boolean {
        // Computed only when no earlier call or change method has set mHasInit. A fresh install
        // flagged as a novel-tab new user gets the tab; everyone else follows the stored AB
        // status, where 1 means show and a missing value counts as 0.
        if (!mHasInit) {
            if (ToolUtil.isFirstInstallApp(BaseApplication.getMyApplicationContext())
                && InterestCardSwitchInfoManager.getInstance().isNewUserForNovelTab
            ) {
                //新用户且命中小说tab
                mShowNovelTab = true
            } else {
                //其他情况读取AB测试的状态
                mShowNovelTab = MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext())
                    .getInt("key_free_listen_tab_style_ab_status", 0) == 1
            }
            mHasInit = true
        }
        return mShowNovelTab
    }

    /**
     * 是否点击过vip tab
     */
    var hasClickVipTab: Boolean = false

    /**
     * 是否需要改变tab
     */
    var shouldChangeTabType: Boolean = false

    fun changeVipTabToNovel(fromNewUser: Boolean) {
        if (fromNewUser) {
            mHasInit = true
            mShowNovelTab = true
        }
        val mainActivity = BaseApplication.getMainActivity()
        // With no main activity yet, a pending change is recorded in shouldChangeTabType; with one
        // present, the flag is cleared.
        if (mainActivity == null) {
            shouldChangeTabType = true
        } else {
            shouldChangeTabType = false
        }
    }

    fun changeNovelOrVipTabForce(freeListenTabStyle: Boolean) {
        // A remote config switch turns off forced tab changes entirely.
        if (ConfigureCenter.getInstance()
                .getBool("android", "android_close_change_free_listen_tab", false)
        ) {
            return
        }
        // Skip when the cached value already matches; otherwise the forced value marks the state
        // initialised, so showNovelTab will not recompute it.
        if (mHasInit && freeListenTabStyle == mShowNovelTab) {
            //已初始化，切tab的参数和同步下来的状态一致，则直接返回
            return
        }
        mHasInit = true
        mShowNovelTab = freeListenTabStyle
        BaseApplication.getMainActivity()

    }

    /**
     * 获取BundleArgs
     */
    fun getBundleArgs(singlePage: Boolean): Bundle {
        val bundleArgs = Bundle()
        // Both statuses default to 0 when nothing has been stored.
        val Vipstatus = MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext())
            .getInt("key_free_listen_tab_vip_status", 0)
        val canfreelistend = MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext())
            .getInt("key_free_listen_tab_canfreelisten_v2", 0)

        bundleArgs.putInt("vipStatus", Vipstatus)
        bundleArgs.putInt("canFreeListenV2", canfreelistend)
        bundleArgs.putString("bundle", "rn_free_tab")
        // 添加参数，标记这个bundle是在tab里打开的
        bundleArgs.putBoolean("inTab", true);

        // 添加参数，标记这个fragment是否可以侧滑
        bundleArgs.putBoolean("canSlide", false)
        bundleArgs.putBoolean("hideJsErrorView", true)

        if (singlePage) {
            //单页模式不要有tab
            bundleArgs.putBoolean("singlePage", true)
        }
        return bundleArgs
    }

    fun go2SingleNovelPage(activity: MainActivity?) {
        // The callback acts only when the installed model is the React Native bundle model and an
        // activity was given; failures creating or starting the fragment are printed and
        // swallowed, so nothing opens in that case.
        Router.getActionByCallback(
            "reactnative",
            Router.SimpleBundleInstallCallback { model ->
                if (model != null && model == Configure.rnBundleModel) {
                    var fragment: Fragment
                    activity ?: return@SimpleBundleInstallCallback
                    val bundleArgs = getBundleArgs(true)
                    try {
                        fragment = Router.getActionRouter<RNActionRouter>("reactnative")!!.fragmentAction
                            .newRNFragment("rn", bundleArgs) { false } as Fragment
                        activity.startFragment(fragment)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

}
