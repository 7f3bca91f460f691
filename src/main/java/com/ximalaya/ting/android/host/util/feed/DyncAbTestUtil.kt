/*
 * Decides which feed, subscribe and "mine" tab features are shown, using ABTest switches and
 * ConfigureCenter flags. Some values are read once through lazy properties and kept for the rest
 * of the process, while others query ABTest on every call. In debug builds, integer system
 * properties override results: a positive value forces true, a negative value forces false, and
 * zero falls through to the normal rule. The bottom tab style, canShowPurchaseTab and
 * removeDynaFollowAuthor all depend on isFeed2Subscribe.
 */
package com.ximalaya.ting.android.host.util.feed

import android.text.TextUtils
import com.ximalaya.ting.android.configurecenter.ConfigureCenter
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk
import com.ximalaya.ting.android.xmabtest.ABTest

object DyncAbTestUtil {

    /**
     * These values are matched against the integer that getBottomTabStyle returns.
     */
    const val BOTTOM_TAB_STYLE_DEFAULT = 0 // 默认样式
    const val BOTTOM_TAB_STYLE_SUBSCRIBE_ONLY_RED = 1 // 仅订阅红点
    const val BOTTOM_TAB_STYLE_MINE_ONLY_RED = 2 // 仅我的红点

    const val EVERY_FROM_FEED = "feed"

    const val SUBSCRIBE_FROM_FEED = "feed"

    /**
     * 此次会话的动态页初始化是否开启了ab实验
     */
    @JvmField var savaDyncPageValue = true

    /**
     * Read once on first access, so later ABTest changes are not seen until the process restarts;
     * the same holds for the two lazy values below.
     */
    private val canShowRecommendValue by lazy {
        ABTest.getBoolean("new_filter", false)
    }

    private val canShowPurchaseTabValue by lazy {
        ABTest.getBoolean("bought_tab_ab", true)
    }

    private val canShowMineTabRedValue by lazy {
        // The config group is "toc" and the default is true, so a missing key still allows the red
        // dot.
        ConfigureCenter.getInstance().getBool("toc","tab_message_reddot", true)
    }

    /**
     * 底部tab的样式的ab实验
     */
    private val bottomTabStyleValue by lazy {
        // In debug builds a nonzero property pins the style. Otherwise "bottom_tab_reddot" is
        // parsed to an int, for example "2" gives BOTTOM_TAB_STYLE_MINE_ONLY_RED, and a
        // non-numeric string gives 0.
        if (ConstantsOpenSdk.isDebug) {
            val debugStyle = BaseUtil.getIntSystemProperties("debug.bottomtab.style")
            if (debugStyle != 0) {
                return@lazy debugStyle // debug模式下可能被定住
            }
        }
        (if (isFeed2Subscribe()) ABTest.getString("bottom_tab_reddot", "0") else "0").toIntOrNull() ?: 0
    }

    /**
     * 获取底部tab的样式
     */
    fun getBottomTabStyle() = bottomTabStyleValue

    /**
     * 动态页ab实验,会触发埋点
     */
    fun isDyncPage(): Boolean {
        // Debug builds return true without calling ABTest, so no tracking event is sent.
        if (ConstantsOpenSdk.isDebug) {
            return true
        }
        return ABTest.getBoolean("newFindPageStyle", true) // 触发
    }

    /**
     * 动态页ab实验,同[isDyncPage],但不触发埋点
     */
    fun isDyncPageWithoutLog(): Boolean = ABTest.getBooleanWithoutLog("newFindPageStyle", true)

    /**
     * 订阅页是否有ab实验
     */
    @JvmStatic
    fun hasSuscribeAlbum(): Boolean = TextUtils.equals("subscribe", ABTest.getString("moudle", ""))
    @JvmStatic
    fun hasSuscribeAlbumWithoutLog(): Boolean = TextUtils.equals("subscribe", ABTest.getStringWithoutLog("moudle", ""))

    /**
     * This reads the same "moudle" key as hasSuscribeAlbum, so the topic check and the subscribe
     * check cannot both be true.
     */
    fun hasDyncTopic(): Boolean = TextUtils.equals("topic", ABTest.getString("moudle", ""))
    fun hasDyncTopicWithoutLog(): Boolean = TextUtils.equals("topic", ABTest.getStringWithoutLog("moudle", ""))

    /**
     * 我的tab的ab实验,固定为true,debug下可用系统属性覆盖
     */
    @JvmStatic
    fun isFeed2Subscribe() = when {
        // A value of -1 gives false, while 0 and any positive value both give true. Only a
        // negative debug property changes the result.
        ConstantsOpenSdk.isDebug -> when (BaseUtil.getIntSystemProperties("debug.mylisten.v2")) {
            in 1..Int.MAX_VALUE -> true
            in Int.MIN_VALUE..-1 -> false
            else -> true
        }
        else -> true
    }

    /**
     * 我的消息tab,固定为true,debug下可用系统属性覆盖
     */
    @JvmStatic
    fun canShowMessageTab() = when {
        ConstantsOpenSdk.isDebug -> when (BaseUtil.getIntSystemProperties("debug.mylisten.v3")) {
            in 1..Int.MAX_VALUE -> true
            in Int.MIN_VALUE..-1 -> false
            else -> true
        }
        else -> true
    }

    // 是否可以筛选推荐,ab实验new_filter
    fun canShowRecommend(): Boolean {
        return canShowRecommendValue
    }

    /**
     * 在我的tab上显示红点,需登录
     */
    fun canShowMineTabRed(): Boolean = when {
        // "debug.mylisten.v3" is shared with canShowMessageTab and canShowPurchaseTab, so one
        // property value forces all three together. With zero, this needs both the config flag and
        // a logged-in user.
        ConstantsOpenSdk.isDebug -> when (BaseUtil.getIntSystemProperties("debug.mylisten.v3")) {
            in 1..Int.MAX_VALUE -> true
            in Int.MIN_VALUE..-1 -> false
            else -> canShowMineTabRedValue && UserInfoMannage.hasLogined()
        }
        else -> canShowMineTabRedValue && UserInfoMannage.hasLogined()
    }

    fun refreshMessageTabAb() {
    }

    /**
     * 是否显示已购tab
     */
    fun canShowPurchaseTab(): Boolean = when {
        // Outside debug builds isFeed2Subscribe is always true, so the result equals the cached
        // "bought_tab_ab" value, which defaults to true.
        ConstantsOpenSdk.isDebug -> when (BaseUtil.getIntSystemProperties("debug.mylisten.v3")) {
            in 1..Int.MAX_VALUE -> true
            in Int.MIN_VALUE..-1 -> false
            else -> isFeed2Subscribe() && canShowPurchaseTabValue
        }
        else -> isFeed2Subscribe() && canShowPurchaseTabValue
    }

    /**
     * 我的关注页(个人主页)是否移除动态相关
     */
    @JvmStatic
    fun removeDynaFollowAuthor(): Boolean = ConfigureCenter.getInstance().getBool("android", "item_remove_dyna_follow_anchor", true) && isFeed2Subscribe()
}
