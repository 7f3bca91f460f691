/*
 * Holds one WeChat SDK API handle, created from the application context when the object is first
 * used and shared by every caller through getApi.
 */
package com.calvotix.ting.android.host.util

import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.ximalaya.ting.android.framework.BaseApplication

object MyShareUtil {
    const val SCENE_SESSION = 0 // 会话
    const val SCENE_TIMELINE = 1 // 朋友圈
    const val SCENE_FAVORITE = 2 // 收藏
    private const val THUMB_SIZE = 150 // 分享到微信时，缩略图大小
    const val WX_SHARE_TYPE_WEB = "webpage" // 分享类型-网页
    const val WX_SHARE_TYPE_IMG = "img" // 分享类型-图片
    private const val APP_ID = "WX_APP_ID_PLACEHOLDER" // 微信AppID

    private val api: IWXAPI = WXAPIFactory.createWXAPI(
        BaseApplication.getMyApplicationContext(),
        APP_ID,
        false
    )

    fun getApi(): IWXAPI {
        return api
    }
}
