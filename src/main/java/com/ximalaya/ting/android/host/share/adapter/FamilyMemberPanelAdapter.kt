/*
 * Feeds a RecyclerView of family members for sharing, where each entry is either an arrow cell or
 * a member cell, chosen by its isArrow flag. setDataList copies new entries into the list given at
 * construction, getItemViewType picks the layout, onCreateViewHolder inflates it, and
 * onBindViewHolder sizes every cell and fills member cells. Member entries marked isEmpty show an
 * add icon and call listener.invite on click, while real members show avatar and name and call
 * shareToMember. A "last shared" marker appears on the member whose userId matches the string
 * stored in MMKV under "key_last_share".
 */
package com.ximalaya.ting.android.host.share.adapter

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ximalaya.ting.android.framework.manager.ImageManager
import com.ximalaya.ting.android.framework.util.OneClickHelper
import com.ximalaya.ting.android.framework.view.image.RoundImageView
import com.ximalaya.ting.android.host.MainApplication
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.manager.share.ShareCommonUtil
import com.ximalaya.ting.android.host.model.vip.MemberInfo2
import com.ximalaya.ting.android.host.util.common.DeviceUtil
import com.ximalaya.ting.android.host.util.view.ViewStatusUtil
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper
import com.ximalaya.ting.android.xmtrace.widget.AbRecyclerViewAdapter

/**
 * des 全部亲情板adapter，包含一个成员项和箭头
 */
class FamilyMemberPanelAdapter(
    private val activity: Activity?,
    private val listData: MutableList<MemberInfo2>? = ArrayList()
) :
    AbRecyclerViewAdapter<RecyclerView.ViewHolder>() {
    /**
     * View type ids: getItemViewType returns one of these two, and both onCreateViewHolder and
     * onBindViewHolder compare only against mArrowType.
     */
    private var mMemberType = 0
    private val mArrowType = 1
    /**
     * Receives the click callbacks; while null, clicks that pass the repeat-click check do
     * nothing.
     */
    var listener: IShareToMemberListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        // Any view type other than mArrowType gets the member layout.
        if (viewType == mArrowType) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.host_item_share_family_arrow, parent, false)
            viewHolder = ArrowViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.host_item_share_family_memeber_panel, parent, false)
            viewHolder = MemberViewHolder(view)
        }
        return viewHolder
    }

    /**
     * A null argument leaves the data as it is. If the adapter was built with a null list, nothing
     * is stored and no refresh happens, so getItemCount stays 0. Items are copied into listData
     * rather than the reference kept.
     */
    fun setDataList(dataList: MutableList<MemberInfo2>?) {
        if (dataList == null) {
            return
        }
        if (listData != null) {
            listData.clear()
            listData.addAll(dataList)
            notifyDataSetChanged()
        }
    }

    /**
     * Returns null for a null list or an out-of-range position instead of throwing;
     * getItemViewType and onBindViewHolder both depend on that.
     */
    override fun getItem(position: Int): MemberInfo2? {
        return if (listData == null || position < 0 || position >= listData.size) {
            null
        } else listData[position]
    }

    override fun getItemCount(): Int {
        return listData?.size ?: 0
    }

    /**
     * A null item falls back to the member type.
     */
    override fun getItemViewType(position: Int): Int {
        val memberInfo2 = getItem(position)
        return if (memberInfo2 != null && memberInfo2.isArrow) {
            mArrowType
        } else mMemberType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Arrow cells get half the width of a member cell, so a width of 200 gives the arrow 100.
        // The params are assigned back so the new width takes effect, and only
        // RecyclerView.LayoutParams are changed.
        val layoutParams = holder.itemView.layoutParams
        if (layoutParams is RecyclerView.LayoutParams) {
            layoutParams.width =
                if (getItemViewType(position) == mArrowType) ShareCommonUtil.getItemWidth() / 2 else ShareCommonUtil.getItemWidth()
            holder.itemView.layoutParams = layoutParams
        }
        val memberInfo2 = getItem(position)
        // Arrow holders get nothing beyond the width set above.
        if (holder is MemberViewHolder && memberInfo2 != null) {
            // Holders are recycled, so each branch resets what the other sets: border color,
            // background and name visibility. INVISIBLE keeps the name's space so placeholder
            // cells line up with member cells.
            if (memberInfo2.isEmpty) {
                ViewStatusUtil.setVisible(View.INVISIBLE, holder.tvName)
                holder.ivAvatar.borderBgColor = Color.TRANSPARENT
                holder.ivAvatar.setImageDrawable(null)
                holder.ivAvatar.background = ContextCompat.getDrawable(
                    MainApplication.getMyApplicationContext(),
                    R.drawable.host_ic_family_share_add
                )
            } else {
                holder.ivAvatar.borderBgColor = Color.LTGRAY
                holder.ivAvatar.background = null
                ImageManager.from(MainApplication.getMyApplicationContext())
                    .displayImageSizeInDp(
                        holder.ivAvatar,
                        memberInfo2.logo,
                        R.drawable.host_default_avatar_88, 50, 50
                    )
                holder.tvName.text = memberInfo2.name
                ViewStatusUtil.setVisible(View.VISIBLE, holder.tvName)
            }
            AutoTraceHelper.bindData(holder.itemView, "default", memberInfo2)
            // The click handler captures the item from this bind, and a later bind replaces it.
            holder.itemView.setOnClickListener { view: View ->
                if (!OneClickHelper.getInstance().onClick(view)) {
                    return@setOnClickListener
                }
                if (memberInfo2.isEmpty) {
                    listener?.invite()
                } else {
                    listener?.shareToMember(memberInfo2)
                }
            }
            val str =
                MMKVUtil.getInstance().getString("key_last_share")
            // Shows the marker only when the stored string equals the userId as text; a missing
            // value hides it, and GONE frees its space.
            if (str == memberInfo2.userId.toString()) {
                holder.tvLastShare.visibility = View.VISIBLE
            } else {
                holder.tvLastShare.visibility = View.GONE
            }
            // The name color is changed only in landscape.
            if (activity != null && DeviceUtil.isLandscape(activity)) {
                holder.tvName.setTextColor(ContextCompat.getColor(activity, R.color.host_color_grayWhite))
            }
        }
    }

    private inner class MemberViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val ivAvatar: RoundImageView = itemView.findViewById(R.id.host_iv_avatar)
        val tvName: TextView = itemView.findViewById(R.id.host_tv_name)
        val tvLastShare: TextView = itemView.findViewById(R.id.host_tv_last_share)

    }

    private inner class ArrowViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    /**
     * invite is called for placeholder entries, and shareToMember for real members.
     */
    interface IShareToMemberListener {
        fun invite()
        fun shareToMember(memberInfo: MemberInfo2)
    }

}
