/*
 * Introduces teenager mode and, when the user taps open, starts password setup with a reference to
 * close, which lets the setup flow finish this page.
 */
package com.ximalaya.ting.android.host.fragment.teenager

import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.fragment.BasePageFragment

class TeenagerFragment : BasePageFragment() {
    lateinit var backView: ImageView
    lateinit var openView : TextView

    override fun getContainerLayoutId(): Int {
        return R.layout.host_fra_teenager_mode
    }

    override fun initUi(savedInstanceState: Bundle?) {
        backView = findViewById(R.id.host_iv_back)
        openView = findViewById(R.id.tv_open_teenager_mode)

        backView.setOnClickListener { finishFragment() }
        openView.setOnClickListener {
            startFragment(TeenagerSetPwdFragment(this::close))
        }
    }

    override fun getContainerBackgroundColor(): Int {
        return Color.parseColor("#ffffff")
    }

    override fun loadData() {

    }

    /**
     * Given to TeenagerSetPwdFragment as a function reference, so that page can end this one
     * without a listener interface.
     */
    fun close() {
        finish()
    }

}
