/*
 * Shows a recommended room in the home list with its title, avatars, club name, a row of speaker
 * names and participation counts. It also sets a click callback and sends an impression trace.
 * bind fills the views held by ItemHolder. The speaker names are TextViews taken from and returned
 * to a per-model RoomUserViewsHolder pool, so each bind recycles the old children before adding
 * new ones.
 */
package com.ximalaya.ting.android.home.homelist.epoxy

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyAttribute.Option.DoNotHash
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.airbnb.epoxy.VisibilityState
import com.calvotix.ting.android.host.common.viewutil.AppColors
import com.calvotix.ting.android.host.util.view.ViewUtil
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.StringUtil
import com.ximalaya.ting.android.home.model.HomeRecommendHotUser
import com.ximalaya.ting.android.home.model.HomeRecommendRoom
import com.ximalaya.ting.android.home.view.CxAvatarsPinView
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.xmtrace.XMTraceApi
import java.util.LinkedList

@EpoxyModelClass
abstract class HomeRoomItemModel : EpoxyModelWithHolder<HomeRoomItemModel.ItemHolder>() {
    override fun getDefaultLayout() = R.layout.main_home_item_recommend_room

    /**
     * This field is left out of the generated equals and hashCode, so a change in room data alone
     * does not mark the model as changed in the diff.
     */
    @EpoxyAttribute(DoNotHash)
    lateinit var roomData: HomeRecommendRoom

    @EpoxyAttribute(DoNotHash)
    lateinit var mContext: Context

    @EpoxyAttribute(DoNotHash)
    var clickListener: ((HomeRecommendRoom) -> Unit)? = null

    /**
     * The pool is built on first access from mContext, so mContext must be set before the first
     * bind. Each model instance gets its own pool.
     */
    private val userViewsHolder: RoomUserViewsHolder by lazy { RoomUserViewsHolder(mContext) }

    override fun bind(holder: ItemHolder) {
        roomData.apply {
            holder.tvTitle.visibility = if (topic.isNullOrEmpty()) View.GONE else View.VISIBLE
            holder.tvTitle.text = topic
            ViewUtil.check2SetLightBold(holder.tvTitle)
            holder.cxAvatarsPinView.setUserAvatars(avatars)
            holder.tvClubName.apply {
                visibility = if(communityName.isNullOrEmpty()) View.GONE else View.VISIBLE
                text = communityName
            }


            // 清除原来的子View，并放进缓存池
            repeat(holder.userContainer.childCount) {
                userViewsHolder?.recycleItem(holder.userContainer.getChildAt(holder.userContainer.childCount - it - 1))
            }
            // The views must be detached before they are added again, because a view that still
            // has a parent cannot be added to another.
            holder.userContainer.removeAllViews()
            repeat(users.size) {
                holder.userContainer.addView(userViewsHolder?.getItemView(users[it]))
            }

            holder.tvPlayCount.text = "${StringUtil.getFriendlyNumStr(joinCount)}" + "人参与 · " + "${StringUtil.getFriendlyNumStr(speakCount)}人发言"
            // INVISIBLE rather than GONE keeps the line's space, so hiding the counts does not
            // shift the layout.
            holder.tvPlayCount.visibility = if(!showRoomData) View.INVISIBLE else View.VISIBLE

            holder.container.setOnClickListener {
                // Inside apply, this is roomData, so the callback receives the room bound here.
                clickListener?.invoke(this)
            }
        }
    }

    override fun onVisibilityStateChanged(visibilityState: Int, holder: ItemHolder) {
        // This fires each time Epoxy reports a full impression, so scrolling a row out and back in
        // can send the trace again.
        if (visibilityState == VisibilityState.FULL_IMPRESSION_VISIBLE) {
            XMTraceApi.Trace().setMetaId(62783)
                .setServiceId("slipPage")
                .put("roomId", "" + roomData.id)
                .put("currPage", "播客开放麦频道")
                .put("exploreType", "播客开放麦频道")
                .createTrace()
        }
    }

    class ItemHolder : EpoxyHolder() {
        lateinit var container: RelativeLayout
        lateinit var tvTitle: TextView
        lateinit var cxAvatarsPinView: CxAvatarsPinView
        lateinit var tvClubName: TextView
        lateinit var userContainer: LinearLayout
        lateinit var tvPlayCount: TextView

        override fun bindView(itemView: View) {
            container = itemView as RelativeLayout
            tvTitle = itemView.findViewById(R.id.main_home_recommend_room_title)
            cxAvatarsPinView = itemView.findViewById(R.id.main_home_recommend_room_avatar_view)
            tvClubName = itemView.findViewById(R.id.main_room_recomm_club_name)
            userContainer = itemView.findViewById(R.id.main_home_recommend_room_hotusers)
            tvPlayCount = itemView.findViewById(R.id.main_home_recommend_room_play_count)
        }
    }

    /**
     * The pool holds at most mMaxCacheSize name TextViews. getItemView takes views from the head
     * of the list, and recycleItem puts them back at the head.
     */
    class RoomUserViewsHolder(private val mContext: Context) {
        private val mItemViewsCache = LinkedList<View>()
        private val mMaxCacheSize = 30

        fun getItemView(data: HomeRecommendHotUser): View {
            var convertView = mItemViewsCache.poll()
            if (convertView == null) {
                convertView = createNewItem()
            }
            // The cast assumes every pooled view is a TextView, as the views made by createNewItem
            // are.
            val textView = convertView as TextView
            if (!TextUtils.isEmpty(data.realName)) {
                textView.text = data.realName
            } else if (!TextUtils.isEmpty(data.nickname)) {
                textView.text = data.nickname
            } else {
                // The name falls back from realName to nickname. When both are empty the text is
                // cleared, so a reused view does not keep an old name.
                textView.text = ""
            }
            if (data.isMic) {
                textView.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0,
                    R.drawable.main_home_ic_mic, 0
                )
            } else {
                // The drawables are cleared because a reused view may still show the mic icon from
                // a previous user.
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
            return convertView
        }

        fun recycleItem(itemView: View) {
            // Once 30 views are pooled, further views are not kept.
            if (mItemViewsCache.size >= mMaxCacheSize) return
            mItemViewsCache.addFirst(itemView)
        }

        @SuppressLint("ResourceType")
        fun createNewItem(): View {
            return TextView(mContext).apply {
                this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                setTextColor(AppColors.C_444444)
                gravity = Gravity.CENTER_VERTICAL
                includeFontPadding = false
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
                compoundDrawablePadding = BaseUtil.dp2px(mContext, 3F)
                // LinearLayout params are used because these views go into userContainer, which is
                // a LinearLayout.
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    bottomMargin = BaseUtil.dp2px(mContext, 6F)
                }
            }
        }
    }
}
