/*
 * Binds schedule rows in a list, showing each schedule's title, a sign-up marker, its club or the
 * guests who started it, a start day and time, and a right-side action that is either edit or
 * subscribe. convert fills the views from a ScheduleModel and wires the clicks, which reach
 * onClick; onClick then starts goEdit, asks ScheduleManager to toggle the subscription, or opens
 * club detail. Subscription results come back from ScheduleManager to a listener held per row only
 * while its view is attached; the listener writes item.subscribed and redraws through
 * refreshSubscribeStatusView. goEdit fetches the schedule again before editing and may hide the
 * action through updateRightAction.
 */
package com.ximalaya.ting.android.schedule.records

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

import com.calvotix.ting.android.host.manager.account.UserInfoManager
import com.calvotix.ting.android.host.manager.bundleframework.route.router.MainActionRouter
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.calvotix.ting.android.host.manager.schedule.IScheduleSubscribeListener
import com.calvotix.ting.android.host.manager.schedule.ScheduleManager
import com.calvotix.ting.android.host.manager.ui.FragmentStarter
import com.calvotix.ting.android.host.model.schedule.ScheduleModel
import com.calvotix.ting.android.host.util.BaseUtil
import com.calvotix.ting.android.host.util.LiveDateUtils
import com.calvotix.ting.android.host.view.ViewDrawableUtil
import com.calvotix.ting.android.host.view.notifybar.NotifyBar
import com.ximalaya.ting.android.framework.util.McColorUtils
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router
import com.ximalaya.ting.android.host.util.view.ViewStatusUtil
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.read.widgets.baserecyclerviewadapter.adapter.BaseQuickAdapter
import com.ximalaya.ting.android.read.widgets.baserecyclerviewadapter.adapter.BaseViewHolder
import com.ximalaya.ting.android.schedule.create.EditScheduleFragment

import java.text.SimpleDateFormat
import java.util.Date

/**
 * mFragment is the host used for routing to detail pages and is dismissed after editing starts if
 * it is a DialogFragment; dataList goes straight to the base adapter.
 */
class ScheduleHomeAdapter constructor(val mFragment: Fragment,dataList : List<ScheduleModel>, private val mIsMine: Boolean) :
    BaseQuickAdapter<ScheduleModel, BaseViewHolder>(
        R.layout.main_item_user_home_schedule,
        dataList
    ) {

    /**
     * Month and day, two digits each, in the default locale and time zone; the formatter is kept
     * in a field and reused by every bind.
     */
    private val sdf: SimpleDateFormat = SimpleDateFormat("MM-dd")
    private val sdf2: SimpleDateFormat = SimpleDateFormat("HH:mm")

    /**
     * Called for each row as it is bound or rebound, so every view state set here must be set on
     * every path, because recycled rows keep values from their last item.
     */
    override fun convert(helper: BaseViewHolder?, item: ScheduleModel?) {

        // Built again on each bind with a light gray fill; the first three corner arguments get
        // 12dp converted to pixels and the fourth gets 0.
        var bgDrawable = ViewDrawableUtil.MainDrawableBuildUtil.newGradientDrawableBuilder().apply {
            cornerRadius(
                BaseUtil.dp2px(mContext, 12f).toFloat(),
                BaseUtil.dp2px(mContext, 12f).toFloat(),
                BaseUtil.dp2px(mContext, 12f).toFloat(),
                0f
            )
            color(McColorUtils.parseColor("#f2f5f7"))
        }.build();

        helper?.getView<View>(R.id.main_home_schedule_time_layout)?.background = bgDrawable
        val mTvTitle = helper!!.getView<TextView>(R.id.main_home_schedule_title)
        val mTvSigUp = helper.getView<TextView>(R.id.main_home_schedule_signing_up)
        val mIvDivider = helper.getView<View>(R.id.main_home_schedule_divider)
        val mTvName = helper.getView<TextView>(R.id.main_home_schedule_name)
        val mTvTime1 = helper.getView<TextView>(R.id.main_home_schedule_time1)
        val mTvTime2 = helper.getView<TextView>(R.id.main_home_schedule_time2)
        val mLayoutSubscribe = helper.getView<ViewGroup>(R.id.main_schedule_sub_layout)
        val mIvSubscribe = helper.getView<ImageView>(R.id.main_schedule_sub)
        val mTvSubscribe = helper.getView<TextView>(R.id.main_schedule_subscribe)
        // With a null item nothing below runs, and the row keeps whatever its last bind left in
        // it.
        item?.let {
            // Both click targets pass the clicked view so onClick can tell them apart by view id.
            mLayoutSubscribe.setOnClickListener {
                onClick(it,item)
            }
            mTvName.setOnClickListener {
                onClick(it,item)
            }
            // The safe calls mean a tap on the row does nothing when the main router is not found.
            helper.itemView.setOnClickListener {
                Router.getActionRouter<MainActionRouter>("main")
                    ?.functionAction?.showScheduleDetail(mFragment, item.scheduleId, item)
            }

            updateRightAction(item,mLayoutSubscribe)

            mTvTitle.text = it.title
            // The sign-up label and its divider are always shown or hidden together.
            mTvSigUp.visibility = if (item.scheduleSignUpAble) View.VISIBLE else View.GONE
            mIvDivider.visibility = if (item.scheduleSignUpAble) View.VISIBLE else View.GONE


            // Club name wins over guests; getName repeats this check, so in the else branch it
            // yields only guest text or an empty string.
            if (null != item.clubInfo && !TextUtils.isEmpty(item.clubInfo.name)) {
                mTvName.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.host_ic_club_icon,
                    0,
                    0,
                    0
                )
                mTvName.setText(item.clubInfo.name)
            } else {
                mTvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                mTvName.setText(getName(it))
            }

            // startTime is read as epoch milliseconds by Date; today and tomorrow get fixed
            // labels, and any other day is shown as month-day.
            if (LiveDateUtils.isToday(item.startTime)) {
                mTvTime1.text = "今天"
            } else if (LiveDateUtils.isTomorrow(item.startTime)) {
                mTvTime1.text = "明天"
            } else {
                val date = Date(item.startTime)
                mTvTime1.text = sdf.format(date)
            }
            val date = Date(item.startTime)
            mTvTime2.text = sdf2.format(date)
            // Takes the adapter explicitly because the helper lives in the companion object.
            refreshSubscribeStatusView(this, item, mIvSubscribe, mTvSubscribe)

            // Each bind gives the row a new listener that captures this item and these views, in
            // place of the one of its last bind; the row listens only while it is attached. Events
            // for other schedules are ignored by the id check, so only matching events change this
            // item's subscribed state and icon.
            val listener = object : IScheduleSubscribeListener, View.OnAttachStateChangeListener {

                // `it` and item are the same object, so the model written here is the one this row
                // draws.
                override fun onScheduleSubscribeSuccess(isSubscribe: Boolean, scheduleId: Long) {
                    if (scheduleId != item.scheduleId) return
                    item.subscribed = isSubscribe
                    refreshSubscribeStatusView(this@ScheduleHomeAdapter, it, mIvSubscribe, mTvSubscribe)
                }

                override fun onScheduleSubscribeRequestError(
                    wantSubscribe: Boolean,
                    scheduleId: Long,
                    code: Int,
                    message: String?
                ) {
                    if (scheduleId != item.scheduleId) return
                    item.subscribed = wantSubscribe
                    refreshSubscribeStatusView(this@ScheduleHomeAdapter, it, mIvSubscribe, mTvSubscribe)
                }

                override fun onViewAttachedToWindow(v: View) {
                    ScheduleManager.getInstance().addScheduleChangeListener(this)
                }

                override fun onViewDetachedFromWindow(v: View) {
                    ScheduleManager.getInstance().removeScheduleChangeListener(this)
                }
            }
            (helper.itemView.getTag(R.id.main_schedule_sub_layout) as? View.OnAttachStateChangeListener)?.let { old ->
                helper.itemView.removeOnAttachStateChangeListener(old)
                // Calling detach on the old listener also removes it from ScheduleManager, so a
                // recycled row stops redrawing its views for the previous item.
                old.onViewDetachedFromWindow(helper.itemView)
            }
            // The listener is stored as a tag under a view id so the next bind of this row can
            // find and drop it.
            helper.itemView.setTag(R.id.main_schedule_sub_layout, listener)
            helper.itemView.addOnAttachStateChangeListener(listener)
            // The attach callback only fires on later attaches, so a row that is already on screen
            // is registered here.
            if (helper.itemView.isAttachedToWindow) listener.onViewAttachedToWindow(helper.itemView)
        }
    }

    companion object{
        /**
         * A schedule the current user can edit always shows the edit action, whatever its
         * subscribed flag.
         */
        private fun refreshSubscribeStatusView(
            adapter: ScheduleHomeAdapter,
            item: ScheduleModel,
            imagView: ImageView,
            textView: TextView
        ) {
            if (adapter.canEdit(item)) {
                imagView.setImageResource(R.drawable.main_ic_edit_schedule)
                textView.setTextColor(ContextCompat.getColor(adapter.mContext, R.color.host_8d8d91))
                textView.text = "编辑"
            } else {
                if (item.subscribed) {
                    imagView.setImageResource(R.drawable.main_ic_schedule_subscribed)
                    textView.setTextColor(ContextCompat.getColor(adapter.mContext,R.color.host_main_color_purple))
                    textView.text = "已预约"
                } else {
                    imagView.setImageResource(R.drawable.main_ic_schedule_no_subscribed)
                    textView.setTextColor(ContextCompat.getColor(adapter.mContext,R.color.host_131313))
                    textView.text = "预约"
                }
            }
        }

    }

    /**
     * Returns the club name if present, else text built from at most the first two guests, else an
     * empty string for null input, null guests or no guests.
     */
    private fun getName(item: ScheduleModel?): String {
        if (item == null) return ""
        if (null != item.clubInfo && !TextUtils.isEmpty(item.clubInfo.name)) return item.clubInfo.name

        val guests = item.guests ?: return ""
        if (guests.size > 0) {
            // With three guests the result is the first two real names joined by a comma plus a
            // suffix marking more people, so the third name is never shown.
            return when {
                guests.size == 1 -> {
                    "${guests[0].realName}发起"
                }
                guests.size == 2 -> {
                    "${guests[0].realName}，${guests[1].realName}发起"
                }
                else -> {
                    "${guests[0].realName}，${guests[1].realName} 等人发起"
                }
            }
        }
        return ""
    }

     /**
      * INVISIBLE keeps the action's space in the row, so the title and time do not shift when the
      * action is hidden.
      */
     fun updateRightAction( mScheduleModel: ScheduleModel?,mLayoutSubscribe:View) {
        if(mScheduleModel==null){
            ViewStatusUtil.setVisible(View.INVISIBLE, mLayoutSubscribe)
            return
        }
        // Each of these returns before the action would be made visible.
        if (mScheduleModel!!.status == 5) {
            ViewStatusUtil.setVisible(View.INVISIBLE, mLayoutSubscribe)
            return
        }
        if (mScheduleModel!!.deleted) {
            ViewStatusUtil.setVisible(View.INVISIBLE, mLayoutSubscribe)
            return
        }
        ViewStatusUtil.setVisible(View.VISIBLE, mLayoutSubscribe)
    }

    /**
     * Edits use fresh details from the server rather than the list item, and mLayoutSubscribe is
     * the action view hidden if the fetch shows the schedule can no longer be edited.
     */
    private fun goEdit(context: Context, mScheduleModel: ScheduleModel,mLayoutSubscribe:View) {
        // Returns without a request when checkVerified reports false.
        if (!UserInfoManager.getInstance().checkVerified(context)) return
        CommonRequestM.queryScheduleDetail(
            mScheduleModel!!.scheduleId,
            object : IDataCallBack<ScheduleModel> {
                override fun onSuccess(detail: ScheduleModel?) {
                    // Responses for a different schedule, or an empty response, are dropped with
                    // no message.
                    if (detail == null || mScheduleModel!!.scheduleId != detail.id) {
                        return
                    } else {
                        // The state is copied onto the list item so later binds of this row also
                        // hide the action.
                        if (detail!!.deleted) {
                            mScheduleModel!!.deleted = detail.deleted
                            NotifyBar.showFailToast("这个活动已取消")
                            updateRightAction(mScheduleModel,mLayoutSubscribe)
                            return
                        }
                        if (detail!!.status == 5) {
                            mScheduleModel!!.status = detail.status
                            NotifyBar.showFailToast("这个活动已过时")
                            updateRightAction(mScheduleModel,mLayoutSubscribe)
                            return
                        }
                        // The editor receives the fetched detail, not the list item.
                        val mEditScheduleFragment = EditScheduleFragment()
                        mEditScheduleFragment.setScheduleModel(detail)
                        FragmentStarter.startFragment(mEditScheduleFragment)
                        if (mFragment is DialogFragment) {
                            mFragment.dismissAllowingStateLoss()
                        }

                    }
                }

                // Request failures only show the server message; the row is not changed.
                override fun onError(code: Int, message: String) {
                    NotifyBar.showFailToast(message)
                }
            })
    }

     /**
      * Either branch assumes the clicked view is one of the two set up in convert; clicks from
      * other ids are ignored.
      */
     fun onClick(v: View,mScheduleModel:ScheduleModel) {
        if (v.id == R.id.main_schedule_sub_layout) {
            if (canEdit(mScheduleModel!!)) {
                goEdit(v.context,mScheduleModel,v)
            } else {
                // Asks for the opposite of the current state, and the outcome arrives later
                // through the row's subscribe listener, which redraws the action.
                ScheduleManager.getInstance()
                    .checkPermission2Subscribe(!mScheduleModel.subscribed, mScheduleModel.scheduleId)
            }
        } else if (v.id == R.id.main_home_schedule_name) {
            // A name click opens club detail only when the schedule has a club, and otherwise does
            // nothing.
            if (mScheduleModel!!.clubInfo == null) return
            // A missing router makes the !! throw, which is caught and printed along with any
            // error from opening the page.
            try {
                var mainActionRouter: MainActionRouter = Router.getActionRouter("main")!!
                mainActionRouter.getFunctionAction()
                    .startClubDetailFragment(mScheduleModel.clubInfo)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * True only when the current user's uid matches the uid of some guest; null or empty guests
     * give false.
     */
    private fun canEdit(mScheduleModel:ScheduleModel): Boolean {
        val guests = mScheduleModel.guests ?: return false
        for (guest in guests){
            if (guest.uid == UserInfoManager.getUid()){
                return true
            }
        }
        return false
    }
}
