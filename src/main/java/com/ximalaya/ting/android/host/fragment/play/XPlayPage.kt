/*
 * Declares what a play page must provide so other code can read its per-track view, theme and tab
 * data, query its audio, full-screen and video state, and open its panels. Follow, like, collect
 * and subscribe take a JSONObject argument and report back through a callback that carries an
 * XResult success flag. Only isYPlayPage and openSoundDetail have defaults, so implementers must
 * supply every other member.
 */
package com.ximalaya.ting.android.host.fragment.play

import android.content.Context
import com.ximalaya.ting.android.host.fragment.play.data.Theme
import com.ximalaya.ting.android.host.fragment.play.data.XResult
import com.ximalaya.ting.android.host.model.play.PlayPageMinorData
import org.json.JSONObject

interface XPlayPage {
    fun getContext(): Context

    fun getIting(): String

    /**
     * 是否是新版播放器
     *
     * @return 默认 false
     */
    fun isYPlayPage(): Boolean = false

    /**
     * 获取视图数据
     *
     * @param trackId 声音id
     */
    fun getViewData(trackId: Long): PlayPageMinorData?

    /**
     * 获取播放器主题色数据
     */
    fun getThemeData(trackId: Long): Theme?

    /**
     * 是否是音频模式
     */
    fun isAudioMode(): Boolean

    /**
     * 是否是全屏状态
     */
    fun isFullScreen(): Boolean

    /**
     * 获取页签的数据
     */
    fun getTabsJsonData(trackId: Long): Any?

    /**
     * 视频是否正在播放
     */
    fun isVideoPlaying(): Boolean

    /**
     * 暂停视频播放
     */
    fun pauseVideoPlay()

    fun showPlayList()
    fun dismissDialog()
    fun openMasterClassNoteInputPanel()

    /**
     * 打开播放速度列表
     */
    fun openPlayRateList()

    /**
     * 打开月票对话框
     */
    fun openMonthTicketPanel()


    /**
     * 打开分享面板
     */
    fun openSharePanel()

    /**
     * 获取右侧颜色
     */
    fun getRightColor(): Int

    /**
     * 打开定时关闭面板
     */
    fun openTimingOffPanel()

    /**
     * 打开音效面板
     */
    fun openAudioEffectPanel()

    /**
     * Takes its request as JSON but, unlike the actions below, gives no result callback.
     */
    fun download(jsonData: JSONObject)

    /**
     * 关注
     *
     * @param callback true: 关注成功   false: 关注失败
     */
    fun followAnchor(data: JSONObject, callback: (data: XResult) -> Unit)

    /**
     * 点赞某一个声音
     * {
     * "trackId": 10
     * }
     */
    fun likeTrack(id: JSONObject, callback: (data: XResult) -> Unit)

    /**
     * 收藏
     *
     * @param id
     * {
     * "trackId": 10
     * }
     */
    fun collectTrack(id: JSONObject, callback: (data: XResult) -> Unit)

    /**
     * 订阅专辑
     */
    fun subscribeAlbum(id: JSONObject, callback: (data: XResult) -> Unit)

    /**
     * 打开声音详情
     *
     * @param data
     * 预留字段
     */
    fun openSoundDetail(data: JSONObject? = null)

}
