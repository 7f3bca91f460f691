/*
 * Lets the user edit a name on its own page. The starting text comes from the ARG_NAME argument
 * set by newInstance. A text watcher keeps a character count and enables submit only for non-blank
 * text. Submit hands the text to the registered OnNameChangeListener and then closes the page. The
 * soft keyboard is hidden whenever the page stops.
 */
package com.ximalaya.ting.android.host.fragment.graphic

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.fragment.BaseFragment2
import com.ximalaya.ting.android.framework.util.toast.ToastManager
import com.ximalaya.ting.android.host.util.view.SoftInputUtil

class GraphicNameEditFragment : BaseFragment2() {

    lateinit var nameEditText: EditText
    lateinit var countView: TextView
    lateinit var submitView: TextView
    lateinit var backView: android.widget.ImageView
    /**
     * Set through registerNameChangeListener; while null, submit just closes the page without
     * reporting the name.
     */
    var nameChangeListener: OnNameChangeListener? = null


    override fun getContainerLayoutId() = R.layout.host_fm_name_graphic

    override fun initUi(savedInstanceState: Bundle?) {
        countView = findViewById(R.id.tv_count_name)
        backView = findViewById(R.id.main_iv_back)
        // Push the back button below the status bar
        val layoutParams = backView.layoutParams as LinearLayout.LayoutParams
        // setMargins also sets the left, right and bottom margins to zero, whatever the layout
        // gave them.
        layoutParams.setMargins(0, BaseUtil.getStatusBarHeight(mContext), 0, 0)
        backView.setOnClickListener {
            finishFragment()
        }
        nameEditText = findViewById(R.id.host_et_name_graphic)
        // A null bundle gives null and a missing key gives the empty default, and in both cases
        // the field keeps its layout text.
        val name = arguments?.getString(ARG_NAME, "")
        if (!name.isNullOrEmpty()) {
            nameEditText.setText(name)
            // The cursor goes to the end of the prefilled text. The watcher is added only after
            // this, so prefilling does not update the count or the submit state.
            nameEditText.setSelection(name.length)
        }

        nameEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, start: Int, before: Int, count: Int) {
                p0?.let {
                    // Past 10 characters the count stops updating and a toast shows on each
                    // change, but the text is not cut. Typing an 11th character leaves the count
                    // at 10.
                    if (p0.length > 10) {
                        ToastManager.showToast("达到评论字数上限啦")
                    } else {
                        countView.text = "" + p0.length
                    }
                }
                // Whitespace-only text trims to empty, so "   " disables submit.
                submitView.isEnabled = p0!!.trim().isNotEmpty()
            }
        })

        submitView = findViewById(R.id.host_btn_continue)
        submitView.setOnClickListener {
            // Re-checks the enabled state, so only non-blank text is reported.
            if (submitView.isEnabled) {
                nameChangeListener?.onNameChange(nameEditText.text.toString())
                finishFragment()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        SoftInputUtil.hideSoftInput(this@GraphicNameEditFragment)
    }


    override fun loadData() {
    }

    companion object {

        const val ARG_NAME = "name"

        @JvmStatic
        fun newInstance(name: String): GraphicNameEditFragment {

            val f = GraphicNameEditFragment()
            val args = Bundle().apply {
                putString(ARG_NAME, name)
            }
            f.arguments = args

            return f
        }

    }

    /**
     * Replaces any earlier listener, so only one receives the name.
     */
    fun registerNameChangeListener(listener: OnNameChangeListener) {
        nameChangeListener = listener
    }

    interface OnNameChangeListener {
        fun onNameChange(name: String)
    }
}
