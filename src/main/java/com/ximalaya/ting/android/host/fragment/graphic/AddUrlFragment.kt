/*
 * Shows a page where the user types a link, has it checked on the server and, if it passes, hands
 * it back to the caller. The constructor's link fills the text field in initUi, and the save
 * button stays disabled until the text changes to something non-empty. Tapping save sends the
 * current text to CommonRequestM.checkUrl while a progress dialog shows. Only when the first
 * permitted link in the reply equals the field's text is the registered OnUrlSave called and the
 * page closed. Any other reply, or an error, shows a toast and leaves the page open.
 */
package com.ximalaya.ting.android.host.fragment.graphic

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.ximalaya.ting.android.framework.view.notifybar.NotifyBar
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.fragment.BasePageFragment
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.ximalaya.ting.android.host.model.base.CommonResponse
import com.ximalaya.ting.android.host.model.graphic.CheckUrlModel
import com.ximalaya.ting.android.host.util.view.SoftInputUtil
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack

class AddUrlFragment(
    // The default serves the system's re-creation of the page, which restores the typed text.
    var link: String = "",
) : BasePageFragment(), View.OnClickListener {

    /**
     * Set through setOnUrlSave; when it is null, a passed check closes the page without reporting
     * the link anywhere.
     */
    var urlSaveListener: OnUrlSave? = null

    lateinit var mTvSave: TextView
    lateinit var mEt: EditText


    fun setOnUrlSave(onUrlSave: OnUrlSave) {
        urlSaveListener = onUrlSave
    }

    override fun getContainerLayoutId(): Int {
        return R.layout.fm_add_url
    }

    override fun initUi(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.tv_cancle_url).setOnClickListener(this)
        mTvSave = findViewById(R.id.tv_save_url)
        mTvSave.setOnClickListener(this)
        mEt = findViewById(R.id.et_url)
        mEt.setText(link)
        // Stays off even when link is non-empty, because setText ran before the watcher was added,
        // so only a later edit can enable save.
        mTvSave.isEnabled = false


        mEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any non-empty text, even only spaces, enables save.
                mTvSave.isEnabled = !TextUtils.isEmpty(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.tv_cancle_url) {
            finishFragment()
        } else if (v?.id == R.id.tv_save_url) {
            showProgressDialog()
            CommonRequestM.checkUrl(
                arrayOf(mEt.text.toString()),
                object : IDataCallBack<CommonResponse<CheckUrlModel>> {
                    override fun onSuccess(data: CommonResponse<CheckUrlModel>?) {
                        hideProgressDialog()
                        if (data != null && data.data != null && data.data.linkPermitted != null && data.data.linkPermitted!!.size > 0) {
                            // Compares against the field's text at reply time, so text edited
                            // during the request fails unless it matches again.
                            if (mEt.text.toString() == data.data.linkPermitted!![0]) {
                                urlSaveListener?.onUrlSave(mEt.text.toString())
                                finishFragment()
                            } else {
                                NotifyBar.showToast("" + data.msg)
                            }
                        } else {
                            // When the reply itself is null, the toast reads "null".
                            NotifyBar.showToast("" + data?.msg)
                        }
                    }

                    override fun onError(code: Int, message: String?) {
                        hideProgressDialog()
                        // Only for code 442 is the server's message shown; every other code gets
                        // the same fixed retry prompt.
                        if (code == 442) {
                            NotifyBar.showToast("" + message)
                        } else {
                            NotifyBar.showToast("请求失败，请重试")
                        }
                    }
                })
        }
    }

    override fun onStop() {
        super.onStop()
        // Hides the keyboard whenever the page stops, whether it was closed or only sent to the
        // background.
        SoftInputUtil.hideSoftInput(this@AddUrlFragment)
    }


    override fun loadData() {
    }


    fun clear() {
    }

    /**
     * Receives the exact text that matched the server's first permitted link.
     */
    interface OnUrlSave {
        fun onUrlSave(url: String)
    }

}
