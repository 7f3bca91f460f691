/*
 * Turns a fragment into a borderless dialog whose window fills the screen, and gives subclasses a
 * fixed order of hooks. onCreateDialog builds the dialog and its window. onCreateView inflates
 * getContainerLayoutId and calls initUi, then onViewCreated calls loadData, and onStart applies
 * the darkStatusBar and hideStatusBar flags. The back key and dismissDialog both try customDismiss
 * before falling back to dismiss.
 */
package com.ximalaya.ting.android.host.fragment.other

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.annotation.CallSuper

import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.fragment.BaseFragment2
import com.ximalaya.ting.android.host.util.DialogFragmentUtil

/***
 * 提供dialogFragment的基类
 */
abstract class BaseFullScreenDialogFragment<T : BaseFullScreenDialogFragment<T>> : BaseDialogFragment<T>() {
    protected lateinit var mContentView: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Assigned before initUi so that findViewByID works inside it; calling findViewByID before
        // onCreateView throws, because the lateinit field is still unset.
        mContentView = inflater.inflate(getContainerLayoutId(), container, false)
        initUi()
        return mContentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadData()
    }

    protected fun <V : View> findViewByID(id: Int): V {
        @Suppress("UNCHECKED_CAST")
        return mContentView.findViewById(id)
    }

    abstract fun getContainerLayoutId(): Int

    abstract fun initUi()

    abstract fun loadData()

    override fun onStart() {
        super.onStart()
        DialogFragmentUtil.fitStatusBar(dialog?.window, darkStatusBar(), hideStatusBar())
    }

    protected fun startFragment(fragment: BaseFragment2?) {
        fragment ?: return
        DialogFragmentUtil.startFragmentForDialog(this, fragment)
    }

    protected open fun darkStatusBar(): Boolean {
        return false
    }

    protected open fun hideStatusBar(): Boolean {
        return false
    }

    /**
     * Subclasses that override this must call it, or they lose the show and back-key listeners and
     * the window setup below.
     */
    @CallSuper
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The let yields null when context is null, so the comparison is false and the base dialog
        // is used; otherwise context is non-null, which makes the !! on the next line hold.
        val dialog = if (context?.let { isFullScreenDialog() } == true) {
            Dialog(context!!, R.style.full_screen_dialog)
        } else {
            super.onCreateDialog(savedInstanceState)
        }
        dialog.setOnShowListener(mOnShowListener)
        dialog.setOnKeyListener(mOnKeyListener)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window: Window? = dialog.window
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.decorView.setPadding(0, 0, 0, 0)
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            window.setWindowAnimations(windowAnimation)
        }
        return dialog
    }

    /**
     * 是否展示全屏dialog
     * @return true 展示空白全屏dialog（无阴影），false 默认阴影全屏
     */
    open fun isFullScreenDialog(): Boolean {
        return true
    }

    protected open val windowAnimation: Int
        get() = R.style.host_dialog_window_animation_fade

    /**
     * Property initialisers run at construction, so this and mOnKeyListener are already set when
     * onCreateDialog reads them, even though they are declared below it.
     */
    private val mOnShowListener = DialogInterface.OnShowListener { _: DialogInterface? -> onShow() }

    protected open fun onShow() {

    }

    open fun dismissDialog() {
        // A true result means the subclass closed the dialog itself, so dismiss is skipped.
        if (!customDismiss()) {
            dismiss()
        }
    }

    /**
     * 返回用户自定义的dismiss方式
     * @return true 已执行自定义dismiss，false 未找到自定义dismiss
     */
    protected open fun customDismiss(): Boolean {
        return false
    }

    private val mOnKeyListener = DialogInterface.OnKeyListener { _: DialogInterface?, keyCode: Int, event: KeyEvent? ->
        var consumed = false
        // Both the down and up events of the back key are consumed, but only the up event
        // dismisses, so one press calls dismissDialog once; other keys return false and keep their
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event?.action == KeyEvent.ACTION_UP) {
                dismissDialog()
            }
            consumed = true
        }
        consumed
    }
}
