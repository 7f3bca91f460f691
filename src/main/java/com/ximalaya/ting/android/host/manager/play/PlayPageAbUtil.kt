/*
 * Decides two play-page layout choices from the server's pageStyle in PlayingSoundInfo. Both can
 * be overridden in debug builds, through system properties and an MMKV flag.
 */
package com.ximalaya.ting.android.host.manager.play

import android.text.TextUtils

import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.host.model.play.PlayingSoundInfo
import com.ximalaya.ting.android.host.util.common.ToolUtil
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil

object PlayPageAbUtil {

    @JvmStatic
    fun isNewAudioPage(soundInfo: PlayingSoundInfo?): Boolean {
        // In debug builds, debug.xima.newplay above 0 forces the new page and below 0 forces the
        // old one; 0 falls through to the server value.
        if (ConstantsOpenSdk.isDebug) {
            val newPlay: Long = BaseUtil.getIntSystemProperties("debug.xima.newplay").toLong()
            if (newPlay > 0) {
                return true
            } else if (newPlay < 0) {
                return false
            }
        }

        val otherInfo = soundInfo?.otherInfo
        // Only a pageStyle of exactly new counts; null info or an empty style gives false.
        return otherInfo != null && !TextUtils.isEmpty(otherInfo.pageStyle)
                && "new" == otherInfo.pageStyle
    }

    fun isPlayX(soundInfo: PlayingSoundInfo?): Boolean {
        val isDebug = ConstantsOpenSdk.isDebug
        if (isDebug) {
            // The debug MMKV flag can force true, but a false flag forces nothing.
            val useNewPlayFragment = MmkvCommonUtil.getInstance(ToolUtil.getCtx())
                .getBoolean("key_use_new_play_fragment", false)
            if (useNewPlayFragment) {
                return true
            }
        }

        // A non-empty debug.xima.playpage property replaces the server style. Example: setting it
        // to halfScreen returns true whatever the server sent.
        var pageStyle = if (ConstantsOpenSdk.isDebug) {
            BaseUtil.getStrSystemProperties("debug.xima.playpage")
        } else ""
        if (TextUtils.isEmpty(pageStyle)) {
            pageStyle = if (soundInfo == null || soundInfo.otherInfo == null) {
                ""
            } else {
                soundInfo.otherInfo.pageStyle
            }
        }
        return "halfScreen" == pageStyle
    }
}
