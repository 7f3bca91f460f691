/*
 * Turns teenager mode off once the user enters the password stored under key_chit_teenager_pwd. On
 * a match the stored password is cleared, key_chit_teenager_open is set to false, the callback
 * from setCloseCallback runs and the page closes. Filling every box or pressing the keyboard's
 * done key runs the same check as tapping confirm. The service link opens the service centre URL
 * in a web fragment, or shows a failure toast if the URL is empty. The keyboard is shown after the
 * page's entry animation and hidden when the page stops.
 */
package com.ximalaya.ting.android.host.fragment.teenager

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.ximalaya.ting.android.framework.util.KeyboardAdjustHelper
import com.ximalaya.ting.android.framework.view.notifybar.NotifyBar
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.constants.UrlConstants
import com.ximalaya.ting.android.host.fragment.BasePageFragment
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment
import com.ximalaya.ting.android.host.util.view.SoftInputUtil
import com.ximalaya.ting.android.host.view.VerifyCodeInputView
import com.ximalaya.ting.android.xmlymmkv.util.SharedPrefsManager

class TeenagerCloseFragment : BasePageFragment(), VerifyCodeInputView.IInputStateListener {

    /**
     * Optional. When it is unset, a correct password still turns the mode off and closes the page.
     */
    private var closeCallback : OnCloseTeenagerModeCallback ?= null

    lateinit var verifyInput : VerifyCodeInputView
    lateinit var confirmView : ImageView

    fun setCloseCallback(callback: OnCloseTeenagerModeCallback) {
        this.closeCallback = callback
    }

    override fun getContainerLayoutId(): Int {
        return R.layout.host_fra_teenager_closepwd
    }

    override fun initUi(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.host_iv_back).setOnClickListener { finishFragment() }
        findViewById<TextView>(R.id.host_tv_service).setOnClickListener {
            val url = UrlConstants.getServiceCenterUrl()
            if (!TextUtils.isEmpty(url)) {
                // Hides the keyboard for the code input before the web page is pushed over this
                // one.
                SoftInputUtil.hideSoftInput(mContext, verifyInput.innerEditText)
                startFragment(NativeHybridFragment.newInstance(url, true))
            }else {
                NotifyBar.showFailToast("无法跳转，链接为空")
            }
        }
        verifyInput = findViewById(R.id.host_input_area)
        confirmView = findViewById(R.id.host_iv_ok_input)
        confirmView.setOnClickListener {
            val pwd = verifyInput.completeString
            // An empty code is ignored without a message, so tapping confirm before typing does
            // nothing.
            if (!com.ximalaya.ting.android.framework.arouter.utils.TextUtils.isEmpty(pwd)) {
                // The match is an exact string comparison. On a mismatch this code only shows a
                // toast and leaves both stored keys unchanged.
                if (pwd == SharedPrefsManager.getInstance().getString("key_chit_teenager_pwd", "")){
                    // Both keys are written before the callback runs, so the callback already sees
                    // the mode as off.
                    SharedPrefsManager.getInstance().saveString("key_chit_teenager_pwd", "");
                    SharedPrefsManager.getInstance().saveBoolean("key_chit_teenager_open", false);
                    closeCallback?.onClose()
                    finishFragment()
                }else {
                    NotifyBar.showToast("密码错误")
                }
            }
        }
        // Sets the confirm button as the child for KeyboardAdjustHelper to raise and starts it on
        // the page's content container.
        val keyboardAdjustHelper = KeyboardAdjustHelper.with(mActivity)
            .customChildToRaiseUp(confirmView)
        keyboardAdjustHelper.startAutoAdjust(findViewById<View>(R.id.host_content_teenager) as ViewGroup)

        verifyInput.setInputStateListener(this)
        // Focus is requested at once, but showing the keyboard waits for doAfterAnimation.
        verifyInput.innerEditText?.requestFocus()
        doAfterAnimation {
            SoftInputUtil.showSoftInput(mContext, verifyInput.innerEditText)
        }
    }

    override fun onKeyboardDoneClick(code: String?) {
        confirmView.callOnClick()
    }

    /**
     * Confirm is faded to 0.3 until every box is filled. Filling the last box submits at once, so
     * a wrong full code shows the error toast without a tap.
     */
    override fun onStateChanged(isFilled: Boolean, result: String?) {
        confirmView.alpha = if (isFilled) 1f else 0.3f
        if (isFilled){
            confirmView.callOnClick()
        }
    }

    override fun onStop() {
        super.onStop()
        SoftInputUtil.hideSoftInput(mContext, verifyInput.innerEditText)
    }

    override fun getContainerBackgroundColor(): Int {
        return Color.parseColor("#ffffff")
    }

    override fun loadData() {

    }

    interface OnCloseTeenagerModeCallback {
        fun onClose()
    }
}
