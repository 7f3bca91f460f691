/*
 * Fetches topics for the id given in the arguments and shows them five at a time, with a button
 * that moves to the next five and wraps to the start. All fetched topics stay in dataList, while
 * the adapter holds only the page being shown; currentIndex marks where that page starts. Taps on
 * a topic go to the listener given through setOnItemClickListener. That call must come before
 * initUi, because the adapter receives the listener only once, when the list is set up.
 */
package com.ximalaya.chitchat.fragment.create

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder
import com.calvotix.ting.android.host.fragment.BaseFragment2
import com.ximalaya.chitchat.http.ChitchatCommonRequest
import com.ximalaya.chitchat.model.CreateTopicModel
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack

import kotlin.jvm.JvmStatic

class CreateCategoryFragment : BaseFragment2() {

    private lateinit var mRvCategory: RecyclerView  //话题列表
    private lateinit var mTvChange: TextView   //换一批
    /**
     * Full result of the last successful request; it is cleared and refilled on each success.
     */
    private val dataList = mutableListOf<CreateTopicModel>()
    /**
     * Start of the shown page within dataList; it is not reset when data reloads, so updateData
     * falls back to the first page when it is past the end.
     */
    private var currentIndex = 0
    private lateinit var mAdapter: CreateTopicListAdapter
    private var listener: BaseRecyclerAdapter.OnItemClickListener<CreateTopicModel>? = null

    companion object {
        const val ARG_PARAM_ID = "id"
        /**
         * Page size, used both to advance currentIndex and to slice the page.
         */
        const val ITEM_NUM = 5
        @JvmStatic
        fun newInstance(id: String) =
            CreateCategoryFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM_ID, id)
                }
            }
    }

    override fun getContainerLayoutId(): Int {
        return R.layout.chit_fra_create_category
    }

    override fun initUi(savedInstanceState: Bundle?) {
        mRvCategory = findViewById(R.id.rv_category)
        mTvChange = findViewById(R.id.tv_change)
        initRecycleView()
        // With no data yet, the button retries the request instead of paging. Otherwise it moves
        // one page and wraps: with 12 topics the start goes 0, 5, 10, then 15 is at least 12 and
        // resets to 0.
        mTvChange.setOnClickListener {
            if (dataList.isEmpty()) {
                loadData()
                return@setOnClickListener
            }
            currentIndex += ITEM_NUM
            if (currentIndex >= dataList.count()) currentIndex = 0
            updateData(ITEM_NUM)
        }
    }

    fun setOnItemClickListener(listener: BaseRecyclerAdapter.OnItemClickListener<CreateTopicModel>) {
        this.listener = listener
    }

    private fun initRecycleView() {
        mRvCategory.layoutManager = LinearLayoutManager(mContext)
        mAdapter =  CreateTopicListAdapter(mContext, mutableListOf())
        mRvCategory.adapter = mAdapter
        // This passes the listener stored at this moment; one set later through
        // setOnItemClickListener does not reach this adapter.
        mAdapter.setOnItemClickListener(listener)
    }

    override fun loadData() {
        // The result arrives through the callback; a null list leaves the current topics and page
        // as they were.
        ChitchatCommonRequest.getICreateTopicList(arguments?.getString(ARG_PARAM_ID).toString(), object : IDataCallBack<List<CreateTopicModel>> {
            override fun onSuccess(list: List<CreateTopicModel>?) {
                list?.apply {
                    dataList.clear()
                    dataList.addAll(this)
                    updateData(ITEM_NUM)
                }
            }

            override fun onError(code: Int, message: String) {
                // The isAdded check skips the toast once the fragment is no longer attached.
                if (isAdded) Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show()
            }
        })
    }


    /**
     * 从当前位置取出一批话题显示
     * @param num 每次显示数量
     * */
    private fun updateData(num: Int) {
        // The page is copied into a new list because subList is only a view over dataList, which
        // onSuccess clears and refills.
        val list = mutableListOf<CreateTopicModel>()
        // A start past the end shows the first page, at most num items, so a shorter reload cannot
        // index past the list.
        if (currentIndex >= dataList.size) {
            list.addAll(dataList.subList(0, minOf(num, dataList.size)))
        } else {
            // The end is clamped to the list size: start 10, num 5 and 12 topics give items 10 and
            // 11.
            list.addAll(dataList.subList(currentIndex, if (currentIndex + num >= dataList.count()) dataList.count() else (currentIndex + num)))
        }
        // The adapter's contents are replaced, not appended to.
        mAdapter.clearData()
        mAdapter.addData(list)
    }

    inner class CreateTopicListAdapter(mContext: Context, mList: List<CreateTopicModel>) :
            BaseRecyclerAdapter<CreateTopicModel>(mContext, mList) {
        var mContext: Context = mContext
        var mList: List<CreateTopicModel> = mList

        override fun getConvertViewId(viewType: Int) = R.layout.chit_item_topic

        override fun convert(holder: CommonRecyclerViewHolder?, data: CreateTopicModel?, position: Int) {
            if (holder != null) {
                val tvTopic =  holder.getView<TextView>(R.id.tv_topic)
                if (data != null) {
                    tvTopic.text = data.title
                }
                // Registers the row view with its item and position for click handling.
                setClickListener(holder.convertView, data, holder, position)
            }
        }

        /**
         * Forwards the tap to the listener set on this adapter; nothing happens if none was set.
         */
        override fun onClick(view: View?, model: CreateTopicModel?, position: Int, holder: CommonRecyclerViewHolder?) {
            mOnItemClickListener?.apply {
                onItemClick(view, model, position)
            }
        }
    }
}
