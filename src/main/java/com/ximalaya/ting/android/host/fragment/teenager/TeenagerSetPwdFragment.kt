/*
 * Collects a new teenager-mode password from a code input view and hands it to
 * TeenagerConfirmPwdFragment to be entered again. Input state callbacks drive the confirm button:
 * partial input dims it, and complete input or the keyboard's done key clicks it, so the user
 * seldom taps it. When the confirm page reports success through its callback, close() runs the
 * caller's closeFunction and then finishes this page.
 */
package com.ximalaya.ting.android.host.fragment.teenager

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils
import com.ximalaya.ting.android.framework.util.KeyboardAdjustHelper
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.fragment.BasePageFragment
import com.ximalaya.ting.android.host.util.view.SoftInputUtil
import com.ximalaya.ting.android.host.view.VerifyCodeInputView

class TeenagerSetPwdFragment(var closeFunction:() -> Unit) : BasePageFragment(), VerifyCodeInputView.IInputStateListener {

    lateinit var mInputView: VerifyCodeInputView
    lateinit var mBtnConfirm: ImageView

    override fun loadData() {
    }

    private fun onBackClick(v: View?) {
        finishFragment()
    }

    /**
     * Empty input is ignored, so an early done-key press does nothing. The lambda routes the
     * confirm page's completion back into close().
     */
    private fun onConfirmClick(v: View?) {
        val password = mInputView.completeString
        if (!TextUtils.isEmpty(password)) {
            startFragment(TeenagerConfirmPwdFragment(password) { close()})
        }
    }

    override fun getContainerLayoutId(): Int {
        return R.layout.host_fra_teenager_setpwd
    }

    override fun initUi(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.host_iv_back).setOnClickListener(this::onBackClick)
        mInputView = findViewById<VerifyCodeInputView>(R.id.host_input_area)
        mBtnConfirm = findViewById<ImageView>(R.id.host_iv_ok_input)
        mBtnConfirm.setOnClickListener(this::onConfirmClick)
        // Raises the confirm button above the soft keyboard within the content container.
        KeyboardAdjustHelper.with(mActivity).customChildToRaiseUp(mBtnConfirm)
            .startAutoAdjust(findViewById<View>(R.id.host_content_teenager) as ViewGroup)
        mInputView.setInputStateListener(this)
        mInputView.innerEditText?.requestFocus()
        // Focus is requested first so that the keyboard attaches to the inner edit text when this
        // deferred callback shows it.
        doAfterAnimation {
            showInputKeyboard()
        }
    }

    private fun showInputKeyboard() {
        SoftInputUtil.showSoftInput(mContext, mInputView.innerEditText);
    }

    override fun onDestroyView() {
        super.onDestroyView()
        SoftInputUtil.hideSoftInput(mContext, mInputView.innerEditText)
    }

    override fun onKeyboardDoneClick(password: String?) {
        mBtnConfirm.callOnClick()
    }

    override fun onStateChanged(complete: Boolean, password: String?) {
        // Complete input submits at once, so filling the input goes straight to the confirm page
        // without a tap.
        mBtnConfirm.alpha = if (complete) 1f else 0.3f;
        if (complete) {
            mBtnConfirm.callOnClick()
        }
    }

    override fun getContainerBackgroundColor(): Int {
        return ContextCompat.getColor(mContext, R.color.white)
    }

    fun close(){
        closeFunction()
        finish()
    }
}
