/*
 * Keeps one request id per page code in a process-wide sparse array, creating it lazily on first
 * lookup and replacing it only when a reset is requested. Each map builder puts that id under
 * xmRequestId and produces a fresh map per call; the content builders also add a content id and a
 * content type for a track, album, anchor, topic or special. The fans/follow entry point turns a
 * tab type into one of three page codes before the lookup. To get a new id for a page, call the
 * reset before the next lookup, since lookups otherwise keep returning the stored value.
 */
package com.ximalaya.ting.android.host.util

import android.util.ArrayMap
import android.util.SparseArray

import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage
import com.ximalaya.ting.android.xmtrace.ubt.XmRequestIdManager
import com.ximalaya.ting.android.xmutil.Logger

import kotlin.annotation.AnnotationRetention

/**
 * @title: 页面对应的唯一请求id管理
 */
object XmRequestPage {

    /**
     * Keyed by page code; nothing here removes entries, so an id stays until a reset overwrites
     * it.
     */
    private val sArray = SparseArray<String>()

    /**
     * 同一个页面生命周期内唯一的请求id
     */
    fun getPageUniqueRequestId(@XmPageName pageId: Int): String {
        // A miss returns null, which is how a page not yet seen is detected.
        var requestId = sArray.get(pageId)
        if (requestId == null) {
            // The id is taken from the manager at the moment of the first lookup and then reused,
            // so two calls for page 2000 return the same string until a reset.
            sArray.put(pageId, XmRequestIdManager.getInstance(BaseApplication.getMyApplicationContext()).requestId)
            requestId = sArray.get(pageId)
        }
        return requestId
    }


    /**
     * Overwrites the stored id unconditionally, so the next lookup for this page returns the new
     * value while other pages keep theirs.
     */
    fun resetPageUniqueRequestId(@XmPageName pageId: Int) {
        sArray.put(pageId, XmRequestIdManager.getInstance(BaseApplication.getMyApplicationContext()).requestId)
        Logger.i(XmRequestPage::class.java.simpleName, "reset $pageId requestId: ${sArray.get(pageId)}")
    }


    /**
     * Maps the tab type to a page code first, e.g. type 1 becomes 3001 and type 5 becomes 3000,
     * then shares that page's id.
     */
    fun getPageUniqueRequestIdForFansFollow(type: Int) =
        getPageUniqueRequestId(convertFansFollowPage(type))


    /**
     * A null or empty track id leaves contentId out, so the map then holds only xmRequestId and
     * contentType.
     */
    fun getRequestIdAttrsForTrack(trackId: String?, @XmPageName pageId: Int): Map<String, String> =
        ArrayMap<String, String>().also { attr ->
            attr["xmRequestId"] = getPageUniqueRequestId(pageId)
            if (!trackId.isNullOrEmpty()) {
                attr["contentId"] = trackId
            }
            attr["contentType"] = "track"
        }

    fun getRequestIdAttrsForAlbum(albumId: String?, @XmPageName pageId: Int): Map<String, String> =
        ArrayMap<String, String>().also { attr ->
            attr["xmRequestId"] = getPageUniqueRequestId(pageId)
            if (!albumId.isNullOrEmpty()) {
                attr["contentId"] = albumId
            }
            attr["contentType"] = "album"
        }


    /**
     * anchorId comes before pageId, so a caller must pass pageId by name to use the default, which
     * reads the current uid at call time; an id of 0 or below leaves contentId out.
     */
    fun getRequestIdAttrsForAnchor(anchorId: Long = UserInfoMannage.getUid(), @XmPageName pageId: Int): Map<String, String> =
        ArrayMap<String, String>().also { attr ->
            attr["xmRequestId"] = getPageUniqueRequestId(pageId)
            if (anchorId > 0) {
                attr["contentId"] = "$anchorId"
            }
            attr["contentType"] = "anchor"
        }

    fun getRequestIdAttrsForTopic(topicId: String?, @XmPageName pageId: Int): Map<String, String> =
        ArrayMap<String, String>().also { attr ->
            attr["xmRequestId"] = getPageUniqueRequestId(pageId)
            if (!topicId.isNullOrEmpty()) {
                attr["contentId"] = topicId
            }
            // Spelled with a capital T, unlike the other content types, and consumers matching on
            // it see exactly this spelling.
            attr["contentType"] = "Topic"
        }

    fun getRequestIdAttrsForSpecial(specialId: String?, @XmPageName pageId: Int): Map<String, String> =
        ArrayMap<String, String>().also { attr ->
            attr["xmRequestId"] = getPageUniqueRequestId(pageId)
            if (!specialId.isNullOrEmpty()) {
                attr["contentId"] = specialId
            }
            attr["contentType"] = "special"
        }


    /**
     * Carries only the page id, with no contentId or contentType.
     */
    fun getRequestIdMap(@XmPageName pageId: Int): Map<String, String> =
        ArrayMap<String, String>().also { attr ->
            attr["xmRequestId"] = getPageUniqueRequestId(pageId)
        }


    // 0: 关注, 1: 粉丝, 其他: 推荐
    private fun convertFansFollowPage(type: Int) = when (type) {
        // Type 0 selects the follow code and type 1 the fans code; any other value, including
        // negatives, falls through to recommend.
        0 -> XmRequestPage.PAGE_FANS_FOLLOW
        1 -> XmRequestPage.PAGE_FANS_FANS
        else -> XmRequestPage.PAGE_FANS_RECOMMEND
    }


    /**
     * constant 最好是页面写一个常量pageId，根据上传trace,xm_page_id的细节来写
     * example:
     * @see PAGE_MINE
     *
     * var :
     * 一个页面除了唯一的page_id，想用已有的页面的时候，需要指定不同的var
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class XmPageName

    /*************主页******************/
    const val PAGE_ANCHOR = 1000

    /*************我的******************/
    const val PAGE_MINE = 2000

    //主播模式
    const val PAGE_MINE_ANCHOR_MODE = 2001

    //我的订阅
    const val PAGE_MY_SUBSCRIBE = 2010

    //每日推荐
    const val PAGE_EVERYDAY_UPDATE = 2020

    //播放页-音乐
    const val PAGE_PLAY_PAGE = 2030

    //播放列表-全部服务
    const val PAGE_ALL_SERVICE = 2080

    //播放完成页
    const val PAGE_PLAY_COMPLETE = 2090

    //我的收藏 声音
    const val PAGE_MINE_COLLECT_TRACK = 2040

    //我的收藏 亭
    const val PAGE_MINE_COLLECT_TING = 2041

    //全部历史记录
    const val PAGE_MINE_HISTORY_PLAY = 2050

    //全部历史记录 听书
    const val PAGE_MINE_HISTORY_Print = 2051

    //全部历史记录 播客
    const val PAGE_MINE_HISTORY_BOOK = 2052

    //本地 音乐
    const val PAGE_MINE_LOCAL_ALBUM = 2060

    //本地 声音
    const val PAGE_MINE_LOCAL_TRACK = 2061

    //本地 视频
    const val PAGE_MINE_LOCAL_VIDEO = 2062

    //本地 听书
    const val PAGE_MINE_LOCAL_BOOK = 2063

    //购买记录 专辑
    const val PAGE_MINE_PURCHASE_ALBUM = 2070

    //购买记录 声音
    const val PAGE_MINE_PURCHASE_ANCHOR = 2071

    /*************粉丝互动******************/
    const val PAGE_FANS_RECOMMEND = 3000
    const val PAGE_FANS_FANS = 3001
    const val PAGE_FANS_FOLLOW = 3002

    /*************录音******************/
    const val PAGE_RECORD_START_INDEX = 10000


    /*************播客******************/
    const val PAGE_PODCAST_START_INDEX = 20000

    /*************VIP******************/
    //VIP 频道页
    const val PAGE_VIP_PAGE_MODULE = 6000
    //VIP 频道页 模块页
    const val PAGE_VIP_PAGE_MODULE_PARENT = 6001
    //VIP 频道页 置顶tab
    const val PAGE_VIP_PAGE_VIP_CHANNEL_TAB = 6010
    //VIP 频道页 筛选
    const val PAGE_VIP_PAGE_ALBUM_FILTER = 6020
    //VIP 频道页 修改榜单时间
    const val PAGE_VIP_PAGE_RANK_UPDATE_DIALOG = 6100
    //VIP 购买弹框 基础
    const val PAGE_VIP_PURCHASE_DIALOG_BASE = 6110
    //VIP 购买弹框 挽留
    const val PAGE_VIP_PURCHASE_RETENTION_DIALOG = 6111
    //VIP 购买弹框 儿童版
    const val PAGE_VIP_PURCHASE_DIALOG_KIDS = 6120
    //VIP 通用自定义弹窗
    const val PAGE_VIP_UNIVERSAL_CUSTOM_DIALOG = 6130
    //VIP 整张专辑
    const val PAGE_WHOLE_ALBUM_PAGE = 6210

    //VIP 个人体现
    const val PAGE_WALLET_FRAGMENT_TOB = 6220

    //VIP 自定义专辑页
    const val PAGE_CUSTOM_ALBUM_PAGE = 6200
    /*************速记******************/
    //播客速记 历史记录列表
    const val PAGE_SKETCH_HISTORY_LIST = 7000

    /*************其他******************/
    //公用弹窗 分享
    const val PAGE_COMMON_SHARE = 4000


}
