/*
 * Holds the VIP bottom-tab icon in memory and tells registered listeners when it changes.
 * requestVipBottomTabIcon fetches the icon from the network, at most once per interval unless the
 * call is forced or the login state has changed. Each successful result passes through
 * handleSkinSettingLoaded, and a background task writes its raw JSON to a cache file. If a request
 * fails before any network load has succeeded, the cached file is read back and fed through the
 * same handler. getAdaptSkinBottomIcon and getVipBottomIconInfo read the held object, modeChange
 * notifies listeners again, and traceVipBottomIconExposure reports a valid icon.
 */
package com.ximalaya.ting.android.host.manager

import android.content.Context
import android.text.TextUtils

import com.google.gson.Gson
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.util.FileUtil
import com.ximalaya.ting.android.host.MainApplication
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage
import com.ximalaya.ting.android.host.manager.childprotect.ChildProtectManager
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.ximalaya.ting.android.host.model.skin.SkinBottomIcon
import com.ximalaya.ting.android.host.model.skin.VipBottomTabIconInfo
import com.ximalaya.ting.android.host.util.constant.UrlConstants
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask
import com.ximalaya.ting.android.player.MD5
import com.ximalaya.ting.android.xmutil.Logger

import java.io.File

import kotlin.jvm.JvmStatic

object VipBottomTabIconManager {

    private val TAG = VipBottomTabIconManager::class.java.simpleName

    /**
     * 300 * 1000 ms is 300,000 ms, the five minutes that must pass since mLastUpdateTime before an
     * unforced request is sent.
     */
    private const val REQUEST_SKIN_SETTING_INTERNAL = 300 * 1000   //请求间隔，5分钟

    /**
     * Set when a request starts rather than when it succeeds, so a failed request also waits out
     * the interval.
     */
    private var mLastUpdateTime: Long = 0
    private var mBottomIcon: VipBottomTabIconInfo? = null

    /**
     * Once a network load has succeeded, later network errors no longer fall back to the cache
     * file.
     */
    private var mHasLoadedSuccessfullyFromNetwork = false
    /**
     * True only when the last handled info passed isValid; modeChange notifies listeners only
     * while it holds.
     */
    private var mHasVipBottomTabIconData = false

    private var mIsChildMode = ChildProtectManager.isChildMode(BaseApplication.getMyApplicationContext())

    private val mListeners = mutableSetOf<ISkinSettingChangeListener>()

    /**
     * Login state seen at the previous request. Each call compares it with the current state to
     * force a fetch after login or logout.
     */
    private var mHasLoginWhenRequest = UserInfoMannage.hasLogined()

    @JvmStatic
    fun requestVipBottomTabIcon(forceRequest: Boolean? = false) {
        // Example: logged out at the last request and logged in now makes this true, even if only
        // one minute has passed.
        var isForceRequest = mHasLoginWhenRequest != UserInfoMannage.hasLogined() || forceRequest == true //是否需要强制请求，比如，登录或者退出导致用户vip状态有变化的时候
        mHasLoginWhenRequest = UserInfoMannage.hasLogined()
        val curTime = System.currentTimeMillis()
        Logger.i(TAG, "isForceRequest:$isForceRequest")
        // Example: a last update at 1,000,000 and a current time of 1,200,000 give 200,000, which
        // is not above 300,000, so nothing is sent unless forced.
        if (isForceRequest || (curTime - mLastUpdateTime) > REQUEST_SKIN_SETTING_INTERNAL) {
            mLastUpdateTime = curTime
            CommonRequestM.getVipBottomIcon(object : IDataCallBack<VipBottomTabIconInfo> {
                override fun onSuccess(skinInfo: VipBottomTabIconInfo?) {
                    mHasLoadedSuccessfullyFromNetwork = true
                    // handleSkinSettingLoaded returns the raw dataJson. A null info gives null,
                    // which makes the save task delete the cache file.
                    SaveSkinSettingToLocalTask().myexec(handleSkinSettingLoaded(skinInfo))
                }

                override fun onError(code: Int, message: String?) {
                    Logger.i(TAG, "failed to load skin info $message")
                    if (!mHasLoadedSuccessfullyFromNetwork) {
                        LoadVipBottomTabIconFromLocalTask(object : IDataCallBack<VipBottomTabIconInfo> {
                            override fun onSuccess(skinInfo: VipBottomTabIconInfo?) {
                                // Cached data goes through the same handler, but its return value
                                // is not saved again.
                                handleSkinSettingLoaded(skinInfo)
                            }

                            override fun onError(code: Int, message: String?) {

                            }
                        }).myexec()
                    }
                }
            })
        }
    }

    /**
     * Clears mHasVipBottomTabIconData and sets it again only if the info is valid. The new info
     * replaces the held one, and listeners are notified, only when its token differs from the held
     * token; with equal tokens the held object stays. A null info with a matching token still
     * notifies, which happens when nothing is held yet.
     */
    private fun handleSkinSettingLoaded(vipBottomTabIconInfo: VipBottomTabIconInfo?): String? {
        mHasVipBottomTabIconData = false
        val originalData = vipBottomTabIconInfo?.let {
            if (it.isValid()) {
                mHasVipBottomTabIconData = true
            }
            it.dataJson
        }

        if (mBottomIcon?.token != vipBottomTabIconInfo?.token) {
            mBottomIcon = vipBottomTabIconInfo
            mListeners.forEach {
                it.onBottomIconChanged()
            }
        } else if (vipBottomTabIconInfo == null){
            mListeners.forEach {
                it.onBottomIconChanged()
            }
        }
        return originalData
    }

    fun addVipBottomTabIconChangeListener(listener: ISkinSettingChangeListener) {
        mListeners.add(listener)
    }

    fun removeVipBottomTabIconChangeListener(listener: ISkinSettingChangeListener) {
        mListeners.remove(listener)
    }

    fun getAdaptSkinBottomIcon(): SkinBottomIcon? {
        // Returns null when no icon is held. Otherwise it copies the active and inactive image
        // URLs, light and dark, into a new SkinBottomIcon.
        return (mBottomIcon ?: return null).let {
            SkinBottomIcon().apply {
                checkedUrl = it.activeImage
                unCheckedUrl = it.inactiveImage
                darkCheckedUrl = it.darkActiveImage
                darkUnCheckedUrl = it.darkInactiveImage
            }
        }
    }

    @JvmStatic
    fun getVipBottomIconInfo(): VipBottomTabIconInfo? {
        return mBottomIcon
    }

    fun modeChange() {
        mIsChildMode = ChildProtectManager.isChildMode(BaseApplication.getMyApplicationContext())
        // Listeners are not notified while there is no valid icon data.
        if (!mHasVipBottomTabIconData) {
            return
        }
        mListeners.forEach {
            it.onBottomIconChanged()
        }
    }


    @JvmStatic
    fun traceVipBottomIconExposure() {
        mBottomIcon?.let {
            // Only a valid icon is reported; a missing materialId or token is sent as an empty
            // string.
            if (it.isValid()) {
                val params = mutableMapOf<String, String>().apply {
                    put("materialId", mBottomIcon?.materialId ?: "")
                    put("token", mBottomIcon!!.token ?: "")
                }
                CommonRequestM.vipBottomIconExposure(params, object : IDataCallBack<String> {
                    override fun onSuccess(data: String?) {

                    }

                    override fun onError(code: Int, msg: String?) {

                    }
                })
            }
        }
    }


    private class SaveSkinSettingToLocalTask : MyAsyncTask<String, Void, Void>() {

        override fun doInBackground(vararg params: String?): Void? {
            if (params.isNotEmpty()) {
                MainApplication.getMyApplicationContext()?.let { context ->

                    val cacheFile = File(context.cacheDir, MD5.md5(UrlConstants.getInstanse().vipBottomTabIconInfoUrl))

                    // Null or empty data deletes the cache, so a later fallback cannot restore
                    // icon data that the last network load did not return.
                    if (params[0] == null || params[0].isNullOrEmpty()) {
                        //无数据时删除本地缓存
                        if (cacheFile.exists() && cacheFile.isFile) {
                            cacheFile.delete()
                        }
                    } else {
                        FileUtil.writeStr2File(params[0], cacheFile.absolutePath)
                    }
                    return null
                }

            }
            return null
        }
    }

    private class LoadVipBottomTabIconFromLocalTask constructor(val mCallBack: IDataCallBack<VipBottomTabIconInfo>) : MyAsyncTask<Void, Void, VipBottomTabIconInfo?>() {

        override fun doInBackground(vararg params: Void?): VipBottomTabIconInfo? {
            MainApplication.getMyApplicationContext()?.let {
                val filePath = File(it.cacheDir, MD5.md5(UrlConstants.getInstanse().vipBottomTabIconInfoUrl)).absolutePath
                val json = FileUtil.readStrFromFile(filePath)
                // An empty or missing file gives null, and onPostExecute still delivers that null
                // as a success.
                if (TextUtils.isEmpty(json)) {
                    return null
                }
                return try {
                    Gson().fromJson(json, VipBottomTabIconInfo::class.java)
                } catch (e: Exception) {
                    // A file that Gson cannot parse is removed through FileUtil.deleteDir, so the
                    // next fallback does not read it again.
                    FileUtil.deleteDir(filePath)
                    Logger.e(e)
                    null
                }
            }

            return null
        }

        /**
         * Every result, null included, goes to onSuccess; this task never calls the callback's
         * onError.
         */
        override fun onPostExecute(result: VipBottomTabIconInfo?) {
            mCallBack.onSuccess(result)
        }

    }

}
