/*
 * Shows a small centred dialog with a close icon and a "know" button. Each button dismisses the
 * dialog and then reports to the IDialogDismissListener given to setDismissListener, through
 * onClose or onKnow. Clicks go through one shared listener that drops rapid repeats before
 * dispatching by view id. onCreateDialog sizes the window, and onViewCreated wires the buttons.
 */
package com.ximalaya.ting.android.host.fragment.other

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.OneClickHelper
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.share.util.ShareDialogNewUtil

class CheckPhonePermissionDialogFragment : BaseDialogFragment<CheckPhonePermissionDialogFragment>() {

    /**
     * This is a plain field that is not saved with the fragment state, so a recreated instance
     * notifies nobody until a listener is set again.
     */
    private var mDismissListener: IDialogDismissListener? = null
    interface IDialogDismissListener {
        fun onClose()
        fun onKnow()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.host_dialog_check_phone_permission, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi()
    }

    private fun initUi() {
        val ivClose = findViewById(R.id.host_iv_close) as ImageView
        val tvKnow = findViewById(R.id.host_tv_know) as TextView

        ivClose.setOnClickListener(mOnClickListener)
        tvKnow.setOnClickListener(mOnClickListener)
    }

    private fun close() {
        // dismiss runs before the callback, so the listener is called while the dialog is already
        // closing.
        dismiss()
        mDismissListener?.onClose()
    }

    private fun know() {
        dismiss()

        mDismissListener?.onKnow()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Taps outside do not close the dialog, so closing goes through the two buttons that
        // notify the listener.
        dialog.setCanceledOnTouchOutside(false)
        dialog.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.decorView.setPadding(0, 0, 0, 0)
            val lp = window.attributes.apply {
                // 275 dp wide, with height following the content, centred, and the screen behind
                // dimmed to 80%.
                width = BaseUtil.dp2px(BaseApplication.mAppInstance, 275)
                height = WindowManager.LayoutParams.WRAP_CONTENT
                gravity = Gravity.CENTER
                dimAmount = 0.8f
            }
            window.attributes = lp
            window.setWindowAnimations(R.style.host_dialog_push_in_out)
            ShareDialogNewUtil.fitStatusBar(window)
        }
        return dialog
    }

    companion object {
        const val TAG = "CheckPhonePermissionDialogFragment"
    }

    private val mOnClickListener = View.OnClickListener { view ->
        view ?: return@OnClickListener
        // OneClickHelper returns false for a click it treats as a repeat, and that click is then
        // dropped.
        if (!OneClickHelper.getInstance().onClick(view)) {
            return@OnClickListener
        }

        when (view.id?.toInt()) {
            R.id.host_iv_close -> close()
            R.id.host_tv_know -> know()
            else -> {}
        }
    }

    fun setDismissListener(listener: IDialogDismissListener?) {
        mDismissListener =  listener
    }
}
