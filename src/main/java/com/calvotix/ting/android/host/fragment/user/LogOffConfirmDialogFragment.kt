/*
 * Guards account cancellation behind a typed confirmation: the user must enter text identical to
 * the edit field's hint. A match opens the cancellation web page in a NativeHybridFragment on the
 * main activity and closes the dialog. An empty or mismatched entry leaves the dialog open and
 * shows a failure toast. Cancel simply dismisses.
 */
package com.calvotix.ting.android.host.fragment.user

import android.os.Bundle
import android.view.View
import android.widget.EditText

import com.calvotix.ting.android.host.activity.MainActivity
import com.calvotix.ting.android.host.fragment.other.BaseDialogFragmentNew
import com.calvotix.ting.android.host.view.notifybar.NotifyBar
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment
import com.ximalaya.ting.android.opensdk.constants.BaseConstants

class LogOffConfirmDialogFragment : BaseDialogFragmentNew() ,View.OnClickListener{

    companion object {

        /**
         * Creates the dialog with no arguments, so all of its state comes from the layout.
         */
        fun newInstance(): LogOffConfirmDialogFragment {
            val fragment = LogOffConfirmDialogFragment()
            return fragment
        }


    }

    private lateinit var mEtValue :EditText

    override fun getContentViewId(): Int {
        return R.layout.host_dialog_logoff_confirm_input
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mEtValue = findViewById(R.id.host_et_value)
        findViewById<View>(R.id.host_tv_cancel).setOnClickListener(this)
        findViewById<View>(R.id.host_tv_confirm).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.host_tv_cancel ->{
                dismiss()
            }
            R.id.host_tv_confirm ->{
                val inputValue = mEtValue.text.toString()
                if(inputValue.isNotEmpty()) {
                    // The hint doubles as the expected phrase, so changing the layout hint changes
                    // what the user must type.
                    if(inputValue == mEtValue.hint.toString()) {
                        val mUrl =
                            if (BaseConstants.environmentId == 1) "https://m.company.example/account-cancellation/index.html"
                            else "http://static2.test.company.example/yx/account-cancellation/last/dist/index.html"
                        // Appending the current time in milliseconds as v makes each opened
                        // address distinct, while from=myclub is sent unchanged.
                        val accountCanellationFragment = NativeHybridFragment.newInstance("$mUrl?from=myclub&v=" + System.currentTimeMillis(), true)
                        // The page is pushed only when the main activity is a MainActivity, but
                        // the dialog is dismissed either way.
                        if (BaseApplication.getMainActivity() is MainActivity) {
                            (BaseApplication.getMainActivity() as MainActivity).startFragment(accountCanellationFragment)
                        }
                        dismiss()
                        return
                    }
                }
                // Reached for empty input and for any text that differs from the hint, including
                // differences in case.
                NotifyBar.showFailToast("请按照弹窗提示填写正确的文案")
            }
        }
    }

}
