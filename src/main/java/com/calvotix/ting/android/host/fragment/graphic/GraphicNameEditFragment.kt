/*
 * Screen for editing a single name: newInstance puts the initial name in the arguments and initUi
 * copies it into the edit field. A text watcher keeps a character counter and the submit button's
 * enabled state in step with the input. Submitting passes the current text to the listener
 * registered through setOnNameChangeListener, then closes the screen. If no listener was set
 * before the user submits, the text is dropped.
 */
package com.calvotix.ting.android.host.fragment.graphic

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.calvotix.ting.android.host.fragment.BaseFragment2
import com.calvotix.ting.android.host.util.ui.ToastUtil
import com.calvotix.ting.android.host.util.view.SoftInputUtil
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.host.R

class GraphicNameEditFragment : BaseFragment2() {
    lateinit var mEt: EditText
    lateinit var mTvCount: TextView
    lateinit var mIvBack: ImageView
    lateinit var mTvSubmit: TextView
     var mOnNameChangeListener: OnNameChangeListener?=null
    override fun initUi(savedInstanceState: Bundle?) {
        mTvCount = findViewById(R.id.tv_count_name)
        mIvBack = findViewById(R.id.main_iv_back)
        // The cast assumes the back icon's parent is a LinearLayout. A top margin equal to the
        // status bar height places the icon just below the bar.
        val lp = mIvBack.layoutParams as LinearLayout.LayoutParams
        lp.setMargins(0,BaseUtil.getStatusBarHeight(mContext),0,0)
        mIvBack.setOnClickListener {
            finishFragment()
        }
        mEt = findViewById(R.id.host_et_name_graphic)
        val name = arguments?.getString(KEY_NAME,"")
        // A missing or empty argument leaves the field blank. Otherwise the cursor is placed after
        // the last character so typing continues the name.
        if(name!=null&&!TextUtils.isEmpty(name)){
            mEt.setText(name)
            mEt.setSelection(name.length)
        }

        mEt.addTextChangedListener(object:TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.apply {
                    // Past 10 characters the counter keeps its last value and a toast is shown
                    // instead; the text itself is not cut. For example, typing an 11th character
                    // leaves the counter at 10.
                    if(length>10){
                        ToastUtil.showToast("达到评论字数上限啦")
                    }else{
                        mTvCount.text = "${length}"
                    }
                }
                // Whitespace-only input such as three spaces trims to length 0 and disables
                // submit.
                mTvSubmit.isEnabled = s?.trim()?.length!!>0
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        mTvSubmit = findViewById(R.id.host_btn_continue)
        mTvSubmit.setOnClickListener {
            // The listener receives the untrimmed text, so leading or trailing spaces are passed
            // through.
            if(mTvSubmit.isEnabled){
                mOnNameChangeListener?.onNameChange(mEt.text.toString())
                finishFragment()
            }
        }
    }

    override fun getContainerLayoutId(): Int {
        return R.layout.host_fm_name_graphic
    }

    override fun loadData() {
    }

    companion object{


        @JvmStatic
        fun newInstance(name:String):GraphicNameEditFragment{
            val fm = GraphicNameEditFragment()
            val bundle = Bundle()
            bundle.putString(KEY_NAME,name)
            fm.arguments = bundle
            return fm
        }

        const val KEY_NAME = "name"
    }
    fun setOnNameChangeListener(onNameChangeListener: OnNameChangeListener){
        mOnNameChangeListener = onNameChangeListener
    }


    interface OnNameChangeListener{
        fun onNameChange(name:String)
    }

    override fun onStop() {
        super.onStop()
        // Runs whenever the fragment stops, whether it closed by submit or back, so the keyboard
        // does not stay open.
        SoftInputUtil.hideSoftInput(mActivity)
    }

}
