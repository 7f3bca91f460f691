/*
 * Shows a fixed list of message items in a vertical RecyclerView; the list travels in as a
 * parcelable list inside the fragment arguments. newInstance packs the list into the arguments
 * bundle, and initUi reads it back, closes the page when it is missing or empty, and otherwise
 * builds the adapter and sets the title. loadData does nothing, so the page shows only the list it
 * was created with.
 */
package com.ximalaya.ting.android.host.push

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.fragment.BaseFragment2
import com.ximalaya.ting.android.host.model.push.HonorMessageBoxBean

class HonorPushMsgBoxFragment : BaseFragment2() {

    companion object {
        /**
         * Create the page through this factory, because initUi looks for the list only under
         * KEY_MSG_LIST in the arguments.
         */
        fun newInstance(msgList: ArrayList<HonorMessageBoxBean>): HonorPushMsgBoxFragment {
            val bundle = Bundle()
            val fragment = HonorPushMsgBoxFragment()
            bundle.putParcelableArrayList(KEY_MSG_LIST, msgList)
            fragment.arguments = bundle
            return fragment
        }

        private const val KEY_MSG_LIST = "key_msg_list"
    }

    private var mRecyclerView: RecyclerView? = null
    private var mAdapter: HonorPushMsgBoxAdapter? = null
    private var mMsgList: ArrayList<HonorMessageBoxBean>? = null

    override fun getContainerLayoutId(): Int {
        return R.layout.host_fra_honor_msg_box
    }

    override fun getPageLogicName(): String {
        return "荣耀推送消息盒子"
    }

    override fun getTitleBarResourceId(): Int {
        return R.id.host_titlebar
    }

    override fun isShowPlayButton(): Boolean {
        return false
    }

    override fun initUi(savedInstanceState: Bundle?) {
        arguments?.let {
            mMsgList = it.getParcelableArrayList(KEY_MSG_LIST)
        }
        // A null or empty list finishes the fragment before initRecyclerView runs, so the adapter
        // is never built for an empty list.
        if (mMsgList == null || mMsgList!!.size == 0) {
            finishFragment()
            return
        }
        initRecyclerView()
        setTitle("未读消息")
    }

    override fun loadData() {

    }

    private fun initRecyclerView() {
        mRecyclerView = findViewById(R.id.host_list_view) as RecyclerView?
        mAdapter = HonorPushMsgBoxAdapter(context, this, mMsgList)
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        mRecyclerView?.let {
            it.layoutManager = layoutManager
            it.adapter = mAdapter
        }
    }
}
