/*
 * Lists share destinations as an icon and title taken from each AbstractShareType, using one cell
 * layout. The selected destination is reported to a single IOnShareTypeSelectListener. setListData
 * copies items into listData and refreshes the list. Each bound cell sends its click to
 * onItemClick, which checks the position's range before calling the listener.
 */
package com.ximalaya.ting.android.host.share.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.share.callback.IOnShareTypeSelectListener
import com.ximalaya.ting.android.shareservice.AbstractShareType
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper
import com.ximalaya.ting.android.xmtrace.widget.AbRecyclerViewAdapter

/**
 * des 分享目标列表adapter
 */
class ShareDialogNewAdapter(val listData : ArrayList<AbstractShareType> = ArrayList(), private val textColor:Int? = -1) :
    AbRecyclerViewAdapter<RecyclerView.ViewHolder>() {
    /**
     * Holds at most one listener: addListener overwrites it and removeListener clears it.
     */
    private var mOnShareTypeSelectedListener: IOnShareTypeSelectListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.host_item_share_dialog_new_dst, parent, false)
        return ShareDstViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val abstractShareType = getItem(position)
        if (holder is ShareDstViewHolder && abstractShareType != null) {
            val shareDstViewHolder : ShareDstViewHolder = holder
            shareDstViewHolder.ivDst.setImageResource(abstractShareType.iconResId)
            shareDstViewHolder.tvDst.text = abstractShareType.title
            // Only null skips the color. The default -1 is applied as a color int, which is opaque
            // white.
            if(textColor != null) {
                shareDstViewHolder.tvDst.setTextColor(textColor)
            }
            // The position is captured at bind time, and onItemClick checks it again against the
            // current list size.
            holder.itemView.setOnClickListener {
                onItemClick(position)
            }
            AutoTraceHelper.bindData(holder.itemView, "default", abstractShareType)
        }
    }

    override fun getItem(position: Int): AbstractShareType? {
        // Indexes directly, so the position must lie in 0 until listData.size.
        return listData.get(position)
    }

    override fun getItemCount(): Int {
        return listData.size
    }

    /**
     * Null or empty input is ignored and leaves the current items shown, so this method cannot
     * clear the list.
     */
    fun setListData(list : List<AbstractShareType>?) {
        if(list == null || list.isEmpty()) {
            return
        }
        if(!listData.isEmpty()) {
            listData.clear()
        }
        listData.addAll(list)
        notifyDataSetChanged()
    }

    class ShareDstViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val ivDst: ImageView = itemView.findViewById(R.id.host_iv_share_dst)
        val tvDst: TextView = itemView.findViewById(R.id.host_tv_share_dst)

    }

    /**
     * An out-of-range position or a missing listener makes the click do nothing.
     */
    fun onItemClick(position: Int) {
        if (position < 0 || position >= listData.size) return
        if (mOnShareTypeSelectedListener != null) {
            mOnShareTypeSelectedListener!!.onShareTypeSelected(getItem(position))
        }
    }
    fun addListener(onShareTypeSelectListener: IOnShareTypeSelectListener) {
        this.mOnShareTypeSelectedListener = onShareTypeSelectListener
    }

    fun removeListener() {
        this.mOnShareTypeSelectedListener = null
    }
}
