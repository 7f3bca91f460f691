/*
 * Holds the app-wide skin state: home header color, bottom bar color or background picture, bottom
 * tab icons and atmosphere info, all fetched from the server and pushed to registered listeners.
 * requestSkin limits how often the network is asked, runs each successful response through
 * handleSkinSettingLoaded and writes the raw JSON to a cache file on a background task. If a
 * request fails before any network success in this process, the cached file is read back and sent
 * through the same handler. handleSkinSettingLoaded compares new values with the stored ones,
 * notifies listeners only for what changed and switches global gray mode on or off. The public
 * getters combine the stored values with child mode and an elderly-mode flag kept in MMKV.
 */
package com.ximalaya.ting.android.host.manager

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.manager.GlobalGrayManager
import com.ximalaya.ting.android.framework.util.FileUtil
import com.ximalaya.ting.android.framework.util.McColorUtils
import com.ximalaya.ting.android.host.MainApplication
import com.ximalaya.ting.android.host.manager.childprotect.ChildProtectManager
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.ximalaya.ting.android.host.manager.tabfragment.TabFragmentManager
import com.ximalaya.ting.android.host.model.skin.AtmosphereInfo
import com.ximalaya.ting.android.host.model.skin.AtmosphereType
import com.ximalaya.ting.android.host.model.skin.SkinAllBackgroundInfo
import com.ximalaya.ting.android.host.model.skin.SkinBackgroundInfo
import com.ximalaya.ting.android.host.model.skin.SkinBottomIcon
import com.ximalaya.ting.android.host.model.skin.SkinSettingInfo
import com.ximalaya.ting.android.host.util.common.ToolUtil
import com.ximalaya.ting.android.host.util.constant.UrlConstants
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask
import com.ximalaya.ting.android.player.MD5
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil
import com.ximalaya.ting.android.xmtrace.ubt.XmRequestIdManager
import com.ximalaya.ting.android.xmutil.Logger
import java.io.File

object SkinManager {

    /**
     * The value 1 means no skin color: handleSkinSettingLoaded falls back to 1 when no color is
     * parsed, and hasValidMainColor and hasValidBottomColor reject 1.
     */
    private var mMainColor: Int = 1
    private var mBottomColor: Int = 1
    private var mBottomBgUrl: String = ""
    private const val REQUEST_SKIN_SETTING_INTERNAL = 5 * 60 * 1000 // 5分钟内不重复请求背景色
    /**
     * Set before the request is sent, so a failed request also blocks retries for the whole
     * window; starting at 0 lets the first call pass the check.
     */
    private var mLastUpdateTime: Long = 0L
    /**
     * Keyed by the tab type from getTabType(); null means no skin icons, and isBottomIconMapEqual
     * treats null as different from an empty map.
     */
    private var mBottomIconMap: Map<Int?, SkinBottomIcon?>? = null
    /**
     * A set, so registering the same listener twice keeps one entry; listeners stay referenced
     * here until they are removed.
     */
    private val mListeners = mutableSetOf<ISkinSettingChangeListener>()
    internal val TAG = SkinManager::class.java.simpleName
    private var mAtmosphereInfo: AtmosphereInfo? = null

    /*
    这个值标识是否需要展示皮肤（比如切换到儿童模式就不需要展示皮肤）
    */
    private var mIsChildMode = ChildProtectManager.isChildMode(BaseApplication.getMyApplicationContext())

    /*
    标识是否已经从网络成功加载过皮肤信息。
    请求皮肤信息接口失败时，如果还没有从网络成功加载过，则读取本地缓存的皮肤信息展示出来。
     */
    internal var mHasLoadedSuccessfullyFromNetwork: Boolean = false

     /*
     标识当前是否有皮肤数据，没有皮肤数据时模式切换不通知监听者
      */
    private var mHasSkinData: Boolean = false

    // 首页头部背景颜色
    val mainColor: Int
        get() = mMainColor

    val bottomColor: Int
        get() = mBottomColor

    val bottomBgUrl: String
        get() = mBottomBgUrl


    fun getAtmosphereInfo(): AtmosphereInfo? {
        return mAtmosphereInfo
    }

    //请求皮肤信息：首页颜色、底部导航栏图标等。
    fun requestSkin() {
        // 距离上次更新时间不超过5分钟，则不重复请求。
        val now = System.currentTimeMillis()
        // Example: last update at 1,000,000 ms and a call at 1,200,000 gives 200,000, which is
        // within 300,000, so it returns; a call at 1,300,001 gives 300,001 and goes ahead.
        if (now - mLastUpdateTime <= REQUEST_SKIN_SETTING_INTERNAL) {
            return
        }
        mLastUpdateTime = now
        CommonRequestM.getSkinSettingInfo(object : IDataCallBack<SkinSettingInfo?> {

            override fun onSuccess(skinInfo: SkinSettingInfo?) {
                // The current trace request id is stamped onto the atmosphere info before
                // handling, on both the network path and the cache path.
                skinInfo?.atmosphereInfo?.xmRequestId =
                    XmRequestIdManager.getInstance(ToolUtil.getCtx()).requestId
                // Set before handling, so any later error skips the cache fallback and keeps
                // whatever is already in memory.
                mHasLoadedSuccessfullyFromNetwork = true
                //将返回值存储到本地
                val json = handleSkinSettingLoaded(skinInfo)
                // The handler returns the raw JSON; a null or empty string makes the save task
                // delete the cache file instead of writing it.
                SaveSkinSettingToLocalTask().myexec(json)
            }

            override fun onError(code: Int, message: String?) {
                Logger.i(TAG, "failed to load skin info $message")
                if (!mHasLoadedSuccessfullyFromNetwork) {
                    LoadSkinSettingFromLocalTask(object :
                        IDataCallBack<SkinSettingInfo> {
                        override fun onSuccess(`object`: SkinSettingInfo?) {
                            `object`?.atmosphereInfo?.xmRequestId =
                                XmRequestIdManager.getInstance(ToolUtil.getCtx()).requestId
                            handleSkinSettingLoaded(`object`)
                        }

                        override fun onError(code: Int, message: String?) {}
                    }).myexec()
                }
            }
        })
    }

    /**
     * 进入、移出推荐页时需要切换灰色模式
     */
    fun onRecommendFragmentVisibleChange(isVisible: Boolean) {
        //只有灰色模式需要更改灰度模式。
        if (isNeedGrayInRecommendFragment() == null || !isNeedGrayInRecommendFragment()!!) {
            return
        }
        val activity: Activity? = MainApplication.getMainActivity()
        // The window is null when there is no main activity, and it is passed through to
        // GlobalGrayManager as it is.
        if (isVisible) {
            GlobalGrayManager.initGlobalGray(true)
            GlobalGrayManager.setGlobalGrayNotCheck(activity?.window)
        } else {
            GlobalGrayManager.initGlobalGray(false)
            GlobalGrayManager.cancelGlobalGray(activity?.window)
        }
    }

    /**
     * 在首页需要展示灰色模式
     */
    private fun isNeedGrayInRecommendFragment(): Boolean? {
        // Stays null without atmosphere info; otherwise true only when the info exists and its
        // configType is normalSacrifice.
        var need: Boolean? = null
        if (mAtmosphereInfo != null) {
            val grayType = mAtmosphereInfo!!.configType
            //只有普通祭奠类型才需要在推荐页设置灰色
            need =
                mAtmosphereInfo!!.isExist && grayType == AtmosphereType.normalSacrifice.num
        }
        return need
    }

    /**
     * 标题颜色为深色
     */
    fun isTabTitleColorDark(): Boolean {
        return if (mAtmosphereInfo != null) {
            mAtmosphereInfo!!.topTabTitleColor == 1
        } else false
    }

    /**
     * @return 原始json，用于存储到本地
     */
    fun handleSkinSettingLoaded(skinInfo: SkinSettingInfo?): String? {
        var mainColor = 1 //主页顶部背景色
        var bottomBackColor = 1 //主页底部背景色
        var bottomBgUrl = "" //主页底部背景图片
        var iconMap: Map<Int?, SkinBottomIcon?>? = null //底部导航栏图标
        var json: String? = null //接口返回的json
        var atmosphereData: AtmosphereInfo? = null //大气球信息
        // Reset first, so a null response, or one whose exist flag is false, leaves this false,
        // and modeChange then sends no notifications.
        mHasSkinData = false
        // With a null skinInfo every local keeps its default (1, 1, "", null, null), so the stored
        // state is reset to defaults, listeners hear about each value that changed, and null is
        // returned.
        skinInfo?.let {
            json = it.json
            //1.大气球配置已存在，控件才显示
            if (it.atmosphereInfo?.isExist == true) {
                atmosphereData = it.atmosphereInfo
            }
            //2.皮肤接口背景色。
            if (it.exist) {
                //首页顶部、底部背景配置
                val skinBackgroundInfo: SkinAllBackgroundInfo? = it.backgroundInfo
                skinBackgroundInfo?.let { backInfo ->
                    //首页顶部背景色/图
                    var headBgColorInfo: SkinBackgroundInfo? =
                        skinBackgroundInfo.headBackgroundInfo
                    headBgColorInfo?.let { headBg ->
                        if (headBg.hasColor) {
                            try {
                                // If parsing fails, the error is logged and mainColor stays 1.
                                mainColor = McColorUtils.parseColor(headBg.color);
                            } catch (e: Exception) {
                                Logger.e(e)
                            }
                        }
                    }
                    //首页底部背景色/图。
                    var bottomBgColorInfo: SkinBackgroundInfo? =
                        backInfo.bottomBackgroundInfo
                    bottomBgColorInfo?.let { bottomInfo ->
                        if (bottomInfo.hasColor) {
                            try {
                                bottomBackColor = McColorUtils.parseColor(bottomInfo.color)
                            } catch (e: Exception) {
                                Logger.e(e)
                            }
                        } else if (bottomInfo.hasBackgroundPic) {
                            bottomInfo.backgroundPic?.let {
                                bottomBgUrl = it
                            }
                        }
                    }
                }
                //3.皮肤图标
                iconMap = it.bottomIconInfos?.filterNotNull()?.associate { it.getTabType() to it.bottomIcon }
                mHasSkinData = true
            }
        }
        //首页顶部背景色。回调
        if (mMainColor != mainColor) {
            mMainColor = mainColor
            mListeners.iterator().forEach {
                it.onMainColorChanged()
            }
        }

        // 底部导航栏图标
        if (!isBottomIconMapEqual(mBottomIconMap, iconMap)) {
            mBottomIconMap = iconMap
            mListeners.iterator().forEach {
                it.onBottomIconChanged()
            }
        }
        //首页底部背景色,回调
        if (mBottomColor != bottomBackColor) {
            // When the color changes, the URL is updated with it and listeners get a single
            // onBottomColorChanged for both.
            mBottomColor = bottomBackColor
            mBottomBgUrl = bottomBgUrl
            mListeners.forEach {
                it.onBottomColorChanged()
            }
        } else if (mBottomBgUrl != bottomBgUrl) { //颜色优先，颜色未变化时再比较背景图
            mBottomBgUrl = bottomBgUrl
            mListeners.iterator().forEach {
                it.onBottomColorChanged()
            }
        }
        //大气球
        if (atmosphereData?.equals(mAtmosphereInfo) != true && mAtmosphereInfo != atmosphereData) {
            //处理大气球
            handleGlobalGrayChange(atmosphereData)
            mAtmosphereInfo = atmosphereData
            mListeners.iterator().forEach {
                it.onAtmosphereInfoChanged()
            }
        } else if (atmosphereData == null) {
            //atmosphereData为null时，需要及时将灰色等一些状态置位
            GlobalGrayManager.setGlobalGray(false)
            //这里需要判断GlobalGray的缓存值，以确定此前是否是有灰色逻辑，有的话就关闭，没有就不处理
            if (GlobalGrayManager.isGlobalGray()) {
                GlobalGrayManager.initGlobalGray(false)
                //mainActivity有可能为null
                val mainActivity = MainApplication.getMainActivity()
                GlobalGrayManager.cancelGlobalGray(mainActivity?.window)
            }
        }

        //处理未读消息
        BottomTabManager.dealWithNoReadMessage(BottomTabManager.mNoReadModel)

        // 返回原始json串，用于存储
        return json
    }

    /**
     *  是否需要显示大气球上面的背景图
     */
    fun isNeedShowAtmosphereImage(): Boolean {
        return !topBgImage.isNullOrEmpty()
    }

    /**
     * Returns topBackgroundUrl only for the advertise and festival config types and "" otherwise,
     * so isNeedShowAtmosphereImage is false for all other types.
     */
    val topBgImage: String?
        get() {
            if (mAtmosphereInfo != null) {
                if (
                    mAtmosphereInfo!!.configType == AtmosphereType.advertise.num
                    || mAtmosphereInfo!!.configType == AtmosphereType.festival.num
                ) {
                    return mAtmosphereInfo!!.topBackgroundUrl
                }
            }
            return ""
        }

    /**
     * 大气球数据改变，需要改变全局灰色
     */
    private fun handleGlobalGrayChange(atmosphereData: AtmosphereInfo?) {
        // The same configType on both sides, including both null, leaves gray mode as it is.
        // Example: null to greatSacrifice turns gray on; greatSacrifice to null cancels it.
        if (mAtmosphereInfo?.configType == atmosphereData?.configType) {
            return
        }
        val context: Activity? = MainApplication.getMainActivity()
        if (atmosphereData?.configType == AtmosphereType.greatSacrifice.num) {
            GlobalGrayManager.setGlobalGray(true)
            // The gray flag is set even without a main activity; only the window update is
            // skipped.
            context?.run {
                GlobalGrayManager.globalGray(window)
            }
        } else {
            GlobalGrayManager.setGlobalGray(false)
            GlobalGrayManager.cancelGlobalGray(context?.window)
        }
    }

    /**
     * 返回首页顶栏是否显示皮肤色
     */
    fun hasValidMainColor(): Boolean {
        // Needs both a non-default color and a mode that allows skins.
        return mMainColor != 1 && shouldShowSkin()
    }

    /**
     * 返回首页底栏是否显示皮肤色
     */
    fun hasValidBottomColor(): Boolean {
        return mBottomColor != 1 && shouldShowSkin()
    }

    /**
     * 返回首页底栏是否显示皮肤图
     */
    fun hasValidBottomBg(): Boolean {
        return mBottomBgUrl.isNotEmpty() && shouldShowSkin()
    }

    /**
     * 根据当前模式判断是否应该显示背景（儿童模式和大字版会置为空）
     */
    private fun shouldShowSkin() = !mIsChildMode &&
        !MMKVUtil.getInstance().getBoolean("key_is_elderly_mode", false)

    /**
     * 获取底部导航栏图标
     * @param tabType {@link TabFragmentManager }
     */
    fun getSkinBottomIcon(tabType: Int): SkinBottomIcon? {
        // 儿童模式下，底部皮肤+底部tab 全餐应该去掉
        if (mIsChildMode) {
            return null
        }
        // For the VIP tab, when the novel tab is not shown, the icon comes from
        // VipBottomTabIconManager, and the server skin only supplies the text colors, which are
        // copied onto that object; with no default icon, null is returned.
        if (tabType == TabFragmentManager.TAB_VIP && !NovelTabAbManager.showNovelTab()) {
            val defaultBottomTabIcon = VipBottomTabIconManager.getAdaptSkinBottomIcon()
            val skinBackBottomIcon = mBottomIconMap?.get(tabType)
            // 接口-字体颜色 没有的话展示默认颜色
            skinBackBottomIcon?.run {
                if (defaultBottomTabIcon != null) {
                    defaultBottomTabIcon.charactersCheckedColor = charactersCheckedColor
                    defaultBottomTabIcon.charactersUnCheckedColor = charactersUnCheckedColor
                }
            }
            return defaultBottomTabIcon
        }
        return mBottomIconMap?.get(tabType)
    }

    /**
     * 添加皮肤监听
     *
     * 注意： 请在onDestroy()时注销监听。 SkinManager的变量是静态常量，注销监听避免内存泄漏。
     */
    fun addSkinSettingChangeListener(listener: ISkinSettingChangeListener) {
        mListeners.add(listener)
    }

    /**
     * 移除皮肤监听
     *
     * 注意： 请在onDestroy()时注销监听。 SkinManager的变量是静态常量，注销监听避免内存泄漏。
     */
    fun removeSkinSettingChangeListener(listener: ISkinSettingChangeListener) {
        mListeners.remove(listener)
    }


    /**
     * Null-safe content comparison. Example: {1→a} against {1→null} reaches the fallback `a ==
     * null`, which is false, so the maps differ.
     */
    private fun isBottomIconMapEqual(
        map1: Map<Int?, SkinBottomIcon?>?,
        map2: Map<Int?, SkinBottomIcon?>?
    ): Boolean {
        if (map1 == null && map2 == null) {
            return true
        }
        if (map1 == null) {
            return false
        }
        if (map2 == null) {
            return false
        }
        if (map1.size != map2.size) {
            return false
        }

        for ((key, value1) in map1) {
            val equal = if (map2.containsKey(key)) {
                // The let and elvis pair handles a null value in map2: it matches only when map1
                // also holds null for that key.
                map2[key]?.let {
                    it == value1
                } ?: (value1 == null)
            } else {
                false
            }
            if (!equal) {
                return false
            }
        }
        return true
    }

    /**
     * Refreshes child mode, then re-sends the three color and icon callbacks, but not the
     * atmosphere one, so listeners query the getters again under the new mode.
     */
    fun modeChange() {
        VipBottomTabIconManager.modeChange()
        mIsChildMode = ChildProtectManager.isChildMode(BaseApplication.getMyApplicationContext())
        //没有皮肤数据时，不进行通知
        if (!mHasSkinData) {
            return
        }
        mListeners.forEach {
            it.onMainColorChanged()
            it.onBottomIconChanged()
            it.onBottomColorChanged()
        }
    }

    /**
     * The cache file name is the MD5 of the skin settings URL in cacheDir;
     * LoadSkinSettingFromLocalTask builds the same path, so both must keep using the same name.
     */
    internal class SaveSkinSettingToLocalTask : MyAsyncTask<String?, Void?, Void?>() {
        override fun doInBackground(vararg params: String?): Void? {
            if (params.size > 0) {
                val context: Context? = MainApplication.getMyApplicationContext()
                if (context != null) {
                    val file = File(
                        context.cacheDir,
                        MD5.md5(UrlConstants.getInstanse().skinSettingInfoUrl)
                    )
                    // Empty JSON deletes the cache file, so a skin that no longer exists is not
                    // loaded back from the cache later.
                    if (params[0].isNullOrEmpty()) {
                        if (file.exists() && file.isFile) {
                            file.delete()
                        }
                    } else {
                        FileUtil.writeStr2File(params[0], file.absolutePath)
                    }
                }
            }
            return null
        }

    }


    internal class LoadSkinSettingFromLocalTask(val mCallBack: IDataCallBack<SkinSettingInfo>) :
        MyAsyncTask<Void?, Void?, SkinSettingInfo?>() {

        /**
         * Returns null for a missing or empty file or for JSON that fails to parse; a file that
         * fails to parse is also deleted.
         */
        override fun doInBackground(vararg params: Void?): SkinSettingInfo? {
            var result: SkinSettingInfo? = null
            val context: Context? = MainApplication.getMyApplicationContext()
            if (context != null) {
                val cacheFilePath =
                    File(context.cacheDir, MD5.md5(UrlConstants.getInstanse().skinSettingInfoUrl))
                        .absolutePath
                val localJson = FileUtil.readStrFromFile(cacheFilePath)
                if (!TextUtils.isEmpty(localJson)) {
                    try {
                        result = Gson().fromJson(localJson, SkinSettingInfo::class.java)
                    } catch (e: java.lang.Exception) {
                        FileUtil.deleteDir(cacheFilePath)
                        Logger.e(e)
                    }
                }
            }
            return result
        }

        /**
         * A null result is passed on as well, and in requestSkin it reaches
         * handleSkinSettingLoaded, which resets the skin state to its defaults.
         */
        override fun onPostExecute(result: SkinSettingInfo?) {
            mCallBack.onSuccess(result)
        }
    }

}
