/*
 * Shows a reward panel inside the share dialog, using one of two layouts: a sales-commission panel
 * or a VIP share-task panel. init must be called first. It stores the host dialog and the content
 * model, inflates the base layout and then inflates only one of two ViewStubs, chosen by
 * showSaleTrack. The commission panel is filled once from the content model's sound info, with
 * tappable text that calls back into the dialog. The VIP panel loads the share task asynchronously
 * and keeps it in mShareTaskData, which drives the rule dialog, the receive button and the reload
 * after a successful claim; two flags allow at most one load and one claim request at a time.
 */
package com.ximalaya.ting.android.host.share.ui

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.ximalaya.ting.android.framework.manager.ImageManager
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.CustomToast
import com.ximalaya.ting.android.framework.util.OneClickHelper
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage
import com.ximalaya.ting.android.host.manager.share.ShareWrapContentModel
import com.ximalaya.ting.android.host.share.dialog.ShareVipRuleDialogFragment
import com.ximalaya.ting.android.host.share.manager.ShareDialogDataManager
import com.ximalaya.ting.android.host.share.model.ReceiveVipModel
import com.ximalaya.ting.android.host.share.model.ShareTaskModel
import com.ximalaya.ting.android.host.share.model.ShareVipTask
import com.ximalaya.ting.android.host.share.util.TextClickSpan
import com.ximalaya.ting.android.host.util.common.StringUtil
import com.ximalaya.ting.android.host.util.view.setTextIfChanged
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper
import com.ximalaya.ting.android.xmtrace.XMTraceApi
import com.ximalaya.ting.android.xmutil.Logger

/**
 * The JvmOverloads constructor lets the view be built from XML or from code, but it has no content
 * until init runs.
 */
class ShareDialogAwardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Receive-button paddings in pixels, converted once in the init block. mDp25 or mDp8 becomes
     * the horizontal padding, depending on whether the task is finished, and mDp5 is the vertical
     * padding.
     */
    private val mDp8: Int
    private val mDp5: Int
    private val mDp25: Int
    private val mOnClickListener: View.OnClickListener
    /**
     * Set only by init, so any path reaching mShareDialog or the stubs before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mShareDialog: ShareDialogNew
    private lateinit var mVsVip: ViewStub
    private lateinit var mVsSaleTrack: ViewStub
    private var mContentModel: ShareWrapContentModel? = null

    /**
     * Kept after the first inflate because a ViewStub can be inflated only once; later calls reuse
     * the stored container.
     */
    private var mVipContainer: View? = null
    private var mSaleTrackContainer: View? = null

    /**
     * VIP panel views stay null until initVipLayout runs, and the task callback null-checks each
     * one before use.
     */
    private var mTvTitle: TextView? = null
    private var mTvSubtitle: TextView? = null
    private var mTvNormalContent: TextView? = null
    private var mVipLayout: View? = null
    private var mIvVip: ImageView? = null
    private var mTvVip: TextView? = null
    private var mTvReceiveVip: TextView? = null
    private var mTvVipRule: TextView? = null

    /**
     * Set when a request starts and cleared in both onSuccess and onError, so a failed request
     * does not block the next tap.
     */
    private var mIsLoadingTask = false
    private var mIsReceiveVip = false
    /**
     * Last successfully loaded task. While it is null, the rule and receive clicks do nothing.
     */
    private var mShareTaskData: ShareTaskModel? = null

    init {
        mDp5 = BaseUtil.dp2px(context, 4f)
        mDp8 = BaseUtil.dp2px(context, 8f)
        mDp25 = BaseUtil.dp2px(context, 25f)
        // Shared by the receive and rule views; a click rejected by OneClickHelper is dropped
        // before the id is checked.
        mOnClickListener = View.OnClickListener { v ->
            if (!OneClickHelper.getInstance().onClick(v)) return@OnClickListener
            when (v.id) {
                R.id.host_tv_receive -> receiveVipAndUpdateVipLayout()
                R.id.host_tv_share_rule -> openRuleDialog()
            }
        }
    }

    fun init(shareDialog: ShareDialogNew, contentModel: ShareWrapContentModel?) {
        mShareDialog = shareDialog
        mContentModel = contentModel
        // With attachToRoot true, inflate returns this FrameLayout, so the stubs are found among
        // its new children.
        val view = LayoutInflater.from(context).inflate(R.layout.host_layout_share_dialog_award, this, true)
        mVsVip = view.findViewById(R.id.host_vs_share_vip)
        mVsSaleTrack = view.findViewById(R.id.host_vs_share_sale_track)

        // Only one stub is inflated per init; the other panel is never built.
        if (showSaleTrack()) {
            initSaleTrackLayout()
        } else {
            initVipLayout()
        }
    }

    private fun initSaleTrackLayout() {
        // Without a content model or sound info, the method returns before inflating, so the stub
        // stays empty.
        val contentModel = mContentModel ?: return
        contentModel.soundInfo ?: return
        if (mSaleTrackContainer == null) {
            mSaleTrackContainer = mVsSaleTrack.inflate()
        }
        val container = mSaleTrackContainer

        val tvTitle = container!!.findViewById<TextView>(R.id.host_tv_sale_track_share_title)
        val tvContent = container.findViewById<TextView>(R.id.host_tv_sale_track_share_content)
        val tvRecord = container.findViewById<TextView>(R.id.host_tv_sale_track_record)
        val tvLogin = container.findViewById<TextView>(R.id.host_tv_sale_track_login)

        val titleTemplate = context.resources.getString(R.string.host_share_dialog_sale_track_title)
        // The same formatted commission value is used in both the title and the content strings.
        var titleContent = String.format(titleTemplate, StringUtil.toSpecFormatNumber(contentModel.soundInfo.cpsProductCommission))
        tvTitle.text = titleContent

        val contentTemplate = context.resources.getString(R.string.host_share_dialog_sale_track_content)
        // The promotion rate is multiplied by 100 and truncated, so 0.256 is shown as 25.
        titleContent = String.format(
            contentTemplate,
            (contentModel.soundInfo.cpsPromotionRate * 100).toInt(),
            StringUtil.toSpecFormatNumber(contentModel.soundInfo.cpsProductCommission)
        )
        // Characters 12 to 16 are coloured. The offsets are fixed positions in the formatted
        // string, and setSpan throws if the text is shorter than 17 characters.
        val contentSpannable = SpannableString(titleContent)
        contentSpannable.setSpan(
            ForegroundColorSpan(-498622), 12, 17,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tvContent.text = contentSpannable

        // A logged-in user sees the record link and the login line is hidden. Otherwise the
        // reverse, so only one of the two is visible.
        if (UserInfoMannage.hasLogined()) {
            val recordContent = context.resources.getString(R.string.host_share_sale_track_record)
            val recordSpannable = SpannableString(recordContent)
            val clickListener = View.OnClickListener { mShareDialog.clickRecord() }
            // Fixed offsets into the record string resource mark the tappable part, which calls
            // the dialog's clickRecord.
            recordSpannable.setSpan(
                TextClickSpan(-11955998, clickListener), 24, 26,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            tvRecord.text = recordSpannable
            // LinkMovementMethod sends taps on the text to its spans, and a transparent highlight
            // stops a coloured box from showing on press.
            tvRecord.movementMethod = LinkMovementMethod.getInstance()
            tvRecord.highlightColor = Color.TRANSPARENT
            tvRecord.visibility = VISIBLE
            tvLogin.visibility = GONE

        } else {
            val loginContent = context.resources.getString(R.string.host_share_sale_track_login)
            val loginSpannable = SpannableString(loginContent)
            val clickListener = View.OnClickListener { mShareDialog.gotoLogin() }
            // The login span covers characters 16 to 18. Because it is exclusive-inclusive, text
            // inserted at its end would also join the span.
            loginSpannable.setSpan(
                TextClickSpan(-11955998, clickListener), 16, 19,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )

            tvLogin.text = loginSpannable
            tvLogin.movementMethod = LinkMovementMethod.getInstance()
            tvLogin.highlightColor = Color.TRANSPARENT
            tvLogin.visibility = VISIBLE
            tvRecord.visibility = GONE
        }
    }

    /**
     * The views are looked up again on each call even when the container is reused.
     */
    private fun initVipLayout() {
        if (mVipContainer == null) {
            mVipContainer = mVsVip.inflate()
        }
        val container = mVipContainer

        mTvTitle = container!!.findViewById(R.id.host_tv_award_title)
        mTvSubtitle = container.findViewById(R.id.host_tv_award_subtitle)
        mTvNormalContent = container.findViewById(R.id.host_tv_award_normal_content)
        mVipLayout = container.findViewById(R.id.host_layout_vip)
        mIvVip = container.findViewById(R.id.host_iv_vip)
        mTvVip = container.findViewById(R.id.host_tv_vip_content)
        mTvReceiveVip = container.findViewById(R.id.host_tv_receive)
        mTvVipRule = container.findViewById(R.id.host_tv_share_rule)

        // Each view gets the shared listener plus trace data bound under the "default" key.
        setOnClickListenerAndBindData(mTvReceiveVip, "领取")
        setOnClickListenerAndBindData(mTvVipRule, "规则")

        // The panel shows no task text until this asynchronous load returns.
        loadShareTask()
    }

    private fun setOnClickListenerAndBindData(view: View?, data: Any?) {
        if (view == null) {
            return
        }
        view.setOnClickListener(mOnClickListener)
        AutoTraceHelper.bindData(view, "default", data)
    }

    private fun openRuleDialog() {
        // Opens only after a task with a non-empty rule has loaded. The fragment is shown on the
        // share dialog's child fragment manager, so it is tied to that dialog.
        if (mShareTaskData?.actRule.isNullOrEmpty()) {
            return
        }
        val dialog = ShareVipRuleDialogFragment.newInstance(
            mShareTaskData!!.actRule
        )
        dialog.show(mShareDialog.childFragmentManager, "ShareVipRuleDialogFragment")
    }

    /**
     * 领取vip，根据接口返回决定是否更新vip layout
     */
    private fun receiveVipAndUpdateVipLayout() {
        // Checks run in this order: request already in flight, no task, task not finished (status
        // 1 means finished), not logged in. Only then is a request sent.
        if (mIsReceiveVip) {
            return
        }
        if (mShareTaskData?.currentAct == null) {
            return
        }
        if (mShareTaskData?.currentAct?.taskStatus != 1L) {
            Logger.d("ShareDialogAwardView", "任务还未完成，不能领取")
            CustomToast.showToast("分享后领取")
            return
        }
        if (!UserInfoMannage.hasLogined()) {
            UserInfoMannage.gotoLogin(context)
            return
        }
        // Set before the call so repeated taps are ignored until a callback clears it.
        mIsReceiveVip = true
        val itemId = mShareTaskData?.currentAct?.itemId
        ShareDialogDataManager.receiveVip(itemId, object : IDataCallBack<ReceiveVipModel> {
            override fun onSuccess(data: ReceiveVipModel?) {
                mIsReceiveVip = false
                // A null response only clears the flag; no toast is shown.
                if (data == null) {
                    return
                }
                // Error code 0 reloads the task so the button reflects the new status. Any other
                // code shows the server's error message instead.
                if (data.activityErrorCode == 0) {
                    loadShareTask()
                    // 不管领取vip成功或失败，都显示tips
                    CustomToast.showToast(data.backContent)
                } else {
                    CustomToast.showToast(data.activityErrorMsg)
                }
            }

            override fun onError(code: Int, message: String?) {
                mIsReceiveVip = false
                CustomToast.showToast(message)
            }
        })
        // The click is traced as soon as the request is sent, whatever its outcome.
        traceOnVipReceiveClick(mShareTaskData?.currentAct?.taskName)
    }

    /**
     * 加载分享任务，更新vip layout ui。
     */
    private fun loadShareTask() {
        // A load that starts while another is pending is dropped, not queued.
        if (mIsLoadingTask) {
            return
        }
        mIsLoadingTask = true
        ShareDialogDataManager.loadShareTaskData(object : IDataCallBack<ShareTaskModel> {
            override fun onSuccess(data: ShareTaskModel?) {
                mIsLoadingTask = false
                // Results are ignored once the host dialog reports it can no longer update UI. A
                // null result also keeps the previous mShareTaskData.
                if (!canUpdateUi() || data == null) {
                    return
                }
                mShareTaskData = data

                if (mTvTitle != null) {
                    mTvTitle!!.setTextIfChanged(data.title)
                }
                if (mTvSubtitle != null) {
                    mTvSubtitle!!.setTextIfChanged(data.subTitle)
                }

                val shareVipTask = data.currentAct
                // With no task, or a first-share task that is claimed with nothing after it, plain
                // text replaces the VIP row.
                if (noShowVip(shareVipTask)) {
                    if (mTvNormalContent != null) {
                        mTvNormalContent!!.setTextIfChanged(data.subTitle2)
                        mTvNormalContent!!.visibility = VISIBLE
                    }
                    mVipLayout?.visibility = GONE
                    return
                }
                // noShowVip already returns true for a null task; this check lets the compiler
                // treat shareVipTask as non-null below.
                if (shareVipTask == null) {
                    return
                }
                // Without a trigger, the views keep whatever they showed before.
                val taskTrigger = shareVipTask.taskTrigger ?: return

                ImageManager.from(context).displayImageSizeInDp(
                    mIvVip, taskTrigger.awardPicUrl, -1, 70,
                    28
                )
                mTvVip?.let {
                    it.setTextIfChanged(taskTrigger.awardTitle)
                }
                mTvReceiveVip?.apply {
                    // A finished task makes the button selected and widens its side padding from
                    // mDp8 to mDp25.
                    val finished = shareVipTask.taskStatus == 1L
                    val dp = if (finished) mDp25 else mDp8
                    setTextIfChanged(taskTrigger.btnTitle)
                    isSelected = finished
                    setPadding(dp, mDp5, dp, mDp5)
                }
                mTvVipRule?.let {
                    it.setTextIfChanged(taskTrigger.awardSubTitle)
                }

                // Exactly one of the normal text and the VIP row stays visible.
                mTvNormalContent?.visibility = GONE
                mVipLayout?.visibility = VISIBLE

                // Fires on every successful load that reaches here, including reloads after a
                // claim.
                traceOnVipTaskShow(shareVipTask.taskName)
            }

            override fun onError(code: Int, message: String?) {
                mIsLoadingTask = false
                CustomToast.showFailToast(message)
            }
        })
    }

    /**
     * 显示普通内容，不显示vip
     */
    private fun noShowVip(task: ShareVipTask?): Boolean {
        // 本次任务没有或者最新任务已经领取
        return task == null || "firstShare" == task.taskName && task.taskStatus == 2L && task.hasNext == false
    }

    /**
     * True only for share type 58 when the sound info reports an existing product. A null model
     * gives false.
     */
    private fun showSaleTrack(): Boolean {
        val contentModel = mContentModel
        if (contentModel?.customShareType == 58) {
            return contentModel?.soundInfo?.isCpsProductExist == true
        }
        return false
    }

    /**
     * Delegates to the host dialog, which must already be set by init.
     */
    private fun canUpdateUi(): Boolean {
        return mShareDialog.canUpdateUi()
    }

    /**
     * Only task names mapped by getActivityName produce a page-view event; others are skipped.
     */
    private fun traceOnVipTaskShow(taskName: String?) {
        val activityName = getActivityName(taskName)
        if (activityName.isEmpty()) {
            return
        }
        XMTraceApi.Trace()
            .pageView(25401, "shareVip")
            .put("currPage", "shareVip")
            .put("activityName", activityName)
            .createTrace()
    }

    /**
     * Uses the same name mapping as the show trace, so unmapped tasks send no click event.
     */
    private fun traceOnVipReceiveClick(taskName: String?) {
        val activityName = getActivityName(taskName)
        if (activityName.isEmpty()) {
            return
        }
        XMTraceApi.Trace()
            .click(25403)
            .put("currPage", "shareVip")
            .put("activityName", activityName)
            .createTrace()
    }

    /**
     * Maps the two known task names to trace labels and returns an empty string for null or any
     * other name.
     */
    private fun getActivityName(taskName: String?): String {
        return when (taskName) {
            "firstShare" -> "领一天vip活动"
            "streamShare" -> "领7天vip活动"
            else -> ""
        }
    }
}
