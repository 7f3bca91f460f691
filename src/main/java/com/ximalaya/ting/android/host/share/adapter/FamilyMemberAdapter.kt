/*
 * Binds family members into RecyclerView cells for sharing, using two cell types: a member cell
 * and an arrow cell, chosen per item by its isArrow flag. A member cell shows an avatar, a name
 * and an optional tag, or an add placeholder when the item is empty. Tapping it calls
 * listener.shareToMember, or listener.invite for an empty item. setDataList replaces the contents
 * of the backing list in place. The cell width comes from itemWidth, which is set at construction
 * and halved for arrow cells.
 */
package com.ximalaya.ting.android.host.share.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView.LayoutParams
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.manager.ImageManager
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.OneClickHelper
import com.ximalaya.ting.android.framework.view.image.RoundImageView
import com.ximalaya.ting.android.host.MainApplication
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.model.vip.MemberInfo2
import com.ximalaya.ting.android.host.util.view.ViewStatusUtil
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper
import com.ximalaya.ting.android.xmtrace.widget.AbRecyclerViewAdapter

/**
 * 家庭成员 - 分享给好友
 */
class FamilyMemberAdapter(
    private val listData: MutableList<MemberInfo2>? = ArrayList(),
    private val itemWidth: Int = 0,
    private val isPlanB: Boolean = false
) : AbRecyclerViewAdapter<ViewHolder>() {

    interface IShareToMemberListener {
        fun shareToMember(memberInfo: MemberInfo2)
        fun invite()
    }

    private val mMemberType = 0//view type 普通
    private val mArrowType = 1//view type 箭头
    /**
     * Receives taps from member cells. While it is null, taps do nothing.
     */
    var listener: IShareToMemberListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (viewType == mArrowType) {
            return ArrowViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.host_item_share_family_arrow,
                    parent,
                    false
                )
            )
        }
        // Any view type other than the arrow type becomes a member cell. isPlanB picks one of the
        // two member layouts for the whole adapter.
        return MemberViewHolder(
            LayoutInflater.from(parent.context).inflate(
                if (isPlanB) R.layout.host_item_share_family_memeber_new else R.layout.host_item_share_family_memeber,
                parent,
                false
            )
        )
    }

    /**
     * A null argument is ignored and keeps the current items, while a non-null one, even if empty,
     * replaces them. Nothing changes if the adapter was built with a null list.
     */
    fun setDataList(dataList: List<MemberInfo2>?) {
        if (dataList == null) {
            return
        }
        listData?.apply {
            clear()
            addAll(dataList)
            notifyDataSetChanged()
        }
    }

    /**
     * Returns null for an index outside the list or when the list itself is null, so callers get
     * no IndexOutOfBoundsException.
     */
    override fun getItem(position: Int): MemberInfo2? {
        if (listData == null
            || position < 0
            || position >= listData.size
        ) {
            return null
        }

        return listData[position]
    }

    override fun getItemCount(): Int {
        return listData?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // Only an item whose isArrow is true gets the arrow type. Null items and all other items
        // are shown as members.
        return if (item?.isArrow != true) mMemberType else mArrowType
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        // Arrow cells get no binding, and a member holder whose item is null keeps whatever it
        // showed before.
        if (holder is MemberViewHolder && item != null) {
            // For an empty slot, the name and tag become INVISIBLE rather than GONE so the cell
            // keeps its size. The add icon is drawn as the background, with no image and no
            // border.
            if (item.isEmpty) {
                ViewStatusUtil.setVisible(View.INVISIBLE, holder.tvRole, holder.tvName)
                holder.ivAvatar.setBorderBgColor(0)
                holder.ivAvatar.setImageDrawable(null)
                holder.ivAvatar.background = ContextCompat.getDrawable(
                    MainApplication.getMyApplicationContext(),
                    R.drawable.host_ic_family_share_add
                )
            } else {
                // Each branch sets the border, background and visibility explicitly, because a
                // recycled holder may still carry the other branch's state.
                holder.ivAvatar.setBorderBgColor(Color.LTGRAY)
                holder.ivAvatar.background = null
                ImageManager.from(MainApplication.getMyApplicationContext()).displayImageSizeInDp(
                    holder.ivAvatar, item.logo, R.drawable.host_default_avatar_88, 50, 50
                )
                holder.tvName.text = item.name
                ViewStatusUtil.setVisible(View.VISIBLE, holder.tvName)
                if (item.tag.isEmpty()) {
                    ViewStatusUtil.setVisible(View.INVISIBLE, holder.tvRole)
                } else {
                    holder.tvRole.text = item.tag
                    // Tags of four or more characters get 3dp side padding instead of 5dp. For
                    // example, a four-character tag uses 3dp on each side and a two-character tag
                    // 5dp.
                    if (item.tag.length >= 4) {
                        holder.tvRole.setPadding(
                            BaseUtil.dp2px(BaseApplication.mAppInstance, 3f),
                            BaseUtil.dp2px(BaseApplication.mAppInstance, 1f),
                            BaseUtil.dp2px(BaseApplication.mAppInstance, 3f),
                            BaseUtil.dp2px(BaseApplication.mAppInstance, 1f)
                        )
                    } else {
                        holder.tvRole.setPadding(
                            BaseUtil.dp2px(BaseApplication.mAppInstance, 5f),
                            BaseUtil.dp2px(BaseApplication.mAppInstance, 1f),
                            BaseUtil.dp2px(BaseApplication.mAppInstance, 5f),
                            BaseUtil.dp2px(BaseApplication.mAppInstance, 1f)
                        )
                    }
                    ViewStatusUtil.setVisible(View.VISIBLE, holder.tvRole)
                }
            }

            AutoTraceHelper.bindData(holder.itemView, "default", item)

            holder.itemView.setOnClickListener {
                // When OneClickHelper returns false, the tap is dropped before reaching the
                // listener.
                if (!OneClickHelper.getInstance().onClick(it)) {
                    return@setOnClickListener
                }
                // The item captured at bind time decides the action: an empty slot invites, and a
                // filled one is shared to.
                if (item.isEmpty) {
                    listener?.invite()
                } else {
                    listener?.shareToMember(item)
                }
            }
        }
    }

    private inner class MemberViewHolder(itemView: View) : ViewHolder(itemView) {
        val ivAvatar: RoundImageView = itemView.findViewById(R.id.host_iv_avatar)
        val tvName: TextView = itemView.findViewById(R.id.host_tv_name)
        val tvRole: TextView = itemView.findViewById(R.id.host_tv_role)

        init {
            // Sets the width to itemWidth only when the inflated params are
            // RecyclerView.LayoutParams.
            val lp = itemView.layoutParams
            if (lp is LayoutParams) {
                lp.width = this@FamilyMemberAdapter.itemWidth
                itemView.layoutParams = lp
            }
        }
    }

    private inner class ArrowViewHolder(itemView: View) : ViewHolder(itemView) {
        init {
            val lp = itemView.layoutParams
            if (lp is LayoutParams) {
                // Arrow cells take half a member cell's width, for example 60 px when itemWidth is
                // 120. Integer division drops the remainder, so 121 also gives 60.
                lp.width = (this@FamilyMemberAdapter.itemWidth / 2)
                itemView.layoutParams = lp
            }
        }
    }
}
