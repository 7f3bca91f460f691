/*
 * Lists the room sync options and lets the user switch the room's sync type. The fragment gets the
 * current type and the option list from its creator, the inner adapter renders one row per option,
 * and a row tap posts the chosen type to the server through requestSyncType. Only a response with
 * ret 0 reports the new type and its text through OnItemClickListener and closes the page. The
 * listener must be set before a tap, or the change goes unreported. roomSyncType is read only when
 * rows are bound and is not updated after a change.
 */
package com.ximalaya.ting.android.host.fragment.user

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ximalaya.ting.android.framework.view.notifybar.NotifyBar
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.fragment.BasePageFragment
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.ximalaya.ting.android.host.model.user.RoomSyncModel
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack

class RoomSyncFragment(var roomSyncType: Int, val distributeItemList: List<RoomSyncModel.DistributeItemList>): BasePageFragment(), View.OnClickListener {

    private lateinit var backButton: ImageView
    private lateinit var recyclerView: RecyclerView
    private var selectIconFirst : ImageView? = null
    private var selectIconSecond: ImageView? = null
    private var selectIconThird: ImageView? = null

    //用于返回修改后的同步类型
    interface OnItemClickListener{
        fun onItemClick(type: Int, msg: String)
    }

    private var itemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        itemClickListener = onItemClickListener
    }

    override fun loadData() {

    }

    override fun getContainerLayoutId(): Int {
        return R.layout.host_fra_room_sync
    }

    override fun initUi(savedInstanceState: Bundle?) {
        backButton = findViewById(R.id.host_iv_back)
        backButton.setOnClickListener(this)

        recyclerView = findViewById<RecyclerView>(R.id.host_rcv_room_sync)
        recyclerView.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)

        recyclerView.adapter = RoomSyncAdapter(mContext, distributeItemList)




    }

    /**
     * Binds each DistributeItemList entry to a row. Each row gets its text, a check icon when its
     * type equals roomSyncType, and a divider on every row except the last.
     */
    inner class RoomSyncAdapter(context: Context ,val itemList:List<RoomSyncModel.DistributeItemList>) :
        RecyclerView.Adapter<RoomSyncAdapter.ItemViewHolder>() {

        inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val itemLayout: LinearLayout = itemView.findViewById(R.id.host_ll_item_room_sync)
            val itemText: TextView = itemView.findViewById(R.id.host_tv_item_room_sync)
            val itemIcon: ImageView = itemView.findViewById(R.id.host_iv_item_room_sync)
            val itemDivider: View = itemView.findViewById(R.id.host_view_item_room_sync)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val itemView = LayoutInflater.from(context).inflate(R.layout.host_item_room_sync,parent,false)
            return ItemViewHolder(itemView)
        }

        override fun getItemCount(): Int {
            return itemList.size
        }

        //添加点击事件
        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            // The click reads the entry at the bound position, and the list is never changed here,
            // so tapping row 2 posts itemList[2].distributeType.
            holder.itemLayout.setOnClickListener{
                val distributeType = itemList[position].distributeType
                val distributeText = itemList[position].distributeText
                requestSyncType(distributeType, distributeText)
            }
            if(roomSyncType == itemList[position].distributeType){
                holder.itemIcon.visibility = View.VISIBLE
            } else {
                holder.itemIcon.visibility = View.GONE
            }
            holder.itemText.text = itemList[position].distributeText
            // With three items, positions 0 and 1 show a divider and position 2 hides it, so no
            // line trails the last row.
            if(position == itemList.size-1){
                holder.itemDivider.visibility = View.GONE
            } else {
                holder.itemDivider.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 请求修改同步方式，修改成功后返回
     */
    private fun requestSyncType(type: Int, msg: String) {
        // The progress dialog stays up until one of the callbacks hides it.
        showProgressDialog()
        CommonRequestM.postRoomSyncType(type, object: IDataCallBack<com.ximalaya.ting.android.host.model.base.CommonResponse<String>>{
            override fun onSuccess(response : com.ximalaya.ting.android.host.model.base.CommonResponse<String>?) {
                // If the page can no longer update its UI, the result is dropped, and so are the
                // listener call and finishFragment.
                if (!canUpdateUi()){
                    return
                }
                hideProgressDialog()
                response?.let{
                    // A nonzero ret hides the progress dialog but leaves the page open, with the
                    // old selection and no message.
                    if(response.ret == 0){
                        //type是修改后的同步类型，msg是修改后的同步类型字符串
                        itemClickListener?.onItemClick(type, msg)
                        finishFragment()
                    }
                }
            }

            override fun onError(code: Int, message: String) {
                hideProgressDialog()
                NotifyBar.showToast(message)
            }

        })

    }

    override fun onClick(v: View?) {
        // Compares the clicked view with backButton, so only the back icon closes the page here.
        when(v){
            backButton ->{ finishFragment() }
        }
    }
}
