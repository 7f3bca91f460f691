/*
 * Holds switches for album and immersive-video features. The waterfall A/B value is read once,
 * lazily, and kept for the life of the process. Other members send a local clear-info broadcast,
 * check a stored or debug-property switch, and return fixed experiment answers.
 */
package com.ximalaya.ting.android.host.util

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.xmabtest.ABTest
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil

object ConfigUtil {

    /**
     * 专辑视频tab为瀑布流样式ab判断
     */
    @JvmStatic
    val isAlbumVideoTabWaterfall: Boolean by lazy {
        "1" == ABTest.getString("album_video_tab_waterfall", "0")
    }

    /**
     * Receivers must register for this exact action with LocalBroadcastManager; the broadcast
     * stays inside this process.
     */
    val XVIDEO_CLEAR_INFO_ACTION = "XVideoImmersiveDetailFragment-ACTION_XVIDEO_CLEAR_INFO"
    @JvmStatic
    fun sendClearXVideoInfoBroadcast() {
        val localBroadcastManager: LocalBroadcastManager =
            LocalBroadcastManager.getInstance(BaseApplication.getMyApplicationContext())
        val intent = Intent(XVIDEO_CLEAR_INFO_ACTION)
        localBroadcastManager.sendBroadcast(intent)
    }

    @JvmStatic
    fun isOpenVideoImmersiveCode(): Boolean {
        // Either a stored MMKV flag or the debug system property being exactly "1" turns the code
        // path on.
        return MMKVUtil.getInstance().getBoolean("KEY_OPEN_IMMERSIVE_VIDEO_CODE") ||
            "1" == BaseUtil.getStrSystemProperties("debug.xima.OpenVideoImmersiveCode")
    }

    /**
     * 沉浸式视频流实验
     */
    @JvmStatic
    fun inVideoStreamExp(): Boolean {
        // Returns a constant, so every caller takes the experiment branch.
        return true
    }

    /**
     * 老的沉浸式视频流
     */
    @JvmStatic
    fun inVideoOld(): Boolean {
        // Returns a constant false, so the old-stream branch is never taken.
        return false
    }

    /**
     * 新的沉浸式视频流
     */
    @JvmStatic
    fun inVideoFirst76(): Boolean {
        // Returns a constant false for every caller.
        return false
    }
}
