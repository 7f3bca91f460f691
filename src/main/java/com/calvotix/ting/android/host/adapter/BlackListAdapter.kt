/*
 * Fills blacklist rows from BlackListModel.Records, setting the real name, the nickname and an
 * avatar built from the small logo and the real name. convert binds each row and registers it with
 * the base class's setClickListener. The base class then calls onClick, which forwards the model
 * and position to mOnItemClickListener.
 */
package com.calvotix.ting.android.host.adapter

import android.content.Context
import android.view.View
import android.widget.TextView

import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder
import com.calvotix.ting.android.host.model.black.BlackListModel
import com.calvotix.ting.android.host.view.UserNameImageView
import com.ximalaya.ting.android.host.R

class BlackListAdapter(mContext: Context, mBlackList: List<BlackListModel.Records>) :
    BaseRecyclerAdapter<BlackListModel.Records?>(mContext, mBlackList) {

    /**
     * These hold the same context and list that the constructor also passes to
     * BaseRecyclerAdapter.
     */
    var mContext: Context
    var mBlackList: List<BlackListModel.Records>

    init {
        this.mContext = mContext
        this.mBlackList = mBlackList
    }

    override fun getConvertViewId(viewType: Int): Int {
        return R.layout.host_item_black_list
    }

    override fun convert(
        holder: CommonRecyclerViewHolder?,
        data: BlackListModel.Records?,
        position: Int
    ) {
        if (holder != null) {
            val realName: View? = holder.getView(R.id.host_tv_real_name)
            val nickName: View? = holder.getView(R.id.host_tv_nick_name)
            val logoPic: View? = holder.getView(R.id.host_iv_item_blacklist)
            // A null record skips all three assignments, so the recycled row keeps its old text
            // and avatar. The casts expect a TextView and a UserNameImageView in
            // host_item_black_list.
            if (data != null) {
                (realName as TextView).text = data.realName
            }
            if (data != null) {
                (nickName as TextView).text = data.nickname
            }
            if (data != null) {
                (logoPic as UserNameImageView).displayUserInfo(data.logoPicSmall, data.realName)
            }
            // The whole row is registered for clicks even when data is null, so a null model can
            // reach onClick.
            setClickListener(holder.convertView, data, holder, position)
        }
    }

    override fun onClick(
        view: View?,
        model: BlackListModel.Records?,
        position: Int,
        holder: CommonRecyclerViewHolder?
    ) {
        // With no listener set, a click does nothing.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(view, model, position)
        }
    }
}
