/*
 * Supplies the main module's implementations of the live router's fragment actions: most overrides
 * just build and return a fragment, and several return null. Entering a chat room runs
 * startChitChatRoomFragment, then checkBlacklist, then realStartChitChatRoomFragment, then
 * startNewRoomFragment, and the last three stages each continue from a request callback while a
 * progress dialog is up. Creating a room runs startCreateRoomWithoutFragment, then
 * startRoomDirectly, then startCreateRoom: it asks for the microphone, leaves any minimized room,
 * creates the room and then enters it through the same entry flow. One lazily created progress
 * dialog, held in a field, is shared by showProgressDialog and hideProgressDialog.
 */
package com.ximalaya.ting.android.main.manager

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils

import androidx.fragment.app.Fragment

import com.calvotix.ting.android.host.activity.MainActivity
import com.calvotix.ting.android.host.data.model.user.ChUserInfo
import com.calvotix.ting.android.host.fragment.BaseFragment2
import com.calvotix.ting.android.host.fragment.IMinimizeFragment
import com.calvotix.ting.android.host.fragment.user.UserInfoFragment
import com.calvotix.ting.android.host.manager.permission.PermissionManager
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.calvotix.ting.android.host.model.UserMultiModel
import com.calvotix.ting.android.host.model.category.CategoryModel
import com.calvotix.ting.android.host.model.praise.PraiseStatisticsModel
import com.ximalaya.ting.android.host.model.user.UserModel
import com.calvotix.ting.android.host.model.black.CheckBlackModel
import com.calvotix.ting.android.host.util.HandlerExtension
import com.calvotix.ting.android.host.view.dialog.CommonProgressDialog
import com.calvotix.ting.android.host.view.dialog.DialogBuilder
import com.calvotix.ting.android.host.view.notifybar.NotifyBar
import com.ximalaya.chitchat.fragment.create.CreateTabFragment
import com.ximalaya.chitchat.fragment.create.ScheduleAddFriendFragment
import com.ximalaya.chitchat.fragment.replay.ReplayRoomFragment
import com.ximalaya.chitchat.fragment.room.ChitChatRoomFragment
import com.ximalaya.chitchat.fragment.search.SearchFragment
import com.ximalaya.chitchat.http.ChitchatCommonRequest
import com.ximalaya.chitchat.model.ChitRoomDetail
import com.ximalaya.chitchat.model.create.CreateRoomResult
import com.ximalaya.ting.android.account.fragment.FollowGuideListFragment
import com.ximalaya.ting.android.account.fragment.OpenNotificationsGuideFragment
import com.ximalaya.ting.android.account.fragment.RecommendCategoriesFragment
import com.ximalaya.ting.android.account.fragment.SelectChannelFragment
import com.ximalaya.ting.android.album.AlbumDetailsFragment
import com.ximalaya.ting.android.club.detail.ClubDetailFragment
import com.ximalaya.ting.android.club.list.ChooseClubListFragment
import com.ximalaya.ting.android.firework.model.FireworkShowInfo
import com.ximalaya.ting.android.flutter.schema.FlutterNavigator
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.fragment.BaseFragment
import com.ximalaya.ting.android.framework.util.CustomToast
import com.ximalaya.ting.android.home.activities.PraiseListFragment
import com.ximalaya.ting.android.home.clubtab.HomeClubTabFragment
import com.ximalaya.ting.android.home.contacts.InviteFragmentKt
import com.ximalaya.ting.android.home.homelist.MainHomeFragment
import com.ximalaya.ting.android.home.main.HomeFragment
import com.ximalaya.ting.android.home.subscribetab.HomeSubscribeTabFragment
import com.ximalaya.ting.android.host.MainApplication
import com.ximalaya.ting.android.host.manager.LastAudioPlayListCache
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction
import com.ximalaya.ting.android.host.manager.track.AlbumEventManage
import com.ximalaya.ting.android.host.util.server.NetworkUtils
import com.ximalaya.ting.android.host.view.BaseBottomDialog
import com.ximalaya.ting.android.live.host.utils.LiveHostCommonUtil
import com.ximalaya.ting.android.live.host.utils.LiveHostFragmentUtil
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.main.fragment.SettingFragment
import com.ximalaya.ting.android.main.manager.router.MainAbsLiveFragmentAction
import com.ximalaya.ting.android.main.payModule.McTipManager
import com.ximalaya.ting.android.main.payModule.RechargeFragment
import com.ximalaya.ting.android.main.util.imageviewer.util.LogUtils
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.replay.details.ReplayShowNoteFragment
import com.ximalaya.ting.android.schedule.InvitePosterFragment
import com.ximalaya.ting.android.schedule.RoomPosterFragment
import com.ximalaya.ting.android.schedule.records.ScheduleTabFragment
import com.ximalaya.ting.android.track.TrackPlayFragment
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil

/**
 * Holds no state apart from the progress dialog below, so each router call is handled on its own.
 */
class MainLiveFragmentActionImpl : MainAbsLiveFragmentAction() {
    /**
     * Created on the first showProgressDialog call and then reused, so it stays tied to whichever
     * activity was on top at that first call; hideProgressDialog dismisses it but never clears it.
     */
    private var mProgressDialog: CommonProgressDialog? = null

    /**
     * Both overloads build the same UserInfoFragment from the uid alone.
     */
    override fun newAnchorSpaceFragment(uid: Long): BaseFragment {
        return UserInfoFragment.newInstance(uid)
    }

    /**
     * showVideoFirst is not read, so this returns what the single-argument overload returns.
     */
    override fun newAnchorSpaceFragment(uid: Long, showVideoFirst: Boolean): BaseFragment {
        return UserInfoFragment.newInstance(uid)
    }

    override fun newCHomeFragment(): BaseFragment2 {
        return HomeFragment()
    }

    override fun newBaseFollowGuideListFragment(isFromHome: Boolean): BaseFragment2 {
        return FollowGuideListFragment.newInstance(isFromHome)
    }

    override fun newBaseFollowGuideListFragment(
        isFromHome: Boolean,
        list: List<UserModel>
    ): BaseFragment2 {
        return FollowGuideListFragment.newInstance(isFromHome, list)
    }

    override fun showMcRechargeDialogFragment() {
        McTipManager.showMcRechargeDialogFragment()
    }

    override fun newSubscribeListFragment(): BaseFragment2 {
        return HomeSubscribeTabFragment()
    }

    override fun newSessionListFragment(): BaseFragment2 {
        return HomeClubTabFragment()
    }

    override fun newDebugFragment(): Fragment {
        return SettingFragment()
    }

    override fun newContactsFragment(): BaseFragment2 {
        return InviteFragmentKt()
    }

    override fun newRecommendCategoriesFragment(
        isFromSetting: Boolean,
        categoryModels: List<CategoryModel>,
        isFromMainActivityCheck: Boolean
    ): BaseFragment2 {
        // The three flags and the category list are passed through in the same order the method
        // receives them.
        return RecommendCategoriesFragment.newInstance(
            isFromSetting,
            categoryModels,
            isFromMainActivityCheck
        )
    }

    override fun newSelectChannelFragment(
        okCB: DialogBuilder.DialogCallback, cancelCB: DialogBuilder.DialogCallback
    ): BaseFragment2 {
        return SelectChannelFragment.newInstance(okCB, cancelCB)
    }

    override fun newClubDetailFragment(clubId: Long): BaseFragment2 {
        return ClubDetailFragment.newInstance(clubId)
    }

    override fun newChooseClubFragment(clubId: Long): BaseFragment2 {
        // The club id reaches the fragment only as the "clubId" argument in its bundle, so the
        // fragment has to read that exact key.
        val fragment = ChooseClubListFragment()
        val bundle = Bundle()
        bundle.putLong("clubId", clubId)
        fragment.arguments = bundle
        return fragment
    }

    override fun newOpenNotificationsGuideFragment(): BaseFragment2 {
        return OpenNotificationsGuideFragment()
    }

    override fun newInvitePosterFragment(inviteUrl: String): BaseFragment2 {
        return InvitePosterFragment.newInstance(inviteUrl)
    }

    override fun newRoomPosterFragment(
        url: String, topic: String, userList: List<UserMultiModel>, myUid: Long, nickName: String
    ): BaseFragment2 {
        // newInstance takes the user list before the topic, so its argument order here differs
        // from this method's own parameters.
        return RoomPosterFragment.newInstance(url, userList, topic, myUid, nickName)
    }

    override fun newPraiseListFragment(roomId: Long, model: PraiseStatisticsModel): BaseFragment2 {
        return PraiseListFragment.newInstance(roomId, model)
    }

    override fun startChitChatRoomFragment(activity: Context, roomId: Long) {
        // Delegates with inviteUid 0 and a new empty bundle, so no inviter is sent with the room
        // detail request.
        startChitChatRoomFragment(activity, roomId, 0L, Bundle())
    }

    override fun startChitChatRoomFragment(
        activity: Context,
        roomId: Long,
        inviteUid: Long,
        extraData: Bundle
    ) {
        // Callers must pass a MainActivity. Any other Context fails this cast.
        val mainActivity = activity as MainActivity
        // More than one entry on the room stack counts as already being in a room, so the user
        // gets a toast and nothing else happens.
        if (mainActivity.getRoomStackSize() > 1) {
            CustomToast.showToast(activity, "已加入房间")
            return
        }
        val minimizeFragment: IMinimizeFragment? = mainActivity.getRoomFragment()
        // Asking for the room that is already minimized just restores it, with no new request.
        if (minimizeFragment != null && minimizeFragment.isSameRoom(roomId)) {
            minimizeFragment.exitMini()
            return
        }
        if (!LiveHostCommonUtil.isActivityEnable(mainActivity)) {
            return
        }
        // Stale live fragments are cleared first, and the stack size is checked again afterwards
        // because the removal may not have brought it down; this second exit is silent.
        LiveHostFragmentUtil.checkAndRemoveLiveFragment(mainActivity, 12)
        if (mainActivity.getRoomStackSize() > 1) {
            return
        }
        // Set before leaving the old room, and set again in startNewRoomFragment just before the
        // new fragment starts.
        LastAudioPlayListCache.setWillTimeForbidRestoreToMainPlayer(1200L)
        // A minimized room has to be left before another opens, so the blacklist check waits for
        // the leaveRoom callback; with no minimized room it runs at once.
        if (minimizeFragment != null) {
            minimizeFragment.leaveRoom(3) {
                checkBlacklist(activity, roomId, inviteUid, extraData, mainActivity)
            }
        } else {
            checkBlacklist(activity, roomId, inviteUid, extraData, mainActivity)
        }
    }

    /**
     * Puts up a delayed progress dialog, asks the server whether the room has a blacklist warning,
     * and passes the same dialog on to realStartChitChatRoomFragment so one dialog covers both
     * requests.
     */
    private fun checkBlacklist(
        activity: Context,
        roomId: Long,
        inviteUid: Long,
        bundle: Bundle?,
        mainActivity: MainActivity
    ) {
        // Both strings are read here, while a Context is at hand, because the later callbacks only
        // receive these strings.
        val defaultErrorTips = activity.getString(R.string.host_chitchat_load_room_info_error_default_tips)
        val errorRoomOffTips = activity.getString(R.string.host_chitchat_load_room_info_error_off_tips)
        val dialog = CommonProgressDialog(mainActivity)
        dialog.delayShow()
        CommonRequestM.checkBlacklist(roomId, object : IDataCallBack<CheckBlackModel> {
            override fun onSuccess(checkBlackModel: CheckBlackModel?) {
                dialog.dismiss()
                // A non-empty warning asks the user to confirm before entering the room
                if (checkBlackModel?.getWarnInfo() != null && checkBlackModel.getWarnInfo().length > 0) {
                    // The confirm dialog is built on the top activity as it stands when the
                    // response arrives, not on the activity that started the call; cancelling just
                    // closes it, so the room is not entered.
                    DialogBuilder<DialogBuilder<*>>(BaseApplication.getTopActivity())
                        .setMessage(checkBlackModel.getWarnInfo())
                        .setTitle("提示")
                        .setOkBtn("确认") {
                            realStartChitChatRoomFragment(
                                roomId,
                                inviteUid,
                                defaultErrorTips,
                                errorRoomOffTips,
                                dialog,
                                bundle
                            )
                        }
                        .setCancelBtn("取消", null)
                        .showConfirm()
                } else {
                    realStartChitChatRoomFragment(
                        roomId,
                        inviteUid,
                        defaultErrorTips,
                        errorRoomOffTips,
                        dialog,
                        bundle
                    )
                }
            }

            // On error the server message is shown as is, and the room is not entered.
            override fun onError(code: Int, message: String) {
                NotifyBar.showToast(message)
                dialog.dismiss()
            }
        })
    }

    /**
     * Fetches the room detail and applies three checks in order before opening the room: a null
     * detail shows the default tip, status 1 shows the room-off tip, and a missing permission
     * shows the room's description as the message.
     */
    private fun realStartChitChatRoomFragment(
        roomId: Long,
        inviteUid: Long,
        defaultErrorTips: String,
        errorRoomOffTips: String,
        dialog: CommonProgressDialog,
        bundle: Bundle?
    ) {
        // Shows the dialog that checkBlacklist already dismissed, so the progress stays visible
        // through this second request.
        dialog.delayShow()
        ChitchatCommonRequest.requestRoomDetail(
            roomId,
            inviteUid,
            object : IDataCallBack<ChitRoomDetail> {
                override fun onSuccess(chitRoomDetail: ChitRoomDetail?) {
                    dialog.dismiss()
                    if (chitRoomDetail == null) {
                        NotifyBar.showFailToast(defaultErrorTips)
                        return
                    }
                    if (chitRoomDetail.getStatus() == 1) {
                        NotifyBar.showFailToast(errorRoomOffTips)
                        return
                    }
                    if (!chitRoomDetail.hasPermission()) {
                        NotifyBar.showFailToast(chitRoomDetail.roomDescription)
                        return
                    }
                    startNewRoomFragment(chitRoomDetail, bundle)
                }

                // An empty server message falls back to the default tip, so the user always sees
                // some failure text.
                override fun onError(code: Int, message: String) {
                    NotifyBar.showFailToast(
                        if (TextUtils.isEmpty(message)) defaultErrorTips else message
                    )
                    dialog.dismiss()
                }
            })
    }

    /**
     * Opens the room fragment once the main thread is idle, reusing the caller's bundle when there
     * is one, so that bundle is changed in place.
     */
    private fun startNewRoomFragment(detail: ChitRoomDetail, inBundle: Bundle?) {
        // With the teenager flag set, the room silently does not open, after both requests have
        // already succeeded.
        val isChitTeenagerOpen = MMKVUtil.getInstance().getBoolean("key_chit_teenager_open", false)
        if (isChitTeenagerOpen) {
            return
        }
        HandlerExtension.doMainThreadIdle {
            // The top activity is read when the idle task runs, not when it is posted; if it is
            // not a MainActivity by then, nothing opens.
            val topActivity = MainApplication.getTopActivity()
            if (topActivity !is MainActivity) {
                return@doMainThreadIdle
            }
            LastAudioPlayListCache.setWillTimeForbidRestoreToMainPlayer(1200L)
            val bundle: Bundle = inBundle ?: Bundle()
            // Written last, so these two keys replace any roomId or roomDetail the caller's bundle
            // already held.
            bundle.putLong("roomId", detail.id)
            bundle.putParcelable("roomDetail", detail)
            // Starts with enter animation 0 and the slide-out-bottom resource as the other
            // animation argument.
            topActivity.startFragment(
                ChitChatRoomFragment::class.java,
                ChitChatRoomFragment::class.java.canonicalName,
                bundle,
                0,
                R.anim.host_slide_out_bottom
            )
        }
    }

    /**
     * Only a MainActivity opens CreateTabFragment. Any other activity does nothing.
     */
    override fun startCreateRoomDialogFragment(activity: Activity, params: HashMap<String, String>) {
        // The params map is not read here.
        if (activity is MainActivity) {
            activity.startFragment(CreateTabFragment.newInstance())
        }
    }

    /**
     * Reached only from the permission callback in startCreateRoomWithoutFragment; it works with
     * the MainActivity held by the application, not the activity argument, to look up the current
     * fragment.
     */
    private fun startRoomDirectly(activity: Activity, params: HashMap<String, String>) {
        val mainActivity = MainApplication.getMainActivity() as MainActivity?
        if (mainActivity == null) return
        val lastFragment = mainActivity.getCurrentFragmentInManage()
        // A room shown as the current fragment is left first (leaveRoom with 1) and creation
        // continues in its callback; otherwise creation starts at once.
        if (lastFragment is IMinimizeFragment) {
            lastFragment.leaveRoom(1) {
                startCreateRoom(activity, params)
            }
        } else {
            startCreateRoom(activity, params)
        }
    }

    /**
     * Turns the string params into createRoom arguments and, once the room exists, enters it
     * through startChitChatRoomFragment.
     */
    private fun startCreateRoom(activity: Activity, params: HashMap<String, String>) {
        // Without a network the room is not created and only a fail toast is shown.
        if (!NetworkUtils.isNetworkAvaliable(BaseApplication.getMyApplicationContext())) {
            NotifyBar.showFailToast("网络异常，请稍后再试")
            return
        }
        // A non-numeric "scheduleId" makes toLong throw, and nothing in this method catches it; a
        // missing key gives 0.
        val scheduleId = if (params != null && params.containsKey("scheduleId")) params["scheduleId"]?.toLong()
            ?: 0L else 0L
        // Kotlin's toBoolean is true only for "true" in any letter case, so any other value, or a
        // missing key, leaves recording off.
        val isDefRecordEnabled =
            if (params != null && params.containsKey("recordEnabled")) params["recordEnabled"]?.toBoolean() ?: false else false
        // Holds at most one uid, since only a positive inviteUid is added.
        val invitedUid = ArrayList<Long?>()
        var type = 1
        // inviteUid is read only when "privateRoom" is present; for example, privateRoom "true"
        // with inviteUid "42" gives type 3 and the list [42], while privateRoom "false" gives type
        // 1 and the same list.
        if (params != null && params.containsKey("privateRoom")) {
            val isPrivate = params["privateRoom"]?.toBoolean() ?: false
            type = if (isPrivate) 3 else 1
            val inviteUid = if (params != null && params.containsKey("inviteUid")) params["inviteUid"]?.toLong()
                ?: 0L else 0L
            if (inviteUid > 0) {
                invitedUid.add(inviteUid)
            }
        }
        // Stays 0 when the "clubId" key is missing or maps to null.
        var clubId = 0L
        if (params != null && params.containsKey("clubId")) {
            params["clubId"]?.let { clubId = it.toLong() }
        }

        // A local dialog, not mProgressDialog, so this request does not affect the shared one.
        val progressDialog = CommonProgressDialog(activity)
        progressDialog.delayShow()
        // The title and topic are null when a key is present with a null value and "" when the key
        // is absent; the fixed false argument comes after the invited list.
        ChitchatCommonRequest.createRoom(clubId,
            scheduleId,
            type,
            if (params != null && params.containsKey("title")) params["title"] else "",
            if (params != null && params.containsKey("anchorTopic")) params["anchorTopic"] else "",
            isDefRecordEnabled,
            invitedUid,
            false,
            object : IDataCallBack<CreateRoomResult?> {
                override fun onSuccess(result: CreateRoomResult?) {
                    progressDialog.dismiss()
                    try {
                        // Only a positive id is entered; startChitChatRoomFragment casts the
                        // activity to MainActivity, and a failed cast is caught and printed here.
                        if (result != null && result.id > 0) {
                            startChitChatRoomFragment(activity, result.id)
                        } else {
                            NotifyBar.showToast(activity.getString(R.string.host_chitchat_create_room_error_default_tips))
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onError(code: Int, message: String) {
                    progressDialog.dismiss()
                    // Error code 600 gets no toast; every other code shows the server message, or
                    // a generic text when that is empty.
                    if (code != 600) {
                        NotifyBar.showFailToast(if (TextUtils.isEmpty(message)) "创建房间异常" else message)
                    }
                }
            })
    }

    fun showProgressDialog() {
        // Defaults: cancelable, shown with a delay, and no dismiss listener.
        showProgressDialog(true, true, null)
    }

    fun showProgressDialog(
        cancelable: Boolean, isDelay: Boolean, onDismissListener: DialogInterface.OnDismissListener?
    ) {
        // Created once, with the top activity at that moment; later calls only change the settings
        // on the same instance.
        if (mProgressDialog == null) mProgressDialog = CommonProgressDialog(MainApplication.getTopActivity())
        mProgressDialog!!.setCancelable(cancelable)
        // A null listener leaves any earlier listener in place, so it cannot be cleared through
        // this method.
        if (onDismissListener != null) mProgressDialog!!.setOnDismissListener(onDismissListener)
        // When the dialog is already showing, only the cancelable flag and the listener change.
        if (!mProgressDialog!!.isShowing()) {
            if (isDelay) {
                mProgressDialog!!.delayShow()
            } else {
                mProgressDialog!!.show()
            }
        }
    }

    fun hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog!!.dismiss()
        }
    }

    override fun startCreateRoomWithoutFragment(activity: Activity, params: HashMap<String, String>) {
        // The activity is also the permission result callback, so an activity that does not
        // implement that interface is silently ignored.
        if (activity !is IMainFunctionAction.ISetRequestPermissionCallBack) {
            return
        }
        try {
            val permissionMap: MutableMap<String, Int?> =
                HashMap()
            // Only the microphone is requested; the string resource is the text used when that
            // permission is refused.
            permissionMap[Manifest.permission.RECORD_AUDIO] = R.string.host_record_permission_reject
            PermissionManager.checkPermission(
                activity,
                activity,
                permissionMap,
                object : IMainFunctionAction.IPermissionListener {
                    override fun havedPermissionOrUseAgree() {
                        // Room creation starts only after the permission is held or granted.
                        startRoomDirectly(activity, params)
                    }

                    // A refusal does nothing further here.
                    override fun userReject(noRejectPermiss: Map<String, Int>) {}
                }, "“MyClub”想访问您的麦克风，用于房间聊天等语音相关功能。"
            )
        } catch (e: Exception) {
            // Failures while checking the permission are printed and swallowed, so no room is
            // created and the caller is not told.
            e.printStackTrace()
        }
    }

    override fun toFlutterAlbums() {
        FlutterNavigator.toAlbums()
    }

    override fun newSearchFragment(canBack: Boolean): BaseFragment2 {
        return SearchFragment.newInstance(canBack)
    }

    override fun newDiscoverTabFragment(): BaseFragment2 {
        return MainHomeFragment(false)
    }

    override fun newRechargeFragment(): com.ximalaya.ting.android.host.fragment.BaseFragment2 {
        // Opens the recharge page with both starting values at zero.
        return RechargeFragment.newInstance(0, 0.0)
    }

    /**
     * Throws IllegalStateException when the teenager flag is set (the router contract returns a
     * non-null fragment), so no replay opens then. The supplied traceBundle (a new one when the
     * caller has none) is reused, with roomId and isMiniState written into it.
     */
    override fun newReplayFragment(
        roomId: Long, isMiniState: Boolean, traceBundle: Bundle?
    ): BaseFragment2 {
        if (MMKVUtil.getInstance().getBoolean("key_chit_teenager_open", false)) {
            throw IllegalStateException("teenager mode is on")
        }
        // Uses the same 1200L value as the room entry flow before building the replay fragment.
        LastAudioPlayListCache.setWillTimeForbidRestoreToMainPlayer(1200L)
        LogUtils.d("myclub", "MainLiveFragmentActionImpl--->newReplayFragment")
        val bundles = traceBundle ?: Bundle()
        bundles.putLong("roomId", roomId)
        bundles.putBoolean("isMiniState", isMiniState)
        val fragment: ReplayRoomFragment = ReplayRoomFragment()
        fragment.setArguments(bundles)
        return fragment
    }

    override fun newShowNotesFragment(trackId: Long): BaseFragment2 {
        return ReplayShowNoteFragment.newInstance(trackId)
    }

    override fun newTrackFragment(isMiniState: Boolean): BaseFragment2 {
        return TrackPlayFragment.newInstance(isMiniState)
    }

    override fun showChoosePeopleFragment(
        fragment: Fragment,
        list: List<ChUserInfo>,
        callBack: IDataCallBack<MutableList<ChUserInfo>>
    ) {
        // The current selection is handed to the fragment's constructor, and the fragment is shown
        // as a dialog in the caller's child fragment manager.
        val scheduleAddFriendFragment = ScheduleAddFriendFragment(list)
        // Only a chosen list is forwarded.
        scheduleAddFriendFragment.setOnChoosePeopleCallback { value: MutableList<ChUserInfo> ->
            callBack.onSuccess(value)
        }
        // Uses the child manager of the given fragment, so the dialog goes away with that
        // fragment.
        scheduleAddFriendFragment.show(fragment.childFragmentManager, "ChoosePeopleDialogFragment")
    }

    override fun newAlbumDetailsFragment(albumId: Long): BaseFragment2 {
        return AlbumDetailsFragment.newInstance(albumId)
    }

    override fun newScheduleTabFragment(): BaseFragment2 {
        return ScheduleTabFragment()
    }

    /**
     * Every override from here down returns null, so callers get no fragment or dialog for these
     * routes.
     */
    override fun createFragmentByFirework(fireworkShowInfo: FireworkShowInfo?): Fragment? {
        return null
    }

    override fun newNovelFragment(): com.ximalaya.ting.android.host.fragment.BaseFragment2? {
        return null
    }

    /**
     * None of the dislike parameters are read, and the callback is never called.
     */
    override fun newDislikeBottomDialog(
        context: Context?,
        mDislikeReasonModelListStr: String?,
        dislikeDataType: String?,
        dislikeDataId: Long,
        dislikeTrackId: Long,
        dislikeSource: String?,
        source: String?,
        simpleCallback: IDataCallBack<String>?
    ): BaseBottomDialog? {
        return null
    }

    override fun newSketchCategoryFragment(selectedPoolId: Long): com.ximalaya.ting.android.host.fragment.BaseFragment2? {
        return null
    }

    /**
     * Returns null whatever the album id, flags or option.
     */
    override fun newTrainingCampFragment(
        albumId: Long,
        from: Int,
        isPaid: Boolean,
        isAuthorized: Boolean,
        option: AlbumEventManage.AlbumFragmentOption?
    ): BaseFragment? {
        return null
    }

    /**
     * Each of these four accessibility-mode routes returns null.
     */
    override fun newAccessibilityModeHomePageFragment(): com.ximalaya.ting.android.host.fragment.BaseFragment2? {
        return null
    }

    override fun newAccessibilityModeSubscribeFragment(): com.ximalaya.ting.android.host.fragment.BaseFragment2? {
        return null
    }

    override fun newAccessibilityModeImportFragment(): com.ximalaya.ting.android.host.fragment.BaseFragment2? {
        return null
    }

    override fun newAccessibilityModeMineFragment(): com.ximalaya.ting.android.host.fragment.BaseFragment2? {
        return null
    }

    /**
     * Returns null as well, so no alarm manager page opens through this router.
     */
    override fun newAlarmManagerFragment(): com.ximalaya.ting.android.host.fragment.BaseFragment2? {
        return null
    }
}
