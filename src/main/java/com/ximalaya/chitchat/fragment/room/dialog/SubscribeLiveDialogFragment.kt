/*
 * Shows a dialog offering to subscribe to a scheduled live session before leaving a room, filled
 * from a nickname and a ScheduleModel given at construction. initLayoutUi fills the texts, hooks
 * every view to the single onClick, takes roomId from RoomStateManager and records the page view
 * plus exposure of the three buttons; onDestroy records the matching page exit. onClick maps each
 * view to a subscribe request, a caller-supplied callback, dismissal and a click trace. Callers
 * set the callback properties before the buttons are tapped; any left null is skipped.
 */
package com.ximalaya.chitchat.fragment.room.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.calvotix.ting.android.host.manager.schedule.ScheduleManager
import com.calvotix.ting.android.host.model.schedule.ScheduleModel
import com.ximalaya.chitchat.manager.RoomStateManager
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.OneClickHelper
import com.ximalaya.ting.android.host.fragment.dialog.DialogLikeFragment
import com.ximalaya.ting.android.host.util.common.DeviceUtil
import com.ximalaya.ting.android.host.util.common.ScheduleTimeUtil
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.opensdk.util.McLogger
import com.ximalaya.ting.android.xmtrace.XMTraceApi

class SubscribeLiveDialogFragment(
    private val userNickName: String,
    private val mSchedule: ScheduleModel,
) : DialogLikeFragment(), View.OnClickListener {
    /**
     * Views are looked up on first access, which happens in initLayoutUi through setupData and
     * setupListeners.
     */
    private val ivClose : ImageView by lazy { findViewById(R.id.chit_iv_close) }
    private val tvTitle : TextView by lazy { findViewById(R.id.chit_tv_title) }
    private val clLiveSchedule: ConstraintLayout by lazy { findViewById(R.id.chit_cl_live_schedule) }
    private val tvLiveDateTime: TextView by lazy { findViewById(R.id.chit_tv_live_datetime) }
    private val tvHost: TextView by lazy { findViewById(R.id.chit_tv_host) }
    private val tvScheduleTitle: TextView by lazy { findViewById(R.id.chit_tv_schedule_title) }
    private val ivSchedule: ImageView by lazy { findViewById(R.id.chit_iv_schedule) }
    private val tvSubmit : TextView by lazy { findViewById(R.id.chit_tv_submit) }
    private val tvExit : TextView  by lazy { findViewById(R.id.chit_tv_exit) }

    // 房间id
    var roomId = 0L

    /**
     * tvSubmitClick runs after subscribing and dismissing, exitCallback on plain exit,
     * onScheduleItemClicked with the schedule before dismissal, and subscribeBtnClick after
     * subscribing from the icon without dismissing.
     */
    var tvSubmitClick: (() -> Unit)? = null
    var exitCallback: (() -> Unit)? = null
    var onScheduleItemClicked: ((ScheduleModel) -> Unit)? = null

    var subscribeBtnClick:  (() -> Unit)? = null

    override fun loadData() {
    }

    override fun initLayoutUi() {
        setupData()
        setupListeners()
        // Stays 0 when no room info exists; this must run before the traces below, which send
        // roomId.
        RoomStateManager.getInstance().roomInfo?.let {
            roomId = it.roomId
        }
        XMTraceApi.Trace ()
            .pageView (
                68069,
                "房间详情页-挽留弹窗"
            )
            .put("roomId", roomId.toString())
            .put("type", "预约引导")
            .put("currPage", "房间详情页-挽留弹窗")
            .createTrace();


        // Exposure records for the three buttons, sent once each on layout, labelled like the
        // click traces in onClick.
        XMTraceApi.Trace()
            .setMetaId(68092)
            .setServiceId("slipPage")
            .put("item", "预约并退出")
            .put("currPage", "房间详情页-挽留弹窗")
            .put("exploreType", "1")
            .createTrace()
        XMTraceApi.Trace()
            .setMetaId(68092)
            .setServiceId("slipPage")
            .put("item", "直接退出")
            .put("currPage", "房间详情页-挽留弹窗")
            .put("exploreType", "1")
            .createTrace()
        XMTraceApi.Trace()
            .setMetaId(68092)
            .setServiceId("slipPage")
            .put("item", "关闭")
            .put("currPage", "房间详情页-挽留弹窗")
            .put("exploreType", "1")
            .createTrace()
    }

    override fun onDestroy() {
        super.onDestroy()
        XMTraceApi.Trace()
            .pageExit2(68070)
            .put("roomId", roomId.toString())
            .put("currPage", "房间详情页-挽留弹窗")
            .put("type", "预约引导")
            .createTrace()
        McLogger.debugLog("房间强化需求：埋点：68070，roomId=${roomId}")
    }


    private fun setupData() {
        tvLiveDateTime.text = ScheduleTimeUtil.getSchedulePlinkDayTimeStr(
            mSchedule.startTime
        )
        tvHost.text = userNickName
        tvScheduleTitle.text = mSchedule.title ?: ""
    }

    private fun setupListeners() {
        ivClose.setOnClickListener(this)
        ivSchedule.setOnClickListener(this)
        tvSubmit.setOnClickListener(this)
        tvExit.setOnClickListener(this)
        clLiveSchedule.setOnClickListener(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.chit_fra_room_subscribe_live
    }

    /**
     * 300 dp in pixels over the screen height; e.g. 900 px on a 2400 px screen gives 0.375.
     */
    override fun getContentRatio() = BaseUtil.dp2px(BaseApplication.mAppInstance, 300).toFloat() / DeviceUtil.getScreenHeight(mContext)

    override fun onClick(v: View) {
        // A click rejected by OneClickHelper does nothing, including no trace.
        if (!OneClickHelper.getInstance().onClick(v)) {
            return
        }

        when (v) {
            ivClose -> {
                this.dismiss()
                XMTraceApi.Trace()
                    .click(68091)
                    .put("item", "关闭")
                    .put("currPage", "房间详情页-挽留弹窗")
                    .createTrace();
            }
            // Subscribes without closing the dialog and without a click trace.
            ivSchedule -> {
                subscribeSchedule()
                subscribeBtnClick?.invoke()
            }
            tvExit -> {
                this.dismiss()
                this.exitCallback?.invoke()
                XMTraceApi.Trace()
                    .click(68091)
                    .put("item", "直接退出")
                    .put("currPage", "房间详情页-挽留弹窗")
                    .createTrace();
            }
            tvSubmit -> {
                this.dismiss()
                // Dismisses first, then subscribes and notifies, so the callback runs after
                // dismiss has been called.
                subscribeSchedule()
                tvSubmitClick?.invoke()
                XMTraceApi.Trace()
                    .click(68091)
                    .put("item", "预约并退出")
                    .put("currPage", "房间详情页-挽留弹窗")
                    .createTrace();
            }
            clLiveSchedule -> {
                onScheduleItemClicked?.invoke(mSchedule)
                dismiss()
            }
        }
    }

    /**
     * Sends the inverse of the schedule's subscribed flag, so a subscribed schedule is asked to
     * unsubscribe; mSchedule itself is not updated here, so a second tap sends the same value.
     */
    private fun subscribeSchedule() {
        ScheduleManager.getInstance().checkPermission2Subscribe(
            !mSchedule.subscribed,
            mSchedule.scheduleId,
            null,
            false
        )
    }

    /**
     * Inserts a newline between each run of characters in the U+4E00 to U+9FA5 range and the digit
     * that follows; e.g. "周五8点" becomes "周五\n8点", and text without such a pair comes back
     * unchanged.
     */
    fun insertLineBreakBetweenDateAndTime(text: String): String {
        // 正则表达式，匹配中文字符后的数字
        val regex = "([\\u4e00-\\u9fa5]+)([0-9])".toRegex()
        // 使用正则表达式替换，插入换行符
        val result = text.replace(regex) { "${it.groupValues[1]}\n${it.groupValues[2]}" }
        return result
    }

}
