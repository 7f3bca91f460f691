/*
 * Binds a list of recommended users to follow-suggestion rows in a RecyclerView, showing name,
 * avatar, an optional signature and a follow button whose selected state and label come from each
 * user's isFollowing flag. Tapping the button logs a click trace and sends a follow-state change
 * request, while tapping the row passes the user to the registered OnItemClickListener. A follow
 * change appears only after the owner calls notifyItemRefresh, which writes the new flag into the
 * shared list and rebinds that row.
 */
package com.ximalaya.ting.android.myclub.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.calvotix.ting.android.host.view.UserNameImageView
import com.ximalaya.chitchat.model.RecommendUsers
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.opensdk.util.McLogger
import com.ximalaya.ting.android.xmtrace.XMTraceApi

class GuideFollowAdapter(var mContext: Context, var mRoomId: Long, var mList: List<RecommendUsers.Users>) : RecyclerView.Adapter<GuideFollowAdapter.MyHolder>() {

    private var myOnItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        return MyHolder(LayoutInflater.from(mContext).inflate(R.layout.chit_item_guide_follow, parent, false))
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val data = mList[position]
        holder.tvName.text = data.realName
        // The signature is hidden when it is null or empty and shown otherwise; both branches set
        // visibility because a recycled holder may still be hidden from an earlier user.
        if (TextUtils.isEmpty(data.personalSignature)) {
            holder.tvSignature.visibility = View.GONE
        } else {
            holder.tvSignature.text = data.personalSignature
            holder.tvSignature.visibility = View.VISIBLE
        }
        holder.ivAvatar.displayUserInfo(data.validSmallAvatar, data.realName)
        holder.tvFollow.isSelected = data.isFollowing
        holder.tvFollow.text = if (data.isFollowing) "已关注" else "关注"
        holder.tvFollow.setOnClickListener {
            val state = if (data.isFollowing) "已关注" else "关注"
            XMTraceApi.Trace()
                    .click(68111)
                    .put("item", if (!data.isFollowing) "关注" else "已关注")
                    .put("currPage", "房间详情页-关注弹窗")
                    .createTrace()
            McLogger.debugLog("房间强化需求：埋点：68111，item=$state")
            // The request passes no callback, and this handler does not change data.isFollowing,
            // so the button keeps its old label until notifyItemRefresh updates it.
            CommonRequestM.changeUserFollowState(data.uid, !data.isFollowing, null)
        }

        // lastTime lives in this bind call, so the 500 ms guard resets whenever the row is
        // rebound; with taps at 1000, 1300 and 1600 ms, the first fires, 1300 is dropped (300 ms),
        // and 1600 fires (600 ms since the last accepted tap).
        var lastTime = 0L
        holder.llRoot.setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - lastTime > 500) {
                lastTime = now
                myOnItemClickListener?.onItemClick(data)
            }
        }
    }

    override fun getItemCount(): Int = mList.size

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this@GuideFollowAdapter.myOnItemClickListener = onItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(data: RecommendUsers.Users)
    }

    /**
     * An index outside 0 until size is ignored; mList is a read-only List, but its elements are
     * mutable, so the flag is changed in place.
     */
    fun notifyItemRefresh(index: Int, isFollowing: Boolean) {
        if (mList.size > index && index >= 0) {
            mList[index].isFollowing = isFollowing
            notifyItemChanged(index)
        }
    }

    inner class MyHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName: TextView = view.findViewById(R.id.chit_tv_name_item)
        val ivAvatar: UserNameImageView = view.findViewById(R.id.chit_iv_avatar_item)
        var tvFollow: TextView = view.findViewById(R.id.chit_tv_follow_item)
        var tvSignature: TextView = view.findViewById(R.id.chit_tv_signature_item)
        var llRoot: LinearLayout = view.findViewById(R.id.chit_ll_item_guide_follow)
    }
}
