/*
 * Collects a new teenager-mode password through a VerifyCodeInputView and passes the entered
 * string to TeenagerConfirmPwdFragment for confirmation. The confirm image button is the only way
 * forward. A tap on it, a completed input and the keyboard's done action all go through its click
 * handler, which ignores empty input. Passing this::close down lets the confirmation step run
 * closeFunction and finish this page once it is done.
 */
package com.calvotix.ting.android.host.fragment.teenager

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.calvotix.ting.android.host.fragment.BasePageFragment
import com.calvotix.ting.android.host.util.view.SoftInputUtil
import com.calvotix.ting.android.host.view.VerifyCodeInputView
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.util.view.KeyboardAdjustHelper

/**
 * closeFunction runs only through close(), before this page finishes.
 */
class TeenagerSetPwdFragment(
    var closeFunction: () -> Unit
) : BasePageFragment(), VerifyCodeInputView.IInputStateListener {

    /**
     * Both views are assigned in initUi. onStateChanged and onDestroyView read them, so they
     * assume initUi has already run.
     */
    lateinit var mInputView: VerifyCodeInputView
    lateinit var mBtnConfirm: ImageView

    override fun initUi(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.host_iv_back).setOnClickListener { finishFragment() }

        mInputView = findViewById(R.id.host_input_area)
        mBtnConfirm = findViewById(R.id.host_iv_ok_input)
        mBtnConfirm.setOnClickListener {
            val completeString = mInputView.completeString
            if (!TextUtils.isEmpty(completeString)) {
                startFragment(TeenagerConfirmPwdFragment(completeString, this::close))
            }
        }

        // mBtnConfirm is registered with KeyboardAdjustHelper as the child to raise, and
        // adjustment is scoped to the teenager content container.
        KeyboardAdjustHelper.with(mActivity)
            .customChildToRaiseUp(mBtnConfirm)
            .startAutoAdjust(findViewById<View>(R.id.host_content_teenager) as ViewGroup)

        mInputView.setInputStateListener(this)
        mInputView.innerEditText?.requestFocus()

        // Focus is requested first so the keyboard targets the inner edit text, but the keyboard
        // is only shown once the page animation has ended.
        doAfterAnimation { SoftInputUtil.showSoftInput(mContext, mInputView.innerEditText) }
    }

    override fun getContainerLayoutId(): Int {
        return R.layout.host_fra_teenager_setpwd
    }

    override fun loadData() {
    }

    override fun onStateChanged(isComplete: Boolean, result: String?) {
        // A full input shows the button at full opacity and a partial one dims it to 0.3.
        // Completion submits at once without waiting for a tap.
        mBtnConfirm.alpha = if (isComplete) 1f else 0.3f
        if (isComplete) {
            mBtnConfirm.callOnClick()
        }
    }

    /**
     * The done key takes the same path as a tap, so the empty-input check still applies.
     */
    override fun onKeyboardDoneClick(result: String?) {
        mBtnConfirm.callOnClick()
    }

    override fun getBackgroundColor(): Int {
        return ContextCompat.getColor(mContext, R.color.white)
    }

    fun close() {
        closeFunction.invoke()
        finish()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        SoftInputUtil.hideSoftInput(mContext, mInputView.innerEditText)
    }
}
