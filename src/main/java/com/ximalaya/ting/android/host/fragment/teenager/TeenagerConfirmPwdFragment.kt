/*
 * Second step of turning teenager mode on. The user re-enters a password, which is checked against
 * the one passed in from the first step. On a match, key_chit_teenager_open is set to true, the
 * password is stored under key_chit_teenager_pwd, closeFunction runs and this page finishes. A
 * full code or the keyboard's done key runs the same check as the confirm button.
 */
package com.ximalaya.ting.android.host.fragment.teenager

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.ximalaya.ting.android.framework.arouter.utils.TextUtils
import com.ximalaya.ting.android.framework.util.KeyboardAdjustHelper
import com.ximalaya.ting.android.framework.view.notifybar.NotifyBar
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.fragment.BasePageFragment
import com.ximalaya.ting.android.host.util.view.SoftInputUtil
import com.ximalaya.ting.android.host.view.VerifyCodeInputView
import com.ximalaya.ting.android.xmlymmkv.util.SharedPrefsManager

/**
 * password is the first entry that the re-entry must equal. closeFunction is called after the new
 * state is saved and before this page finishes.
 */
class TeenagerConfirmPwdFragment(var password : String, var closeFunction : () -> Unit) : BasePageFragment(), VerifyCodeInputView.IInputStateListener {

    lateinit var inputView: VerifyCodeInputView
    lateinit var confirmView : ImageView

    override fun getContainerLayoutId(): Int {
        return R.layout.host_fra_teenager_confirm_pwd
    }

    override fun initUi(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.host_iv_back).setOnClickListener { finishFragment() }
        inputView = findViewById(R.id.host_input_area)
        confirmView = findViewById(R.id.host_iv_ok_input)
        confirmView.setOnClickListener {
            val pwd = inputView.completeString
            // Empty input does nothing.
            if (!TextUtils.isEmpty(pwd)) {
                // For example, if the first step passed "1234" and "1243" is entered, nothing is
                // saved and only the mismatch toast shows.
                if (pwd == password){
                    // Saving the flag and password before closeFunction means
                    // TeenagerCloseFragment later compares against this exact password.
                    SharedPrefsManager.getInstance().saveBoolean("key_chit_teenager_open", true)
                    SharedPrefsManager.getInstance().saveString("key_chit_teenager_pwd", pwd);
                    closeFunction()
                    finishFragment()
                }else {
                    NotifyBar.showToast("两次输入密码不一致")
                }
            }
        }
        val keyboardAdjustHelper = KeyboardAdjustHelper.with(mActivity)
            .customChildToRaiseUp(confirmView)
        keyboardAdjustHelper.startAutoAdjust(findViewById<View>(R.id.host_content_teenager) as ViewGroup)

        inputView.setInputStateListener(this)
        inputView.innerEditText?.requestFocus()
        doAfterAnimation {
            SoftInputUtil.showSoftInput(mContext, inputView.innerEditText)
        }
    }

    override fun onKeyboardDoneClick(code: String?) {
        confirmView.callOnClick()
    }

    /**
     * As on the closing page, filling the last box triggers the check automatically.
     */
    override fun onStateChanged(isFilled: Boolean, result: String?) {
        confirmView.alpha = if (isFilled) 1f else 0.3f
        if (isFilled){
            confirmView.callOnClick()
        }
    }

    override fun onStop() {
        super.onStop()
        SoftInputUtil.hideSoftInput(mContext, inputView.innerEditText)
    }

    override fun getContainerBackgroundColor(): Int {
        return Color.parseColor("#ffffff")
    }

    override fun loadData() {

    }

}
