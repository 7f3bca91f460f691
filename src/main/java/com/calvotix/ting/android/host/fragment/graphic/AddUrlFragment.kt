/*
 * Lets the user enter or edit a URL, prefilled from link, and passes it on only after the server
 * accepts it. The save button is enabled only while the field has text. Saving sends the field's
 * text to CommonRequestM.checkUrl behind a progress dialog. The URL reaches the OnUrlSave listener
 * and the page closes only when the first entry of linkPermitted equals the text exactly;
 * otherwise the server message is shown as a toast. Register the listener with setOnUrlSave before
 * the user saves.
 */
package com.calvotix.ting.android.host.fragment.graphic

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.calvotix.ting.android.host.fragment.BasePageFragment
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.calvotix.ting.android.host.model.base.CommonResponse
import com.calvotix.ting.android.host.model.graphic.CheckUrlModel
import com.calvotix.ting.android.host.util.view.SoftInputUtil
import com.calvotix.ting.android.host.view.notifybar.NotifyBar
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack

class AddUrlFragment(var link: String) : BasePageFragment(), View.OnClickListener {

    lateinit var mEt: EditText
    lateinit var mTvSave: TextView
    /**
     * Nullable; if no listener is set, an accepted URL is dropped but the page still closes.
     */
    var mOnUrlSave: OnUrlSave? = null

    override fun loadData() {

    }

    override fun onClick(v: View?) {

        val id = v?.id

        when (id) {

            R.id.tv_cancle_url -> finishFragment()

            R.id.tv_save_url -> {
                showProgressDialog()
                CommonRequestM.checkUrl(arrayOf(mEt.text.toString()), object : IDataCallBack<CommonResponse<CheckUrlModel>> {
                    override fun onSuccess(model: CommonResponse<CheckUrlModel>?) {
                        hideProgressDialog()
                        // Only the first permitted entry is compared, and it must match character
                        // for character. For example, "a.com" against "a.com/" fails and shows the
                        // toast.
                        if (model?.data != null && model.data.linkPermitted != null && model.data.linkPermitted!!.size > 0) {
                            //拿第一个判断
                            if (mEt.text.toString() == model.data.linkPermitted!![0]) {
                                mOnUrlSave?.onUrlSave(mEt.text.toString())
                                finishFragment()
                            } else {
                                NotifyBar.showToast("" + model.msg)
                            }
                        } else {
                            NotifyBar.showToast("" + model?.msg)
                        }
                    }

                    override fun onError(code: Int, message: String?) {
                        hideProgressDialog()
                        // Code 442 shows the server's own message; every other error shows a fixed
                        // retry prompt.
                        if (code == 442) {
                            NotifyBar.showToast("" + message)
                        } else {
                            NotifyBar.showToast("请求失败，请重试")
                        }
                    }
                })
            }

            else -> {

            }
        }


    }

    override fun onStop() {
        super.onStop()
        // Hides the keyboard whenever the page stops, so it does not stay open after the page
        // leaves view.
        SoftInputUtil.hideSoftInput(mActivity)
    }

    override fun initUi(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.tv_cancle_url).setOnClickListener(this)
        mTvSave = findViewById(R.id.tv_save_url)
        mTvSave.setOnClickListener(this)
        mEt = findViewById(R.id.et_url)
        mEt.setText(link)
        // The watcher is attached after setText, so a prefilled link leaves save disabled until
        // the user edits the field.
        mTvSave.isEnabled = false

        mEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Clearing the field disables save again.
                mTvSave.isEnabled = !TextUtils.isEmpty(s.toString())
            }
        })
    }

    override fun getContainerLayoutId(): Int {
        return R.layout.fm_add_url
    }

    fun setOnUrlSave(onUrlSave: OnUrlSave) {
        mOnUrlSave = onUrlSave
    }

    interface OnUrlSave {
        fun onUrlSave(url: String)
    }


}
