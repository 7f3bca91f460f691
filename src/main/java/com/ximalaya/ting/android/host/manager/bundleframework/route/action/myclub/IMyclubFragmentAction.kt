package com.ximalaya.ting.android.host.manager.bundleframework.route.action.myclub

import com.calvotix.ting.android.host.activity.MainActivity
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction

/**
 * Every entry point needs the MainActivity to open its page. In Kotlin, a defaulted parameter that
 * comes before a required one can only be skipped by naming the later argument. For example,
 * startRoomFragment(activity, roomId, afterPurchased = true) keeps removeStackTopIfExist = true.
 * Three positional arguments, as in startRoomFragment(activity, 1L, false), resolve to the
 * two-argument overload instead.
 */
interface IMyclubFragmentAction : IAction {
    /**
     * 跳转编辑用户信息
     */
    fun startUserEditFragment(activity: MainActivity)

    /**
     * 跳转编辑用户信息
     * @param avatarUrl 头像url
     */
    fun startEditUserInfoFragment(
        activity: MainActivity,
        avatarUrl: String,
        name: String,
        roleType: Int,
        scheduleId: Long
    )

    /**
     * 跳转回放房间
     */
    fun startReplayRoomFragment(
        activity: MainActivity,
        roomId: Long,
        mustShow: Boolean = false
    )

    /**
     * 跳转房间
     * @param activity 主Activity
     * @param roomId 房间id
     * @param removeStackTopIfExist 已经存在的话是否移除栈顶
     */
    fun startRoomFragment(
        activity: MainActivity,
        roomId: Long,
        removeStackTopIfExist: Boolean = true
    )

    /**
     * 跳转房间
     * @param activity 主Activity
     * @param roomId 房间id
     * @param removeStackTopIfExist 已经存在的话是否移除栈顶
     * @param afterPurchased 是否购买后进入
     */
    fun startRoomFragment(
        activity: MainActivity,
        roomId: Long,
        removeStackTopIfExist: Boolean = true,
        afterPurchased: Boolean
    )

    /**
     * 跳转房间
     * @param activity 主Activity
     * @param roomId 房间id
     * @param removeStackTopIfExist 已经存在的话是否移除栈顶
     * @param playerVisible 播放器是否可见
     */
    fun startRoomFragmentForPlayerManager(
        activity: MainActivity,
        roomId: Long,
        removeStackTopIfExist: Boolean = true,
        playerVisible: Boolean
    )

    /**
     * 跳转创建房间页面
     * @param activity 主Activity
     * @param source 来源
     * @param createXimiRoom 是否创建XIMI房间
     */
    fun startCreateRoomFragment(
        activity: MainActivity,
        source: String,
        createXimiRoom: Boolean
    )

    /**
     * 跳转直播报告
     */
    fun startPlayReportFragment(activity: MainActivity, roomId: Long)

    /**
     * 跳转分享页面（用于邀请分享）
     */
    fun startInviteFragment(activity: MainActivity)

    /**
     * 日程邀请卡片，直接发送日程邀请卡片
     *
     * @param activity
     * @param scheduleId
     * @param currentPage
     * @param pageTitle
     */
    fun startScheduleInviteFragment(
        activity: MainActivity,
        scheduleId: Long,
        currentPage: String?,
        pageTitle: String?
    )

    /**
     * 日程邀请方式选择
     *
     * @param activity
     * @param scheduleId
     */
    fun showChooseScheduleInviteTypeDialogFragment(activity: MainActivity, scheduleId: Long)

    /**
     * 日程邀请海报分享
     *
     * @param activity
     * @param scheduleId  日程id
     * @param type        日程海报展示的样式
     * @param shareUrl    分享链接
     */
    fun startSchedulePosterShareFragment(
        activity: MainActivity,
        scheduleId: Long,
        type: Int,
        shareUrl: String?
    )

    /**
     * 显示用户名片弹窗
     *
     * @param activity
     * @param scheduleId
     * @param uid
     * @param realName
     * @param darkMode
     */
    fun showUserProfileDialog(
        activity: MainActivity,
        scheduleId: Long,
        uid: Long,
        realName: String?,
        darkMode: Boolean
    )

    /**
     * 邀请卡片
     *
     * @param activity
     * @param uid
     * @param inviterName
     * @param inviterAvatar
     */
    fun showInviteCard(
        activity: MainActivity,
        uid: Long,
        inviterName: String?,
        inviterAvatar: String?
    )

    /**
     * 跳转编辑日程
     * @param activity
     * @param scheduleId
     */
    fun startScheduleEditFragment(activity: MainActivity, scheduleId: Long)
}
