/*
 * Shows a list of room sync choices taken from the constructor and marks the one equal to
 * roomSyncType. Tapping a row posts that row's distributeType to the server while a progress
 * dialog is shown. On a ret of 0, the optional listener gets the type and text and the fragment
 * closes. Errors show the server message as a toast and leave the list open.
 */
package com.calvotix.ting.android.host.fragment.user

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

import com.calvotix.ting.android.host.fragment.BasePageFragment
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.calvotix.ting.android.host.model.base.CommonResponse
import com.ximalaya.ting.android.host.model.user.RoomSyncModel
import com.calvotix.ting.android.host.view.notifybar.NotifyBar
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack

/**
 * 房间同步设置
 */
class RoomSyncFragment(var roomSyncType: Int, val distributeItemList: List<RoomSyncModel.DistributeItemList>) : BasePageFragment(), View.OnClickListener {


    private lateinit var ivBack: ImageView
    private var ivMic: ImageView? = null
    private var ivCreateMic: ImageView? = null
    private var ivClose: ImageView? = null
    /**
     * Assigned in initUi, so it must not be read before the layout is set up.
     */
    private lateinit var rcv: RecyclerView

    override fun getContainerLayoutId(): Int {
        return R.layout.host_fra_room_sync
    }

    override fun initUi(savedInstanceState: Bundle?) {
        ivBack = findViewById(R.id.host_iv_back)
        ivBack.setOnClickListener(this)
        rcv = findViewById(R.id.host_rcv_room_sync)
        rcv.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        // The adapter reads the same list the fragment was constructed with, so rows change only
        // if that list object changes.
        rcv.adapter = RoomSyncAdapter(mContext, distributeItemList)
    }

    /**
     * Empty because all rows arrive through the constructor and no fetch is needed.
     */
    override fun loadData() {
    }

    inner class RoomSyncAdapter(context: Context, val itemList: List<RoomSyncModel.DistributeItemList>) :
            RecyclerView.Adapter<RoomSyncAdapter.RoomSyncHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoomSyncHolder {
            return RoomSyncHolder(LayoutInflater.from(context).inflate(R.layout.host_item_room_sync, parent, false))
        }

        override fun onBindViewHolder(holder: RoomSyncHolder, position: Int) {
            // Each row's click posts that row's type and text, read from itemList at the position
            // bound here.
            holder.llBg.setOnClickListener {
                val distributeType: Int = itemList[position].distributeType
                val distributeText: String = itemList[position].distributeText
                postRoomTypeSync(distributeType, distributeText)
            }

            // Only rows whose distributeType equals roomSyncType show the check icon. roomSyncType
            // is not changed by a click, since the fragment closes on success instead.
            if (roomSyncType == itemList[position].distributeType) {
                holder.iv.visibility = View.VISIBLE
            } else {
                holder.iv.visibility = View.GONE
            }

            holder.tv.text = (itemList[position].distributeText)
            // This hides the divider under the last row; with 3 items, only position 2 hides it.
            if (position == itemList.size - 1) {
                holder.view.visibility = View.GONE
            } else {
                holder.view.visibility = View.VISIBLE
            }
        }

        override fun getItemCount(): Int {
            return itemList.size
        }

        inner class RoomSyncHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val llBg: LinearLayout = itemView.findViewById(R.id.host_ll_item_room_sync)
            val tv: TextView = itemView.findViewById(R.id.host_tv_item_room_sync)
            val iv: ImageView = itemView.findViewById(R.id.host_iv_item_room_sync)
            val view: View = itemView.findViewById(R.id.host_view_item_room_sync)
        }
    }


    interface OnItemClickListener {
        fun onItemClick(type: Int, msg: String)
    }

    /**
     * Optional; when it is unset, a successful sync only closes the fragment.
     */
    private var mOnItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        mOnItemClickListener = onItemClickListener
    }

    override fun onClick(v: View?) {
        if (v == ivBack) {
            finishFragment()
        }
    }

    /**
     * Sends the chosen type through CommonRequestM.postRoomSyncType and reports back to the
     * fragment through the callback below.
     */
    private fun postRoomTypeSync(syncType: Int, msg: String) {
        showProgressDialog()
        CommonRequestM.postRoomSyncType(syncType, object : IDataCallBack<CommonResponse<String>> {
            override fun onSuccess(result: CommonResponse<String>?) {
                // Once the fragment can no longer update its UI, the response is dropped before
                // any dialog or listener call.
                if (!canUpdateUi()) {
                    return
                }
                hideProgressDialog()
                // A null result or a non-zero ret hides the dialog but keeps the fragment open
                // without a message.
                if (result != null && result.ret == 0) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener!!.onItemClick(syncType, msg)
                    }
                    finishFragment()
                }
            }

            // The fragment stays open on error, so the user can tap a row again.
            override fun onError(code: Int, message: String) {
                hideProgressDialog()
                NotifyBar.showToast(message)
            }
        })
    }
}
