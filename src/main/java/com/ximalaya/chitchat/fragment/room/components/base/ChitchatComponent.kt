/*
 * A base room component that tracks the local user's role, the room type and the raise-hand
 * policy, and turns user taps into calls on the room fragment view. Role and raise-type changes
 * both go through checkCanRaise, which recomputes canRaise and fires the overridable can-raise and
 * can't-raise hooks that subclasses fill in. Raising a hand, toggling the mic, pinging users and
 * opening the raise-hand list each check network availability first and show a failure toast when
 * offline. mMyInfo is lateinit, and every use of it here is guarded by isMyUsrInfoInitialised.
 */
package com.ximalaya.chitchat.fragment.room.components.base

import SIG.Mic.Model.RobotType

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager

import com.calvotix.ting.android.host.activity.MainActivity
import com.calvotix.ting.android.host.constants.ChitchatUrls
import com.calvotix.ting.android.host.data.model.user.ChUserInfo
import com.calvotix.ting.android.host.manager.XmCheckManager
import com.calvotix.ting.android.host.manager.account.UserInfoManager
import com.calvotix.ting.android.host.util.MarketUtils
import com.calvotix.ting.android.host.view.dialog.DialogBuilder
import com.calvotix.ting.android.host.view.notifybar.NotifyBar
import com.ximalaya.chitchat.fragment.room.im.DiscussFragment
import com.ximalaya.chitchat.http.ChitchatCommonRequest
import com.ximalaya.chitchat.model.ChitRoomDetail
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment
import com.ximalaya.ting.android.host.util.server.NetworkUtils
import com.ximalaya.ting.android.live.common.component.base.BaseComponentImpl
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.myclub.data.UserInfo
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.xmtrace.XMTraceApi

abstract class ChitchatComponent<V : IChitComponentView> : BaseComponentImpl<ChitRoomDetail, V>() {
    /**
     * Starts at 4, the role that checkCanRaise blocks when the raise type is 2; it can be read
     * publicly, but only this class and its subclasses can set it.
     */
    var mMyRoleType = 4
        protected set
    protected var mRoomType = 1
    protected var mRaiseType = 1
    /**
     * Whether the local user's hand is up; it chooses between cancel and raise in raiseHand, and
     * between setRaise and canRaiseHandAction in checkCanRaise.
     */
    protected var isRaise = false
    /**
     * Written only by checkCanRaise; when false, raiseHand shows a notice bar and returns before
     * the network check.
     */
    protected var canRaise = true
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, so readers
     * check isMyUsrInfoInitialised first.
     */
    lateinit var mMyInfo: UserInfo
    protected var mIsMiniState = false
    protected var mIsPausedState = false
    protected fun isMyUsrInfoInitialised(): Boolean {
        return ::mMyInfo.isInitialized
    }

    override fun setIsMiniState(isMiniState: Boolean) {
        mIsMiniState = isMiniState
    }

    override fun setIsPausedState(isPausedState: Boolean) {
        mIsPausedState = isPausedState
    }

    /**
     * Copies the avatar into mMyInfo only for the logged-in uid and only once mMyInfo is assigned;
     * any other uid is ignored.
     */
    override fun onAvatarChanged(uid: Long, newAvatar: String?) {
        if (uid == UserInfoManager.getUid()) {
            if (isMyUsrInfoInitialised()) {
                mMyInfo.logo = newAvatar
            }
        }
    }

    /**
     * Stores the role and re-evaluates raise permission at once, which may fire a can-raise or
     * can't-raise hook.
     */
    open fun roleTypeChange(roleType: Int) {
        mMyRoleType = roleType
        checkCanRaise()
    }

    /**
     * A room-type change, unlike role and raise changes, does not re-run checkCanRaise; msg is
     * unused here.
     */
    open fun roomTypeChange(roomType: Int, msg: String) {
        mRoomType = roomType
    }

    open fun roomRaiseHandChange(raiseType: Int, msg: String) {
        mRaiseType = raiseType
        checkCanRaise()
    }

    /**
     * Traces the click before delegating; a null room detail makes the traced roomId the string
     * "null".
     */
    protected open fun leaveRoom() {
        XMTraceApi.Trace()
                .click(35371)
                .put("currPage", "房间详情页")
                .put("roomId", mRoomDetail?.id.toString())
                .createTrace()
        mFragment.leaveRoom()
    }

    protected fun startDiscussFragment() {
        XMTraceApi.Trace()
                .click(44543)
                .put("currPage", "房间详情页")
                .put("roomId", mCurrentRoomId.toString())
                .createTrace()
        // Local copy, so the null-safe chain reads one value; a missing room or decoration passes
        // null shortcuts to DiscussFragment.
        val roomDetail = roomDetail
        val shortcuts = roomDetail?.decoration?.commentTextShortcuts
        val fragment = DiscussFragment.newInstance(shortcuts, false)
        mFragment.startFragment(fragment, R.anim.chit_fade_in, R.anim.chit_fade_out)
    }

    fun clickShowRaiseHandListView() {
        if (!NetworkUtils.isNetworkAvaliable(BaseApplication.getMyApplicationContext())) {
            NotifyBar.showFailToast("网络异常，请稍后再试")
            return
        }
        mFragment.invokeLookRaiseHandUserList()
    }

    protected open fun setRaise() {}
    /**
     * Checks run in order: permission, then network. With a hand already up it cancels; otherwise
     * it traces (only if mMyInfo is ready), raises, then calls the rating helper for the
     * room-details page key.
     */
    open fun raiseHand() {
        if (!canRaise) {
            NotifyBar()
                    .setActivity(activity)
                    .setTitle("举手功能已被主持人关闭")
                    .setRoomId(mCurrentRoomId)
                    .setBackgroundColor(NotifyBar.BG_COLOR_INT_FAIL)
                    .show()
            return
        }
        if (!NetworkUtils.isNetworkAvaliable(BaseApplication.getMyApplicationContext())) {
            NotifyBar.showFailToast("网络异常，请稍后再试")
            return
        }
        if (isRaise) {
            mFragment.invokeCancelRaiseHand()
        } else {
            if (isMyUsrInfoInitialised()) {
                XMTraceApi.Trace()
                        .click(35373)
                        .put("currPage", "房间详情页")
                        .put("anchorId", mMyInfo.userId.toString())
                        .put("anchorName", mMyInfo.nickName)
                        .put("roomId", mRoomDetail?.id.toString())
                        .createTrace()
            }
            mFragment.invokeRaiseHand()
            val activity = mFragment.activity
            MarketUtils.incrementAndShowRatingDialog(activity, "page_room_details")
        }
    }

    // Role types 1 and 2 may always raise; raise types: 1 everyone, 2 role-limited, 3 forbidden
    private fun checkCanRaise() {
        // Roles 1 and 2 return before any hook runs, so this path triggers no UI callback for
        // them.
        if (mMyRoleType == 1 || mMyRoleType == 2) {
            canRaise = true
            return
        }
        // Reset before branching, so a raise type outside 1 to 3, or type 2 with a role other than
        // 3 or 4, leaves raising allowed without calling any hook. Example: role 3 under type 2
        // stays allowed and calls canRaiseHandAction when no hand is up; role 4 under type 2 is
        // blocked and calls cantRaiseHandAction.
        canRaise = true
        if (mRaiseType == 3) {
            canRaise = false
            cantRaiseHandAction()
        } else if (mRaiseType == 2) {
            if (mMyRoleType == 4) {
                canRaise = false
                cantRaiseHandAction()
            } else if (mMyRoleType == 3) {
                canRaise = true
                if (isRaise) {
                    setRaise()
                } else {
                    canRaiseHandAction()
                }
            }
        } else if (mRaiseType == 1) {
            canRaise = true
            if (isRaise) {
                setRaise()
            } else {
                canRaiseHandAction()
            }
        }
    }

    open protected fun canRaiseHandAction() {}
    open protected fun cantRaiseHandAction() {}
    open protected fun enableUserOperate(canRaiseHand: Boolean) {}
    /**
     * Sends the chosen users' uids for this room. On success, a positive id brings in an assistant
     * robot with role 3; zero or below shows an invite-success bar; null does nothing. Error 303
     * opens a dialog whose cancel button opens the customer service page; any other error shows a
     * failure bar.
     */
    fun submitRoomPing(peopleList: List<ChUserInfo>) {
        if (!NetworkUtils.isNetworkAvaliable(BaseApplication.getMyApplicationContext())) {
            NotifyBar.showFailToast("网络异常，请稍后再试")
            return
        }
        val invitePeopleUidJson = buildUidArrayJson(peopleList)
        ChitchatCommonRequest.roomPing(roomId, invitePeopleUidJson, object : IDataCallBack<Long?> {
            override fun onSuccess(robotId: Long?) {
                if (robotId != null) {
                    if (robotId > 0L) {
                        if (mFragment != null) {
                            mFragment.invokeRobotJoin(robotId, "图文小助手", 3, RobotType.ASSISTANT.getValue())
                        }
                    } else {
                        NotifyBar()
                                .setTitle("发送邀请成功")
                                .setBackgroundColor(NotifyBar.BG_COLOR_INT_NORMAL)
                                .show()
                    }
                }
            }

            override fun onError(code: Int, message: String) {
                if (code == 303) {
                    DialogBuilder<DialogBuilder<*>>(activity)
                            .setMessage(message)
                            .setCancelBtn("申诉") { XmCheckManager.openXmCustomerServicePage() }
                            .setOkBtn("确认")
                            .showConfirm()
                } else {
                    NotifyBar()
                            .setTitle("发送邀请失败")
                            .setBackgroundColor(NotifyBar.BG_COLOR_INT_FAIL)
                            .show()
                }
            }
        })
    }

    /**
     * Returns null for a null or empty list, and also if building the list throws; otherwise it
     * returns the uids in input order, for example users with uids 5 and 9 give [5, 9]. The result
     * is a list, not JSON text.
     */
    private fun buildUidArrayJson(followerList: List<ChUserInfo>?): List<Long?>? {
        return if (followerList == null || followerList.isEmpty()) {
            null
        } else try {
            var uidArray = ArrayList<Long?>()
            for (userInfo in followerList) {
                uidArray!!.add(userInfo.uid)
            }
            uidArray
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Toggles on mMyInfo.muteType: when it is set, the user is unmuted and loopback is turned back
     * on if it is enabled; otherwise the user is muted.
     */
    fun controlMic() {
        if (!NetworkUtils.isNetworkAvaliable(BaseApplication.getMyApplicationContext())) {
            NotifyBar.showFailToast("网络异常，请稍后再试")
            return
        }
        if (!isMyUsrInfoInitialised()) {
            NotifyBar.showFailToast("个人信息未初始化完成，请稍后再试")
            return
        }
        if (mMyInfo.muteType) {
            mFragment.invokeMuteSelf(false)
            if (mFragment.getLoopbackEnabled()) {
                // 若开启了耳返，若取消禁麦，则启动耳返
                mFragment.enableLoopback(true)
            }
        } else {
            mFragment.invokeMuteSelf(true)
        }
    }

    /**
     * Opens the report page only for a positive room id; zero or a negative id does nothing.
     */
    protected fun reportRoom() {
        if (mCurrentRoomId > 0) {
            (activity as MainActivity).startFragment(
                    NativeHybridFragment.newInstance(ChitchatUrls.getReportRoomUrl(mCurrentRoomId), true))
        }
    }

    /**
     * Returning false leaves the back press unhandled by this component.
     */
    open fun onBackPressed(): Boolean {
        return false
    }

    /**
     * Type 1 shows the open-to-everyone message, and any other value shows the open-to-followers
     * message; the type is sent only when the OK button is tapped.
     */
    protected fun showOpenDialog(type: Int = 1) {
        DialogBuilder<DialogBuilder<*>>(activity)
                .setMessage(if (type == 1) "确认对所有人开放此房间？" else "确认对主持人关注的人开放房间？")
                .setOkBtn("确定") { mFragment.invokeChangeRoomType(type) }
                .setCancelBtn("取消")
                .showConfirm()
    }

    protected fun handleLoopbackClick() {
        // The target state is the inverse of the current one; the headset hint is just a toast,
        // and loopback is switched regardless.
        val enable = !mFragment.getLoopbackEnabled()
        // 开启耳返但未佩戴耳机时给出提示
        if (enable && !isHeadSetOn) {
            NotifyBar.showToast("请佩戴上耳机使用哦~")
        }

        mFragment.enableLoopback(enable)
    }

    /**
     * Scans the current output devices and returns true at the first wired headphone, wired
     * headset, Bluetooth A2DP or Bluetooth SCO device; returns false when none match or there are
     * no outputs.
     */
    private val isHeadSetOn: Boolean
        private get() {
            val audioManager = BaseApplication.getMyApplicationContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val devices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
            for (device: AudioDeviceInfo? in devices) {
                when (device!!.getType()) {
                    AudioDeviceInfo.TYPE_WIRED_HEADPHONES, AudioDeviceInfo.TYPE_WIRED_HEADSET, AudioDeviceInfo.TYPE_BLUETOOTH_A2DP, AudioDeviceInfo.TYPE_BLUETOOTH_SCO -> return true
                }
            }
            return false
        }
}
