/*
 * Entry page for teenager mode. Its open button starts TeenagerSetPwdFragment and passes this
 * page's own close as the callback to run once password setup is done.
 */
package com.calvotix.ting.android.host.fragment.teenager

import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.calvotix.ting.android.host.fragment.BasePageFragment
import com.ximalaya.ting.android.host.R

class TeenagerFragment : BasePageFragment() {

    lateinit var mIvBack: ImageView
    lateinit var mTvOpen: TextView

    override fun initUi(savedInstanceState: Bundle?) {
        mIvBack = findViewById(R.id.host_iv_back)
        mTvOpen = findViewById(R.id.tv_open_teenager_mode)
        mIvBack.setOnClickListener {
            finishFragment()
        }
        mTvOpen.setOnClickListener {
            startFragment(TeenagerSetPwdFragment(::close))
        }
    }

    override fun getContainerLayoutId() = R.layout.host_fra_teenager_mode

    override fun loadData() {
    }

    override fun getBackgroundColor() = Color.parseColor("#ffffff")

    /**
     * Handed to TeenagerSetPwdFragment as a function reference, so the password flow can finish
     * this entry page too.
     */
    fun close() {
        finish()
    }
}
