/*
 * A fragment that uses the chitchat room layout as its container and otherwise does nothing:
 * creation only calls the base class, and data loading and UI setup are empty.
 */
package com.ximalaya.chitchat.fragment.room

import android.os.Bundle

import com.calvotix.ting.android.host.fragment.BaseFragment2
import com.ximalaya.ting.android.main.R

class TestFragment : BaseFragment2() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun loadData() {

    }

    override fun getContainerLayoutId(): Int {
        return R.layout.live_chitchat_layout_room
    }

    override fun initUi(savedInstanceState: Bundle?) {
    }
}
