/*
 * Second step of setting a teenager-mode password, where the user re-enters the code and it is
 * compared with the pwd handed in by the previous screen. On a match it turns the mode flag on,
 * saves the code as the stored password, runs closeFunction and closes itself. On a mismatch it
 * shows a toast and stays open. Completing the input and pressing the keyboard's done key both
 * trigger the confirm button's click handler, which is the only place the check happens.
 */
package com.calvotix.ting.android.host.fragment.teenager

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.calvotix.ting.android.host.fragment.BasePageFragment
import com.calvotix.ting.android.host.util.view.SoftInputUtil
import com.calvotix.ting.android.host.view.VerifyCodeInputView
import com.calvotix.ting.android.host.view.notifybar.NotifyBar
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.util.view.KeyboardAdjustHelper
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil

class TeenagerConfirmPwdFragment(var pwd: String, var closeFunction: () -> Unit) : BasePageFragment(), VerifyCodeInputView.IInputStateListener {

    lateinit var mInputView: VerifyCodeInputView
    lateinit var mBtnConfirm: ImageView

    override fun initUi(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.host_iv_back).setOnClickListener {
            finishFragment()
        }
        mInputView = findViewById(R.id.host_input_area)
        mBtnConfirm = findViewById(R.id.host_iv_ok_input)
        mBtnConfirm.setOnClickListener {
            val completeString = mInputView.completeString
            // An empty code does nothing, so an early tap on confirm neither saves nor warns.
            if (!TextUtils.isEmpty(completeString)) {
                if (completeString == pwd){
                    MMKVUtil.getInstance().saveBoolean("key_chit_teenager_open", true)
                    MMKVUtil.getInstance().saveString("key_chit_teenager_pwd", completeString)
                    // closeFunction runs before this page finishes. In the flow started from
                    // TeenagerFragment it is that page's close(), which calls finish() there.
                    closeFunction()
                    finishFragment()
                } else {
                    NotifyBar.showToast("两次输入密码不一致")
                }
            }
        }
        val helper = KeyboardAdjustHelper.with(mActivity).customChildToRaiseUp(mBtnConfirm)
        val view = findViewById<ViewGroup>(R.id.host_content_teenager)
        helper.startAutoAdjust(view)

        mInputView.setInputStateListener(this)
        mInputView.innerEditText?.requestFocus()
        doAfterAnimation {
            SoftInputUtil.showSoftInput(mContext, mInputView.innerEditText)
        }
    }

    override fun getContainerLayoutId() = R.layout.host_fra_teenager_confirm_pwd

    override fun loadData() {
    }

    override fun onStateChanged(isComplete: Boolean, result: String?) {
        // The button is dimmed until the code is full. A full code submits itself, so the two
        // entries are compared as soon as the last digit is typed.
        mBtnConfirm.alpha = if (isComplete) 1f else 0.3f
        if (isComplete) {
            mBtnConfirm.callOnClick()
        }
    }

    override fun onKeyboardDoneClick(result: String?) {
        mBtnConfirm.callOnClick()
    }

    override fun getBackgroundColor() = Color.parseColor("#ffffff")

    override fun onStop() {
        super.onStop()
        // Keeps the keyboard from staying open after this page is covered or closed.
        SoftInputUtil.hideSoftInput(mContext, mInputView.innerEditText)
    }
}
