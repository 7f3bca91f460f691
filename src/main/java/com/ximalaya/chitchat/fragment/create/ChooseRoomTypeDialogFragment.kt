/*
 * Shows a bottom sheet listing room types in a vertical list and reports the one the user taps. It
 * must be built through newInstance, which fills the list and the current selection that
 * onViewCreated reads; otherwise those lateinit fields are unset. A tap clears the selected flag
 * on the item passed in as current, sets it on the tapped item, refreshes the list, hands the item
 * to the listener if one was set, then closes the sheet. The items are the caller's own objects,
 * so these flag changes are visible to the caller.
 */
package com.ximalaya.chitchat.fragment.create

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calvotix.ting.android.host.common.viewutil.recyclerview.BaseRecyclerHolder
import com.calvotix.ting.android.host.common.viewutil.recyclerview.HolderRecyclerAdapter
import com.calvotix.ting.android.host.fragment.other.BaseBottomSheetDialogFragment
import com.calvotix.ting.android.host.view.image.XmImageLoaderView
import com.ximalaya.chitchat.model.create.RoomTypeItem
import com.ximalaya.ting.android.main.R

class ChooseRoomTypeDialogFragment : BaseBottomSheetDialogFragment() {

    /**
     * Its selected flag is cleared on every tap; it is set only by newInstance and is not changed
     * to the tapped item afterwards.
     */
    private lateinit var mCurSelect: RoomTypeItem
    private var mListener: OnChooseListener? = null
    private lateinit var mData: List<RoomTypeItem>

    companion object {
        fun newInstance(listData: List<RoomTypeItem>, select: RoomTypeItem): ChooseRoomTypeDialogFragment {
            val dialog = ChooseRoomTypeDialogFragment()
            dialog.mData = listData
            dialog.mCurSelect = select
            return dialog
        }
    }

    /**
     * Optional; with no listener set, a tap still updates the flags and dismisses the sheet.
     */
    fun setChooseListener(listener: OnChooseListener) {
        mListener = listener
    }

    interface OnChooseListener {
        fun onSelectItem(item: RoomTypeItem)
    }

    override fun getContentViewId(): Int = R.layout.chitchat_dialog_choose_room_type

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val rcv = findViewById<RecyclerView>(R.id.chitchat_rcv)
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        rcv.layoutManager = layoutManager

       // The adapter binds mData directly, so each row's check mark comes from that item's
       // selected flag.
       val adapter = object :HolderRecyclerAdapter<RoomTypeItem, ChooseRoomTypeDialogFragment.VH>(mContext, mData){
            override fun iniTypeAndHolderClazz() {
                // 注册项目布局和holder类
                registerTypeAndHolderClazz(0, R.layout.chitchat_item_room_type, VH::class.java)
            }

            //绑定数据
            override fun onBindDataToViewHolder(vh: VH?, item: RoomTypeItem?, position: Int) {
                if (item == null) return
                vh?.avatar?.load(item.image)
                vh?.name?.text = item.name
                vh?.desc?.text = item.descKey
                // INVISIBLE rather than GONE keeps the check mark's space, so rows line up whether
                // or not they are chosen.
                vh?.choose?.visibility = if (item.selected)  View.VISIBLE else View.INVISIBLE
            }

            // Left empty; taps are handled by the item click listener set below.
            override fun onClick(clickedView: View?, holder: VH?, position: Int, item: RoomTypeItem?) {
            }
        }

        // Flags are changed before notifyDataSetChanged so the redraw shows the new check mark,
        // and the listener runs before dismiss closes the sheet.
        adapter.setRecyclerItemClickListener { _, _, item, _ ->
            mCurSelect.selected = false
            item?.selected = true
            adapter.notifyDataSetChanged()
            item?.let {
                mListener?.onSelectItem(it)
            }
            dismiss()
        }
        rcv.adapter = adapter
    }

    override fun isExpandedOnStart(): Boolean {
        return true
    }


    /**
     * Holds the four views of one row, looked up once when the holder is created; registered above
     * as the holder for view type 0.
     */
    class VH(itemView: View) : BaseRecyclerHolder(itemView) {
        var avatar: XmImageLoaderView = itemView.findViewById(R.id.live_chitchat_iv_room_type_icon)
        var name: TextView = itemView.findViewById(R.id.live_room_type_name_tv)
        var desc: TextView = itemView.findViewById(R.id.live_room_type_desc_tv)
        var choose: ImageView = itemView.findViewById(R.id.live_select_iv)
    }
}
