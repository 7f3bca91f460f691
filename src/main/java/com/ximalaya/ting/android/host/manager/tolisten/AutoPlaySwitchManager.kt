/*
 * Saves the user's auto-play switch in MMKV under a fixed key and reads it back, treating a
 * missing value as off.
 */
package com.ximalaya.ting.android.host.manager.tolisten

import com.ximalaya.ting.android.host.manager.PlayCompleteManager
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil

object AutoPlaySwitchManager {
    //用户是否开启了自动播放
    @JvmOverloads
    fun setAutoPlay(status: Boolean, callback: IDataCallBack<Boolean>? = null) {
        MMKVUtil.getInstance().saveBoolean("key_play_complete_recommend_auto_play_switch_new", status)
        // Turning the switch off also resets PlayCompleteManager's auto-play state, while turning
        // it on only saves the flag.
        if(!status) {
            PlayCompleteManager.resetAutoPlay()
        }
        // If a callback is given, it always receives true once the value is saved.
        callback?.onSuccess(true)
    }

    fun isAutoPlay(): Boolean {
        return MMKVUtil.getInstance().getBoolean("key_play_complete_recommend_auto_play_switch_new", false)
    }
}
