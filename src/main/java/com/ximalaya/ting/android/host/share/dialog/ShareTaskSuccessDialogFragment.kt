/*
 * Shows a centered dialog saying how many points a share task granted, with close and receive
 * buttons. The companion show() refuses to open while another instance is up or when the count is
 * not positive. Otherwise it stores the count in the arguments, shows the fragment and notifies
 * HistoryShareManager. Each button tap is reported through HistoryShareManager before dismissing.
 * onDismiss clears the shared flag so that the next show() can proceed.
 */
package com.ximalaya.ting.android.host.share.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.calvotix.ting.android.host.activity.MainActivity
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.OneClickHelper
import com.ximalaya.ting.android.host.MainApplication
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.fragment.other.BaseDialogFragment
import com.ximalaya.ting.android.host.share.manager.HistoryShareManager

class ShareTaskSuccessDialogFragment : BaseDialogFragment<ShareTaskSuccessDialogFragment>() {
    companion object {
        private const val TAG = "ShareTaskSuccessDialogFragment"
        private const val KEY_SHARE_POINT = "share_point"
        /**
         * Shared by every instance: set in show() and cleared only in onDismiss, so only one of
         * these dialogs is requested at a time.
         */
        private var sIsShowing = false
        fun show(fragmentManager: FragmentManager, sharePoint: Int) {
            if (sIsShowing) {
                return
            }
            // For example, sharePoint = 0 returns here before the flag is set, so a later valid
            // call still shows.
            if (sharePoint <= 0) {
                return
            }

            // Set before show() because the fragment transaction commits asynchronously, so a
            // second call in the same frame is already rejected.
            sIsShowing = true
            ShareTaskSuccessDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt(KEY_SHARE_POINT, sharePoint)
                }
            }.show(fragmentManager, TAG)
            HistoryShareManager.onShareSuccessDialogShow()
        }
    }

    /**
     * Falls back to 0 when arguments are absent; show() never passes a value below 1.
     */
    private val mSharePoint by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getInt(KEY_SHARE_POINT, 0) ?: 0
    }

    /**
     * Looked up on first access in initUi, after onCreateView has inflated the layout; NONE skips
     * locking since these views are touched only from lifecycle and click callbacks.
     */
    private val mIvClose by lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.host_iv_close) as ImageView
    }
    private val mTvContent by lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.host_tv_content) as TextView
    }
    private val mTvReceive by lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.host_tv_receive) as TextView
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.host_dialog_share_task_success, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initUi()
    }

    private fun initUi() {
        mTvContent.text = "${mSharePoint}积分已发放"
        mIvClose.setOnClickListener(mOnClickListener)
        mTvReceive.setOnClickListener(mOnClickListener)
    }

    /**
     * Built at construction, before initUi attaches it. Taps for which OneClickHelper returns
     * false are ignored, then the tapped view is matched by identity against the two buttons.
     */
    private val mOnClickListener = View.OnClickListener { v ->
        if (!OneClickHelper.getInstance().onClick(v)) {
            return@OnClickListener
        }

        when (v) {
            mIvClose -> {
                HistoryShareManager.traceOnShareSuccessDialogClick("关闭")
                dismiss()
            }
            mTvReceive -> {
                HistoryShareManager.traceOnShareSuccessDialogClick("去领取")
                toReceive()
            }
        }
    }

    /**
     * Dismisses first, so the dialog is gone before the main activity is looked up.
     */
    private fun toReceive() {
        dismiss()
        val activity = MainApplication.getMainActivity()

        when (activity) {
            is MainActivity -> {

            }
        }
    }

    /**
     * Fixes the window at 275 by 160 dp, centered over a 0.7 dim, with no title or background, and
     * lets an outside tap cancel it.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(true)

        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            decorView.setPadding(0, 0, 0, 0)
            setWindowAnimations(R.style.host_popup_window_animation_fade)
            attributes = attributes.apply {
                width = BaseUtil.dp2px(BaseApplication.mAppInstance, 275)
                height = BaseUtil.dp2px(BaseApplication.mAppInstance, 160)
                dimAmount = 0.7f
                gravity = Gravity.CENTER
            }
        }
        return dialog
    }

    /**
     * Resetting here rather than in the click handler also covers back-press and outside-tap
     * dismissals.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        sIsShowing = false
    }

}
