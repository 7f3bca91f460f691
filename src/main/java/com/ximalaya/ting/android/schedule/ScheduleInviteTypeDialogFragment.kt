/*
 * Shows a bottom sheet where the user chooses whom to invite to a schedule, either guests or fans.
 * When the view is created it draws a white rounded background, shows the invitation theme picture
 * or a default drawable, and logs an exposure trace. Each option logs a click trace, opens
 * SchedulePosterFragmentNew for the schedule with type 1 for guests or 2 for fans, and then closes
 * the sheet. currentPage is attached to every trace.
 */
package com.ximalaya.ting.android.schedule

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.calvotix.ting.android.host.fragment.other.BaseBottomSheetDialogFragment
import com.calvotix.ting.android.host.model.schedule.ScheduleInviteModel
import com.calvotix.ting.android.host.util.DrawableBuildUtil
import com.calvotix.ting.android.host.view.image.XmImageLoaderView
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.xmtrace.XMTraceApi

/**
 * The model supplies scheduleId for the traces and posters, plus the optional theme picture.
 */
class ScheduleInviteTypeDialogFragment(
    private val mScheduleInviteModel: ScheduleInviteModel,
    var currentPage: String = "myclubEditPage",
    var pageTitle: String = "编辑预告"
) : BaseBottomSheetDialogFragment() {

    private lateinit var mIvInviteCover: XmImageLoaderView

    override fun getContentViewId() = R.layout.chit_dialog_schedule_invite_type

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi(view)
    }

    private fun initUi(view: View) {
        mIvInviteCover = view.findViewById(R.id.chit_iv_invite_cover)
        // The 12dp radius is converted to pixels through the application context so that it scales
        // with screen density; the builder receives 12, 0, 12, 0 in that order.
        view.findViewById<LinearLayout>(R.id.chit_root).background =
            DrawableBuildUtil.newGradientDrawableBuilder().color(Color.WHITE).cornerRadius(
                BaseUtil.dp2px(BaseApplication.mAppInstance, 12f).toFloat(), 0f,
                BaseUtil.dp2px(BaseApplication.mAppInstance, 12f).toFloat(), 0f
            ).build()
        // A null or empty theme picture falls back to the bundled cover drawable.
        if (mScheduleInviteModel.invitationThemePic.isNullOrEmpty()) {
            mIvInviteCover.setActualImageResource(R.drawable.chit_schedule_invite)
        } else {
            mIvInviteCover.load(mScheduleInviteModel.invitationThemePic)
        }

        // Exposure trace for the sheet, keyed by scheduleId and currentPage; the two buttons log
        // their clicks under different meta ids.
        XMTraceApi.Trace()
            .setMetaId(46665)
            .setServiceId("dialogView")
            .put("scheduleId", mScheduleInviteModel.scheduleId.toString())
            .put("currPage", currentPage)
            .createTrace()

        view.findViewById<TextView>(R.id.chit_tv_invite_guests).setOnClickListener {
            XMTraceApi.Trace()
                .setMetaId(46667)
                .setServiceId("dialogClick")
                .put("scheduleId", mScheduleInviteModel.scheduleId.toString())
                .put("currPage", currentPage)
                .createTrace()
            // Poster type 1 is the guest invitation; the fans button below passes 2.
            startFragment(
                SchedulePosterFragmentNew.newInstance(
                    mScheduleInviteModel.scheduleId,
                    1
                )
            )
            // Dismisses after navigating. The state-loss variant avoids the exception that is
            // thrown when the host's state is already saved.
            dismissAllowingStateLoss()
        }

        view.findViewById<TextView>(R.id.chit_tv_invite_fans).setOnClickListener {
            XMTraceApi.Trace()
                .setMetaId(46666)
                .setServiceId("dialogClick")
                .put("scheduleId", mScheduleInviteModel.scheduleId.toString())
                .put("currPage", currentPage)
                .createTrace()
            startFragment(
                SchedulePosterFragmentNew.newInstance(
                    mScheduleInviteModel.scheduleId,
                    2
                )
            )
            dismissAllowingStateLoss()
        }
    }
}
