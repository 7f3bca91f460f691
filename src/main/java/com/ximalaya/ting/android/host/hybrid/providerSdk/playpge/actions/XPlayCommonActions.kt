/*
 * Routes calls from a hybrid page's JS bridge to the play page held by XPlayPageRef, and picks the
 * branch by the "actionName" argument. If no page is held, it replies with a fail and a message
 * before reading any arguments. Some branches call a page method and reply success right away.
 * Others pass a lambda and reply only when the page calls it back with a result. Data branches
 * turn page data into the response and need a positive trackId and non-null data. An unknown or
 * null action name falls through to a generic fail.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.playpge.actions

import com.ximalaya.ting.android.host.fragment.play.XPlayPageRef
import com.ximalaya.ting.android.host.util.GsonUtils
import com.ximalaya.ting.android.host.util.ui.TuneColorUtil
import com.ximalaya.ting.android.hybridview.IJsSdkContainer
import com.ximalaya.ting.android.hybridview.NativeResponse
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction

import org.json.JSONObject

/**
 * A single shared instance serves every bridge call, so anything kept here would be shared by all
 * hybrid containers.
 */
object XPlayCommonActions : BaseJsSdkAction() {
    override fun doAction(
        hybridContainer: IJsSdkContainer?,
        args: JSONObject?,
        callback: AsyncCallback?,
        url: String?
    ) {
        // The base class runs first, then the page lookup and the reply follow.
        super.doAction(hybridContainer, args, callback, url)
        var playPage = XPlayPageRef.get()
        if (playPage == null) {
            callback?.callback(NativeResponse.fail(-1, "playPage is null"))
            return
        }

        var page = playPage ?: return
        // org.json getString throws if "actionName" is missing, so a call without it ends here
        // rather than reaching the generic fail. A null args object gives null, which matches no
        // branch.
        var actionName = args?.getString("actionName")
        // A missing key or null args gives 0, and 0 makes every trackId-gated branch below fail.
        val trackId = args?.optLong("trackId", 0) ?: 0
        when (actionName) {
            "getViewData" -> {
                var viewData = page.getViewData(trackId)
                // The page is asked even when trackId is 0, but the reply is still a fail. For
                // example, trackId 0 with non-null view data still fails.
                if (trackId > 0 && viewData != null) {
                    // The view data is sent as a Gson JSON string, not as a JSONObject.
                    callback?.callback(NativeResponse.success(GsonUtils.toJson(viewData), 1))
                } else {
                    callback?.callback(NativeResponse.fail())
                }
                return
            }
            "getTabsData" -> {
                // Tab data comes from the page already as JSON and is passed to the response
                // unchanged.
                var data = page.getTabsJsonData(trackId)
                if (trackId > 0 && data != null) {
                    callback?.callback(NativeResponse.success(data))
                } else {
                    callback?.callback(NativeResponse.fail())
                }
                return
            }
            /*
             * 展示分享面板
             * js 调用方式：
             * actionName: "openSharePanel"
             */
            "openSharePanel" -> {
                page.openSharePanel()
                callback?.callback(NativeResponse.success())
                return

            }
            
            /*
            * 下载
            * js 调用方式：
            * actionName: "download"
            */
            "download" -> {
                // args!! throws if args is null, but that cannot happen here, because a null args
                // would not have matched this action name.
                page.download(args!!)
                callback?.callback(NativeResponse.success())
                return
            }
            
            /*
            * 打开播放列表
            * js 调用方式：
            * actionName: "openPlayList"
            */
            "openPlayList" -> {
                // This branch replies success once the list is shown.
                page.showPlayList()
                callback?.callback(NativeResponse.success())
                return
            }
            
            /*
            *  专辑订阅
            * js 调用方式：
            * actionName: "subscribeAlbum"
            */
            "subscribeAlbum" -> {
                // The method returns without waiting, and the JS side gets its answer only when
                // the page calls this lambda. Its success flag picks the reply.
                page.subscribeAlbum(args!!) {
                    if (it.success) {
                        callback?.callback(NativeResponse.success())
                    } else {
                        callback?.callback(NativeResponse.fail())
                    }
                }
                return
            }

            /*
            * 展示播放倍速弹窗
            * js 调用方式：
            * actionName: "openPlayRateList"
            */
            "openPlayRateList" -> {
                page.openPlayRateList()
                callback?.callback(NativeResponse.success())
                return
            }
            
            /*
             * 展示定时关闭
             * js 调用方式：
             * actionName: "openTimingOffPanel"
             */
            "openTimingOffPanel" -> {
                page.openTimingOffPanel()
                callback?.callback(NativeResponse.success())
                return
            }

            /*
             * 打开声音详情
             * js 调用方式：
             * actionName: "openSoundDetail"
             */
            "openSoundDetail" -> {
                page.openSoundDetail(args)
                callback?.callback(NativeResponse.success())
                return
            }
            
            /*
             * 切换喜欢/取消喜欢
             * js 调用方式：
             * actionName: "likeTrack"
             */
            "likeTrack" -> {
                // The reply follows the result the page reports, not the state before the toggle.
                page.likeTrack(args!!) {
                    if (it.success) {
                        callback?.callback(NativeResponse.success())
                    } else {
                        callback?.callback(NativeResponse.fail())
                    }
                }
                return
            }

            /*
             * 切换收藏/取消收藏
             * js 调用方式：
             * actionName: "collectTrack"
             */
            "collectTrack" -> {
                page.collectTrack(args!!) {
                    if (it.success) {
                        callback?.callback(NativeResponse.success())
                    } else {
                        callback?.callback(NativeResponse.fail())
                    }
                }
                return
            }

            /*
             * 获取播放器主题色
             * js 调用方式：
             * actionName: "getThemeData"
             */
            "getThemeData" -> {
                // Theme data is fetched for the track, and like the other data branches it is
                // refused when trackId is not positive.
                var themeData = page.getThemeData(trackId)
                if (trackId > 0 && themeData != null) {
                    val data = JSONObject().also {
                        // Both colours pass through TuneColorUtil before being sent, so JS gets
                        // the strings it produces, not raw colour values.
                        it.put("color", TuneColorUtil.getColorString(themeData.backgroundColor))
                        it.put("textColor", TuneColorUtil.getColorString(themeData.foregroundColor))
                    }
                    callback?.callback(NativeResponse.success(data))
                } else {
                    callback?.callback(NativeResponse.fail())
                }
                return
            }

            /*
            * 关注
            * js 调用方式：
            * actionName: "followAnchor"
            */
            "followAnchor" -> {
                page.followAnchor(args!!) {
                    if (it.success) {
                        callback?.callback(NativeResponse.success())
                    } else {
                        callback?.callback(NativeResponse.fail())
                    }
                }
                return
            }
        }
        // This is reached only when no branch matched, because every matched branch returns.
        callback?.callback(NativeResponse.fail())
    }
}
