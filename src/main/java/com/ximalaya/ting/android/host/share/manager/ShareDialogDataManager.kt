/*
 * Gathers the data behind the share dialog: requests for share cards, posters, share tasks, VIP
 * rewards and post-login sync, fixed lists of share channels for each dialog variant, and a
 * default poster card. Requests go through CommonRequestM, sending the track as srcId together
 * with fixed platform and source-type values. Most callbacks are passed on unchanged. The only
 * mutable state is the card background color; this singleton holds it, so every caller sees the
 * last value set until resetCardBackgroundColor restores the "none" value.
 */
package com.ximalaya.ting.android.host.share.manager

import android.app.Activity
import android.graphics.Color
import androidx.annotation.ColorInt
import com.ximalaya.ting.android.configurecenter.ConfigureCenter
import com.ximalaya.ting.android.host.manager.account.NoReadManage
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.ximalaya.ting.android.host.manager.share.ShareManager
import com.ximalaya.ting.android.host.manager.share.ShareWrapContentModel
import com.ximalaya.ting.android.host.share.model.ReceiveVipModel
import com.ximalaya.ting.android.host.share.model.ShareCardModel
import com.ximalaya.ting.android.host.share.model.SharePosterInfo
import com.ximalaya.ting.android.host.share.model.ShareTaskModel
import com.ximalaya.ting.android.host.share.util.ShareCardType
import com.ximalaya.ting.android.host.share.util.ShareDialogNewUtil
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.shareservice.AbstractShareType
import com.ximalaya.ting.android.xmutil.Logger
import java.util.ArrayList
import java.util.HashMap

/**
 * 分享弹框数据管理类
 */
object ShareDialogDataManager {
    /**
     * Fixed values shared by the track requests. The card and poster requests also send
     * SHARE_TRACK_SUB_TYPE; the P-poster request does not.
     */
    private const val PLATFORM_MAIN_APP = 1
    private const val SHARE_TRACK_SRC_TYPE = 7
    private const val SHARE_TRACK_SUB_TYPE = 1015
    private const val DEFAULT_SHARE_CARD_TITLE = "分享海报"

    const val TAG = "ShareDialogDataManager"
    const val URL_KNOWLEDGE_AMBASSADOR = "https://m.shareapp.example/redefine-ambassador-web/router/front/home?sourceId=20110101"
    /**
     * 0 means no color has been set. It equals Color.TRANSPARENT, so a caller that sets
     * transparent cannot be told apart from none.
     */
    const val NONE_CARD_BACKGROUND_COLOR = 0
    const val DEFAULT_BACKGROUND_COLOR = Color.DKGRAY

    /**
     * One value for the whole process, shared by every dialog that reads or writes it.
     */
    private var mCardBackgroundColor = NONE_CARD_BACKGROUND_COLOR

    /**
     * The callback is wrapped and forwarded as is, so a success may deliver null and errors keep
     * their code and message.
     */
    fun loadShareCardData(trackId: Long, callback: IDataCallBack<MutableList<ShareCardModel>>) {
        // Initial capacity 4 matches the four parameters put in below.
        val params = HashMap<String, String>(4).apply {
            this["srcId"] = trackId.toString()
            this["platform"] = PLATFORM_MAIN_APP.toString()
            this["srcType"] = SHARE_TRACK_SRC_TYPE.toString()
            this["subType"] = SHARE_TRACK_SUB_TYPE.toString()
        }
        CommonRequestM.getShareCardList(params, object : IDataCallBack<MutableList<ShareCardModel>> {
            override fun onSuccess(`object`: MutableList<ShareCardModel>?) {
                callback.onSuccess(`object`)
            }

            override fun onError(code: Int, message: String?) {
                callback.onError(code, message)
            }
        })
    }

    /**
     * 获取分享海报信息
     */
    fun loadSharePosterInfo(
        trackId: Long?,
        withDefaultPoster: Boolean = true,
        callback: IDataCallBack<SharePosterInfo>
    ) {
        // A null trackId returns without sending a request and without calling the callback, so a
        // caller waiting on it never gets an answer.
        if (trackId == null) {
            return
        }
        // withDefaultPoster is sent as the text "true" or "false".
        val params = mapOf(
            "srcId" to trackId.toString(),
            "platform" to PLATFORM_MAIN_APP.toString(),
            "srcType" to SHARE_TRACK_SRC_TYPE.toString(),
            "subType" to SHARE_TRACK_SUB_TYPE.toString(),
            "withDefaultPoster" to "$withDefaultPoster"
        )
        CommonRequestM.getSharePosterList(params, callback)
    }

    /**
     * 获取 P 海报数据
     */
    fun loadSharePPosterInfo(
        trackId: Long?,
        shareEntrance: Int,
        callback: IDataCallBack<SharePosterInfo>
    ) {
        // Same as in loadSharePosterInfo: with a null trackId the callback is never called.
        if (trackId == null) {
            return
        }
        // Unlike loadSharePosterInfo, this request sends shareEntrance and no subType.
        val params = mapOf(
            "srcId" to trackId.toString(),
            "srcType" to SHARE_TRACK_SRC_TYPE.toString(),
            "platform" to PLATFORM_MAIN_APP.toString(),
            "shareEntrance" to shareEntrance.toString()
        )
        CommonRequestM.getSharePPosterInfo(params, callback)
    }

    /**
     * 初始化“分享到”布局
     */
    fun initShareTypeList(
        activity: Activity?,
        contentModel: ShareWrapContentModel?
    ): ArrayList<AbstractShareType> {
        // Channels are appended in a fixed order: 7 entries, or 8 or 9 with the optional ones.
        val shareTypeList = ArrayList<AbstractShareType>()
        val group = ShareManager.queryAndAddShareTypeByName("weixinGroup")
        shareTypeList.add(group)
        val friend = ShareManager.queryAndAddShareTypeByName("weixin")
        shareTypeList.add(friend)
        // Off unless remote config turns it on.
        if (showWXGroup()) {
            val wxGroup = ShareManager.queryAndAddShareTypeByName("share_wx_group")
            shareTypeList.add(wxGroup)
        }
        val qq = ShareManager.queryAndAddShareTypeByName("qq")
        shareTypeList.add(qq)
        val sina = ShareManager.queryAndAddShareTypeByName("tSina")
        shareTypeList.add(sina)
        // xmGroup is added only when the user cannot share to the community and the content model
        // allows group sharing.
        if (!NoReadManage.getInstance(activity).canShareToCommunity()
            && ShareDialogNewUtil.isShowGroupShare(contentModel)
        ) {
            val moment = ShareManager.queryAndAddShareTypeByName("xmGroup")
            shareTypeList.add(moment)
        }
        val dot = ShareManager.queryAndAddShareTypeByName("tingZone")
        shareTypeList.add(dot)
        val url = ShareManager.queryAndAddShareTypeByName("url")
        shareTypeList.add(url)
        val more = ShareManager.queryAndAddShareTypeByName("more")
        shareTypeList.add(more)
        return shareTypeList
    }

    /**
     * 初始化“分享到”布局，海报通用列表
     */
    fun getCommonShareTypeListForPoster(): ArrayList<AbstractShareType> {
        // Five or six entries; it ends with save_to_local instead of the link and "more" entries.
        val shareTypeList = ArrayList<AbstractShareType>()
        val group = ShareManager.queryAndAddShareTypeByName("weixinGroup")
        shareTypeList.add(group)
        val friend = ShareManager.queryAndAddShareTypeByName("weixin")
        shareTypeList.add(friend)
        if (showWXGroup()) {
            val wxGroup = ShareManager.queryAndAddShareTypeByName("share_wx_group")
            shareTypeList.add(wxGroup)
        }
        val qq = ShareManager.queryAndAddShareTypeByName("qq")
        shareTypeList.add(qq)
        val sina = ShareManager.queryAndAddShareTypeByName("tSina")
        shareTypeList.add(sina)
        val saveToCamera = ShareManager.queryAndAddShareTypeByName("save_to_local")
        shareTypeList.add(saveToCamera)
        return shareTypeList
    }

    /**
     * 初始化“分享到”布局，海报通用列表
     */
    fun getCommonShareTypeListForPosterNew(): ArrayList<AbstractShareType> {
        // Always five entries: unlike getCommonShareTypeListForPoster, share_wx_group is added
        // without the config check, and there is no save_to_local.
        val shareTypeList = ArrayList<AbstractShareType>()
        val group = ShareManager.queryAndAddShareTypeByName("weixinGroup")
        shareTypeList.add(group)
        val friend = ShareManager.queryAndAddShareTypeByName("weixin")
        shareTypeList.add(friend)
        val wxGroup = ShareManager.queryAndAddShareTypeByName("share_wx_group")
        shareTypeList.add(wxGroup)
        val qq = ShareManager.queryAndAddShareTypeByName("qq")
        shareTypeList.add(qq)
        val sina = ShareManager.queryAndAddShareTypeByName("tSina")
        shareTypeList.add(sina)
        return shareTypeList
    }

    /**
     * 初始化“分享到”布局，主播海报通用列表
     */
    fun getCommonShareTypeListForAnchorPoster(): ArrayList<AbstractShareType> {
        // Five fixed entries, the poster list without share_wx_group under any config.
        val shareTypeList = ArrayList<AbstractShareType>()
        val group = ShareManager.queryAndAddShareTypeByName("weixinGroup")
        shareTypeList.add(group)
        val friend = ShareManager.queryAndAddShareTypeByName("weixin")
        shareTypeList.add(friend)
        val qq = ShareManager.queryAndAddShareTypeByName("qq")
        shareTypeList.add(qq)
        val sina = ShareManager.queryAndAddShareTypeByName("tSina")
        shareTypeList.add(sina)
        val saveToCamera = ShareManager.queryAndAddShareTypeByName("save_to_local")
        shareTypeList.add(saveToCamera)
        return shareTypeList
    }

    /**
     * 初始化“分享到”布局，主播通用链接列表
     */
    fun getCommonShareTypeListForAnchorLink(): ArrayList<AbstractShareType> {
        // Seven fixed entries; the only list here that includes qzone.
        val shareTypeList = ArrayList<AbstractShareType>()
        val group = ShareManager.queryAndAddShareTypeByName("weixinGroup")
        shareTypeList.add(group)
        val friend = ShareManager.queryAndAddShareTypeByName("weixin")
        shareTypeList.add(friend)
        val qq = ShareManager.queryAndAddShareTypeByName("qq")
        shareTypeList.add(qq)
        val sina = ShareManager.queryAndAddShareTypeByName("tSina")
        shareTypeList.add(sina)
        val copyUrl = ShareManager.queryAndAddShareTypeByName("url")
        shareTypeList.add(copyUrl)
        val qzone = ShareManager.queryAndAddShareTypeByName("qzone")
        shareTypeList.add(qzone)
        val dot = ShareManager.queryAndAddShareTypeByName("tingZone")
        shareTypeList.add(dot)
        return shareTypeList
    }

    /**
     * Reads the share_weixinqun switch in the "toc" group, falling back to false.
     */
    private fun showWXGroup(): Boolean {
        return ConfigureCenter.getInstance().getBool("toc", "share_weixinqun", false)
    }

    /**
     * 获取默认的分享卡片列表
     */
    fun getDefaultShareCard(): ArrayList<ShareCardModel> {
        // Always a new single-item list: one POSTER card titled DEFAULT_SHARE_CARD_TITLE, with
        // numeric fields 0, empty cover and sub type, and the rest null.
        val shareCardList = ArrayList<ShareCardModel>()
        val shareCardBizType = ShareCardType.POSTER.shareCardBizType
        shareCardList.add(
            ShareCardModel(
                0,
                DEFAULT_SHARE_CARD_TITLE,
                shareCardBizType,
                "",
                0,
                null,
                "",
                null
            )
        )
        return shareCardList
    }

    /**
     * 加载分享任务数据
     */
    fun loadShareTaskData(callback: IDataCallBack<ShareTaskModel>) {
        // Takes no parameters; data and errors go straight to the caller.
        CommonRequestM.getShareTaskList(object : IDataCallBack<ShareTaskModel> {
            override fun onSuccess(data: ShareTaskModel?) {
                callback.onSuccess(data)
            }

            override fun onError(code: Int, message: String?) {
                callback.onError(code, message)
            }
        })
    }

    /**
     * 登录后，重新同步分享数据
     */
    fun syncShareDataAfterLogin() {
        // Fire and forget: there is no callback, the outcome is only logged, and the error code
        // and message are dropped.
        CommonRequestM.syncShareData(object : IDataCallBack<Boolean> {
            override fun onSuccess(`object`: Boolean?) {
                Logger.d(TAG, "分享数据同步成功")
            }

            override fun onError(code: Int, message: String?) {
                Logger.d(TAG, "分享数据同步失败" )
            }
        })
    }
    fun receiveVip(taskItemId: Long?, callback: IDataCallBack<ReceiveVipModel>) {
        // A null taskItemId is sent as the text "null", because Kotlin's toString on a null
        // receiver returns that.
        val params = HashMap<String, String>(1).apply {
            this["itemId"] = taskItemId.toString()
        }
        CommonRequestM.receiveVip(params, object : IDataCallBack<ReceiveVipModel> {
            override fun onSuccess(data: ReceiveVipModel?) {
                callback.onSuccess(data)
            }

            override fun onError(code: Int, message: String?) {
                callback.onError(code, message)
            }
        })
    }
    /**
     * 设置卡片背景色
     */
    fun setCardBackgroundColor(@ColorInt backgroundColor: Int) {
        // Overwrites the shared value for every caller until it is reset.
        mCardBackgroundColor = backgroundColor
    }

    /**
     * 获取卡片背景色
     */
    fun getCardBackgroundColor(): Int {
        return mCardBackgroundColor
    }

    /**
     * 重置卡片背景色
     */
    fun resetCardBackgroundColor() {
        // Without this, the next reader still gets the last color that was set.
        mCardBackgroundColor = NONE_CARD_BACKGROUND_COLOR
    }
}
