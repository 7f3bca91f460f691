/*
 * Shows a fixed-width, non-cancelable identity-verification dialog whose texts depend on the
 * verify state passed to newInstance. newInstance must set the state, listener and layoutText
 * before the dialog is shown, because onCreate builds and fills the views through initUi from
 * those fields. Each of the three buttons reports a click-type constant plus the state to the
 * listener and closes the dialog. ViewUtil's dialog-shown flag is set to true on create and
 * cleared on dismiss, and a trace event records which title was displayed.
 */
package com.ximalaya.ting.android.host.manager.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.OneClickHelper
import com.ximalaya.ting.android.framework.util.ViewUtil
import com.ximalaya.ting.android.framework.view.dialog.XmBaseDialog
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.xmtrace.XMTraceApi

class OverseasUserVerifyDialog(activity: Activity, themeResId: Int)
    : XmBaseDialog<Dialog?>(activity, themeResId) {
    /**
     * A value of -1 selects the failed-review texts and shows layoutText in the content view; any
     * other value selects the first-time texts and hides the content view.
     */
    private var mPersonalVerifyState = 0
    private var mOverseasDialogClickListener: IOverseasDialogClickListener? = null
    private var mRootView: View? = null
    private var mTvTitle: TextView? = null
    private var mTvSubTitle: TextView? = null
    private var mTvContent: TextView? = null
    private var mRlOpenHimalaya: View? = null
    private var mTvVerify: TextView? = null
    private var mTvExit: TextView? = null
    private var activity: Activity? = null
    private var layoutText: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with dismiss, which sets the flag back to false.
        ViewUtil.setHasDialogShow(true)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val contentView = getView()
        if (contentView != null) {
            setContentView(contentView)
        }
        // Without a window the sizing below is skipped and the dialog keeps its theme's default
        // size.
        val window = window ?: return
        val lp = window.attributes
        // The width is fixed at 275 dp, converted to pixels for the device density, while the
        // height wraps the content.
        lp.width = BaseUtil.dp2px(context, 275f)
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.setGravity(Gravity.CENTER)
        window.attributes = lp
    }

    private fun getView(): View? {
        initUi()
        return mRootView
    }

    fun initUi() {
        val inflater = LayoutInflater.from(context)
        // Inflated with a null parent, so the root's own layout params are ignored and the size
        // comes from the window attributes set in onCreate.
        mRootView = inflater.inflate(R.layout.host_overseas_user_verify_dialog_layout, null)
        mTvTitle = mRootView!!.findViewById<View>(R.id.host_tv_title) as TextView?
        mTvSubTitle = mRootView!!.findViewById<View>(R.id.host_tv_sub_title) as TextView?
        mTvContent = mRootView!!.findViewById<View>(R.id.host_tv_content) as TextView?
        mRlOpenHimalaya = mRootView!!.findViewById(R.id.host_rl_open_himalaya)
        mTvVerify = mRootView!!.findViewById<View>(R.id.host_tv_verify) as TextView?
        mTvExit = mRootView!!.findViewById<View>(R.id.host_tv_exit) as TextView?
        mTvContent?.movementMethod = ScrollingMovementMethod.getInstance()
        if (mPersonalVerifyState == -1) {
            mTvTitle?.text = "实名认证失败"
            mTvSubTitle?.text = "亲爱的用户，您的认证审核不通过，具体原因如下，请重新认证"
            mTvContent?.text = layoutText
            mTvVerify?.text = "重新认证"
        } else {
            mTvTitle?.text = "实名认证"
            mTvSubTitle?.text = "根据网络安全相关法规，请完成身份实名认证，方可正常使用"
            mTvVerify?.text = "前往认证"
            mTvContent?.visibility = View.GONE
        }
        // 跳转到喜马拉雅主站
        mRlOpenHimalaya?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Returns without acting when OneClickHelper rejects the click, so a repeated tap
                // does not fire the callback twice.
                if (!OneClickHelper.getInstance().onClick(v)) return
                if (mOverseasDialogClickListener != null) {
                    mOverseasDialogClickListener!!.onClicked(CLICK_TYPE_GO_TO_HIMALAYA, mPersonalVerifyState)
                }
                dismiss()
            }
        })
        // 前往实名认证
        mTvVerify?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!OneClickHelper.getInstance().onClick(v)) return
                // Unlike the other two buttons, this one dismisses before calling the listener, so
                // the dialog-shown flag is already false when the callback runs.
                dismiss()
                if (mOverseasDialogClickListener != null) {
                    mOverseasDialogClickListener!!.onClicked(CLICK_TYPE_VERIFY, mPersonalVerifyState)
                }
            }
        })
        // 退出
        mTvExit?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!OneClickHelper.getInstance().onClick(v)) return
                if (mOverseasDialogClickListener != null) {
                    mOverseasDialogClickListener!!.onClicked(CLICK_TYPE_EXIT, mPersonalVerifyState)
                }
                dismiss()
            }
        })
        //在设完所有的属性后打点
        XMTraceApi.Trace()
                .setMetaId(54647)
                .setServiceId("dialogView")
                .put("dialogTitle", mTvTitle?.text.toString())
                .createTrace()
    }

    /**
     * Clears the flag only after the base dismiss has run.
     */
    override fun dismiss() {
        super.dismiss()
        ViewUtil.setHasDialogShow(false)
    }

    /**
     * clickType is one of the CLICK_TYPE constants, and personalVerifyState passes back the value
     * given to newInstance.
     */
    interface IOverseasDialogClickListener {
        fun onClicked(clickType: Int, personalVerifyState: Int)
    }

    companion object {
        const val CLICK_TYPE_GO_TO_HIMALAYA = 0
        const val CLICK_TYPE_VERIFY = 1
        const val CLICK_TYPE_EXIT = 2
        /**
         * Applies the host_buy_album_dialog style and stores the arguments. Without layoutText, a
         * -1 state shows an empty content view.
         */
        @JvmStatic
        fun newInstance(activity: Activity, personalVerifyState: Int, listener: IOverseasDialogClickListener, layoutText:String? = null): OverseasUserVerifyDialog {
            val overseasUserVerifyDialog = OverseasUserVerifyDialog(activity, R.style.host_buy_album_dialog)
            overseasUserVerifyDialog.activity = activity
            overseasUserVerifyDialog.mPersonalVerifyState = personalVerifyState
            overseasUserVerifyDialog.mOverseasDialogClickListener = listener
            overseasUserVerifyDialog.layoutText = layoutText
            // Outside touches and the back key are both disabled, so the user can close the dialog
            // only through its buttons.
            overseasUserVerifyDialog.setCanceledOnTouchOutside(false)
            overseasUserVerifyDialog.setCancelable(false)
            return overseasUserVerifyDialog
        }
    }
}
