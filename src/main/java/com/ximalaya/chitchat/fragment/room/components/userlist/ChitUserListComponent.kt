/*
 * Drives the grid of people in a chat room. It keeps one master list, mList, holding title rows,
 * hosts, speakers, listeners and an invite button, and mirrors that list into UserAdapter except
 * while the component is paused or minimised. Join, leave, diff, refresh and room-detail events
 * reshape mList in one of two ways: the older path inserts rows by index (addDiffUser,
 * addTitleAndUser, checkTitle), and the newer path, chosen by a cached config switch, rebuilds the
 * list through rearrangeUserListByRole. Both paths publish through setNewData, which also places
 * or drops the invite button and later reports a mask height to the fragment. Voice side info and
 * praise, tip and head-count pushes patch single rows. Row taps open a profile sheet, count double
 * taps to send praise, open the assistant dialog or act on the club and pinned-link header; initUI
 * uses the RecyclerView that findView looks up, so findView has to run first.
 */
package com.ximalaya.chitchat.fragment.room.components.userlist

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.calvotix.ting.android.host.activity.MainActivity
import com.calvotix.ting.android.host.constant.Constants
import com.calvotix.ting.android.host.fragment.BaseFragment2
import com.calvotix.ting.android.host.fragment.EditPLinkDlg
import com.calvotix.ting.android.host.fragment.graphic.GraphicBottomDlg
import com.calvotix.ting.android.host.listener.ClubStatusChangeListenerWrapper
import com.calvotix.ting.android.host.manager.XmCheckManager
import com.calvotix.ting.android.host.manager.account.UserInfoManager
import com.calvotix.ting.android.host.manager.bundleframework.route.router.MainActionRouter
import com.calvotix.ting.android.host.manager.club.ClubStatusChangeManager
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.calvotix.ting.android.host.manager.ui.FragmentStarter
import com.calvotix.ting.android.host.model.UserMultiModel
import com.calvotix.ting.android.host.model.base.CommonResponse
import com.ximalaya.ting.android.host.model.graphic.QueryAssistant
import com.calvotix.ting.android.host.view.dialog.DialogBuilder
import com.calvotix.ting.android.host.view.dialog.bottom.BottomDialogItemModel
import com.calvotix.ting.android.host.view.dialog.bottom.BottomDialogModel
import com.calvotix.ting.android.host.view.dialog.bottom.CommonBottomDialogFragment
import com.calvotix.ting.android.host.view.notifybar.NotifyBar
import com.tencent.bugly.crashreport.CrashReport
import com.ximalaya.chitchat.bottomsheetpack.base.DCDialogFragment
import com.ximalaya.chitchat.fragment.room.components.base.ChitchatComponent
import com.ximalaya.chitchat.fragment.room.components.manager.ChitRoomRelationTrace
import com.ximalaya.chitchat.fragment.room.components.userlist.adapter.UserAdapter
import com.ximalaya.chitchat.fragment.room.net.model.LiveSimpleData
import com.ximalaya.chitchat.http.ChitchatCommonRequest
import com.ximalaya.chitchat.manager.PraiseManager
import com.ximalaya.chitchat.model.ChitRoomDetail
import com.ximalaya.ting.android.configurecenter.ConfigureCenter
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils as RouterTextUtils
import com.ximalaya.ting.android.framework.util.McColorUtils
import com.ximalaya.ting.android.framework.util.toast.ToastManager
import com.ximalaya.ting.android.host.MainApplication
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router
import com.ximalaya.ting.android.live.common.lib.utils.LiveHelper
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.myclub.data.AssistantContentNotify
import com.ximalaya.ting.android.myclub.data.LiveChitMediaSideInfo
import com.ximalaya.ting.android.myclub.data.PinnedLinkNotify
import com.ximalaya.ting.android.myclub.data.PlateUpdateInfo
import com.ximalaya.ting.android.myclub.data.PlateUpdateNotify
import com.ximalaya.ting.android.myclub.data.PraiseCountNotify
import com.ximalaya.ting.android.myclub.data.UserInfo
import com.ximalaya.ting.android.myclub.live.room.McRoomModelManager
import com.ximalaya.ting.android.myclub.manager.SEIManager
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.util.McLogger
import com.ximalaya.ting.android.xmtrace.XMTraceApi

/**
 * Implements SwipeRefreshLayout.OnRefreshListener, so a pull on the refresh layout wired up in
 * findView lands in onRefresh.
 */
class ChitUserListComponent :
    ChitchatComponent<IChitUserListComponent.IChitUserListComponentView>(), IChitUserListComponent, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Every visible change goes through this adapter, and most mutators skip it while
     * mIsPausedState or mIsMiniState is set, so its data can lag behind mList until
     * notifyDataSetChanged or the next setNewData resets it.
     */
    private val mAdapter = UserAdapter(this)
    /**
     * Master copy of the rows in display order, including title rows and the invite button.
     * setNewData swaps its contents in place rather than replacing the object, so the reference
     * returned by getAllUserList keeps seeing the current rows.
     */
    private val mList: MutableList<UserMultiModel> =
        ArrayList()
    /**
     * Time of the last accepted single click in handleHeadClick; a click that arrives within
     * mDoubleClickGap (300 ms) of it is dropped.
     */
    private var mLastClickTime: Long = 0
    private var mSwipeRefreshLayout: SwipeRefreshLayout? = null
    private var mRecyclerView: RecyclerView? = null

    /**
     * 用户选择的点赞用户双击判定时间间隔
     */
    private val mDoubleClickGap = 300L
    /**
     * Double-tap state for listener cells: the uid tapped first and how many taps followed. The
     * delayed reset on mItemClickHandler or the profile runnable puts both back to 0.
     */
    private var mClickingUid = 0L
    private var mClickedTimes = 0

    /**
     * 当前正在说话的用户
     */
    private var mCurSpeakingUser: UserMultiModel? = null
    /**
     * Uses the Looper of the thread that constructs the component. It holds either the delayed
     * single-tap runnable or the double-tap reset, and each new tap clears whatever is pending
     * first.
     */
    private val mItemClickHandler = Handler()
    /**
     * Only holds the 1500 ms timer that clears mLastPraiseUid, so removeCallbacksAndMessages(null)
     * on it cannot cancel any other work.
     */
    private val mPraiseSendHandler = Handler()
    /**
     * Uid praised within the last 1500 ms, or 0. handleHeadClick will not send praise again to
     * this uid while it is set.
     */
    private var mLastPraiseUid = 0L

    /**
     * 俱乐部角色变化时，同步更新房间详情和主标题中的俱乐部角色
     */
    private val mClubStatusChangeListener = object : ClubStatusChangeListenerWrapper() {
        // Acts only when the room belongs to a club (clubId > 0) and the event is for that same
        // club. It then updates the stored room detail and, when row 0 is the -1000L title for
        // that club, the title row as well.
        override fun onClubRoleChanged(clubId: Long, newRoleType: Int) {
            val roomDetail = mRoomDetail
            if (roomDetail != null && roomDetail.clubId > 0L && roomDetail.clubId == clubId) {
                roomDetail.clubRoleType = newRoleType
                if (mList.size > 0) {
                    val titleModel = mList[0]
                    if (titleModel.viewType == -1000L && titleModel.clubId > 0L && titleModel.clubId == clubId) {
                        titleModel.clubRoleType = newRoleType
                        // The adapter gets a copy, so the adapter row and the mList row are
                        // separate objects; later edits to mList rows do not show until they are
                        // pushed again.
                        mAdapter.setData(0, titleModel.copy())
                    }
                }
            }
        }
    }

    /**
     * 点赞管理类
     */
    private var mPraiseManager: PraiseManager? = null

    /**
     * 图文助手弹框
     */
    private var mGraphicBottomDlg: GraphicBottomDlg? = null

    /**
     * 房间主题
     */
    private var mTopic = ""
    /**
     * Null until useNewUserListArrangeLogic first runs. After that it is fixed for the life of the
     * component, so every event keeps using the same arrangement path.
     */
    private var hasUseNewUserListArrangeLogicConfig: Boolean? = null

    /**
     * 获取当前主持人和正式发言人的人数（【邀请上麦】按钮不算人数）
     * @param mUserList
     * @return
     */
    private fun getCurrentHostAndSpeakerCount(mUserList: List<UserMultiModel>): Int {
        var count = 0;
        for (item in mUserList) {
            // Hosts count, and role-2 rows count unless they are the invite button. For example,
            // [title, host, speaker, speaker, plus] gives 3.
            if (item.roleType == 1 || (item.roleType == 2 && !item.isPlusType())) {
                count++;
            }
        }
        return count
    }

    /**
     * The callback reads mMyRoleType each time the adapter asks, so the adapter sees role changes
     * made after construction instead of the value held at init time.
     */
    init {
        mAdapter.setOnMyRoleTypeCallBack(object : UserAdapter.OnMyRoleTypeCallBack {
            override fun getMyRoleType(): Int {
                return mMyRoleType//1 hoster 2 speaker 其他是听众
            }
        })
    }

    /**
     * 把【邀请上麦】按钮放到最后一个发言者之后（没有发言者时放到最后一个主持人之后），列表中没有该按钮时新建一个
     * @param mUserList
     */
    private fun parseNewUserMultiList(mUserList: MutableList<UserMultiModel>) {
        // Scans backward for the last role-2 row that is the invite button. When one is found, it
        // is taken out and placed again further down; otherwise a new one is created.
        var hostLastSquareIndex: Int = -1;
        val mSpeakerPlusIterator = mUserList.listIterator(mUserList.size)
        while (mSpeakerPlusIterator.hasPrevious()) {
            val currentData = mSpeakerPlusIterator.previous()
            if (currentData.roleType == 2) {
                if (currentData.isPlusType()) {
                    // After previous(), nextIndex() is the index of the element just returned, so
                    // this records the button's own position. The same idiom is used by every
                    // backward scan in this class.
                    hostLastSquareIndex = mSpeakerPlusIterator.nextIndex()
                    break;
                }
            }
        }

        // Host and speaker positions are searched only after the removal, so they already account
        // for the shifted indices. Example: [title, H, S1, plus, S2] becomes [title, H, S1, S2],
        // with the last host at 1 and the last speaker at 3, and the button goes back in at 4.
        if (hostLastSquareIndex != -1) {
            var mHostPlusModel = mUserList.removeAt(hostLastSquareIndex)
            var mLastHostIndex = -1;
            val mHostIterator = mUserList.listIterator(mUserList.size)
            while (mHostIterator.hasPrevious()) {
                val currentData = mHostIterator.previous()
                if (currentData.roleType == 1) {
                    mLastHostIndex = mHostIterator.nextIndex()
                    break;
                }
            }
            var mLastSpeakerIndex = -1;
            val mSpeakerIterator = mUserList.listIterator(mUserList.size)
            while (mSpeakerIterator.hasPrevious()) {
                val currentData = mSpeakerIterator.previous()
                if (currentData.roleType == 2) {
                    mLastSpeakerIndex = mSpeakerIterator.nextIndex()
                    break;
                }
            }
            // The button goes after the last speaker when there is one, otherwise after the last
            // host. When the list has no host at all, the removed button is not put back.
            if (mLastHostIndex != -1 && mLastSpeakerIndex == -1) {
                mUserList.add(mLastHostIndex + 1, mHostPlusModel)
            } else if (mLastHostIndex != -1) {
                mUserList.add(mLastSpeakerIndex + 1, mHostPlusModel)
            }

        } else {
            var mLastHostIndex = -1;
            val mHostIterator = mUserList.listIterator(mUserList.size)
            while (mHostIterator.hasPrevious()) {
                val currentData = mHostIterator.previous()
                if (currentData.roleType == 1) {
                    mLastHostIndex = mHostIterator.nextIndex()
                    break;
                }
            }
            var mLastSpeakerIndex = -1;
            val mSpeakerIterator = mUserList.listIterator(mUserList.size)
            while (mSpeakerIterator.hasPrevious()) {
                val currentData = mSpeakerIterator.previous()
                if (currentData.roleType == 2) {
                    mLastSpeakerIndex = mSpeakerIterator.nextIndex()
                    break;
                }
            }

            // A new button carries userId -2000L, roleType 2 and the plus status, which is what
            // isPlusType and the role-2 scans elsewhere recognise.
            var mPlusModel = McRoomModelManager.createUserMultiModelCommon()
            mPlusModel.userId = -2000L;
            mPlusModel.plusType = mPlusModel.PLUS_TYPE_STATUS;
            mPlusModel.roleType = 2;
            // Unlike the branch above, a speaker alone is enough here: the new button is added
            // after the last speaker even without a host, and it is dropped only when neither role
            // is present.
            if (mLastHostIndex != -1 && mLastSpeakerIndex == -1) {
                mUserList.add(mLastHostIndex + 1, mPlusModel)
            } else if (mLastSpeakerIndex != -1) {
                mUserList.add(mLastSpeakerIndex + 1, mPlusModel)
            }

        }
    }

    /**
     * Detaches the adapter, unregisters the club listener added in initUI, and releases the praise
     * manager. It dereferences mRecyclerView with !!, so findView must have run before.
     */
    override fun onDestroy() {
        super.onDestroy()
        mRecyclerView!!.adapter = null
        ClubStatusChangeManager.removeStatusChangeListener(mClubStatusChangeListener)
        if (null != mPraiseManager) {
            mPraiseManager!!.release()
            mPraiseManager = null
        }
    }

    override fun findView(rootView: ViewGroup) {
        // The praise manager is built with the room detail as it is at this point;
        // onRoomDetailChange later hands it mRoomDetail again.
        mPraiseManager = PraiseManager(
            mFragment,
            mRoomDetail, activity, childFragmentManager
        )
        mRecyclerView =
            rootView.findViewById(R.id.live_chit_room_list)
        mSwipeRefreshLayout =
            rootView.findViewById(R.id.live_refresh_layout)
        mSwipeRefreshLayout!!.setColorSchemeResources(R.color.framework_color_purple)
        mSwipeRefreshLayout!!.setOnRefreshListener(this)
        // Row clicks are routed three ways. Ids above Constants.ASSISTANT_ID are treated as
        // assistants and open the assistant dialog, the -1000L title row goes to clickClub, and
        // any other row goes to handleHeadClick with double-tap praise enabled.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val dataList = mAdapter.data
            // A click can arrive after the list has shrunk, so a position past the end is ignored
            // instead of indexing out of range.
            if (position > dataList.size - 1) return@setOnItemChildClickListener
            val realData: UserMultiModel = dataList[position]
            if (realData.userId > Constants.ASSISTANT_ID) {
                XMTraceApi.Trace()
                    .click(35369)
                    .put("currPage", "房间详情页")
                    .put("anchorId", realData.userId.toString())
                    .put("anchorName", realData.nickname)
                    .put("robotType", "2")
                    .put("roomId", mRoomDetail?.roomId.toString())
                    .createTrace()
                // The return skips the other branches. The assistant path reports trace 35369 with
                // robotType "2", while the head-click runnable reports the same id with "1".
                getAssistant(
                    realData.userId, realData.roleType, mMyRoleType,
                    position
                )
                return@setOnItemChildClickListener
            } else if (realData.viewType == -1000L) {
                clickClub(realData, view)
            } else {
                handleHeadClick(realData, false)
            }
        }
        val itemAnimator =
            mRecyclerView!!.itemAnimator
        // Shortens add, move and remove animations. Change animations are turned off below, so the
        // payload updates for speaking and praise redraw a cell in place instead of cross-fading
        // it.
        itemAnimator?.addDuration = 120L
        itemAnimator?.moveDuration = 250L
        itemAnimator?.removeDuration = 250L
        // Raises the recycled-view cap for view types -4000 and -5000 from RecyclerView's default
        // of 5 to 20, so many cells of the same type can be reused without inflating new ones.
        mRecyclerView!!.recycledViewPool
            .setMaxRecycledViews(-4000, 20)
        mRecyclerView!!.recycledViewPool
            .setMaxRecycledViews(-5000, 20)
        (mRecyclerView!!.itemAnimator as SimpleItemAnimator)
            .supportsChangeAnimations = false
        mRecyclerView!!.scrollToPosition(0)
    }

    override fun initUI() {
        // Uses a 12-column grid. Span 3 gives four cells per row, span 4 gives three per row, and
        // span 12 fills the whole row.
        val gridLayoutManager =
            GridLayoutManager(mContext, 12, RecyclerView.VERTICAL, false)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // getSpanSize can be asked about a position past the end of data, for example
                // while the list changes; such positions get the default span of 3.
                if (position >= mAdapter.data.size) return 3
                val itemViewType =
                    mAdapter.data[position].viewType
                // The three title types take the full width, -4000L cells share a row three at a
                // time, and every other row, hosts and speakers included, shares a row four at a
                // time.
                if (itemViewType == -1000L) {
                    return 12
                } else if (itemViewType == -2000L) {
                    return 12
                } else if (itemViewType == -3000L) {
                    return 12
                } else if (itemViewType == -4000L) {
                    return 4
                }
                return 3
            }
        }
        mRecyclerView!!.layoutManager = gridLayoutManager
        mRecyclerView!!.adapter = mAdapter
        // Registered here and removed in onDestroy; it only reaches the list once the adapter is
        // attached above.
        ClubStatusChangeManager.addStatusChangeListener(mClubStatusChangeListener)
    }

    override fun onRefresh() {
        // The fragment reloads the list, and its answer comes back through refreshFullUserList or
        // onRefreshFullUserListError, both of which stop the spinner.
        mFragment.refreshFullUserList()
    }

    /**
     * 设置用户加入房间
     *
     * @param user
     */
    override fun userJoinRoom(user: UserMultiModel) {
        // A second join for the same uid is ignored, so repeated join pushes cannot create
        // duplicate cells.
        if (mList.any { it.userId == user.userId }) {
          return
        }
        // Assistants are flagged in the shared first-entry map before they are inserted.
        if (user.userId > Constants.ASSISTANT_ID) {
            Constants.assistantFirstInMap.put(user.userId, true)
        }
        addNewUser(user)
    }

    fun addNewUser(user: UserMultiModel) {
        // New path: works on a copy of mList, lets rearrangeUserListByRole place the user by role,
        // tip and score, then publishes the result with setNewData.
        if (useNewUserListArrangeLogic()) {
            // 获取新列表
            val targetList: MutableList<UserMultiModel> =
                ArrayList<UserMultiModel>()
            targetList.addAll(mList)
            // 使用新的排列逻辑
            rearrangeUserListByRole(targetList, user)
            // 设置新的用户列表
            setNewData(targetList)
        } else {
            // Old path: addDiffUser inserts straight into mList and returns the index of the first
            // row it added, or -1 when it found no place, in which case nothing else happens.
            val index = addDiffUser(mList, user)
            if (index >= 0) {
                if (mIsPausedState || mIsMiniState) {
                    return
                }
                try {
                    // When the user sits at index, only one row was added. When a section title
                    // was created at index and the user at index + 1, both rows are mirrored into
                    // the adapter.
                    if (mList[index] == user) {
                        mAdapter.addData(index, user.copy())
                    } else if (index + 1 < mList.size && mList[index + 1] == user) {
                        mAdapter.addData(index, mList[index].copy())
                        mAdapter.addData(index + 1, user.copy())
                    }
                } catch (e: Exception) {
                    mAdapter.setList(mList)
                    CrashReport.postCatchedException(e)
                }
            }
        }
    }

    fun hadTransferToHostAuthority(): Boolean {
        // Reports whether mList holds any role-1 or role-2 row. The invite button also has
        // roleType 2, so it counts as well.
        val iterator = mList.listIterator(mList.size)
        var lastHostOrSpeakerIndex = -1
        while (iterator.hasPrevious()) {
            val curData = iterator.previous()
            if (curData.roleType == 1 || curData.roleType == 2) {
                lastHostOrSpeakerIndex = iterator.nextIndex()
                break;
            }
        }
        return lastHostOrSpeakerIndex != -1;
    }

    /**
     * 设置用户加入离开
     *
     * @param user
     */
    override fun userLeaveRoom(user: UserMultiModel) {
        // A leave for a uid not in mList is ignored. An assistant leaving closes the adapter's
        // pop-up first.
        val index = mList.indexOfFirst { it.userId == user.userId }
        if (index == -1) {
            return
        }
        if (user.userId > Constants.ASSISTANT_ID) {
            mAdapter.hidePop()
        }
        // New path: drop the row, rebuild the order from what remains, and publish. The rebuild
        // also drops section titles whose section is now empty.
        if (useNewUserListArrangeLogic()) {
            McLogger.debugLog("直播聊天房间:ChitUserListComponent数据-userLeaveRoom-使用新逻辑-用户:${user.nickname}")
            // 使用新的排列逻辑
            // 移除用户
            mList.removeAt(index)
            // 获取新列表
            val targetList: MutableList<UserMultiModel> =
                ArrayList<UserMultiModel>()
            targetList.addAll(mList)
            // 使用新的排列逻辑
            rearrangeUserListByRole(targetList)
            // 设置新的用户列表
            setNewData(targetList)
            return
        }

        var targetTitleIndex = -1
        // When a leaving host is followed by an assistant and then another host, the two are
        // swapped so the assistant stays after the remaining host. Example: [H1, A, H2] becomes
        // [H1, H2, A], and after H1 is removed, [H2, A].
        if (mList[index].roleType == 1) {
            if (index + 2 < mList.size) {
                val nextData = mList[index + 2]
                if (mList[index + 1].userId > Constants.ASSISTANT_ID && nextData.roleType == 1) {
                    mList[index + 2] = mList[index + 1]
                    mList[index + 1] = nextData
                    mAdapter.setData(index + 1, mList[index + 1].copy())
                    mAdapter.setData(index + 2, mList[index + 2].copy())
                }
            }
        }
        // A role-3 or role-4 user who sits right under their section title and is the last member
        // of that section takes the title with them. Example: [..., -2000 title, L1, -3000 title]
        // with L1 leaving marks index - 1 for removal.
        if (mList[index].roleType == 3) {
            if (index >= 1 && mList[index - 1].viewType == -2000L) {
                if (index == mList.size - 1) {
                    targetTitleIndex = index - 1
                } else if (mList[index + 1].roleType != 3) {
                    targetTitleIndex = index - 1
                }
            }
        } else if (mList[index].roleType == 4) {
            if (index >= 1 && mList[index - 1].viewType == -3000L) {
                if (index == mList.size - 1) {
                    targetTitleIndex = index - 1
                } else if (mList[index + 1].roleType != 4) {
                    targetTitleIndex = index - 1
                }
            }
        }
        // The user is removed before the title. The title sits in front, so its index is not
        // shifted by the first removal, and the adapter repeats the same two removals in the same
        // order.
        mList.removeAt(index)
        if (targetTitleIndex >= 0) {
            mList.removeAt(targetTitleIndex)
        }
        // While paused or minimised only mList changes; the adapter catches up through a later
        // full push.
        if (mIsPausedState || mIsMiniState) {
            return
        }
        mAdapter.removeAt(index)
        if (targetTitleIndex >= 0) {
            mAdapter.removeAt(targetTitleIndex)
        }
    }

    /**
     * 根据给出的新列表，和原列表相比较，做diff事件
     *
     * @param diffList
     */
    override fun diffUserList(diffList: List<UserMultiModel>) {
        // Works on copies of the current rows, so handleDiffUser can edit fields and reorder
        // freely; mList changes only when setNewData publishes the result.
        handleDiffUser(diffList, createTargetList())
    }

    /**
     * Returns the live list itself, so a caller that changes it alters this component's state
     * without any adapter update.
     */
    override fun getAllUserList(): MutableList<UserMultiModel> = mList

    /**
     * Set and cleared only by receiveMediaSideInfo, based on voice volume.
     */
    override fun getCurrSpeakingUser(): UserMultiModel? = mCurSpeakingUser

    /**
     * 设置用户头像变化
     *
     * @param uid
     * @param newAvatar
     */
    override fun onAvatarChanged(uid: Long, newAvatar: String?) {
        // Nothing happens for unknown uids. TextUtils.equals treats two nulls as equal, so
        // clearing an already-null avatar is a no-op as well.
        val index = mList.indexOfFirst { it.userId == uid }
        if (index == -1) {
            return
        }
        val user: UserMultiModel =
            mList[index]
        if (TextUtils.equals(newAvatar, user.avatar)) {
            return
        }
        user.avatar = newAvatar
        // Assistant avatar changes are recorded in the shared map even when the UI update below is
        // skipped.
        if (uid > Constants.ASSISTANT_ID) {
            Constants.assistantAvatarChangeMap.put(uid, newAvatar)
        }
        if (mIsPausedState || mIsMiniState) {
            return
        }
        mAdapter.setData(index, user.copy())
    }

    /**
     * 用户点赞成功
     * @param toUserId 被点赞人的uid
     */
    override fun showPraisedSuccess(toUserId: Long) {
        // Scans the adapter's data, not mList, because the payload notify targets adapter
        // positions. Only host and speaker cells get the praising effect.
        for ((index, item) in mAdapter.data.withIndex()) {
            if (item.userId != toUserId) {
                continue
            }
            //点赞成功的时候 只有主持人和发言人的头像需要出现点赞效果
            if (item.isHost() || item.isSpeaker()) {
                val bundle = Bundle()
                bundle.putBoolean("isPraising", true)
                mAdapter.notifyItemChanged(index, bundle)
                mLastPraiseUid = toUserId
                // Any pending clear for an earlier target is cancelled, so only the newest
                // target's 1500 ms window runs; the uid check keeps the callback from clearing a
                // newer value.
                mPraiseSendHandler.removeCallbacksAndMessages(null)
                mPraiseSendHandler.postDelayed({
                    if (mLastPraiseUid == toUserId) {
                        //清除uid
                        mLastPraiseUid = 0
                    }
                }, 1500)
                break
            }
        }
    }

    /**
     * 接收到音视频的SEI信息
     *
     * @param info
     */
    override fun receiveMediaSideInfo(info: LiveChitMediaSideInfo){
        // Only side info of type 1 is handled, and nothing is done while paused or minimised, so
        // speaking rings are not updated then.
        if (mIsPausedState || mIsMiniState || info.type != 1){
            return
        }
        val content = info.content
        if (mRecyclerView!!.layoutManager == null || content == null || content.uid <= 0) {
            return
        }
        LiveHelper.Log.i("说话光圈--ChitUserListComponent", "receiveMediaSideInfo:$content")
        // 说话用户在列表中的位置
        var findIndex = -1
        // 是否开启或者关闭了麦克风
        var micChange = false
        for ((index, item) in mList.withIndex()) {
            if (content.uid != item.userId) {
                continue
            }
            findIndex = index
            // 是否在说话
            val isSpeaking: Boolean = content.volume > SEIManager.VOLUME_MIN_LEVEL
            // A mic value of 0 carries no mic state; 1 means muted and any other positive value
            // means unmuted. Example: muteType false with mic 1 is a change, while muteType false
            // with mic 2 is not.
            micChange = content.mic > 0 && item.muteType != (content.mic == 1)
            // Repeated samples that change neither speaking nor mute state return here, so a
            // steady stream of side info does not trigger redraws.
            if (item.isSpeaking == isSpeaking && !micChange) {
                return
            }
            // mCurSpeakingUser follows the latest user who started speaking and is cleared only
            // when that same user stops.
            if (item == mCurSpeakingUser) {
                if (!isSpeaking) {
                    mCurSpeakingUser = null
                }
            } else if (isSpeaking) {
                mCurSpeakingUser = item
            }
            item.isSpeaking = isSpeaking
            if (content.mic > 0) {
                item.muteType = content.mic == 1
            }
            break
        }
        if (findIndex < 0){
            return
        }
        val realData = mList[findIndex]
        // The adapter row is patched only if it is at the same index with the same uid, since
        // mList and the adapter can differ. The bundle lets the adapter redraw just the ring and
        // mute icon through a partial bind.
        if (findIndex < mAdapter.data.size && mAdapter.data[findIndex].userId == realData.userId) {
            val item = mAdapter.data[findIndex]
            val bundle = Bundle()
            item.isSpeaking = realData.isSpeaking
            item.muteType = realData.muteType
            bundle.putBoolean("isSpeaking", item.isSpeaking)
            bundle.putBoolean("muteType", item.muteType)
            mAdapter.notifyItemChanged(findIndex, bundle)
        }
    }

    /**
     * 刷新全部用户列表(下拉)
     * @param userList
     */
    override fun refreshFullUserList(userList: List<UserMultiModel>) {
        // Each pull also fetches the pinned link again; its answer updates the title row
        // separately through updatePLink.
        getPinnedLink()
        if (useNewUserListArrangeLogic()) {
            // 获取新列表
            val targetList: MutableList<UserMultiModel> =
                ArrayList<UserMultiModel>()
            // The incoming list is copied, so the rearrangement does not reorder the caller's
            // list.
            targetList.addAll(userList)
            // 使用新的排列逻辑
            rearrangeUserListByRole(targetList)
            // 设置新的用户列表
            setNewData(targetList)
        } else {
            handleRefreshListData(userList)
        }
        // The spinner stops on both paths; on failure onRefreshFullUserListError stops it instead.
        mSwipeRefreshLayout!!.isRefreshing = false
    }

    private fun handleDiffUser(
        diffList: List<UserMultiModel>,
        targetList: MutableList<UserMultiModel>
    ) {
        // Old path. An assistant in diffList is moved to the end of that list, so it is inserted
        // after the other users, whose hosts and speakers decide where it goes.
        if (!useNewUserListArrangeLogic()) {
            //diffModel列表中如果有助手model，助手model的位置要排最后  
            val assistantModel =
                diffList.find { it.userId > Constants.ASSISTANT_ID }
            assistantModel?.let {
                (diffList as MutableList<UserMultiModel>).remove(assistantModel)
                diffList.add(assistantModel)
            }
            diffList.forEach { diffModel ->
                val targetItem =
                    targetList.find { it.userId == diffModel.userId }
                if (targetItem == null) {
                    addDiffUser(targetList, diffModel)
                } else {
                    // If the role did not change, the existing copy is updated in place and keeps
                    // its position.
                    if (targetItem.roleType == diffModel.roleType) {
                        targetItem.avatar = diffModel.avatar
                        targetItem.nickname = diffModel.nickname
                        targetItem.isSpeaking = diffModel.isSpeaking
                        targetItem.muteType = diffModel.muteType
                        McRoomModelManager.fillInfoToUserMultiModel(
                            targetItem,
                            diffModel
                        )
                        return@forEach
                    }
                    // A role change takes the row out and inserts it again for the new role. A
                    // host first gets the host behind it pulled in front of a following assistant,
                    // and checkTitle then drops any section title left empty.
                    if (targetItem.roleType == 1) {
                        changeRobotPosition(targetList, targetItem)
                    }
                    targetList.remove(targetItem)
                    addDiffUser(targetList, diffModel)
                    checkTitle(targetList)
                }
            }
            setNewData(targetList)
            return
        }
       
        //  把新的diffList  添加到目标列表中，并重新排序
        diffList.forEach {
            // New path: every existing row whose uid appears in diffList is removed, the diff rows
            // are appended, and the whole list is reordered. A diff entry therefore fully replaces
            // the old row, including its fields.
            val index =
                targetList.indexOfFirst { item -> item.userId == it.userId }
            if (index != -1) {
                targetList.removeAt(index)
            }
        }
        targetList.addAll(diffList)
        rearrangeUserListByRole(targetList)
        setNewData(targetList)

    }

    private fun changeRobotPosition(
        targetList: MutableList<UserMultiModel>,
        targetItem: UserMultiModel
    ) {
        // If the host at i is followed by an assistant at i + 1 and another host at i + 2, that
        // host moves up to i + 1. Example: [H1, A, H2] becomes [H1, H2, A].
        val currentTargetIndex = targetList.indexOf(targetItem)
        if (currentTargetIndex != -1) {
            if (currentTargetIndex + 2 < targetList.size) {
                val targetNext = targetList[currentTargetIndex + 1]
                val targetItemNext = targetList[currentTargetIndex + 2]
                if (targetNext.userId > Constants.ASSISTANT_ID && targetItemNext.roleType == 1) {
                    targetList.remove(targetItemNext)
                    targetList.add(currentTargetIndex + 1, targetItemNext)
                }
            }
        }
    }

    private fun checkTitle(targetList: MutableList<UserMultiModel>) {
        // Removes the -2000L title when no role-3 row remains, and the -3000L title when no role-4
        // row remains.
        var needLister = false
        for (item in targetList) {
            if (item.roleType == 3) {
                needLister = true
                break
            }
        }
        if (!needLister) {
            // 如果不需要显示
            val secondTitleModel =
                McRoomModelManager.createUserMultiModelCommon()
            secondTitleModel.userId = -2000L
            // List.remove matches by equals, so only a row equal to a fresh model carrying just
            // this userId is removed.
            targetList.remove(secondTitleModel)
        }
        var needThirdTitle = false
        for (item in targetList) {
            if (item.roleType == 4) {
                needThirdTitle = true
                break
            }
        }
        if (!needThirdTitle) {
            // 如果不需要显示，删除普通听众的标题
            val thirdTitleModel =
                McRoomModelManager.createUserMultiModelCommon()
            thirdTitleModel.userId = -3000L
            targetList.remove(thirdTitleModel)
        }
    }

    private fun addDiffUser(
        targetList: MutableList<UserMultiModel>,
        diffUser: UserMultiModel
    ): Int {
        // Picks an anchor index per role, inserts there, and returns the index of the first row
        // added. When no anchor exists it falls back to addTitleAndUser, whose -1 means nothing
        // was added.
        val targetIndex: Int
        when (diffUser.roleType) {
            1 -> {
                // Host anchor: with an assistant seated as speaker and exactly one host, the
                // assistant's index is used; otherwise the last host's index is used.
                val hadRobot = targetList.find { it.userId > Constants.ASSISTANT_ID}
                var lastHostIndex = -1
                if (hadRobot != null && hadRobot.roleType == 2) {
                    val onlyHostCount = targetList.count { it.roleType == 1 }
                    //只有一个主持人时，以助手所在位置为插入基准
                    if (onlyHostCount == 1) {
                        lastHostIndex = targetList.indexOf(hadRobot)
                    } else {
                        val hostIterator = targetList.listIterator(targetList.size)
                        while (hostIterator.hasPrevious()) {
                            if (hostIterator.previous().roleType == 1) {
                                lastHostIndex = hostIterator.nextIndex()
                                break
                            }
                        }
                    }
                } else {
                    val hostIterator = targetList.listIterator(targetList.size)
                    while (hostIterator.hasPrevious()) {
                        if (hostIterator.previous().roleType == 1) {
                            lastHostIndex = hostIterator.nextIndex()
                            break
                        }
                    }
                }
                // With no host present, a new host goes directly in front of the first speaker and
                // returns early; failing that, the anchor is the last -1000L title, or -1.
                targetIndex = if (lastHostIndex != -1) {
                    lastHostIndex
                } else {
                    // 没有主持人时，插入到第一个发言者的位置
                    val firstSpeakerIndex =
                        targetList.indexOfFirst { it.roleType == 2 }
                    if (firstSpeakerIndex != -1) {
                        targetList.add(firstSpeakerIndex, diffUser)
                        return firstSpeakerIndex
                    }
                    // 找到主标题位置
                    val currentIterator =
                        targetList.listIterator(targetList.size)
                    var lastRobotNullIndex = -1
                    while (currentIterator.hasPrevious()) {
                        if (currentIterator.previous().viewType == -1000L) {
                            lastRobotNullIndex = currentIterator.nextIndex()
                            break
                        }
                    }
                    lastRobotNullIndex
                }

            }
            2 -> {
                // 找到最后一个非助手的发言者
                var newIterator = targetList.listIterator(targetList.size)
                // Speaker anchor: the last role-2 row whose userId is below
                // Constants.ASSISTANT_ID, so new speakers go after the existing non-assistant
                // speakers.
                var sameRoleLastIndex = -1
                while (newIterator.hasPrevious()) {
                    val currentData = newIterator.previous()
                    if (currentData.roleType == diffUser.roleType &&
                        currentData.userId < Constants.ASSISTANT_ID
                    ) {
                        sameRoleLastIndex = newIterator.nextIndex()
                        break
                    }
                }
                if (sameRoleLastIndex == -1) {
                    // 没有非助手发言者，则判断是否有主持人列表的最后位置
                    newIterator = targetList.listIterator(targetList.size)
                    var hostiLastIndex = -1
                    while (newIterator.hasPrevious()) {
                        if (newIterator.previous().roleType == 1) {
                            hostiLastIndex = newIterator.nextIndex()
                            break
                        }
                    }
                    // Without such a speaker the anchor is the last host, or the -1000L title when
                    // there is no host.
                    targetIndex = if (hostiLastIndex == -1) {
                        // 则判断是否有主标题的位置
                        newIterator = targetList.listIterator(targetList.size)
                        var hostNullIndex = -1
                        while (newIterator.hasPrevious()) {
                            if (newIterator.previous().viewType == -1000L) {
                                hostNullIndex = newIterator.nextIndex()
                                break
                            }
                        }
                        hostNullIndex
                    } else {
                        // 如果存在主持人，且第一个助手是位于其后的发言者，则以助手位置为准
                        val firstRobotIndex =
                            targetList.indexOfFirst { it.userId > Constants.ASSISTANT_ID }
                        // When the first assistant sits after the last host and is a speaker, the
                        // new speaker goes after the assistant instead. Example: [T, H, A] gives
                        // anchor 2, so the speaker lands at 3.
                        if (hostiLastIndex < firstRobotIndex && targetList[firstRobotIndex].roleType == 2) {
                            firstRobotIndex
                        } else {
                            hostiLastIndex
                        }
                    }
                } else {
                    // 插入到最后一个非助手发言者之后
                    targetIndex = sameRoleLastIndex
                }

            }
            3 -> {
                var firstListenerIndex = -1;
                // An assistant listener is anchored at the first role-3 row and inserted in front
                // of it, so it leads the section; other listeners are anchored at the last role-3
                // row. With no listener, the -2000L title is the anchor.
                if (diffUser.userId > Constants.ASSISTANT_ID) {
                    for ((index, item) in targetList.withIndex()) {
                        if (item.roleType == 3) {
                            firstListenerIndex = index;
                            break;
                        }
                    }
                } else {
                    val listenerIterator = targetList.listIterator(targetList.size)
                    while (listenerIterator.hasPrevious()) {
                        if (listenerIterator.previous().roleType == 3) {
                            firstListenerIndex = listenerIterator.nextIndex()
                            break
                        }
                    }
                }
                targetIndex = if (firstListenerIndex != -1) {
                    firstListenerIndex
                } else {
                    var thirdTitleIndex = -1
                    val thirdTitleIterator = targetList.listIterator(targetList.size)
                    while (thirdTitleIterator.hasPrevious()) {
                        if (thirdTitleIterator.previous().viewType == -2000L) {
                            thirdTitleIndex = thirdTitleIterator.nextIndex()
                            break
                        }
                    }
                    if (thirdTitleIndex != -1) {
                        thirdTitleIndex
                    } else {
                        -1
                    }
                }

            }
            4 -> {
                var firstListenerIndex = -1
                // Role-4 users are anchored at the last role-4 row, or at the -3000L title; any
                // other role gets -1.
                val listenerIterator = targetList.listIterator(targetList.size)
                while (listenerIterator.hasPrevious()) {
                    if (listenerIterator.previous().roleType == 4) {
                        firstListenerIndex = listenerIterator.nextIndex()
                        break
                    }
                }
                targetIndex = if (firstListenerIndex != -1) {
                    firstListenerIndex
                } else {
                    var thirdTitleIndex = -1
                    val thirdTitleIterator = targetList.listIterator(targetList.size)
                    while (thirdTitleIterator.hasPrevious()) {
                        if (thirdTitleIterator.previous().viewType == -3000L) {
                            thirdTitleIndex = thirdTitleIterator.nextIndex()
                            break
                        }
                    }
                    if (thirdTitleIndex != -1) {
                        thirdTitleIndex
                    } else {
                        -1
                    }
                }

            }
            else -> {
                targetIndex = -1
            }
        }

        // Ordinary users go right after the anchor. A role-3 assistant goes at the anchor itself.
        // Any other assistant goes right after the first host, or at the anchor when there is no
        // host. Example: [T, H1, S1, S2] plus speaker S3 gives anchor 3, so S3 lands at 4.
        if (targetIndex != -1) {
            // 助手：听众身份插入到目标位置，否则插入到第一个主持人之后（没有主持人时插入到目标位置）
            // 其他用户：插入到目标位置之后
            if (diffUser.userId > Constants.ASSISTANT_ID) {
                if (diffUser.roleType == 3) {
                    targetList.add(targetIndex, diffUser)
                    return targetIndex
                }
                val targetHostIndex =
                    targetList.indexOfFirst { it.roleType == 1 }
                if (targetHostIndex != -1) {
                    targetList.add(targetHostIndex + 1, diffUser)
                    return targetHostIndex + 1
                } else {
                    targetList.add(targetIndex, diffUser)
                    return targetIndex
                }
            }
            targetList.add(targetIndex + 1, diffUser)
            return targetIndex + 1
        }
        // Reached when no anchor exists, which creates the section title the user needs.
        return addTitleAndUser(targetList, diffUser)
    }

    private fun addTitleAndUser(
        targetList: MutableList<UserMultiModel>,
        user: UserMultiModel
    ): Int {
        // Returns the index of the first row added. For hosts and speakers this is always 0, and
        // it points at the new room title when one was added, which is why addNewUser also checks
        // index + 1.
        return when (user.roleType) {
            1, 2 -> {
                val userMultiModel = mRoomDetail
                // A room title is added only when the room has a topic, saves a track or belongs
                // to a club; otherwise the user alone goes to the top.
                if (userMultiModel != null && (!RouterTextUtils.isEmpty(userMultiModel.topic) || userMultiModel.saveTrack || userMultiModel.clubId > 0)
                ) { // 当有列表数据，且没有标题的时候，在列表头添加一个标题
                    val titleModel =
                        McRoomModelManager.createUserMultiModelCommon()
                    titleModel.viewType = -1000L
                    titleModel.userId = -1000L
                    titleModel.clubId = userMultiModel.clubId
                    titleModel.clubName = userMultiModel.clubName
                    titleModel.clubAvatar = userMultiModel.clubAvatar
                    titleModel.clubRoleType = userMultiModel.clubRoleType
                    titleModel.title = userMultiModel.topic
                    titleModel.saveTrack = userMultiModel.saveTrack
                    targetList.add(0, titleModel)
                    targetList.add(1, user)
                } else {
                    targetList.add(0, user)
                }
                0
            }
            3 -> {
                val secondTitleModel =
                    McRoomModelManager.createUserMultiModelCommon()
                secondTitleModel.viewType = -2000L
                secondTitleModel.userId = -2000L
                secondTitleModel.secondTitle = "发言者关注的人"

                // A new -2000L section goes in front of an existing -3000L title. Failing that, it
                // goes after the last -4000L row, then after the -1000L title, then into an empty
                // list; otherwise it is not added and -1 is returned.
                val index =
                    targetList.indexOfFirst { it.viewType == -3000L }
                if (index != -1) {
                    targetList.add(index, secondTitleModel)
                    targetList.add(index + 1, user)
                    index
                } else {
                    // 找更大的一个标题
                    var topTitleIndex = -1
                    val iterator = targetList.listIterator(targetList.size)
                    while (iterator.hasPrevious()) {
                        if (iterator.previous().viewType == -4000L) {
                            topTitleIndex = iterator.nextIndex()
                            break
                        }
                    }
                    if (topTitleIndex != -1) {
                        targetList.add(
                            topTitleIndex + 1,
                            secondTitleModel
                        )
                        targetList.add(topTitleIndex + 2, user)
                        topTitleIndex + 1
                    } else {
                        var hostTitleIndex = -1
                        val firstIterator = targetList.listIterator(targetList.size)
                        while (firstIterator.hasPrevious()) {
                            if (firstIterator.previous().viewType == -1000L) {
                                hostTitleIndex = firstIterator.nextIndex()
                                break
                            }
                        }
                        if (hostTitleIndex != -1) {
                            targetList.add(hostTitleIndex + 1, secondTitleModel)
                            targetList.add(hostTitleIndex + 2, user)
                            hostTitleIndex + 1
                        } else {
                            if (targetList.size == 0) {
                                targetList.add(0, secondTitleModel)
                                targetList.add(1, user)
                                0
                            } else {
                                // 找不到合适的位置，不添加
                                LiveHelper.Log.i("没找到合适的位置")
                                -1
                            }
                        }
                    }
                }
            }
            4 -> {
                val thirdTitleModel =
                    McRoomModelManager.createUserMultiModelCommon()
                thirdTitleModel.viewType = -3000L
                thirdTitleModel.userId = -3000L
                thirdTitleModel.thirdTitle = "听众席"

                // A new -3000L section goes after the last role-3 row. Failing that, it goes after
                // the last -4000L row, then after the -1000L title, then into an empty list;
                // otherwise -1.
                var secondTitleIndex = -1
                val secondTitleIterator = targetList.listIterator(targetList.size)
                while (secondTitleIterator.hasPrevious()) {
                    if (secondTitleIterator.previous().roleType == 3) {
                        secondTitleIndex = secondTitleIterator.nextIndex()
                        break
                    }
                }
                if (secondTitleIndex != -1) {
                    targetList.add(secondTitleIndex + 1, thirdTitleModel)
                    targetList.add(secondTitleIndex + 2, user)
                    secondTitleIndex + 1
                } else {
                    // 找更大的一个标题
                    var topTitleIndex = -1
                    val iterator = targetList.listIterator(targetList.size)
                    while (iterator.hasPrevious()) {
                        if (iterator.previous().viewType == -4000L) {
                            topTitleIndex = iterator.nextIndex()
                            break
                        }
                    }
                    if (topTitleIndex != -1) {
                        targetList.add(topTitleIndex + 1, thirdTitleModel)
                        targetList.add(topTitleIndex + 2, user)
                        topTitleIndex + 1
                    } else {
                        var hostTitleIndex = -1
                        val firstIterator = targetList.listIterator(targetList.size)
                        while (firstIterator.hasPrevious()) {
                            if (firstIterator.previous().viewType == -1000L) {
                                hostTitleIndex = firstIterator.nextIndex()
                                break
                            }
                        }
                        if (hostTitleIndex != -1) {
                            targetList.add(hostTitleIndex + 1, thirdTitleModel)
                            targetList.add(hostTitleIndex + 2, user)
                            hostTitleIndex + 1
                        } else {
                            if (targetList.size == 0) {
                                targetList.add(0, thirdTitleModel)
                                targetList.add(1, user)
                                0
                            } else {
                                // 找不到合适的位置，不添加
                                LiveHelper.Log.i("没找到合适的位置")
                                -1
                            }
                        }
                    }
                }
            }
            else -> {
                -1
            }
        }
    }

    /**
     * 根据最新的userList重置最新的列表 setNewData之后  updateOutLineHeight()
     * @param userList
     */
    private fun handleRefreshListData(userList: List<UserMultiModel>) {
        // 赋值给新去的列表，确保列表中始终保持 一个title
        val targetList: MutableList<UserMultiModel> =
            ArrayList<UserMultiModel>()
        // Rebuilds from nothing: a fresh title is added when the room has a topic, saves a track,
        // belongs to a club or has a showable pinned link. Rows not in userList therefore
        // disappear.
        val userMultiModel = mRoomDetail
        if (userMultiModel != null && (!RouterTextUtils.isEmpty(userMultiModel.topic) || userMultiModel.saveTrack || userMultiModel.clubId > 0L  || canShowPLink(
                userMultiModel.pinnedLink
            ))
        ) { // 当有列表数据，且没有标题的时候，在列表头添加一个标题
            targetList.add(buildTitleModel())
        }
        // Every user passes through the normal diff path, so placement follows the same rules as
        // live updates.
        handleDiffUser(userList, targetList)
    }

    /**
     * 获取全部用户列表失败
     *
     * @param errorCode
     * @param errorMessage
     */
    override fun onRefreshFullUserListError(
        errorCode: Int,
        errorMessage: String?
    ) {
        // The spinner is stopped here as well as in refreshFullUserList.
        mSwipeRefreshLayout!!.isRefreshing = false
        ToastManager.showFailToast(errorMessage)
    }

    //全量刷新用户列表
    override fun notifyDataSetChanged() {
        // Pushes the whole mList, which brings the adapter back in line after updates skipped
        // while paused or minimised.
        mAdapter.setList(mList)
    }

    override fun onRoomDetailQueryError(code: Int, msg: String?) {
    }

    /**
     * A link counts only when the object exists and its link text is non-empty.
     */
    private fun canShowPLink(pLink: UserMultiModel.PinnedLink?): Boolean {
        return pLink != null && !RouterTextUtils.isEmpty(pLink.link)
    }

    private fun setNewData(finalUserList: List<UserMultiModel>) {
        // mList is cleared and refilled rather than replaced, then the invite-button rule is
        // applied before the adapter sees the list.
        mList.clear()
        mList.addAll(finalUserList)
        newDataAddOrRemoveItemByRoleType(mList)
        if (!mIsPausedState && !mIsMiniState) {
            mAdapter.setList(mList)
        }
        // The mask height is measured 100 ms later, after the RecyclerView has had a chance to lay
        // out the new rows; until then the view holders looked up in updateOutLineHeight may not
        // exist.
        mRecyclerView!!.postDelayed(Runnable {
            updateOutLineHeight(mList)
        }, 100)
    }

    private fun newDataAddOrRemoveItemByRoleType(userList: MutableList<UserMultiModel>) {
        // Finds the last invite button, since only a host may see it.
        try {
            //是否包含【邀请上麦】按钮
            var lastHostOrSpeakerIndex = -1
            val hostIterator = userList.listIterator(userList.size)
            while (hostIterator.hasPrevious()) {
                val curData = hostIterator.previous()
                //主持人会显示邀请上麦的图标
                if (curData != null && curData.roleType == 2 && curData.isPlusType()) {
                    lastHostOrSpeakerIndex = hostIterator.nextIndex()
                    break;
                }
            }

            // For anyone but a host, the last invite button found is removed and the method stops;
            // with no button there is nothing to do.
            if (mMyRoleType != 1 && lastHostOrSpeakerIndex != -1) {
                userList.removeAt(lastHostOrSpeakerIndex)
                return
            }
            if (mMyRoleType != 1) {
                return
            }
            // For a host, the button is positioned or created first, then looked up again because
            // its index may have moved.
            parseNewUserMultiList(userList)

            //是否包含【邀请上麦】按钮
            var lastHostOrSpeakerIndex1 = -1
            val hostIterator1 = userList.listIterator(userList.size)
            while (hostIterator1.hasPrevious()) {
                val curData = hostIterator1.previous()
                if (curData != null && curData.roleType == 2 && curData.isPlusType()) {
                    lastHostOrSpeakerIndex1 = hostIterator1.nextIndex()
                    break;
                }
            }
            // Once hosts plus non-button speakers reach the fragment's maximum, the button is
            // removed. Example: with a maximum of 8 and 8 seated users, the button goes.
            if (getCurrentHostAndSpeakerCount(userList) >= mFragment.getSpeakerMaxCount()) {
                if (lastHostOrSpeakerIndex1 == -1) {
                    return
                }
                userList.removeAt(lastHostOrSpeakerIndex1)
            }

        } catch (e: Exception) {
            // Exceptions are printed and swallowed, so the list is published in whatever state it
            // had reached.
            e.printStackTrace()
        }
    }

    /**
     * 计算最后一个麦位底部到列表底部的距离，告知父view用于遮罩的显示大小
     */
    private fun updateOutLineHeight(finalUserList: List<UserMultiModel>) {
        // Anchors on the last role-2 row (the invite button counts) or, without one, the last
        // host. Only a row that is currently laid out yields a view holder.
        var lastRobotIndex = -1
        val iterator = finalUserList.listIterator(finalUserList.size)
        while (iterator.hasPrevious()) {
            val curData = iterator.previous()
            if (curData.roleType == 2) {
                lastRobotIndex = iterator.nextIndex()
                break;
            }
        }
        var lastHostIndex = -1
        val hostIterator = finalUserList.listIterator(finalUserList.size)
        while (hostIterator.hasPrevious()) {
            val curData = hostIterator.previous()
            if (curData.roleType == 1) {
                lastHostIndex = hostIterator.nextIndex()
                break;
            }
        }

        //有发言者时取最后一个发言者的位置，最多取到第6个位置
        var myHolder: RecyclerView.ViewHolder? = mRecyclerView!!
            .findViewHolderForLayoutPosition(lastHostIndex)
        // The speaker anchor is capped at position 6. Example: a last speaker at 9 measures the
        // cell at 6.
        if (lastRobotIndex != -1) {
            myHolder = mRecyclerView!!
                .findViewHolderForLayoutPosition(lastRobotIndex.coerceAtMost(6))
        }
        // Reports the gap below the anchor cell. Example: a list 1200 px tall with the anchor's
        // bottom at 480 reports 720. If the holder is not laid out, nothing is reported.
        if (myHolder != null && myHolder.itemView != null) {
            //listView总高度 - 最后一个单元的底部到listView容器底部的高度==应该覆盖遮罩的高度
            mFragment.updateOutLineHeight(
                mRecyclerView!!.measuredHeight - myHolder.itemView.bottom,
                mMyRoleType
            )
        }
    }

    private fun createTargetList(): MutableList<UserMultiModel> {
        // Each row is copied with copy(), so field edits during a diff do not touch rows that are
        // still in mList.
        val targetList: MutableList<UserMultiModel> = ArrayList()
        mList.forEach {
            targetList.add(it.copy())
        }
        return targetList
    }

    /**
     * 判断是否需要回掉给父容器显示  踢下麦位这个功能
     * @param targetUserRoleType
     * @param targetUid
     * @return
     */
    fun canRemoveSpeaker(
        targetUserRoleType: Int,
        targetUid: Long
    ): Boolean {
        //主持人点击的条目是正式发言人或主持人的时候，显示“踢下座位”
        if (mMyRoleType == 1) {
            // A host may take any host or speaker off the seats, including themselves. A speaker
            // may only take themselves down, and every other case returns false.
            return targetUserRoleType == 1 || targetUserRoleType == 2
        } else if (mMyRoleType == 2
            && targetUserRoleType == 2
            && targetUid == UserInfoManager.getUid()
        ) {
            return true
        }
        return false
    }

    /**
     * 判断是否需要回调给父容器显示  设置为主持人这个功能
     * @param targetUserRoleType
     * @return
     */
    fun canSetAsHost(targetUserRoleType: Int): Boolean {
        // Only a host may promote someone, and only someone who is currently a speaker.
        return mMyRoleType == 1 && targetUserRoleType == 2
    }

    /**
     * 判断是否需要回调给父容器显示  邀请发言这个功能
     * @param targetUserRoleType
     * @return
     */
    fun canInviteSpeak(targetUserRoleType: Int): Boolean {
        // Only a host may invite, and only users whose roleType is 3 or 4.
        return mMyRoleType == 1 && (targetUserRoleType == 4 || targetUserRoleType == 3)
    }

    /**
     * 判断是否需要回调给父容器显示  设置闭麦这个功能
     * @param targetUserRoleType
     * @param targetUserMuteType
     * @param targetUid
     * @return
     */
    fun canCloseSound(
        targetUserRoleType: Int,
        targetUserMuteType: Boolean,
        targetUid: Long
    ): Boolean {
        // Only a host may mute, and only an unmuted host or speaker other than themselves.
        return mMyRoleType == 1 && !targetUserMuteType && (targetUserRoleType == 2 || targetUserRoleType == 1) && UserInfoManager.getUid() != targetUid
    }

    /**************************************************************************************************************************
     * 交互事件回调
     *
     */
// note 点击不同的条目交互回调
    private fun clickClub(data: UserMultiModel, view: View) {
        // The follow button acts only while clubRoleType is 0. It sends a follow request, and the
        // title row changes later through onClubRoleChanged.
        if (view.getId() == R.id.live_chit_follow_club && data.clubRoleType == 0) {
            XMTraceApi.Trace().click(35368).put("currPage", "房间详情页")
                .put("roomId", mRoomDetail?.id.toString())
                .put("communityId", data.clubId.toString()).createTrace()
            CommonRequestM.changeClubFollowState(data.clubId, true)
        } else if (view.id == R.id.live_chit_root_plink) {
            //点击链接，跳转
            val plink: String? = roomDetail?.pinnedLink?.link
            // A missing link is treated like a blank one and stops with a toast before any trace
            // is recorded.
            val safePlink = plink ?: ""
            if (safePlink.isBlank()){
                NotifyBar.showToast("链接为空")
                return
            }
            XMTraceApi.Trace().click(40462)
                .put("roomId", "${mRoomDetail?.roomId}")
                .put("pageUrl", safePlink)
                .put("currPage", "房间详情页")
                .createTrace()
            // Hosts get the open, edit and remove sheet; everyone else opens the link directly.
            if (mMyRoleType == 1) {
                //房主 底部弹窗
                showPLinkBottomDlg(safePlink)
            } else {
                //发言者和听众 直接打开链接
                openPLink(safePlink)
            }
        } else {
            XMTraceApi.Trace()
                .click(35367)
                .put("currPage", "房间详情页")
                .put("roomId", mRoomDetail?.id.toString())
                .createTrace()
            // Any other tap on the title row opens the club detail page through the main router;
            // if the router is missing, the fragment passed on is null.
            val mainActionRouter =
                Router.getActionRouter("main") as MainActionRouter?
            val clubFragment =
                mainActionRouter?.fragmentAction
                    ?.newClubDetailFragment(data.clubId)
            FragmentStarter.startFragment(clubFragment)
        }
    }

    fun openPLink(plink: String) {
        try {
            var plink = plink
            if (!plink.startsWith("http")) {
                plink = "http://$plink"
            }
            val mUri = Uri.parse(plink)
            val intent = Intent(Intent.ACTION_VIEW, mUri)
            mContext.startActivity(intent)
        } catch (t: Throwable) {
            // Any failure, such as no activity able to handle the VIEW intent, ends in a toast
            // instead of a crash.
            NotifyBar.showToast("链接异常，无法打开")
        }
    }

    /**
     * 由list外部点击头像回调进入
     *
     * @param data
     */
    fun handleHeadClickOuter(data: UserInfo) {
        // Converts a UserInfo from outside the list into the row model and runs the same click
        // flow, with double-tap praise allowed. A null nickname becomes an empty string.
        val outerData =
            McRoomModelManager.createUserMultiModelCommon()
        outerData.userId = data.userId
        outerData.muteType = data.muteType
        outerData.nickname = data.nickName ?: ""
        outerData.avatar = data.logo
        outerData.roleType = data.roleType
        McRoomModelManager.fillInfoToUserMultiModel(
            outerData,
            data
        )
        handleHeadClick(outerData, false)
    }

    /**
     * @param data                  点击头像数据（包括听众头像也在该方法中走流程）
     * @param isOnlyShowUserDialog  为true时不走双击点赞的判定，直接走单击流程
     */
    private fun handleHeadClick(data: UserMultiModel, isOnlyShowUserDialog: Boolean) {
        // The time is taken before any work, so the debounce compares against the moment the click
        // arrived.
        val clickTime = System.currentTimeMillis()
        //如果是【邀请上麦】按钮
        if (data.isPlusType()) {
            // The invite button never opens a profile; it starts the invite flow and records its
            // trace.
            mFragment.inviteOtherUserJoinRoom()
            ChitRoomRelationTrace.clickInviteUserTrace()
            return
        }
        //普通用户点击弹出用户信息
        val runnable =
            Runnable {
                // The runnable may run 300 ms after the tap, so it checks again that the UI is
                // alive and not paused or minimised before building the profile sheet.
                if (!canUpdateUi()) {
                    return@Runnable
                }
                if (mIsMiniState || mIsPausedState) {
                    return@Runnable
                }
                XMTraceApi.Trace()
                    .click(35369)
                    .put("currPage", "房间详情页")
                    .put("anchorId", data.userId.toString())
                    .put("anchorName", data.nickname)
                    .put("robotType", "1")
                    .put("roomId", mRoomDetail?.roomId.toString())
                    .createTrace()
                DCDialogFragment.builder(
                    fragment, true, null,
                    UserProfileSheet(
                        data,
                        this
                    )
                )
                // Opening the profile ends any double-tap sequence.
                mClickingUid = 0L
                mClickedTimes = 0
            }

        //点击人物头像的时候  如果是听众，走双击 送赞逻辑！
        if (data.viewType == -4000L && data.userId != UserInfoManager.getUid() && !isOnlyShowUserDialog) {
            //当前点击的目标头像uid 说明是双击操作
            if (mClickingUid != 0L && mClickingUid == data.userId) {
                // Every even-numbered tap on the same cell sends praise unless that uid was
                // praised within the last 1500 ms. Example: tap 1 schedules the profile, tap 2
                // cancels it and praises, tap 3 does nothing, and tap 4 praises again if the
                // window has passed.
                mClickedTimes++
                //说明可以进行点赞操作
                if (mClickedTimes % 2 == 0 && mLastPraiseUid != data.userId) {
                    //通知上层进行点赞上传
                    mFragment.invokePraise(data.userId)
                }
                // Each extra tap cancels the pending profile runnable and restarts the 300 ms
                // reset, so a fast tap series stays one sequence.
                mItemClickHandler.removeCallbacksAndMessages(null)
                mItemClickHandler.postDelayed({
                    mClickingUid = 0L
                    mClickedTimes = 0
                }, mDoubleClickGap)
                XMTraceApi.Trace().setMetaId(35370).setServiceId("doubleClick")
                    .put("anchorId", data.userId.toString())
                    .put("anchorName", data.nickname)
                    .put("currPage", "房间详情页")
                    .put("roomId", mRoomDetail?.roomId.toString())
                        .put("robotType", "1")
                    .createTrace()

            }
            //更新当前点击对象
            else {
                // First tap on a listener cell: remember the uid and delay the profile by 300 ms
                // so a second tap can turn it into praise.
                mClickingUid = data.userId
                mClickedTimes = 1
                mItemClickHandler.removeCallbacksAndMessages(null)
                mItemClickHandler.postDelayed(runnable, mDoubleClickGap)
            }

        } else {
            // Hosts, speakers, the user's own cell and forced single clicks skip double-tap
            // handling and open the profile at once, unless a click was accepted less than 300 ms
            // ago.
            mClickingUid = 0L
            mClickedTimes = 0
            //进行单机判断
            if (clickTime - mLastClickTime > mDoubleClickGap) {
                mLastClickTime = System.currentTimeMillis()
                runnable.run()
            }
        }
    }

    /**
     * 顶部房间创建者的点击回调
     * @param createUid
     * @param isOnlyShowUserDialog
     */
    fun handleTopRoomCreateClick(createUid: Long, isOnlyShowUserDialog: Boolean) {
        // Nothing happens when the creator is not in mList.
        val userModel = mList.find { it.userId == createUid }
        userModel?.let {
            handleHeadClick(it, isOnlyShowUserDialog)
        }

    }

    internal fun kickOut(userId: Long, msg: String = "") {
        // On success, shows an auto-dismissing bar with msg, which defaults to an empty string.
        ChitchatCommonRequest.kickOutUser(userId, getRoomId(), object :
            IDataCallBack<LiveSimpleData> {
            override fun onSuccess(t: LiveSimpleData?) {
                NotifyBar().setActivity(activity)
                    .setBackgroundColor(NotifyBar.BG_COLOR_INT_NORMAL)
                    .setRoomId(mCurrentRoomId).setTitle(msg).setAutoDismiss(true).show()
            }

            override fun onError(
                code: Int,
                message: String?
            ) {
                // Error code 303 gets a confirm dialog whose cancel button, labelled 申诉, opens the
                // customer-service page; any other error shows the server message as a toast.
                if (code == 303) {
                    DialogBuilder<DialogBuilder<*>>(activity)
                        .setMessage(message)
                        .setCancelBtn(
                            "申诉"
                        ) { XmCheckManager.openXmCustomerServicePage() }
                        .setOkBtn(
                            "确认"
                        ).showConfirm()
                } else {
                    ToastManager.showFailToast(message)
                }
            }
        })
    }

    /**
     * 展示链接底部弹框
     */
    private fun showPLinkBottomDlg(plink: String) {
        // Builds a three-item sheet: open, edit and remove. Each item and the cancel button report
        // their own 40482 click trace, and showing the sheet reports 40481.
        val mBottomList: MutableList<BottomDialogItemModel> =
            ArrayList<BottomDialogItemModel>()
        mBottomList.add(BottomDialogItemModel("跳转链接", object :
            BottomDialogItemModel.ItemClickListener() {
            override fun onClick(v: View?) {
                openPLink(plink)
                XMTraceApi.Trace().setMetaId(40482).setServiceId("dialogClick")
                    .put("roomId", "${mCurrentRoomId}")
                    .put("pageUrl", plink)
                    .put("item", "跳转链接")
                    .put("currPage", "房间详情页")
                    .createTrace()
            }
        }))
        mBottomList.add(BottomDialogItemModel("编辑链接", object :
            BottomDialogItemModel.ItemClickListener() {
            override fun onClick(v: View?) {
                EditPLinkDlg(mCurrentRoomId, plink, "编辑链接") {
                    showPLinkEdit()
                    mMyRoleType
                }.show(childFragmentManager, "EditPLinkDlg")
                XMTraceApi.Trace().setMetaId(40482).setServiceId("dialogClick")
                    .put("roomId", "${mCurrentRoomId}")
                    .put("pageUrl", plink)
                    .put("item", "编辑链接")
                    .put("currPage", "房间详情页")
                    .createTrace()
            }
        }))
        // The remove item is drawn in red and asks for confirmation before deletePLink runs.
        // Without an activity no dialog is shown, but the trace is still recorded.
        val itemModel =
            BottomDialogItemModel("移除链接", object :
                BottomDialogItemModel.ItemClickListener() {
                override fun onClick(v: View?) {
                    val activity = mFragment.activity
                    if (activity != null) {
                        DialogBuilder<DialogBuilder<*>>(activity)
                            .setTitle("提示")
                            .setMessage("移除链接后，链接将从房间内消失，如有需要你可以再次添加")
                            .setCancelBtn(
                                "取消"
                            )
                            .setOkBtn("确认") { deletePLink() }
                            .showConfirm()
                    }
                    XMTraceApi.Trace().setMetaId(40482).setServiceId("dialogClick")
                        .put("roomId", "${mCurrentRoomId}")
                        .put("pageUrl", plink)
                        .put("item", "移除链接")
                        .put("currPage", "房间详情页")
                        .createTrace()
                }
            })
        itemModel.setItemColor(McColorUtils.parseColor("#ED4956"))
        mBottomList.add(itemModel)
        val dialogFragment: CommonBottomDialogFragment =
            CommonBottomDialogFragment.newInstance(BottomDialogModel(mBottomList))
        // Cancel only records its trace.
        dialogFragment.setOnCancelClickListener {
            XTraceCancel(plink)
        }
        dialogFragment.show(
            mFragment
                .childFragmentManager,
            "CommonBottomDialogFragment"
        )

        XMTraceApi.Trace().setMetaId(40481).setServiceId("dialogView")
            .put("roomId", "${mCurrentRoomId}")
            .put("pageUrl", plink)
            .put("currPage", "房间详情页")
            .createTrace()
    }

    private fun XTraceCancel(plink: String) {
        XMTraceApi.Trace().setMetaId(40482).setServiceId("dialogClick")
            .put("roomId", "${mCurrentRoomId}")
            .put("pageUrl", plink)
            .put("item", "取消")
            .put("currPage", "房间详情页")
            .createTrace()
    }

    /**
     * 编辑链接弹框的回调
     */
    private fun showPLinkEdit() {
    }

    /**
     * 获取链接
     */
    private fun getPinnedLink() {
        // The result is ignored once the UI is gone. A null response or a non-zero ret shows a
        // toast, and otherwise the data, which may be null, goes to updatePLink.
        ChitchatCommonRequest.getPinnedLink(
            mCurrentRoomId,
            object :
                IDataCallBack<CommonResponse<UserMultiModel.PinnedLink?>> {
                override fun onSuccess(result: CommonResponse<UserMultiModel.PinnedLink?>?) {
                    if (!canUpdateUi()) return
                    // A null data object reaching updatePLink counts as no link and can remove a
                    // title row that showed only the link.
                    if (result == null || result.ret != 0) {
                        NotifyBar.showToast("链接数据异常")
                    } else {
                        updatePLink(result.data)
                    }
                }

                override fun onError(
                    code: Int,
                    message: String?
                ) {
                    NotifyBar.showToast("获取链接失败，请下拉刷新重试")
                }
            })
    }

    private fun deletePLink() {
        // The id comes from the stored room detail; a missing or non-positive id shows a toast
        // without sending a request.
        val pLinkId = mRoomDetail?.pinnedLink?.id ?: 0L
        if (pLinkId > 0) {
            ChitchatCommonRequest.delPinnedLink(
                pLinkId,
                mCurrentRoomId,
                object :
                    IDataCallBack<CommonResponse<UserMultiModel.PinnedLink?>?> {
                    override fun onSuccess(response: CommonResponse<UserMultiModel.PinnedLink?>?) {
                        if (!canUpdateUi()) return
                        NotifyBar.showToast("链接已成功移除")
                        // The title row changes only when the response carries a link object;
                        // otherwise mRoomDetail and the title row are left as they were.
                        if (response != null && response.data != null) {
                            updatePLink(response.data)
                        }
                    }

                    override fun onError(
                        code: Int,
                        message: String
                    ) {
                        NotifyBar.showToast(message)
                    }
                })
        } else {
            NotifyBar.showToast("删除失败，请重试")
        }
    }

    /**
     * 更新链接
     */
    fun updatePLink(pLink: UserMultiModel.PinnedLink?) {
        // Does nothing without room detail. Otherwise the link is stored on the detail before the
        // title row is touched, so titles built later carry it.
        val userMultiModel = mRoomDetail ?: return
        userMultiModel.pinnedLink = pLink
        // With a title row present, the row is kept and updated if the new link can be shown or if
        // the room still has a topic, a saved track or a club.
        if (mList.isNotEmpty() && mList[0].viewType == -1000L) { //有主标题
            if (pLink != null && !RouterTextUtils.isEmpty(pLink.link)) {
                resetPinnedLink(pLink)
            } else {
                if (!RouterTextUtils.isEmpty(userMultiModel.topic) || userMultiModel.saveTrack || userMultiModel.clubId > 0) {
                    resetPinnedLink(pLink)
                } else {
                    // The title row existed only for the link, so it is removed; the adapter is
                    // skipped while paused or minimised, but mList always loses it.
                    if (!mIsMiniState && !mIsPausedState) {
                        mAdapter.remove(mList[0])
                    }
                    mList.removeAt(0)
                }
            }
        } else { //没有主标题
            // Without a title row, one is created only when the new link can be shown.
            if (pLink != null && !RouterTextUtils.isEmpty(pLink.link)) {
                val titleModel = buildTitleModel()
                mList.add(0, titleModel)
                if (!mIsMiniState && !mIsPausedState) {
                    mAdapter.addData(0, titleModel)
                }
            }
        }
    }

    fun resetPinnedLink(pLink: UserMultiModel.PinnedLink?) {
        // Expects row 0 to be the title. It is replaced with a copy carrying the new link rather
        // than edited in place.
        val titleModel = mList[0].copy()
        titleModel.pinnedLink = pLink
        mList[0] = titleModel
        if (!mIsMiniState && !mIsPausedState) {
            mAdapter.setData(0, titleModel)
        }
    }

    /**
     * 核心数据回调，通过这里回调到所有的用户列表刷新
     */
    override fun onRoomDetailChange(roomDetail: ChitRoomDetail) {
        // The topic is cached, and the praise manager gets the stored mRoomDetail field, not the
        // roomDetail parameter.
        mTopic = roomDetail.topic
        mPraiseManager?.setMRoomDetail(mRoomDetail)
        // The list is built from the detail's audiences only while mList is empty; later detail
        // changes leave the rows alone and only refresh the counters below.
        if (mList.isEmpty() ) {
            if (useNewUserListArrangeLogic()) {
                val targetList = ArrayList<UserMultiModel>()
                roomDetail.audiences?.let {
                    for (u in it) {
                        val target =
                            McRoomModelManager.createUserMultiModelCommon()
                        McRoomModelManager.fillInfoToUserMultiModel(target, u)
                        // The new path keeps only hosts and speakers from the detail, while the
                        // old path below takes every audience member.
                        if (target.roleType == 1 || target.roleType == 2) {
                            targetList.add(target)
                        }
                    }
                }
                handleRefreshListData(targetList)
            } else {
                val userList = ArrayList<UserMultiModel>()
                roomDetail.audiences?.let {
                    for (u in it) {
                        val target =
                            McRoomModelManager.createUserMultiModelCommon()
                        McRoomModelManager.fillInfoToUserMultiModel(target, u)
                        userList.add(target)
                    }
                }
                handleRefreshListData(userList)
            }
        }
        // Counters are refreshed on every detail change; both only ever raise the stored totals.
        refreshPraiseCount(roomDetail.totalPraise)
        refreshTipAmount(roomDetail.totalTipAmount)
    }

    /**
     *中部title变更, roomTitleChange逻辑
     */
    fun onRoomTitleChange(title: String) {
        // Renames the existing title, or adds a new one built from mRoomDetail. Unlike most
        // updates, this one touches the adapter even while paused or minimised.
        if (mList.isNotEmpty() && mList[0].viewType == -1000L) {
            mList[0].title = title
            mAdapter.setData(0, mList[0].copy())
        } else {
            val titleModel = buildTitleModel()
            mList.add(0, titleModel)
            mAdapter.addData(0, titleModel)
        }
    }

    private fun buildTitleModel(): UserMultiModel {
        // Needs mRoomDetail to be non-null, as every field is read with !!. Each call builds a new
        // model from the current detail.
        val titleModel =
            McRoomModelManager.createUserMultiModelCommon()
        titleModel.viewType = -1000L
        titleModel.userId = -1000L
        titleModel.title = mRoomDetail!!.topic
        titleModel.clubId = (mRoomDetail!!.clubId)
        titleModel.clubName = (mRoomDetail!!.clubName)
        titleModel.clubAvatar = (mRoomDetail!!.clubAvatar)
        titleModel.clubRoleType = (mRoomDetail!!.clubRoleType)
        titleModel.communityId = (mRoomDetail!!.communityId)
        titleModel.communityName = (mRoomDetail!!.communityName)
        titleModel.communityAvatar = (mRoomDetail!!.communityAvatar)
        titleModel.communityRoleType = (mRoomDetail!!.communityRoleType)
        titleModel.saveTrack = (mRoomDetail!!.saveTrack)
        titleModel.pinnedLink = (mRoomDetail!!.pinnedLink)
        // Head counts for the title: a null roomPV becomes 0, and the decoration posters are
        // mapped into the title's own poster type, or null when there are none.
        val userCount = UserMultiModel.UserCount(
            mRoomDetail!!.roomPV?.toInt() ?: 0,
            mRoomDetail!!.joinCount,
            mRoomDetail!!.xmlyChannnelMore, mRoomDetail?.decoration?.posters?.map {
                UserMultiModel.UserCount.Poster(
                    image = it.image,
                    link = it.link,
                    delayInMill = it.delayInMill
                )
            }?.toMutableList()
        )
        titleModel.userCount = userCount
        // Each build with a showable link records an exposure trace, so every rebuild of the title
        // logs it again.
        if (mRoomDetail!!.pinnedLink != null && !RouterTextUtils.isEmpty(mRoomDetail?.pinnedLink?.link)) {
            XMTraceApi.Trace().setMetaId(40463).setServiceId("slipPage")
                .put("roomId", "${mRoomDetail!!.roomId}")
                .put("pageUrl", "${mRoomDetail?.pinnedLink?.link}")//链接url
                .put("currPage", "房间详情页")
                .put("exploreType", "房间详情页")
                .createTrace()
        }
        return titleModel
    }

    fun getMyRoleType(): Int {
        return mMyRoleType
    }

    /**
     *  获取助手信息，成功后展示图文助手弹框
     */
    private fun getAssistant(userId: Long, robotRoleType: Int, myRoleType: Int, position: Int) {
        // The progress dialog is shown only for BaseFragment2 hosts and hidden on either callback.
        if (mFragment is BaseFragment2) {
            (mFragment as BaseFragment2).showProgressDialog()
        }
        CommonRequestM.getAssistant(userId, object : IDataCallBack<CommonResponse<QueryAssistant>> {
            override fun onSuccess(response: CommonResponse<QueryAssistant>?) {
                // When the UI is gone, the method returns before the progress dialog is hidden.
                if (!canUpdateUi()) return
                if (mFragment is BaseFragment2) {
                    (mFragment as BaseFragment2).hideProgressDialog()
                }
                if (response != null && response.data != null) {
                    val mHostActivity = MainApplication.getMainActivity() as MainActivity?
                    val assistant = response.data
                    // The dialog gets the room, the assistant's own role and the viewer's role.
                    // Callbacks are delegated to AssistantRoleCallback, with two extra functions
                    // that patch the matching row.
                    mGraphicBottomDlg = GraphicBottomDlg.newInstance(
                        mCurrentRoomId, robotRoleType,
                        myRoleType, assistant
                    )
                    mGraphicBottomDlg?.setOnBottomCallBack(object :
                        GraphicBottomDlg.OnBottomCallback by AssistantRoleCallback(this@ChitUserListComponent, assistant) {
                        // Renames the assistant row found by profileUid; an unknown uid is
                        // ignored, and a null name becomes an empty string.
                        fun onRename(nickname: String?) {
                            val targetIndex =
                                mList.indexOfFirst { it.userId == assistant.profileUid }
                            if (targetIndex < 0 || targetIndex >= mList.size) {
                                return
                            }
                            val targetData = mList[targetIndex]
                            targetData.nickname = nickname ?: ""
                            if (!mIsMiniState && !mIsPausedState) {
                                mAdapter.setData(targetIndex, mList[targetIndex].copy())
                            }
                        }

                        // Drops the assistant row from mList, mirrors the removal into the adapter
                        // only when not paused or minimised, and measures the mask height again
                        // after 100 ms.
                        fun onRemoveSpKer() {
                            val targetIndex =
                                mList.indexOfFirst { it.userId == assistant.profileUid }
                            if (targetIndex < 0 || targetIndex >= mList.size) {
                                return
                            }
                            mList.removeAt(targetIndex)
                            if (!mIsMiniState && !mIsPausedState) {
                                mAdapter.removeAt(targetIndex)
                            }
                            mRecyclerView!!.postDelayed(Runnable {
                                updateOutLineHeight(mList)
                            }, 100)
                        }
                    })
                    mHostActivity?.startFragment(
                        mGraphicBottomDlg,
                        com.ximalaya.ting.android.host.R.anim.host_fade_in,
                        com.ximalaya.ting.android.host.R.anim.host_fade_out
                    )
                }
            }

            override fun onError(
                code: Int,
                message: String?
            ) {
                if (mFragment is BaseFragment2) {
                    (mFragment as BaseFragment2).hideProgressDialog()
                }
                NotifyBar.showToast("获取图文助手信息失败,请重试")
            }
        })
    }

    /**
     *  接收到图文助手内容的推送，标记该助手有内容并刷新对应的条目
     */
    fun onAssistantContentNotify(message: AssistantContentNotify) {
        // Pushes for robots not in mList are ignored. A known one is marked as having content in
        // the shared map, and the adapter's pop-up is closed.
        val userMultiModel =
            mList.find { it.userId == message.robotId } ?: return
        Constants.assistantHasContentMap.put(message.robotId, true)
        mAdapter.hidePop()
        //头像为空时才需要刷新item
        if (userMultiModel.avatar == null || RouterTextUtils.isEmpty(userMultiModel.avatar)) {
            // Only a cell without an avatar is redrawn; the open assistant dialog, if any, is told
            // as well.
            mAdapter.notifyItemChanged(mList.indexOf(userMultiModel))
        }
        mGraphicBottomDlg?.onAssistantContentNotify()
    }

    fun onPinnedLinkNotify(pinnedLinkNotify: PinnedLinkNotify) {
        // Statuses 2 and 4 get their own toast. Every notify then fetches the link again, so the
        // title row follows the server's current link.
        val status: Int? = pinnedLinkNotify.status
        if (null != status) {
            if (status == 2) { //审核未通过
                NotifyBar.showToast("抱歉，你提交的内容含不符规范信息，请重新提交~")
            } else if (status == 4) { //链接被封禁
                NotifyBar.showToast("房间链接由于人工审核不通过，被黑洞吸走啦")
            }
        }
        getPinnedLink()
    }

    /**
     * 展示点赞弹框
     */
    fun showPraiseBottomDlg() {
        // Candidates are hosts and speakers with a positive id below Constants.ASSISTANT_ID, which
        // leaves out title rows, the invite button and assistants. roomDetail must be non-null.
        val speakerList: MutableList<UserMultiModel> =
            ArrayList<UserMultiModel>()
        for (item in mList) {
            if (item.userId > 0 && item.userId < Constants.ASSISTANT_ID && (item.roleType == 2 || item.roleType == 1)) {
                speakerList.add(item)
            }
        }
        mPraiseManager?.showPraiseBottomDlg(
            roomDetail!!.totalPraise.toString(),
            speakerList
        )
    }

    fun refreshPraiseCount(praiseNotify: PraiseCountNotify) {
        mPraiseManager?.refreshPraiseCount(praiseNotify)
    }

    fun onRoomUserNumNotify(roomPV: Int, userNum: Int) {
        // Repeated pushes with the same counts are ignored. Otherwise the title row is redrawn, or
        // the whole adapter when there is no title row.
        if (roomDetail!!.roomPV != null && roomDetail!!.roomPV!!.toInt() == roomPV && roomDetail!!.joinCount == userNum) return
        roomDetail!!.roomPV = roomPV
        roomDetail!!.joinCount = userNum
        McLogger.debugLog("MC强化关注开发：更新在线人数:$roomPV，$userNum")
        val index = mList.indexOfFirst { it.viewType == -1000L }
        if (index < 0 || index >= mList.size) {
            mAdapter.notifyDataSetChanged()
            McLogger.debugLog("MC强化关注开发：更新打赏金额:$roomPV，$userNum--2")
        } else {
            mAdapter.notifyItemChanged(index)
            McLogger.debugLog("MC强化关注开发：更新打赏金额:$roomPV，---1--index=${index}")
        }
        McLogger.debugLog("MC强化关注开发：在线人数roomPV=:$roomPV,userNum=$userNum")
    }

    /**
     * 重新排列用户列表顺序（按角色类型和打赏金额）
     * 
     * 排列规则：
     * 1. 直播间标题在最前面
     * 2. 主持人列表
     * 3. 发言者列表（有主持人时助手排在发言者第一位），之后是【邀请上麦】按钮
     * 4. 打赏过的听众（totalTipAmount_2 > 0）：二级标题 + 按打赏金额降序排列
     * 5. 观众席标题 + 自己 + 其他关注的听众 + 其他普通听众
     * 
     * @param targetList 需要重新排列的目标列表
     * @param newUser 新加入的用户（可选）
     */
    fun rearrangeUserListByRole(targetList: MutableList<UserMultiModel>, newUser: UserMultiModel? = null) {
        McLogger.debugLog("直播聊天房间:ChitUserListComponent数据-rearrangeUserListByRole-开始处理：")
        // 1. 如果有新用户加入，先移除可能存在的相同用户（避免重复）
        if (newUser != null) {
            // Any existing row for the new user is removed first, so the user is placed exactly
            // once.
            val existingIndex = targetList.indexOfFirst { it.userId == newUser.userId }
            if (existingIndex != -1) {
                McLogger.debugLog("直播聊天房间:ChitUserListComponent数据-rearrangeUserListByRole-移除已存在用户-${targetList[existingIndex].nickname}")
                targetList.removeAt(existingIndex)
            }
        }
        
        // 2. 定义各种类型的用户列表
        val titleList = mutableListOf<UserMultiModel>()                          // 所有标题
        // Rows are sorted into buckets and the list is rebuilt in bucket order. Rows that match no
        // bucket, such as other view types without roleType 1 to 4, are dropped.
        val hostList = mutableListOf<UserMultiModel>()                           // 主持人
        val speakerList = mutableListOf<UserMultiModel>()                        // 发言者
        val paidListenerList = mutableListOf<UserMultiModel>()                   // 打赏过的听众
        val normalListenerList = mutableListOf<UserMultiModel>()                 // 关注的听众
        val normalViewerList = mutableListOf<UserMultiModel>()                   // 普通听众
        
         //3. 分类现有用户
        targetList.forEach { user ->
            when {
                // 各种标题类型
                user.viewType == -1000L ||  // 直播间标题
                user.viewType == -2000L ||  // 二级标题
                user.viewType == -3000L     // 观众席标题
                     -> {
                    // The title test comes first, so a title row is never filed as a user even if
                    // it carries a roleType.
                    titleList.add(user)
                }
                // 主持人
                user.roleType == 1 -> {
                    hostList.add(user)
                }
                // 发言者
                user.roleType == 2 -> {
                    speakerList.add(user)
                }
                // 听众 - 根据是否有打赏区分
                user.roleType == 3 -> {
                    // Any tip above zero moves a role-3 or role-4 user into the paid section;
                    // otherwise role 3 goes to the followed listeners and role 4 to the ordinary
                    // viewers.
                    if (user.getTotalTipAmount_2() > 0.0) {
                        paidListenerList.add(user)
                    } else {
                        normalListenerList.add(user)
                    }
                }
                user.roleType == 4 -> {
                    // 根据是否有打赏判断
                    if (user.getTotalTipAmount_2() > 0.0) {
                        paidListenerList.add(user)
                    } else {
                        normalViewerList.add(user)
                    }
                }

            }
        }
        // 4. 处理新用户
        if (newUser != null) {
            // The new user goes into the same buckets by the same rules; any other role is not
            // added.
            McLogger.debugLog("直播聊天房间:ChitUserListComponent数据-rearrangeUserListByRole-newUser=${newUser.getTotalTipAmount_2()}")
            when (newUser.roleType) {
                1 ->{
                    hostList.add(newUser)

                }
                2 -> {
                    speakerList.add(newUser)
                }
                // 听众 - 根据是否有打赏区分
                3 -> {
                    if (newUser.getTotalTipAmount_2() > 0.0) {
                        paidListenerList.add(newUser)
                    } else {
                        normalListenerList.add(newUser)
                    }
                }

                4 -> {
                    if (newUser.getTotalTipAmount_2() > 0.0) {
                        paidListenerList.add(newUser)
                    } else {
                        normalViewerList.add(newUser)
                    }
                }
            }
        }
        // 5. 按打赏额度降序排序（打赏过的听众）
        if (paidListenerList.size > 1) {
            // sortByDescending is stable, so users with equal tips keep their previous relative
            // order.
            paidListenerList.sortByDescending { it.getTotalTipAmount_2() }
        }
        
        // 6. 给按打赏额度降序排列的用户设置 localSeatsIndex（从0开始）
        for ((index,user) in paidListenerList.withIndex()) {
            // Seat numbers follow the sorted order. Example: tips C = 12 and A = 5 give C index 0
            // and A index 1.
            user.localSeatsIndex = index
            McLogger.debugLog("直播聊天房间:ChitUserListComponent数据-rearrangeUserListByRole-设置打赏席位索引:用户=${user.nickname}, 索引=${index}, 金额=${user.getTotalTipAmount_2()}")
        }
        
        // 7. 按权重分降序排列其他听众
        if (normalListenerList.size > 1) {
            // The other listeners are ordered by score, which onPlateUpdateNotify updates.
            normalListenerList.sortByDescending { it.score }
        }
        if (normalViewerList.size > 1) {
            normalViewerList.sortByDescending { it.score }
        }
        
        // 8. 处理助手位置
        handleAssistantPosition(hostList, speakerList)
        
        // 9. 判断是否有打赏过的听众，决定是否显示二级标题
        val hasPaidListeners = paidListenerList.isNotEmpty()
        // 10. 清空目标列表并按顺序重新添加
        targetList.clear()
        
        // 10.1 添加直播间标题（第一个）
        val roomTitle = titleList.find { it.viewType == -1000L }
        // An existing room title is reused; otherwise one is built when the room has a topic,
        // saves a track, belongs to a club or has a showable link.
        if (roomTitle != null || (mRoomDetail != null && (!RouterTextUtils.isEmpty(mRoomDetail?.topic) || mRoomDetail?.saveTrack == true || mRoomDetail!!.clubId > 0 || canShowPLink(mRoomDetail?.pinnedLink)))) {
            targetList.add(roomTitle ?: buildTitleModel())
            McLogger.debugLog("直播聊天房间:ChitUserListComponent数据-rearrangeUserListByRole-添加主标题")
        }
        
        // 10.2 添加主持人列表
        McLogger.debugLog("直播聊天房间:ChitUserListComponent数据-rearrangeUserListByRole-添加主持人列表")
        // Hosts keep their incoming order.
        targetList.addAll(hostList)
        
        // 10.3 添加发言者列表
        McLogger.debugLog("直播聊天房间:ChitUserListComponent数据-rearrangeUserListByRole-添加发言者列表size=${speakerList.size}")
        // Speakers keep their order, except that handleAssistantPosition has moved an assistant to
        // the front when there are hosts.
        targetList.addAll(speakerList)

        //10.4添加【邀请上麦】按钮
        handleInviteButtonPosition(targetList)

        // 10.5 添加二级标题和打赏过的听众列表（二级标题在最上方）
        if (hasPaidListeners) {
            McLogger.debugLog("直播聊天房间:ChitUserListComponent数据-rearrangeUserListByRole-添加打赏席")
            // An existing -2000L title is reused only when its text equals this literal; otherwise
            // a new one is made. The paid section exists only while someone has tipped.
            val secondTitle = titleList.find { it.viewType == -2000L && it.secondTitle == "本场打赏席" }
            targetList.add(secondTitle ?: createTitleModel(-2000L, "本场赞赏席"))

            targetList.addAll(paidListenerList)
        }
        
        // 10.6 添加观众席标题和听众列表
        if (normalListenerList.isNotEmpty() || normalViewerList.isNotEmpty()) {
            // The audience section, with its -3000L title, appears only when some non-paid
            // listener exists.
            val thirdTitle = titleList.find { it.viewType == -3000L }
            targetList.add(thirdTitle ?: createTitleModel(-3000L, "观众席"))
            
            // 先添加自己
            val currentUserId = UserInfoManager.getUid()
            // The current user is placed first in the audience, ahead of both groups, whether they
            // are a followed listener or an ordinary viewer.
            val myself = normalListenerList.find { it.userId == currentUserId }
                ?: normalViewerList.find { it.userId == currentUserId }
            val userLevel = if (myself != null) {
                if (normalListenerList.find { it.userId == currentUserId } != null) {
                    "关注的听众"

                } else {
                    "普通的听众"
                }
            } else null
           
            if (myself != null) {
                targetList.add(myself)
                McLogger.debugLog("直播聊天房间:ChitUserListComponent数据-rearrangeUserListByRole-添加自己(${userLevel})")
            }
            
            // 添加其他关注的听众
            val otherNormalListeners = normalListenerList.filter { it.userId != currentUserId }
            // Then the other followed listeners, then the other ordinary viewers, each already
            // sorted by score.
            otherNormalListeners.forEach { listener ->
                targetList.add(listener)
            }
            McLogger.debugLog("直播聊天房间:ChitUserListComponent数据-rearrangeUserListByRole-添加其他关注的听众")

            // 再添加其他普通听众
            val otherNormalViewers = normalViewerList.filter { it.userId != currentUserId }
            otherNormalViewers.forEach { listener ->
                targetList.add(listener)
            }
            McLogger.debugLog("直播聊天房间:ChitUserListComponent数据-rearrangeUserListByRole-添加其他普通听众")
        }
        
        McLogger.debugLog("直播聊天房间:ChitUserListComponent数据-rearrangeUserListByRole-完成重组-最终列表大小:${targetList.size}")
    }
    
    /**
     * 创建标题Model
     *
     * @param titleType  -2000二级标题, -3000观众席
     * @param titleText  标题文本
     * @return 标题Model
     */
    private fun createTitleModel(titleType: Long, titleText: String): UserMultiModel {
        // userId equals the view type, so lookups by userId and by viewType find the same title.
        // Types other than -2000L and -3000L get no text.
        val titleModel = McRoomModelManager.createUserMultiModelCommon()
        titleModel.viewType = titleType
        titleModel.userId = titleType
        
        when(titleType) {
            -2000L -> titleModel.secondTitle = titleText
            -3000L -> titleModel.thirdTitle = titleText
        }
        
        return titleModel
    }
    
    /**
     * 处理助手位置，有主持人时助手应该在发言者列表的第一位
     */
    private fun handleAssistantPosition(hostUsers: List<UserMultiModel>, speakerUsers: MutableList<UserMultiModel>) {
        // 找到发言者列表中的助手
        val assistantIndex = speakerUsers.indexOfFirst { it.userId > Constants.ASSISTANT_ID }
        
        // Only the first assistant among the speakers moves, and only when a host exists. Example:
        // [S1, S2, A] becomes [A, S1, S2].
        if (assistantIndex != -1 && hostUsers.isNotEmpty()) {
            // 把助手移动到第一位
            val assistant = speakerUsers.removeAt(assistantIndex)
            speakerUsers.add(0, assistant)
        }
    }

    private fun handleInviteButtonPosition(targetList: MutableList<UserMultiModel>) {
        //是否包含【邀请上麦】按钮
        var lastHostOrSpeakerIndex = targetList.indexOfFirst {
            // Only the first invite button found is removed; non-hosts stop right after.
            it.roleType == 2 && it.isPlusType()
        }
        //无论主持人  还是普通用户 都需要先去掉 邀请上麦 的按钮，如果需要显示在去处理
        if (lastHostOrSpeakerIndex != -1) {
            targetList.removeAt(lastHostOrSpeakerIndex)
        }
        // The button is re-added only for a host.
        if (mMyRoleType != 1) {
            return
        }
        //只有主持人才能显示【邀请上麦】按钮

        //判断是否超过了上麦的人数上限
        val count = targetList.count {
            (it.roleType == 1 || it.roleType == 2 && !it.isPlusType() )
        }
        // Example: with a maximum of 6, one host and four speakers make 5, so the button is added.
        if (count >= mFragment.getSpeakerMaxCount()) {
            return
        }
        var mPlusModel = McRoomModelManager.createUserMultiModelCommon()
        mPlusModel.userId = -2000L
        mPlusModel.plusType = mPlusModel.PLUS_TYPE_STATUS
        mPlusModel.roleType = 2
        //放在最后一个发言者之后，没有发言者时放在最后一个主持人之后
        val myLastRobotIndex =
            targetList.indexOfLast { it.roleType == 2 }
        // The button goes after the last role-2 row, or after the last host when there is no
        // speaker; with neither, no button is added.
        if (myLastRobotIndex == -1) {
            val lastHostIndex =
                targetList.indexOfLast { it.roleType == 1 }
            if (lastHostIndex != -1) {
                targetList.add(lastHostIndex + 1, mPlusModel)
                return
            }
        } else {
            targetList.add(myLastRobotIndex + 1, mPlusModel)
        }
    }

    /**
     * 是否使用新的用户列表排列逻辑
     * 可以通过开关控制新旧逻辑的切换
     *
     * @return true: 使用新逻辑, false: 使用旧逻辑
     */
    private fun useNewUserListArrangeLogic(): Boolean {
        // The cached answer keeps the whole session on one path even if the config changes later.
        if (hasUseNewUserListArrangeLogicConfig != null) {
            return hasUseNewUserListArrangeLogicConfig!!
        }

        // Reads the myclub switch, defaulting to the new logic when the key is absent.
        val hasUse =
            ConfigureCenter.getInstance()
                .getBool("myclub", "room_use_new_user_listarrangelogic", true)
        hasUseNewUserListArrangeLogicConfig = hasUse
        return hasUseNewUserListArrangeLogicConfig!!
    }

    override fun onClick(v: View) {
    }

    /**
     * 更新点赞数
     */
    override fun refreshPraiseCount(praiseCount: Int) {
        // The stored total only goes up, so an out-of-order smaller push does not lower it.
        // Example: stored 120 and push 118 keep 120, but the title is still redrawn.
        if (roomDetail != null && praiseCount >= roomDetail!!.totalPraise) {
            roomDetail?.totalPraise = praiseCount
        }
        McLogger.debugLog("MC强化关注开发：更新鼓掌信息:$praiseCount")
        val index = mList.indexOfFirst { it.viewType == -1000L }
        if (index < 0 || index >= mList.size) {
            mAdapter.notifyDataSetChanged()
        } else {
            mAdapter.notifyItemChanged(index)
        }
    }

    /**
     * 更新打赏总额
     */
    override fun refreshTipAmount(tipAmount: Double) {
        // Same rule as the praise count: a smaller tip total is not stored, and the title row is
        // redrawn either way.
        if (roomDetail != null && tipAmount >= roomDetail!!.totalTipAmount) {
            roomDetail?.totalTipAmount = tipAmount
            McLogger.debugLog("MC强化关注开发：更新打赏金额:$tipAmount---0")
        }
        McLogger.debugLog("MC强化关注开发：更新打赏金额:$tipAmount")
        val index = mList.indexOfFirst { it.viewType == -1000L }
        if (index < 0 || index >= mList.size) {
            mAdapter.notifyDataSetChanged()
            McLogger.debugLog("MC强化关注开发：更新打赏金额:$tipAmount---2")
        } else {
            mAdapter.notifyItemChanged(index)
            McLogger.debugLog("MC强化关注开发：更新打赏金额:$tipAmount---1--index=${index}")
        }
    }
    
    /**
     * 更新权重可视化数据
     *
     * @param data 权重可视化数据
     */
    override fun onPlateUpdateNotify(data: PlateUpdateNotify?) {
        data ?: return
        // Scores are written into mList rows in place; uids not in the list are skipped.
        if (null != data.plateInfoList && data.plateInfoList.isNotEmpty()) {
            var hasUpdateWeightSidePaid = false
            for (info: PlateUpdateInfo in data.plateInfoList) {
                val userId = info.userId
                val score = info.score
                McLogger.debugLog("直播聊天房间:ChitUserListComponent数据-onPlateUpdateNotify-用户ID=${userId}, 权重分=${score}")
                val item = mList.find { it.userId == userId }
                item?.apply {
                    this.score = score
                    if (roleType == 4 || roleType == 3) {
                        hasUpdateWeightSidePaid = true
                    }
                }
            }
         // Only listener scores change the order, so a rebuild happens only when a role-3 or
         // role-4 score was touched. It uses the new arrangement regardless of the config switch.
         if(hasUpdateWeightSidePaid){
             refreshUserListWithCurrentList()
         }
        }
    }
    
    /**
     * 刷新用户列表（基于当前列表数据）
     */
    private fun refreshUserListWithCurrentList() {
        // Rebuilds from a copy of the current rows and publishes it, which also places the invite
        // button and remeasures the mask.
        val targetList: MutableList<UserMultiModel> = ArrayList()
        targetList.addAll(mList)
        rearrangeUserListByRole(targetList)
        setNewData(targetList)
    }

    override fun roomTypeChange(roomType:Int,roomTypeMsg:String) {
        super.roomTypeChange(roomType, roomTypeMsg)
        McLogger.debugLog("MC强化关注开发：roomTypeChange状态发生变化==-")
        // Without room detail nothing changes. Otherwise the stored type is updated, the title row
        // redrawn, and a message shown for types 1 to 4.
        roomDetail?.run {
            this.roomType = roomType
            val index = mList.indexOfFirst { it.viewType == -1000L }
            if (index < 0 || index >= mList.size) {
                mAdapter.notifyDataSetChanged()
            } else {
                mAdapter.notifyItemChanged(index)
            }
            when (roomType) {
                1,2,3,4 -> showMention(roomTypeMsg)
            }

        }
    }

    private fun showMention(roomTypeMsg:String?){
        // An empty message shows nothing.
        if (RouterTextUtils.isEmpty(roomTypeMsg)) {
            return
        }
        NotifyBar()
            .setActivity(activity)
            .setBackgroundColor(NotifyBar.BG_COLOR_INT_NORMAL)
            .setAutoDismiss(true)
            .setTitle(roomTypeMsg)
            .setRoomId(getRoomId())
            .show()
    }

}
