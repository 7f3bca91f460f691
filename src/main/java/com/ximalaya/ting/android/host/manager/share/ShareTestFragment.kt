/*
 * A debug screen that lists a fixed set of share panels and lets the user lock one of them by its
 * index. The locked index is read from MMKV under one key when the UI is built and kept in
 * selectedTypeIndex. It is written back on every row click. The inner adapter reads that same
 * field in convert, so each rebind ticks only the row whose panel index matches.
 * notifyDataSetChanged after a click refreshes every row.
 */
package com.ximalaya.ting.android.host.manager.share

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.adapter.base.BaseQuickAdapter
import com.ximalaya.ting.android.host.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.android.host.fragment.BaseFragment2
import com.ximalaya.ting.android.host.manager.share.panel.BasePanel1
import com.ximalaya.ting.android.host.manager.share.panel.BasePanel2
import com.ximalaya.ting.android.host.manager.share.panel.BasePanel3
import com.ximalaya.ting.android.host.manager.share.panel.FunctionPanel1
import com.ximalaya.ting.android.host.manager.share.panel.FunctionPanel2
import com.ximalaya.ting.android.host.manager.share.panel.FunctionPanel3
import com.ximalaya.ting.android.host.manager.share.panel.FunctionPanel4
import com.ximalaya.ting.android.host.manager.share.panel.FunctionPanel5
import com.ximalaya.ting.android.host.manager.share.panel.ISharePanel
import com.ximalaya.ting.android.host.manager.share.panel.PicturePanel
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil

class ShareTestFragment : BaseFragment2() {
    private val recyclerView: RecyclerView by lazy { findViewById(R.id.host_recyclerView) }
    /**
     * The order here is the row order. The click handler maps an adapter position back into this
     * list, so the adapter's copy must keep the same order.
     */
    private val panels: List<ISharePanel> = listOf(
        BasePanel1(),
        BasePanel2(),
        BasePanel3(),
        PicturePanel(),
        FunctionPanel1(),
        FunctionPanel2(),
        FunctionPanel3(),
        FunctionPanel4(),
        FunctionPanel5(),
    )
    /**
     * Holds a panel's getIndex() value, not a list position; -1 means no panel is locked.
     */
    private var selectedTypeIndex = -1

    override fun getPageLogicName(): String? {
        return ShareTestFragment::class.java.simpleName
    }

    override fun initUi(savedInstanceState: Bundle?) {
        selectedTypeIndex = MMKVUtil.getInstance()
            .getInt("key_test_share_lock_panel_index", -1)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        val adapter = ShareTestAdapter()
        adapter.setOnItemClickListener { _, view, position ->
            val checkBox: CheckBox = view.findViewById(R.id.checkbox)
            val curType = panels.get(position)
            // A ticked row is cleared to -1, and any other row's index replaces the earlier
            // choice, so at most one panel is locked. For example, tapping an unticked panel whose
            // index is 3 stores 3, and tapping it again stores -1.
            selectedTypeIndex = if (checkBox.isChecked) -1 else curType.getIndex()
            MMKVUtil.getInstance()
                .saveInt("key_test_share_lock_panel_index", selectedTypeIndex)
            adapter.notifyDataSetChanged()
        }
        recyclerView.adapter = adapter

        setTitle("分享面版固化")
    }

    override fun getTitleBarResourceId() = R.id.host_fl_title

    override fun getContainerLayoutId() = R.layout.host_fra_share_test

    override fun loadData() {
    }

    inner class ShareTestAdapter :
        BaseQuickAdapter<ISharePanel, BaseViewHolder>(R.layout.host_item_share_test, panels.toMutableList()) {

        override fun convert(holder: BaseViewHolder, item: ISharePanel) {
            holder.getViewOrNull<CheckBox>(R.id.checkbox)?.isChecked =
                item.getIndex() == selectedTypeIndex
            holder.getViewOrNull<TextView>(R.id.tvName)?.text = "${item.getIndex()}"
        }
    }
}
