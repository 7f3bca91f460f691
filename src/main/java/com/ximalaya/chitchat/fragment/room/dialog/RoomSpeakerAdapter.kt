/*
 * Wraps each user in a SelectUserMultiModel and shows it as a row with avatar, nickname and select
 * indicator, where a tap toggles that entry's flag. setDataList fills the adapter's own list, bind
 * routes row clicks to onClick, and getSelectItem reads back the users still flagged.
 */
package com.ximalaya.chitchat.fragment.room.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.calvotix.ting.android.host.model.UserMultiModel
import com.ximalaya.ting.android.framework.util.OneClickHelper
import com.ximalaya.ting.android.host.adapter.BaseRecyclerViewAdapter
import com.ximalaya.ting.android.main.R

class RoomSpeakerAdapter : BaseRecyclerViewAdapter<SelectUserMultiModel, RoomSpeakerAdapter.SpeakerViewHolder>() {
    private val mDataList = mutableListOf<SelectUserMultiModel>()

    /**
     * Clears earlier entries and their selection state; every passed user starts selected, so with
     * no taps getSelectItem returns the whole input in order.
     */
    fun setDataList(list: List<UserMultiModel>) {
        mDataList.clear()
        list.forEach {
            val model = SelectUserMultiModel(it)
            model.isSelected = true
            mDataList.add(model)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpeakerViewHolder {
        val mInflater = LayoutInflater.from(parent.context)
        val view = mInflater.inflate(R.layout.chit_item_dialog_room_speaker_item, parent, false)
        return SpeakerViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onClick(view: View?, t: SelectUserMultiModel?, position: Int, holder: SpeakerViewHolder?) {
        if (t == null) return
        // A click rejected by OneClickHelper leaves the flag unchanged.
        if (!OneClickHelper.getInstance().onClick(view)) {
            return
        }
        t.isSelected = !t.isSelected
        notifyItemChanged(position)
    }


    fun getSelectItem() : List<UserMultiModel> {
        // Keeps list order; e.g. three users with the second tapped once yields the first and
        // third.
        return mDataList.filter { it.isSelected }.map { it.user }
    }

    override fun getItem(position: Int): SelectUserMultiModel? {
        // Indexes directly, so a position outside 0 until size throws rather than returning null.
        return mDataList[position]
    }

    override fun onBindViewHolder(holder: SpeakerViewHolder, position: Int) {
        val item = getItem(position) ?: return
        // Rows whose wrapped user is null are left without binding or click listener.
        val user = item.user ?: return
        Glide.with(holder.itemView.context).load(user.avatar)
            .placeholder(R.drawable.host_ic_avatar_default)
            .into(holder.ivAvatar)
        holder.tvUsername.text = user.nickname ?: ""
        holder.ivSelectIndicator.isSelected = item.isSelected
        setClickListener(holder.itemView, item, position, holder)
    }

    class SpeakerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivAvatar: ImageView = view.findViewById(R.id.iv_avatar)
        val ivSelectIndicator: ImageView = view.findViewById(R.id.iv_select_indicator)
        val tvUsername: TextView = view.findViewById(R.id.tv_username)
    }
}
