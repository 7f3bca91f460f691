/*
 * Builds a schedule share poster. initUi adds a hot-area layout to the poster container from
 * BasePosterFragment and looks up its views. loadData then fills in the schedule's date, time,
 * club name, sign-up tag, title, description and guest grid, and finally requests a short share
 * URL that fillQrView turns into the QR code. The lateinit views are assigned in initUi, so
 * loadData needs initUi to run first. mSchedule is only set through newInstance; without it
 * loadData does nothing beyond the base class.
 */
package com.ximalaya.ting.android.schedule

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import com.calvotix.ting.android.host.model.schedule.ScheduleModel
import com.ximalaya.ting.android.host.model.user.UserModel
import com.calvotix.ting.android.host.view.UserNameImageView
import com.calvotix.ting.android.host.view.notifybar.NotifyBar
import com.ximalaya.ting.android.framework.adapter.HolderAdapter
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.host.util.view.ViewStatusUtil
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.schedule.create.model.ShareUrlModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

open class SchedulePosterFragment : BasePosterFragment() {
    /**
     * The layout is inflated without a parent, so its layout params come only from the FrameLayout
     * params that initUi passes to addView.
     */
    override val mHotArea: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.main_shedule_poster_hot_area, null)
    }
    override val mScanIv: ImageView by lazy { findViewById<ImageView>(R.id.main_scan_iv) }
    private lateinit var mDateTv: TextView
    private lateinit var mTimeTv: TextView
    private lateinit var mTitleTv: TextView
    private lateinit var mGuestGd: GridView
    private lateinit var mClubNameTv: TextView
    private lateinit var mTagSigningUp: TextView
    private lateinit var mDescTv: TextView

    /**
     * Null means loadData returns early and leaves every view with its layout defaults.
     */
    private var mSchedule: ScheduleModel? = null

    /**
     * Adapter for the guest grid. Each UserModel is shown either as an avatar with a name, or as
     * the "+N" cell that counts the hidden guests.
     */
    private class InnerGuestAdapter(context: Context?, listData: List<UserModel>) :
        HolderAdapter<UserModel>(context, listData) {
        class VH : BaseViewHolder() {
            lateinit var moreFl: FrameLayout
            lateinit var coverIv: UserNameImageView
            lateinit var decorateV: View
            lateinit var nameTv: TextView
            lateinit var moreTv: TextView
        }

        override fun getConvertViewId(): Int {
            return R.layout.main_poster_guest_item
        }

        override fun buildHolder(convertView: View): BaseViewHolder {
            return VH().also {
                it.coverIv = convertView.findViewById(R.id.main_item_avatar)
                it.decorateV = convertView.findViewById(R.id.main_decorate_v)
                it.nameTv = convertView.findViewById(R.id.main_item_name)
                it.moreTv = convertView.findViewById(R.id.main_more_tv)
                it.moreFl = convertView.findViewById(R.id.main_more_fl)
            }
        }

        override fun onClick(view: View?, t: UserModel?, position: Int, holder: BaseViewHolder?) {
        }

        override fun bindViewDatas(holder: BaseViewHolder?, t: UserModel?, position: Int) {
            // Needs a VH holder and an in-range position. The item is read again from listData by
            // position instead of using t.
            if (holder is VH && t != null && position in 0 until this.listData.size) {
                val item = this.listData[position]
                if (item != null) {
                    // uid -100 marks the placeholder entry that shows the count of hidden guests
                    if (item.uid == -100L) {
                        // For the placeholder, realName holds the "+N" text that loadData builds.
                        holder.moreTv.text = item.realName
                        ViewStatusUtil.setVisible(View.VISIBLE, holder.moreFl)
                        ViewStatusUtil.setVisible(
                            View.INVISIBLE,
                            holder.decorateV,
                            holder.nameTv,
                            holder.coverIv
                        )
                    } else {
                        // Both branches use INVISIBLE rather than GONE, so the hidden views keep
                        // their space and every cell keeps the same size.
                        ViewStatusUtil.setVisible(View.INVISIBLE, holder.moreFl)
                        ViewStatusUtil.setVisible(
                            View.VISIBLE,
                            holder.decorateV,
                            holder.nameTv,
                            holder.coverIv
                        )
                        holder.nameTv.text = item.realName
                        holder.coverIv.displayUserInfo(item.smallLogo, item.realName)
                    }
                }
            }
        }
    }

    override fun initUi(savedInstanceState: Bundle?) {
        super.initUi(savedInstanceState)
        // The hot area is centred vertically with 28dp side margins. If mPosterParent is null,
        // nothing is added.
        mPosterParent?.addView(mHotArea, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            leftMargin = BaseUtil.dp2px(mContext, 28f)
            rightMargin = BaseUtil.dp2px(mContext, 28f)
            gravity = Gravity.CENTER_VERTICAL
        })

        mDateTv = findViewById(R.id.main_date_tv)
        mTimeTv = findViewById(R.id.main_time_tv)
        mTitleTv = findViewById(R.id.main_schedule_name)
        mGuestGd = findViewById(R.id.main_share_gv)
        mClubNameTv = findViewById(R.id.main_club_name_tv)
        mTagSigningUp = findViewById(R.id.main_tv_tag_signing_up)
        mDescTv = findViewById(R.id.main_intro_tv)
    }

    override fun loadData() {
        super.loadData()
        // super.loadData has already run, so the base loading still happens when no schedule was
        // given.
        val shareInfo = this.mSchedule ?: return
        mDateTv.text = getFormattedDate(shareInfo.startTime)
        // 24-hour clock in the default time zone. For example, 14:05 stays "14:05", not 2:05.
        mTimeTv.text = SimpleDateFormat("HH:mm").format(Date(shareInfo.startTime))
        val clubInfo = shareInfo.clubInfo
        if (clubInfo == null || clubInfo.name.isNullOrEmpty()) {
            mClubNameTv.visibility = View.GONE
        } else {
            mClubNameTv.visibility = View.VISIBLE
            mClubNameTv.text = clubInfo.name
        }
        mTagSigningUp.visibility = if (shareInfo.scheduleSignUpAble) View.VISIBLE else View.GONE
        // An empty title leaves whatever text the title view already has.
        if (!shareInfo.title.isNullOrEmpty()) {
            mTitleTv.text = shareInfo.title
        }
        if (!shareInfo.description.isNullOrEmpty()) {
            mDescTv.visibility = View.VISIBLE
            mDescTv.text = shareInfo.description
        } else {
            mDescTv.visibility = View.GONE
        }
        if (!shareInfo.guests.isNullOrEmpty()) {
            var guests = ArrayList(shareInfo.guests)
            // Exactly six guests are all shown, because a "+N" cell would only replace one of
            // them. With more than six, the first five are kept and a sixth placeholder cell is
            // added. For example, 8 guests give five avatars and "+3"; 120 guests give "+99",
            // because the count is capped at 99. The grid therefore never gets more than six
            // cells.
            if (guests.size > 5 && guests.size != 6) {
                var rest = shareInfo.guests.size - 5
                rest = if (rest > 99) 99 else rest
                guests = ArrayList(guests.subList(0, 5))
                guests.add(UserModel().also {
                    it.smallLogo = ""
                    it.realName = "+$rest"
                    it.uid = -100L
                })
            }
            // The adapter is only set when there are guests. With none, the grid keeps any adapter
            // it already had.
            val guestAdapter = InnerGuestAdapter(this.mContext, guests)
            mGuestGd.adapter = guestAdapter
            guestAdapter.notifyDataSetChanged()
        }

        // The QR request is sent on every loadData that has a schedule, whether or not it has
        // guests.
        requestUrl2fillQrView(shareInfo.id)
    }

    companion object {
        /**
         * This is the only place mSchedule is assigned, so the fragment should be created here
         * rather than through the constructor.
         */
        fun newInstance(info: ScheduleModel): BasePosterFragment {
            val f = SchedulePosterFragment()
            f.mSchedule = info
            return f
        }
    }

    /**
     * Asks for the schedule's short share URL by id. Both callbacks check canUpdateUi first,
     * because the response can arrive after the fragment can no longer touch its views. A null or
     * empty shortUrl shows a failure toast instead of the QR code. onError shows the server
     * message, or a fixed fallback text when the message is empty.
     */
    protected fun requestUrl2fillQrView(l: Long) {
        ScheduleRequest.queryScheduleShareUrl(l, object : IDataCallBack<ShareUrlModel?> {
            override fun onSuccess(data: ShareUrlModel?) {
                if (!canUpdateUi()) {
                    return
                }
                if (data == null || data.shortUrl.isNullOrEmpty()) {
                    NotifyBar.showFailToast("二维码为空")
                    return
                }
                fillQrView(data.shortUrl)
            }

            override fun onError(code: Int, message: String?) {
                if (!canUpdateUi()) {
                    return
                }
                NotifyBar.showFailToast(if (message.isNullOrEmpty()) "二维码获取失败" else message)
            }
        })
    }

    /**
     * Calendar.MONTH counts from zero, hence the +1. For example, a time on March 5 in the default
     * time zone gives "3月5日".
     */
    private fun getFormattedDate(timeMilliSeconds: Long): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timeMilliSeconds
        return "${calendar[Calendar.MONTH] + 1}月${calendar[Calendar.DAY_OF_MONTH]}日"
    }
}
