/*
 * Shows a fixed-content dialog at the top of the screen, built the same way as the permission
 * explanation dialog but with a different layout and no list data. onCreate sets the size,
 * transparent background, empty animation and full-screen offset, then init wires the close
 * control. The dialog has no other behavior: it ends on a click of that control or a touch
 * outside.
 */
package com.ximalaya.ting.android.host.view.dialog

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.RelativeLayout
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.view.dialog.XmBaseDialog
import com.ximalaya.ting.android.host.R

/**
 * 类说明：vivo13系统的兼容处理窗口
 */
class Vivo13NotificationFixPermissionDialog(
    private val oriContext: Context
) : XmBaseDialog<Vivo13NotificationFixPermissionDialog>(oriContext) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestWindowFeature(Window.FEATURE_NO_TITLE)

        val contentView =
            LayoutInflater.from(context).inflate(R.layout.host_dialog_permission_explanation_vivo13, null)
        // The width leaves an 8dp margin on each side of the screen.
        val width = BaseUtil.getScreenWidth(context) - (BaseUtil.dp2px(
            BaseApplication.mAppInstance, 8) * 2)
        val height = RelativeLayout.LayoutParams.WRAP_CONTENT

        setContentView(contentView, ViewGroup.LayoutParams(width, height))

        val window = window ?: return
        window.setGravity(Gravity.TOP)
        window.setBackgroundDrawableResource(R.color.host_transparent)
        window.setWindowAnimations(R.style.host_dialog_window_animation_null)

        //判断页面是否为全屏模式，全屏时下移窗口
        var isFullScreen: Int? = null
        (oriContext as? Activity)?.window?.attributes?.flags?.let {
            // The 50dp downward shift below applies only when the host Activity has
            // FLAG_FULLSCREEN set.
            if (it and WindowManager.LayoutParams.FLAG_FULLSCREEN == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
                isFullScreen = it
            }
        }
        isFullScreen?.let {
            val params = window.attributes
            params.y = BaseUtil.dp2px(
                BaseApplication.mAppInstance, 50)
            window.attributes = params
        }

        setCanceledOnTouchOutside(true)
        init()
    }

    private fun init() {
        // If the layout lacks this view, the safe call skips the listener and only an outside
        // touch can close the dialog.
        findViewById<ViewGroup>(R.id.chit_rl_dialog_close)?.setOnClickListener {
            dismiss()
        }
    }
}
