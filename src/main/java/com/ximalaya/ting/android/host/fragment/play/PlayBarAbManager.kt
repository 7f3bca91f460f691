/*
 * Singleton for play bar state bound to the main looper; it exposes only the new-play-bar flag,
 * which starts false.
 */
package com.ximalaya.ting.android.host.fragment.play

import android.os.Handler
import android.os.Looper

object PlayBarAbManager {
    private val mHandler = Handler(Looper.getMainLooper())

    // 底部Tab条高度
    private var mMainBottomTabHeight = 0
    
    // 用户是否使用新版播放条
    private var mUserNewPlayBar = false
    
    @Volatile
    private var mHasInit = false
    
    fun useNewPlayBar() = mUserNewPlayBar
}
