package com.ximalaya.ting.android.host.util

import android.view.View
import android.view.Window
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import androidx.fragment.app.Fragment
import com.ximalaya.ting.android.framework.manager.StatusBarManager
import com.ximalaya.ting.android.host.fragment.BaseFragment2
import com.ximalaya.ting.android.host.fragment.other.BaseDialogFragment

/**
 * Helpers for dialog fragments, called as DialogFragmentUtil.x(...) from Kotlin and Java.
 */
object DialogFragmentUtil {

    /**
     * A null window does nothing. Transparency is applied before choosing visibility; when hide is
     * true, darkStatusBar is ignored. darkStatusBar goes to StatusBarManager.setStatusBarColor.
     */
    @JvmStatic
    fun fitStatusBar(window: Window?, darkStatusBar: Boolean = false, hide: Boolean = false) {
        window?.run {
            StatusBarManager.canChangeColor(this)
            StatusBarManager.transparencyBar(this)
            if (hide){
                StatusBarManager.hideStatusBar(this,true)
            } else {
                StatusBarManager.hideStatusBar(this,false)
                StatusBarManager.setStatusBarColor(this,darkStatusBar)
            }
        }
    }

    @JvmStatic
    fun shrinkDismiss(dialog: BaseDialogFragment<*>?, locationView: View?) {
        if(dialog == null || locationView == null)return
        dialog.run {
        // Posted so locationView has been laid out, and its width, height and screen position are not
        // still zero.
        locationView.post {
            val location = IntArray(2)
            locationView.getLocationOnScreen(location)
            val viewLocation = IntArray(2)
            view?.getLocationOnScreen(viewLocation)
            val centerX = location[0] - viewLocation[0] + locationView.width / 2f
            val centerY = location[1] - viewLocation[1] + locationView.height / 2f
            // The pivot is the center of locationView, relative to the dialog's root view. For example, a
            // 100x40 view at (20, 300) with the root view at (0, 0) gives a pivot of (70, 320).
            val scaleAnimation = ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, centerX, centerY).apply {
                this.duration = 500L
                interpolator = AccelerateDecelerateInterpolator()
                setAnimationListener(object : Animation.AnimationListener{
                    override fun onAnimationRepeat(animation: Animation) {
                    }

                    // The view is hidden before dismissing, so the zero-scale frame does not snap back
                    // to full size while the dialog closes.
                    override fun onAnimationEnd(animation: Animation) {
                        view?.visibility = View.GONE
                        dismiss()
                    }

                    override fun onAnimationStart(animation: Animation) {
                    }
                })
            }
            view?.startAnimation(scaleAnimation)
        }
        }
    }

    /**
     * Acts only when the parent is a BaseFragment2. Otherwise the target is not started and the dialog
     * stays open.
     */
    @JvmStatic
    fun startFragmentForDialog(dialog: BaseDialogFragment<*>?, targetFragment: Fragment?) {
        if (dialog == null || targetFragment == null)return
        val parentFragment = dialog.parentFragment
        if (parentFragment is BaseFragment2){
            parentFragment.startFragment(targetFragment)
            dialog.dismiss()
        }
    }
}
