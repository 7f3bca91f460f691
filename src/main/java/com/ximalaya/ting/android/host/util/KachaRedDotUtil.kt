/*
 * Tracks a per-user red dot with two MMKV booleans whose keys are prefixed with the uid. Creating
 * sets need-show, removing sets removed. The dot shows only while need-show is true and removed is
 * false.
 */
package com.ximalaya.ting.android.host.util

import com.ximalaya.ting.android.host.manager.account.UserInfoMannage
import com.ximalaya.ting.android.host.util.common.ToolUtil
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil

object KachaRedDotUtil {

    @JvmStatic
    fun onKachaCreate() {
        MmkvCommonUtil.getInstance(ToolUtil.getCtx())
            .saveBoolean("${UserInfoMannage.getUid()}key_kacha_red_dot_need_show", true)
    }

    /**
     * Once removed is set for a uid, a later onKachaCreate cannot bring the dot back, because
     * nothing in this object clears that flag.
     */
    @JvmStatic
    fun kachaRedDotShow() = !MmkvCommonUtil.getInstance(ToolUtil.getCtx())
        .getBoolean("${UserInfoMannage.getUid()}key_kacha_red_dot_removed", false) &&
            MmkvCommonUtil.getInstance(ToolUtil.getCtx())
                .getBoolean("${UserInfoMannage.getUid()}key_kacha_red_dot_need_show", false)

    @JvmStatic
    fun removeKachaRedDot() {
        MmkvCommonUtil.getInstance(ToolUtil.getCtx())
            .saveBoolean("${UserInfoMannage.getUid()}key_kacha_red_dot_removed", true)
    }
}
