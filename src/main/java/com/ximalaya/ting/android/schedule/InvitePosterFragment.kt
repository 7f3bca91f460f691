/*
 * Builds the invite poster: it inflates the hot-area layout and adds it to the base container,
 * 469dp high with 24dp side margins. It fills the poster with the current user's name and avatar,
 * a creation time, a QR code for the invite URL, and a custom font on the club logo text. The URL
 * is set only through newInstance. initUi must run before loadData because loadData writes to
 * lateinit views. The font is read from the external "font" directory; when the file is missing it
 * is downloaded, and the typeface is applied on the UI thread after the download succeeds.
 */
package com.ximalaya.ting.android.schedule

import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.calvotix.ting.android.host.manager.account.UserInfoManager
import com.calvotix.ting.android.host.view.UserNameImageView
import com.ximalaya.ting.android.configurecenter.ConfigureCenter
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.host.download.bean.TaskInfo
import com.ximalaya.ting.android.host.download.listener.DownloadListener
import com.ximalaya.ting.android.host.download.manager.TaskMgr
import com.ximalaya.ting.android.host.manager.handler.HandlerManager
import com.ximalaya.ting.android.main.R

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

open class InvitePosterFragment : BasePosterFragment() {
    /**
     * Empty by default, which skips the QR code in loadData.
     */
    private var mInviteUrl: String = ""
    override val mScanIv: ImageView by lazy { findViewById(R.id.main_invite_iv) }

    /**
     * Inflated without a parent, so it has no layout params until initUi adds it with its own
     * params.
     */
    override val mHotArea: View by lazy { LayoutInflater.from(context).inflate(R.layout.main_invite_poster_hot_area, null) }

    private lateinit var mInviterName: TextView
    private lateinit var mInviterCover: UserNameImageView
    private lateinit var mClubLogoTv: TextView
    override fun initUi(savedInstanceState: Bundle?) {
        super.initUi(savedInstanceState)
        val params = FrameLayout
            .LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                BaseUtil.dp2px(mContext, 469f)
            )
        params.leftMargin = BaseUtil.dp2px(mContext, 24f)
        params.rightMargin = BaseUtil.dp2px(mContext, 24f)
        params.gravity = Gravity.CENTER_VERTICAL
        mPosterParent?.addView(mHotArea, params)
        // These lookups run after addView, so they also reach views inside mHotArea.
        mInviterName = findViewById(R.id.main_inviter_name_tv)
        mInviterCover = findViewById(R.id.main_inviter_uiv)
        mClubLogoTv = findViewById(R.id.main_club_logo_tv)
        val createTv = mHotArea.findViewById<TextView>(R.id.main_create_time_tv)
        // Shows the time the poster was opened, e.g. 09:30:05 preceded by month and day.
        val format = SimpleDateFormat("MM-dd HH:mm:ss")
        createTv.text = format.format(Date(System.currentTimeMillis()))
    }

    override fun loadData() {
        super.loadData()
        val userInfo = UserInfoManager.getInstance().userDetailInfo
        // Without user info, the name and avatar keep their layout defaults.
        if (userInfo != null) {
            mInviterName.text = userInfo.realName
            mInviterCover.displayUserInfo(
                userInfo.validSmallAvatar,
                userInfo.realName
            )
        }
        if (mInviteUrl.isNotEmpty()) {
            val s = String.format("生成二维码使用的URL [shortUrl = %s]", mInviteUrl)
            XDCSCollectUtil.statErrorToXDCS("chit-poster", s)
            fillQrView(mInviteUrl)
        }
        if (context != null) {
            val targetPath = (context?.getExternalFilesDir("font").toString()
                    + File.separator)
            val targetFile = "zihun_176_bold_circle.ttf"
            val fontFilePath = targetPath + targetFile
            // Downloads only when the file is absent; otherwise the typeface is applied at once.
            if (!(File(fontFilePath)).exists()) {
                // URL comes from the "my_club" config group keyed by the file name, with a
                // built-in fallback.
                val url = ConfigureCenter.getInstance()
                    .getString(
                        "my_club",
                        targetFile,
                        "https://cdn.example/fonts/zihun_176_bold_circle.ttf"
                    )
                val taskInfo: TaskInfo = TaskInfo.TaskInfoBuilder()
                    .setUrl(url)
                    .setDirPath(targetPath)
                    .setFileName(targetFile)
                    .build()
                TaskMgr.get().add(taskInfo, object : DownloadListener {
                    override fun onTaskStart(taskInfo: TaskInfo) {}
                    override fun onTaskFailed(taskInfo: TaskInfo) {}
                    override fun onTaskProgress(taskInfo: TaskInfo, progress: Int) {}
                    override fun onTaskSuccess(taskInfo: TaskInfo) {
                        // Posted to the UI thread because it changes a TextView from a download
                        // callback.
                        HandlerManager.postOnUIThread { updateLogoTypeface(fontFilePath) }
                    }
                })
                TaskMgr.get().resumeAll()
            } else {
                updateLogoTypeface(fontFilePath)
            }
        }
    }

    private fun updateLogoTypeface(fontFilePath: String) {
        val typeface = Typeface.createFromFile(fontFilePath)
        mClubLogoTv.typeface = typeface
    }

    companion object {
        /**
         * Only path that sets mInviteUrl; a fragment made any other way shows no QR code.
         */
        fun newInstance(inviteUrl: String): InvitePosterFragment {
            val inviteFragment = InvitePosterFragment()
            inviteFragment.mInviteUrl = inviteUrl
            return inviteFragment
        }
    }
}
