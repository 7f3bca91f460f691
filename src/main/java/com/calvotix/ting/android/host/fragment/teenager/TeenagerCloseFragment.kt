/*
 * Shows a screen where the user types the teenager-mode password to turn that mode off. The code
 * input reports progress through onStateChanged and onKeyboardDoneClick, and both route to the
 * confirm button's click handler, so every check runs in that one place. When the code matches the
 * stored password, the page clears the stored password and the mode flag, notifies the optional
 * callback, then closes itself. On a mismatch it shows an error toast and stays open.
 */
package com.calvotix.ting.android.host.fragment.teenager

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.calvotix.ting.android.host.fragment.BasePageFragment
import com.calvotix.ting.android.host.manager.XmCheckManager
import com.calvotix.ting.android.host.util.view.SoftInputUtil
import com.calvotix.ting.android.host.view.VerifyCodeInputView
import com.calvotix.ting.android.host.view.notifybar.NotifyBar
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.util.view.KeyboardAdjustHelper
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil

class TeenagerCloseFragment : BasePageFragment(), VerifyCodeInputView.IInputStateListener {

    interface OnCloseTeenagerModeCallback {
        fun onClose()
    }

    lateinit var mInputView: VerifyCodeInputView
    lateinit var mBtnConfirm: ImageView
    private var mOnCloseTeenagerModeCallback: OnCloseTeenagerModeCallback? = null

    override fun initUi(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.host_iv_back).setOnClickListener {
            finishFragment()
        }
        findViewById<TextView>(R.id.host_tv_service).setOnClickListener {
            SoftInputUtil.hideSoftInput(mContext, mInputView.innerEditText)
            XmCheckManager.openXmCustomerServicePage()
        }
        mInputView = findViewById(R.id.host_input_area)
        mBtnConfirm = findViewById(R.id.host_iv_ok_input)
        mBtnConfirm.setOnClickListener {
            val completeString = mInputView.completeString
            // An empty code is ignored silently, so tapping confirm before typing shows no toast.
            if (!TextUtils.isEmpty(completeString)) {
                // The input must equal the password saved under the teenager password key when the
                // teenager mode was turned on.
                if (completeString == MMKVUtil.getInstance().getString("key_chit_teenager_pwd", "")){
                    MMKVUtil.getInstance().saveString("key_chit_teenager_pwd", "")
                    MMKVUtil.getInstance().saveBoolean("key_chit_teenager_open", false)
                    // The callback is optional. If setOnCloseTeenagerModeCallback was never
                    // called, the stored state is still cleared and the page still closes.
                    mOnCloseTeenagerModeCallback?.onClose()
                    finishFragment()
                } else {
                    NotifyBar.showToast("密码错误")
                }
            }
        }
        // Lifts the confirm button above the soft keyboard while the keyboard covers the content
        // container.
        val helper = KeyboardAdjustHelper.with(mActivity).customChildToRaiseUp(mBtnConfirm)
        val view = findViewById<ViewGroup>(R.id.host_content_teenager)
        helper.startAutoAdjust(view)

        mInputView.setInputStateListener(this)
        mInputView.innerEditText?.requestFocus()
        // Focus is requested at once, but the keyboard is shown only after the page's enter
        // animation ends.
        doAfterAnimation {
            SoftInputUtil.showSoftInput(mContext, mInputView.innerEditText)
        }
    }

    override fun getContainerLayoutId() = R.layout.host_fra_teenager_closepwd

    override fun loadData() {
    }

    override fun onStateChanged(isComplete: Boolean, result: String?) {
        // The button stays at 30% opacity until every digit is entered. A complete code submits
        // itself, so a wrong full code shows the toast right away.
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
        // Hides the keyboard whenever the page leaves the foreground, whether it was closed or
        // covered.
        SoftInputUtil.hideSoftInput(mContext, mInputView.innerEditText)
    }

    fun setOnCloseTeenagerModeCallback(onCloseTeenagerModeCallback: OnCloseTeenagerModeCallback) {
        mOnCloseTeenagerModeCallback = onCloseTeenagerModeCallback
    }
}
