package com.ximalaya.ting.android.host.util

import android.app.Activity
import com.ximalaya.ting.android.host.model.share.ShareConfig

/**
 * 分享 - RN 专用声明
 */
object ShareUtilsForRN {

    /**
     * 分享的代理
     * 详细看[shareContentForRN]方法的注释
     */
    @JvmStatic
    fun shareContentForRN(mActivity: Activity?, shareContentRN: ShareConfig?) {
        // Forwards to the package-level function; @JvmStatic gives Java and RN callers a static
        // entry point.
        com.ximalaya.ting.android.host.util.shareContentForRN(mActivity, shareContentRN)
    }

}
