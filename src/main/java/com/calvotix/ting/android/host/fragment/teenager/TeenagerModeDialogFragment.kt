/*
 * Bottom dialog that offers teenager mode. Its set button dismisses the dialog and opens
 * TeenagerFragment, and its card gets a white background with only the top corners rounded.
 */
package com.calvotix.ting.android.host.fragment.teenager

import android.graphics.drawable.GradientDrawable
import android.view.View

import androidx.cardview.widget.CardView

import com.calvotix.ting.android.host.dialog.SimpleBottomDialogFragment
import com.calvotix.ting.android.host.manager.ui.FragmentStarter
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.OneClickHelper
import com.ximalaya.ting.android.host.R

/**
 * 青少年模式弹框
 */
class TeenagerModeDialogFragment : SimpleBottomDialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance() = TeenagerModeDialogFragment()
    }

    override fun getLayoutId(): Int {
        return R.layout.chit_dlg_bottom_child_protect
    }

    override fun initUI() {
        findViewById(R.id.host_btn_set)?.setOnClickListener {
            // Taps that OneClickHelper rejects as repeats are dropped, so a double tap cannot open
            // the page twice.
            if (!OneClickHelper.getInstance().onClick(it)) return@setOnClickListener
            // The dialog is dismissed even if the host state was already saved, then the entry
            // page is started through FragmentStarter.
            dismissAllowingStateLoss()
            FragmentStarter.checkActivityAndStartFragment(TeenagerFragment())
        }

        (findViewById(R.id.host_cv_layout) as? CardView)?.let {
            val drawable = GradientDrawable()
            drawable.setColor(resources.getColor(R.color.host_color_ffffff))
            val dp11Float = BaseUtil.dp2px(BaseApplication.mAppInstance, 11).toFloat()
            // Radii come in x/y pairs in the order top-left, top-right, bottom-right, bottom-left.
            // For example, at 3x density 11dp becomes 33px on the two top corners, and the bottom
            // corners stay square.
            drawable.cornerRadii = floatArrayOf(
                dp11Float, dp11Float,
                dp11Float, dp11Float,
                0f, 0f,
                0f, 0f
            )
            it.background = drawable
        }
    }
}
