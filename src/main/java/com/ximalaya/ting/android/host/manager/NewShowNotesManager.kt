/*
 * Holds the switches and entry points for podcast show notes and the podcast play list.
 * userNewShowNotes and getPodCastABStatus decide feature state from local debug overrides first,
 * then from ABTest values. startShowNotesDetailFragment forwards to the main bundle's function
 * action through Router. setTempPodCastPlayListMode turns the player's temporary podcast list mode
 * on with a delayed reset, and appendPodListModeParam adds the matching query parameter to an
 * iting URL. The only shared mutable state is the cached show-notes AB result and one reset
 * Runnable, both kept for the life of the object.
 */
package com.ximalaya.ting.android.host.manager

import android.text.TextUtils

import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router
import com.ximalaya.ting.android.host.manager.handler.HandlerManager
import com.ximalaya.ting.android.host.util.common.ToolUtil
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import com.ximalaya.ting.android.xmabtest.ABTest
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil
import com.ximalaya.ting.android.xmutil.Logger

object NewShowNotesManager {

    /**
     * These tags are passed as sourceFrom to the detail page. ITING_PARAMS_PLAYLIST_MODE is the
     * value that appendPodListModeParam writes.
     */
    const val SOURCE_FROM_SEARCH = "search"
    const val SOURCE_FROM_POD_CAST_CHANNEL = "podCastChannel"
    const val SOURCE_FROM_POD_PLAY_LIST = "podPlayList"
    const val SOURCE_FROM_RANK = "rank"
    const val SOURCE_FROM_HOME = "home"
    const val SOURCE_FROM_ALBUM = "album"
    const val SOURCE_FROM_PLAY_PAGE = "play"
    const val SOURCE_FROM_CHATXMLY = "chatxmly"
    const val ITING_PARAMS_PLAYLIST_MODE = "podCast"

    /**
     * Holds the cached server show-notes result. It is null until the first lookup and is then
     * kept for the process lifetime, so later ABTest changes are not picked up.
     */
    private var sServerAbValue: Boolean? = null

    /**
     * 是否使用新版Show Notes
     * 优先使用adb shell setprop debug.sjc.shownotes 0:默认；1：本地忽略服务器ab开关使用新版；2：本地忽略服务器ab使用旧版
     */
    fun userNewShowNotes(): Boolean {
        // Overrides are checked on every call, ahead of the cache, so they take effect without a
        // restart. An MMKV or system-property value of "1" forces the new version, and a property
        // value of "2" forces the old one. Any other value falls through to the AB result.
        if ("1" == MMKVUtil.getInstance().getString("debug.sjc.shownotes")) {
            return true
        }
        if ("1" == ToolUtil.getSystemProperty("debug.sjc.shownotes", "")) {
            return true
        }
        if ("2" == ToolUtil.getSystemProperty("debug.sjc.shownotes", "")) {
            return false
        }
        if (sServerAbValue != null) {
            return sServerAbValue!!
        }
        // The exposure log is triggered only when ABTest returns a non-empty value. Any value
        // other than "1", empty included, is cached as false.
        val abValue = ABTest.getStringWithoutLog("podcast_shownotes", "")
        if (!TextUtils.isEmpty(abValue)) {
            ABTest.triggerLog("podcast_shownotes")
        }
        sServerAbValue = "1" == abValue
        Logger.logToFile("NewShowNotesManager sServerAbValue = $sServerAbValue")
        return sServerAbValue!!
    }


    /**
     * Shortcut overload that forwards with timeLine -1, autoPlay off, comments closed and no
     * playlist track.
     */
    fun startShowNotesDetailFragment(
        sourceFrom: String?,
        clickPlayIting: String?,
        albumId: Long,
        trackId: Long,
        clickPlayHandler: IShowNotesOnPlayClickHandler? = null
    ) {
        startShowNotesDetailFragment(
            sourceFrom,
            clickPlayIting,
            albumId,
            trackId,
            -1L,
            false,
            false,
            null,
            clickPlayHandler
        )
    }

    /**
     * 新版Show Notes 的详情页
     */
    fun startShowNotesDetailFragment(
        sourceFrom: String?,
        clickPlayIting: String?,
        albumId: Long,
        trackId: Long,
        timeLine: Long = -1L,
        autoPlay: Boolean = false,
        openComment: Boolean = false,
        playListTrack: Track? = null,
        clickPlayHandler: IShowNotesOnPlayClickHandler? = null,
    ) {
        // runCatching swallows any exception from the router lookup, the cast or the launch. The
        // safe calls turn a missing router or function action into a silent no-op.
        runCatching {
            val actionRouter = Router.getActionRouter("main") as MainActionRouter?
            val functionAction: IMainFunctionAction? = actionRouter?.functionAction
            functionAction?.startShowNotesDetailFragment(
                sourceFrom,
                clickPlayIting,
                albumId,
                trackId,
                timeLine,
                autoPlay,
                openComment,
                playListTrack,
                clickPlayHandler
            )
        }
    }


    /**
     * 重置临时播客播放列表模式
     */
    private val mResetRunnable = Runnable {
        // Kept as a single instance so that setTempPodCastPlayListMode can cancel a pending reset
        // by identity before posting a new one.
        XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext())
            .setTempPodCastPlayListMode(false)
    }

    /**
     * 临时设置当前播放列表为播客模式，4秒后自动重置
     */
    fun setTempPodCastPlayListMode(tempPodCastPlayListMode: Boolean) {
        // 长辈模式 和 无障碍模式 都不生效播客
        if (ElderlyModeManager.getInstance().isElderlyMode || AccessibilityModeManager.isAccessibilityMode()) {
            return
        }
        // Feature gate: the method goes on only if the ABTest value or the debug system property
        // is "1" or "2". Otherwise every call is ignored, including calls with false.
        var ab = ABTest.getString("podcast_playlist", "0")
        var sysAB = ToolUtil.getSystemProperty("debug.sjc.podcast_playlist", "0")
        val inAB = "1" == ab || "2" == ab
        val inSys = "1" == sysAB || "2" == sysAB
        if (!inAB && !inSys) return
        // Turning the mode off clears it at once. Any queued reset is left in place; it only sets
        // false again when it runs.
        if (!tempPodCastPlayListMode) {
            XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext())
                .setTempPodCastPlayListMode(false)
            return
        }
        // Cancelling before posting restarts the 4-second window. Calls at 0 s and 3 s lead to a
        // reset at 7 s, not at 4 s.
        HandlerManager.removeCallbacks(mResetRunnable)
        XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext())
            .setTempPodCastPlayListMode(true)
        HandlerManager.postOnUIThreadDelay4Kt(4000L, mResetRunnable)
    }


    /**
     * 获取播客在AB下的状态
     */
    fun getPodCastABStatus(fromAlbumPage: Boolean = false): Boolean {
        if (ElderlyModeManager.getInstance().isElderlyMode || AccessibilityModeManager.isAccessibilityMode()) {
            // 长辈模式 和 无障碍模式 都不生效播客
            return false
        }
        // Outside the album page, a debug build with the debug property set to "1" turns the
        // feature on regardless of AB.
        if (!fromAlbumPage && ConstantsOpenSdk.isDebug && "1" == ToolUtil.getDebugSystemProperty(
                "debug.sjc.podcast_playlist",
                "0"
            )
        ) {
            // debug环境 1为本地打开
            return true
        }
        // On the album page, a system-property value of "2" turns the feature on. The debug "1"
        // override does not apply there.
        if (fromAlbumPage && "2" == ToolUtil.getSystemProperty(
                "debug.sjc.podcast_playlist",
                "0"
            )
        ) {
            // 2为本地立即生效
            return true
        }
        // The album page accepts only AB value "2", while other callers accept "1" or "2". For
        // example, AB "1" gives false for the album page and true elsewhere.
        if (fromAlbumPage) // albumPage入口曝光
            return "2" == ABTest.getString("podcast_playlist", "0")
        return "1" == ABTest.getString("podcast_playlist", "0") || "2" == ABTest.getString(
            "podcast_playlist",
            "0"
        )
    }

    /**
     * Handed to the detail page, which reports a play click with the clicked track's ID.
     */
    interface IShowNotesOnPlayClickHandler {
        fun onPlayClick(trackId: Long)
    }


    /**
     * 给itingUrl 拼接上播客模式参数
     */
    fun appendPodListModeParam(itingUrl: String?): String {
        // Null or empty input gives "", and a URL that already holds "&playListMode=podCast" is
        // returned unchanged. Otherwise the parameter is appended, adding "&" only when needed:
        // "a?x=1" becomes "a?x=1&playListMode=podCast", and "a?x=1&" becomes
        // "a?x=1&playListMode=podCast".
        if (TextUtils.isEmpty(itingUrl)) {
            return ""
        }
        if (itingUrl!!.contains("&playListMode=podCast")) {
            return itingUrl
        }
        return StringBuilder(itingUrl).run {
            if (!itingUrl.endsWith("&")) {
                append("&")
            }
            append("playListMode=").append(ITING_PARAMS_PLAYLIST_MODE).toString()
        }
    }
}
