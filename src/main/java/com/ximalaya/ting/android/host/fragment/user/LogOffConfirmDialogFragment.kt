/*
 * Dialog that asks the user to retype a phrase before it opens the account cancellation web page.
 * The phrase to type is the edit text's own hint, so the check needs no separate constant. A
 * mismatch shows a failure toast and keeps the dialog open.
 */
package com.ximalaya.ting.android.host.fragment.user

import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.view.notifybar.NotifyBar
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.activity.MainActivity
import com.ximalaya.ting.android.host.fragment.other.BaseDialogFragmentNew
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment
import com.ximalaya.ting.android.opensdk.constants.BaseConstants

class LogOffConfirmDialogFragment : BaseDialogFragmentNew(), View.OnClickListener{
    companion object{
        fun newInstance(): LogOffConfirmDialogFragment{
            return LogOffConfirmDialogFragment()
        }
    }

    private lateinit var valueEditText: EditText

    override fun getLayoutResId(): Int {
        return R.layout.host_dialog_logoff_confirm_input
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        valueEditText = findViewById(R.id.host_et_value)
        findViewById<View>(R.id.host_tv_cancel).setOnClickListener(this)
        findViewById<View>(R.id.host_tv_confirm).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.host_tv_cancel -> dismiss()
            R.id.host_tv_confirm ->{
                val inputString = valueEditText.text.toString()
                // The input must match the hint exactly, including case, and empty input always
                // fails.
                if(inputString.isNullOrEmpty() || inputString != valueEditText.hint.toString()){
                    NotifyBar.showFailToast("请按照弹窗提示填写正确的文案")
                    return
                }
                // environmentId 1 picks the first host and any other value picks the second. The
                // from parameter is fixed and v is the current time in milliseconds, so every open
                // yields a different query string.
                val url = "${if(BaseConstants.environmentId == 1){
                    "https://m.app.example/account-cancellation/index.html"
                } else{
                    "http://static2.test.app.example/yx/account-cancellation/last/dist/index.html"
                }}?from=myclub&v=${System.currentTimeMillis()}"
                val webViewFragment = NativeHybridFragment.newInstance(url, true)
                // The page is pushed only when the main activity is a MainActivity, but the dialog
                // is dismissed either way.
                if(BaseApplication.getMainActivity() is MainActivity){
                    (BaseApplication.getMainActivity() as MainActivity).startFragment(webViewFragment)
                }
                dismiss()
            }
            else ->{}
        }
    }
}
