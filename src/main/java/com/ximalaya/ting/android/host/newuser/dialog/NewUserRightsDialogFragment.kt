/*
 * Shows a centered, fixed-width image popup for a new-user offer, with an optional countdown and a
 * tap area that may require login, then claims a prize, opens a link or just closes. Its input is
 * a Parcelable PopInfo in the arguments plus a Bitmap set directly on the instance by newInstance.
 * init runs from onActivityCreated, after inflation, and wires views, timer, clicks and the show
 * trace in that order. When the countdown ends, mTimeIsOver makes the tap area only dismiss, and
 * onDestroy cancels the timer.
 */
package com.ximalaya.ting.android.host.newuser.dialog

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.calvotix.ting.android.host.activity.MainActivity
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.manager.ImageManager
import com.ximalaya.ting.android.framework.manager.StatusBarManager
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.CustomToast
import com.ximalaya.ting.android.framework.util.OneClickHelper
import com.ximalaya.ting.android.framework.util.StringUtil
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.fragment.other.BaseDialogFragment
import com.ximalaya.ting.android.host.manager.account.LoginDeferredActionHelper
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.ximalaya.ting.android.host.model.setting.InterestCardSwitchInfo
import com.ximalaya.ting.android.host.util.common.ToolUtil
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.xmtrace.XMTraceApi

class NewUserRightsDialogFragment : BaseDialogFragment<NewUserRightsDialogFragment>() {

    /**
     * Dialog width is the screen width minus a 77dp margin on each side, fixed at construction;
     * e.g. a 1080px screen at density 3 gives 1080 - 2*231 = 618px.
     */
    private val mWidth: Int =
        BaseUtil.getScreenWidth(BaseApplication.mAppInstance) - BaseUtil.dp2px(BaseApplication.mAppInstance, 77) * 2

    private var mPopInfo: InterestCardSwitchInfo.PopInfo? = null
    private var mImgBitmap: Bitmap? = null

    private var mIvImg: ImageView? = null
    private var mTvCountdown: TextView? = null
    private var mIvClose: ImageView? = null
    private var mVClickArea: View? = null

    private var mCountDownTimer: CountDownTimer? = null
    /**
     * Set only by the timer's onFinish; once true, taps on the click area close the dialog instead
     * of running doAction.
     */
    private var mTimeIsOver: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Styling runs before inflation because requestWindowFeature must be called before the
        // dialog's content is added.
        configureDialogStyle()
        return inflater.inflate(R.layout.host_dialog_fra_new_user_rights, container, false)
    }

    private fun configureDialogStyle() {
        // Without a dialog there is no window to style, so nothing is changed.
        val dialog = dialog ?: return
        dialog.run {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setCanceledOnTouchOutside(false)
            window?.apply {
                setWindowAnimations(R.style.host_popup_window_animation_fade)
                setBackgroundDrawableResource(R.color.host_transparent)
                // Where the status bar color can be changed, the window draws its own transparent
                // system bar background instead of using the translucent status flag.
                if (StatusBarManager.CAN_CHANGE_STATUSBAR_COLOR) {
                    clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                    decorView.systemUiVisibility =
                        decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    statusBarColor = Color.TRANSPARENT
                }
                setGravity(Gravity.CENTER)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.run {
            window?.run {
                setLayout(mWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
                attributes = attributes // 主要是更改dialog的宽度
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        init()
    }

    override fun onDestroy() {
        super.onDestroy()
        mCountDownTimer?.cancel()
    }

    private fun parseArguments() {
        arguments?.run {
            // PopInfo is the only value restored from arguments; it drives the countdown, the
            // click action and the trace id.
            mPopInfo = getParcelable(ARGUMENT_KEY_POP_INFO)
        }
    }

    private fun init() {
        parseArguments()

        mIvImg = findViewById(R.id.host_iv_img) as? ImageView
        val imgBitmap = mImgBitmap
        if (imgBitmap == null) {
            // The bitmap lives only on the instance, so a recreated dialog has none: dismiss it.
            dismissAllowingStateLoss()
            return
        }
        val imageView = mIvImg
        if (imageView != null) {
            // Height keeps the bitmap's aspect ratio at the dialog width, multiplying before the
            // integer division; e.g. width 618 and a 600x800 bitmap give 618*800/600 = 824.
            imageView.layoutParams?.height = mWidth * imgBitmap.height / imgBitmap.width
            imageView.setImageBitmap(imgBitmap)
        }

        mTvCountdown = findViewById(R.id.host_tv_countdown) as? TextView
        mIvClose = findViewById(R.id.host_iv_close) as? ImageView
        mVClickArea = findViewById(R.id.host_v_click_area)

        // Views must be looked up before the timer and listeners start, since both write to or
        // attach to them.
        startCountDownTimer()
        setClickListener()
        statDialogShow()
    }

    private fun startCountDownTimer() {
        // countDownEndTime is an absolute time in epoch milliseconds; a missing PopInfo or a value
        // of 0 or less leaves the countdown text unset and no timer running.
        val endTime = mPopInfo?.countDownEndTime ?: 0L
        if (endTime <= 0) {
            // 没有传倒计时，则不展示
            return
        }
        // Remaining time is measured from now, so a popup shown 60000 ms before the end time
        // counts down from 60 seconds.
        val countDown = endTime - System.currentTimeMillis()
        // Fills the text right away so it is set before the timer starts.
        updateCountDownTimeText(countDown)
        mCountDownTimer = object : CountDownTimer(countDown, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Ticks only touch the UI when canUpdateUi allows it; otherwise the tick is
                // ignored.
                if (canUpdateUi()) {
                    updateCountDownTimeText(millisUntilFinished)
                }
            }

            override fun onFinish() {
                // The flag is set even when the UI cannot be updated, so a later tap still only
                // dismisses.
                mTimeIsOver = true
                if (canUpdateUi()) {
                    showTimeOverImg()
                    mTvCountdown?.visibility = View.INVISIBLE
                    // The tap area's accessibility label is switched to the dismiss wording
                    // because its action has changed.
                    mVClickArea?.contentDescription = "我知道了"
                }
            }
        }
        mCountDownTimer?.start()
    }

    private fun updateCountDownTimeText(millisUntilFinished: Long) {
        // Integer division truncates, so 59999 ms shows as 59 seconds.
        mTvCountdown?.text = StringUtil.formatTime((millisUntilFinished / 1000).toInt())
    }

    private fun showTimeOverImg() {
        val timeOverCoverPath = mPopInfo?.renderData?.timeOverCoverPath
        if (timeOverCoverPath.isNullOrEmpty()) {
            return
        }

        mIvImg?.let { imgView ->
            ImageManager.from(context).displayImage(imgView, timeOverCoverPath, -1)
        }
    }

    /**
     * 点击之后执行对应的动作
     */
    private fun doAction() {
        // Without PopInfo or a context a tap does nothing and the dialog stays open.
        val popInfo = mPopInfo ?: return
        val context = context ?: return

        // Branches are checked in a fixed order: login gate, prize, link, then plain close; only
        // the first matching one runs.
        if (popInfo.needLogin && !UserInfoMannage.hasLogined()) {
            // After login the deferred action calls doAction again, which re-checks login before
            // going on to the later branches.
            LoginDeferredActionHelper.instance.gotoLoginWithDeferredAction(context, 19) {
                doAction()
            }
            return
        }

        // 弹窗奖励
        val giftActName = popInfo.giftActName
        if (!giftActName.isNullOrEmpty()) {
            getPrize()
            return
        }

        // 中间页跳转
        val link = popInfo.link
        if (!link.isNullOrEmpty()) {
            val activity = BaseApplication.getMainActivity() as? MainActivity
            // If the main activity is unavailable, the link is not opened and the dialog stays
            // open.
            if (activity != null) {
                ToolUtil.clickUrlAction(activity, popInfo.link, null)
                dismiss()
            }
            return
        }

        // 单纯可以关闭
        dismiss()
    }

    /**
     * The dialog is dismissed on both success and error; a toast is shown only when the response
     * text is non-null.
     */
    private fun getPrize() {
        mPopInfo?.giftActName?.let { actName ->
            CommonRequestM.getActivityPrizeNew(actName, object : IDataCallBack<String?> {

                override fun onSuccess(msg: String?) {
                    if (msg != null) {
                        CustomToast.showSuccessToast(msg)
                    }
                    this@NewUserRightsDialogFragment.dismiss()
                }

                override fun onError(code: Int, message: String?) {
                    if (message != null) {
                        CustomToast.showFailToast(message)
                    }
                    this@NewUserRightsDialogFragment.dismiss()
                }
            })
        }
    }

    private fun setClickListener() {
        val listener = View.OnClickListener {
            // Clicks that OneClickHelper rejects are dropped before any action or trace.
            if (!OneClickHelper.getInstance().onClick(it)) {
                return@OnClickListener
            }
            when (it) {
                mIvClose -> {
                    dismiss()
                }
                mVClickArea -> {
                    if (mTimeIsOver) {
                        dismiss()
                    } else {
                        doAction()
                        // The click trace is recorded only for the action path, not for the close
                        // button or taps after the countdown ends.
                        statActionClick()
                    }
                }
                else -> {}
            }
        }
        mIvClose?.setOnClickListener(listener)
        mVClickArea?.setOnClickListener(listener)
    }

    private fun statDialogShow() {
        // A missing id is traced as an empty string rather than skipped.
        val id = mPopInfo?.id ?: ""
        XMTraceApi.Trace()
            .setMetaId(55549)
            .setServiceId("dialogView")
            .put("currPage", "")
            .put("id", id)
            .createTrace()
    }

    private fun statActionClick() {
        val id = mPopInfo?.id ?: ""
        XMTraceApi.Trace()
            .setMetaId(55550)
            .setServiceId("dialogClick")
            .put("currPage", "")
            .put("id", id)
            .createTrace()
    }

    companion object {
        private const val ARGUMENT_KEY_POP_INFO = "pop_info"
        /**
         * Use this factory: the bitmap is set as a field, and init dismisses the dialog when it is
         * absent, as after recreation.
         */
        fun newInstance(popInfo: InterestCardSwitchInfo.PopInfo, imgBitmap: Bitmap): NewUserRightsDialogFragment {
            val arguments = Bundle().apply {
                putParcelable(ARGUMENT_KEY_POP_INFO, popInfo)
                // The bitmap is kept on the fragment instance rather than in the arguments Bundle,
                // so it is not written into saved state.
            }
            return NewUserRightsDialogFragment().apply {
                this.arguments = arguments
                mImgBitmap = imgBitmap
            }
        }
    }
}
