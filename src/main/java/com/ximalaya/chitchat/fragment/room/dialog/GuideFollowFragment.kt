/*
 * A bottom-sheet dialog that lists recommended users for a room and lets the viewer follow them
 * one by one or all at once. The same userList reference is passed to the adapter and read by the
 * follow listener. That listener is registered in initUi and removed in onDestroyView, and while
 * registered it keeps each item's isFollowing flag and its row in step with changes broadcast
 * through UserFollowChangeManager. The follow-all button posts the uids of users not yet followed,
 * and on success broadcasts a follow for every listed user, which refreshes the rows through that
 * same listener before the dialog closes. Page-view and page-exit traces bracket the view's
 * lifetime.
 */
package com.ximalaya.chitchat.fragment.room.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calvotix.ting.android.host.fragment.other.BaseBottomSheetDialogFragment
import com.calvotix.ting.android.host.listener.IUserFollowChangeListener
import com.calvotix.ting.android.host.manager.user.UserFollowChangeManager
import com.calvotix.ting.android.host.model.base.CommonResponse
import com.calvotix.ting.android.host.view.notifybar.NotifyBar
import com.calvotix.ting.android.host.view.refreshload.RefreshLoadMoreRecyclerView
import com.ximalaya.chitchat.manager.RoomStateManager
import com.ximalaya.chitchat.model.RecommendUsers
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.main.manager.MainMcRequest
import com.ximalaya.ting.android.myclub.adapter.GuideFollowAdapter
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.xmtrace.XMTraceApi

/**
 * userList is read by the dialog and handed to the adapter. onGuidFollowItemClick receives the
 * clicked user from the adapter's item listener.
 */
class GuideFollowFragment(
    var userList: List<RecommendUsers.Users>,
    var mRoomId: Long,
    var onGuidFollowItemClick: (RecommendUsers.Users) -> Unit
): BaseBottomSheetDialogFragment(), View.OnClickListener {
    lateinit var tvFollowAll: TextView
    lateinit var rcvFollow: RefreshLoadMoreRecyclerView
    lateinit var mAdapter: GuideFollowAdapter

    /**
     * The list index is used directly as the adapter position, so a change for uid 42 at index 3
     * refreshes row 3.
     */
    private val mUserFollowChangeListener: IUserFollowChangeListener =
        IUserFollowChangeListener { uid: Long, isFollowing: Boolean ->
            for ((i, item) in userList.withIndex()) {
                if (item.uid == uid) {
                    item.isFollowing = isFollowing
                    mAdapter.notifyItemRefresh(i, isFollowing)
                    // Only the first item with a matching uid is updated.
                    break
                }
            }
        }

    override fun getContentViewId(): Int {
        return R.layout.chit_fra_guide_follow
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi(view)
    }

    /**
     * The adapter must be assigned before the listener is registered, because the listener calls
     * mAdapter.
     */
    private fun initUi(view: View) {
        tvFollowAll = view.findViewById(R.id.chit_tv_all_follow)
        tvFollowAll.setOnClickListener(this)
        rcvFollow = view.findViewById(R.id.chit_rcv_follow)
        rcvFollow.setLayoutManager(LinearLayoutManager(mContext, RecyclerView.VERTICAL, false))
        mAdapter = GuideFollowAdapter(
            mContext,
            mRoomId,
            userList
        )
        mAdapter.setOnItemClickListener(object : GuideFollowAdapter.OnItemClickListener {
            override fun onItemClick(data: RecommendUsers.Users) {
                onGuidFollowItemClick(data)
            }
        })
        rcvFollow.setAdapter(mAdapter)
        //设置关注监听
        UserFollowChangeManager.addFollowChangeListener(mUserFollowChangeListener)

        // When RoomStateManager has no room info, 0 is reported as the room id.
        val roomId = if (RoomStateManager.getInstance().roomInfo == null) {
            0L
        } else {
            RoomStateManager.getInstance().roomInfo.roomId
        }
        XMTraceApi.Trace()
            .pageView(68109, "房间详情页-关注弹窗")
            .put("roomId", roomId.toString())
            .put("currPage", "房间详情页-关注弹窗")
            .createTrace()

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This removal pairs with the registration in initUi, so no broadcast reaches this
        // dialog's adapter after its view is gone.
        UserFollowChangeManager.removeFollowChangeListener(mUserFollowChangeListener)

        val roomId = if (RoomStateManager.getInstance().roomInfo == null) {
            0L
        } else {
            RoomStateManager.getInstance().roomInfo.roomId
        }
        XMTraceApi.Trace()
            .pageExit2(68110)
            .put("roomId", roomId.toString())
            .put("currPage", "房间详情页-关注弹窗")
            .createTrace()
    }

    /**
     * Only the follow-all button is handled here. Row clicks go through the adapter's item
     * listener.
     */
    override fun onClick(view: View?) {
        if (view == tvFollowAll) {
            val uidBuilder = StringBuilder()
            for (item in userList) {
                if (!item.isFollowing) {
                    uidBuilder.append(item.uid)
                    uidBuilder.append(',')
                }
            }
            // This drops the trailing comma, so unfollowed uids 5 and 9 become "5,9".
            if (uidBuilder.isNotEmpty()) {
                uidBuilder.deleteCharAt(uidBuilder.length - 1)
            }


            XMTraceApi.Trace()
                .click(68111)
                .put("item", "全部关注")
                .put("currPage", "房间详情页-关注弹窗")
                .createTrace()

            val params = HashMap<String, String>(1)
            params.put("followingUids", uidBuilder.toString())
            MainMcRequest.postBatchFollow(params, object : IDataCallBack<CommonResponse<Any?>> {
                override fun onSuccess(`object`: CommonResponse<Any?>?) {
                    // The response can arrive after the dialog is detached, so nothing is touched
                    // unless the UI can still be updated.
                    if (!canUpdateUi()) {
                        return
                    }
                    // Every listed user is broadcast as followed, including users already
                    // followed, and each broadcast refreshes the matching row through
                    // mUserFollowChangeListener.
                    for (item in userList) {
                        UserFollowChangeManager.notifyFollowChanged(item.uid,true)
                    }
                    NotifyBar.showToast("关注成功")
                    dismiss()
                }

                override fun onError(code: Int, message: String) {
                    if (!canUpdateUi()) {
                        return
                    }
                    NotifyBar.showToast("" + message)
                }
            })
        }
    }

    override fun onResume() {
        super.onResume()
    }
}
