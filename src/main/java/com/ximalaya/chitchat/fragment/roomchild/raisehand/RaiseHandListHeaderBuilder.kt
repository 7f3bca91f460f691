/*
 * Builds a bottom-sheet header that shows the current raise-hand permission mode and a setting
 * button that calls onClickSetting. init binds the views, paints a white background rounded only
 * at the top, and fills the label through updateContent with type 1. onShow lets the dialog window
 * extend into display cutouts on Android P and later.
 */
package com.ximalaya.chitchat.fragment.roomchild.raisehand

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.core.view.ViewCompat

import com.ximalaya.chitchat.bottomsheetpack.interfaces.ContentBuilder
import com.ximalaya.chitchat.bottomsheetpack.util.dp2px
import com.ximalaya.chitchat.bottomsheetpack.util.listenToUpdate
import com.ximalaya.ting.android.main.R

class RaiseHandListHeaderBuilder(
        raiseType: Int,
        private val onClickSetting: () -> Unit
) : ContentBuilder() {

    /**
     * The delegate is given type 1, the same type that updateContent checks before it rewrites the
     * label.
     */
    var raiseType: Int by listenToUpdate(raiseType, this, 1)

    private val bgRadius: Float by lazy {
        context.dp2px(16f).toFloat()
    }

    private lateinit var mRaiseType: TextView

    override fun getLayoutRes(): Int = R.layout.chitchat_layout_raise_hand_list_header

    override fun init(view: View) {
        dialog.setImmersionStatusBar(false)
        dialog.headerView.setBackgroundColor(Color.TRANSPARENT)

        mRaiseType = view.findViewById(R.id.live_chitchat_raise_role)
        view.findViewById<TextView>(R.id.live_chitchat_raise_setting)
                .setOnClickListener { onClickSetting() }

        val drawable = GradientDrawable()
        drawable.setColor(Color.WHITE)
        // The values are x/y radius pairs for top-left, top-right, bottom-right and bottom-left,
        // so only the two top corners are rounded, by 16dp.
        drawable.cornerRadii = floatArrayOf(
                bgRadius, bgRadius,
                bgRadius, bgRadius,
                0f, 0f, 0f, 0f
        )

        ViewCompat.setBackground(view, drawable)

        // This runs after mRaiseType is assigned; updateContent reads that lateinit field and
        // would throw if it were called first.
        updateContent(1, null)
    }

    override fun onShow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            dialog?.dialog?.let { dialog ->
                val attr = dialog.window?.attributes
                attr?.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                // Assigning the attributes back to the window is what applies the changed cutout
                // mode.
                dialog.window?.attributes = attr
            }
        }
    }

    override fun updateContent(type: Int, data: Any?) {
        if (type == 1) {
            // Modes 1, 2 and 3 read as anyone may raise a hand, only people the speakers follow
            // may, and raising is disabled; any other value blanks the label.
            mRaiseType.text = when (raiseType) {
                1 -> "所有人可举手"
                2 -> "发言者关注的人可举手"
                3 -> "禁止举手"
                else -> ""
            }
        }
    }

}
