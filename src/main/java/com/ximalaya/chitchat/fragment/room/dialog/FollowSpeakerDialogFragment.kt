/*
 * Shows a dialog with a horizontal list of room speakers, so the user can follow some of them
 * before leaving a room. initLayoutUi attaches the adapter to the given users, wires up the three
 * clickable views, reads roomId from RoomStateManager and records exposure traces. onDestroy
 * records the page-exit trace. Close only dismisses. Exit dismisses and runs exitCallback. Submit
 * posts one batch follow for the selected users. Only when that succeeds does it dismiss, run
 * exitCallback and announce the follow change for each selected user.
 */
package com.ximalaya.chitchat.fragment.room.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calvotix.ting.android.host.manager.user.UserFollowChangeManager
import com.calvotix.ting.android.host.model.UserMultiModel
import com.calvotix.ting.android.host.model.base.CommonResponse
import com.calvotix.ting.android.host.view.notifybar.NotifyBar
import com.ximalaya.chitchat.manager.RoomStateManager
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.CustomToast
import com.ximalaya.ting.android.framework.util.OneClickHelper
import com.ximalaya.ting.android.host.fragment.dialog.DialogLikeFragment
import com.ximalaya.ting.android.host.util.common.DeviceUtil
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.main.manager.MainMcRequest
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.util.McLogger
import com.ximalaya.ting.android.xmtrace.XMTraceApi

class FollowSpeakerDialogFragment constructor(userList: List<UserMultiModel?>) :
    DialogLikeFragment(), View.OnClickListener {
    private val ivClose: ImageView by lazy {
        findViewById(R.id.chit_iv_close)
    }
    private val tvTitle: TextView by lazy {
        findViewById(R.id.chit_tv_title)
    }
    private val tvSubmit: TextView by lazy {
        findViewById(R.id.chit_tv_submit)
    }
    private val tvExit: TextView by lazy {
        findViewById(R.id.chit_tv_exit)
    }
    private val rvList: RecyclerView by lazy {
        findViewById(R.id.chit_rv_speaker_list)
    }
    /**
     * The incoming list allows null elements, but it is cast to a non-null element type before it
     * reaches the adapter.
     */
    private val userList = userList as List<UserMultiModel>
    private val mAdapter: RoomSpeakerAdapter by lazy {
        RoomSpeakerAdapter()
    }
    /**
     * Invoked after dismiss on the exit path and after a successful follow; never on close or on a
     * failed follow.
     */
    var exitCallback: (() -> Unit)? = null
    /**
     * Stays 0 unless room info exists when initLayoutUi runs; both the page-view trace and the
     * exit trace in onDestroy read it.
     */
    var roomId = 0L
    private fun setupData() {
        mAdapter.setDataList(userList)
    }

    private fun setupListeners() {
        ivClose.setOnClickListener(this)
        tvSubmit.setOnClickListener(this)
        tvExit.setOnClickListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The page-exit trace fires on destroy, so it is recorded no matter which button closed
        // the dialog.
        XMTraceApi.Trace()
            .pageExit2(68070)
            .put("roomId", "$roomId")
            .put("currPage", "房间详情页-挽留弹窗").put("type", "关注引导").createTrace()
        McLogger.debugLog("房间强化需求：埋点：68070，roomId=${roomId}")
    }

    /**
     * The adapter is attached and filled before the listeners are set, so a click can only reach
     * followAnchors once the list is in place.
     */
    override fun initLayoutUi() {
        rvList.layoutManager = LinearLayoutManager(mContext).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        rvList.adapter = mAdapter
        setupData()
        setupListeners()
        // Without room info, roomId keeps its previous value, 0 on a fresh dialog.
        if (RoomStateManager.getInstance().roomInfo != null) {
            roomId = RoomStateManager.getInstance().roomInfo!!.roomId
        }
        XMTraceApi.Trace()
            .pageView(68069, "房间详情页-挽留弹窗")
            .put("roomId", "$roomId")
            .put("type", "关注引导")
            .put("currPage", "房间详情页-挽留弹窗").createTrace()

        //关注并退出
        XMTraceApi.Trace().setMetaId(68092)
            .setServiceId("slipPage")
            .put("item", "关注并退出").put("currPage", "房间详情页-挽留弹窗")
            .put("exploreType", "1").createTrace()

        //直接退出
        XMTraceApi.Trace().setMetaId(68092)
            .setServiceId("slipPage")
            .put("item", "直接退出").put("currPage", "房间详情页-挽留弹窗")
            .put("exploreType", "1").createTrace()

        //关闭
        XMTraceApi.Trace().setMetaId(68092)
            .setServiceId("slipPage")
            .put("item", "关闭").put("currPage", "房间详情页-挽留弹窗")
            .put("exploreType", "1").createTrace()
    }

    override fun getLayoutId(): Int {
        return R.layout.chit_fra_room_follow_speaker
    }

    override fun loadData() {}
    /**
     * The dialog height is 320dp as a fraction of screen height. For example, at density 3 that is
     * 960px, and on a 2400px screen the ratio is 0.4.
     */
    override fun getContentRatio(): Float {
        return BaseUtil.dp2px(BaseApplication.mAppInstance, 320)
            .toFloat() / DeviceUtil.getScreenHeight(mContext)
    }

    override fun isShowPlayButton(): Boolean {
        return false
    }

    override fun onClick(v: View?) {
        // Repeated quick clicks are rejected by OneClickHelper, so a second tap on submit is
        // ignored instead of sending another request.
        if (!OneClickHelper.getInstance().onClick(v)) return
        if (v == ivClose) {
            dismiss()
            //关闭
            XMTraceApi.Trace().click(68091)
                .put("item", "关闭").put("currPage", "房间详情页-挽留弹窗").createTrace()
        } else if (v == tvExit) {
            dismiss()
            exitCallback?.invoke()

            //直接退出
            XMTraceApi.Trace().click(68091)
                .put("item", "直接退出").put("currPage", "房间详情页-挽留弹窗").createTrace()
        } else if (v == tvSubmit) {
            // The dialog does not dismiss here; it stays open until the follow request reports
            // success.
            followAnchors()

            //关注并退出
            XMTraceApi.Trace().click(68091)
                .put("item", "关注并退出").put("currPage", "房间详情页-挽留弹窗").createTrace()
        }
    }

    private fun followAnchors(): Boolean {
        val selItems = mAdapter.getSelectItem()
        // With nothing selected, the method warns and returns without any network call.
        if (selItems.isEmpty()) {
            CustomToast.showToast("请选择关注的主播")
            return false
        }
        // Builds a comma-separated id list, adding the separator only when the builder already has
        // content. For example, ids 11 and 22 give "11,22".
        var uidString = StringBuilder()
        for (model in mAdapter.getSelectItem()) {
            uidString.apply {
                if (this.isNotEmpty()) {
                    append(",")
                }
            }.append(model.userId)
        }
        val map = HashMap<String, String>(1)
        map["followingUids"] = "$uidString"
        MainMcRequest.postBatchFollow(map, object : IDataCallBack<CommonResponse<Any>?> {
            override fun onSuccess(result: CommonResponse<Any>?) {
                // Callbacks can arrive after the fragment is gone, so UI work is skipped when it
                // can no longer update.
                if (!canUpdateUi()) {
                    return
                }
                dismiss()
                exitCallback?.invoke()
                NotifyBar.showToast("关注成功")
                // Uses selItems, captured before the request, so the notified users match the ids
                // that were sent.
                for (model in selItems) {
                    UserFollowChangeManager.notifyFollowChanged(model.userId, true)
                }
            }

            // On failure the server message is shown and the dialog stays open, so the user can
            // retry.
            override fun onError(code: Int, message: String) {
                if (!canUpdateUi()) {
                    return
                }
                CustomToast.showFailToast(message)
            }

        })
        // True only means the request was sent, not that the follow succeeded; onClick ignores the
        // result.
        return true
    }
}
