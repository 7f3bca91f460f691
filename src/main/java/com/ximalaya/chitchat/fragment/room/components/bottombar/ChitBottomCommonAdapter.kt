/*
 * Feeds a RecyclerView with room bottom-bar buttons whose set and order depend on a role number.
 * initDataList fills the cache mAllDataList with ten models in one of two orders. resetAddDataList
 * copies that cache into the displayed mDataList, and upDataListByRoleType then removes every
 * entry the model's per-role check rejects and redraws the whole list. convert passes each model,
 * the current role and the type of the first named item to the view holder. Clicks go to
 * itemChitBottomEvent first and then to the trace; head and foot items are left out of tracing.
 */
package com.ximalaya.chitchat.fragment.room.components.bottombar

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder
import com.ximalaya.chitchat.fragment.room.components.manager.ChitRoomRelationTrace
import com.ximalaya.chitchat.manager.RoomStateManager
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.read.utils.ScreenUtils

/**
 * The list passed in becomes mDataList and is cleared and refilled in place, so it must stay
 * mutable for as long as the adapter is bound.
 */
class ChitBottomCommonAdapter(val context: Context, mDataList: MutableList<ChitBottomBarModel>) :
        BaseRecyclerAdapter<ChitBottomBarModel>(context, mDataList) {
    companion object {
        /**
         * The only view type getItemViewType returns; it selects live_chitchat_room_bottom_item
         * and ChitBottomCommonViewHolder.
         */
        const val TYPE_BOTTOM_SECTION = 2
    }

    /**
     * Role number. It picks the cache order and the filter in upDataListByRoleType, the head width
     * in bind, and the value sent with trace events.
     */
    var mRoleType: Int = 1
    private var mDataList = mDataList

    // 所有的数据list
    val mAllDataList = mutableListOf<ChitBottomBarModel>()
    /**
     * Called on each click with the model and its position, before the click trace is recorded.
     */
    var itemChitBottomEvent:((data: ChitBottomBarModel,position:Int) -> Unit)? = null

    fun getDataList()= mDataList

    /**
     * Redraws every row, because a role change removes several entries at once.
     */
    fun notifyChanged(){
        notifyDataSetChanged()
    }

    /**
     * 添加所有的数据list
     */
    fun initDataList() {
        // Clearing first means a repeated call does not append a second set. Both orders start
        // with head and end with foot. They differ only in where tip, invite and raise sit.
        mAllDataList.clear()
        when(mRoleType){
            1, 2->{
                mAllDataList.add(createHeadBottomBar())
                mAllDataList.add(createMicBottomBar())
                mAllDataList.add(createRaiseHandBottomBar())
                mAllDataList.add(createTipBottomBar())
                mAllDataList.add(createInviteBottomBar())
                mAllDataList.add(createOutLineBottomBar())
                mAllDataList.add(createMarkBottomBar())
                mAllDataList.add(createRaiseBottomBar())
                mAllDataList.add(createMoreBottomBar())
                mAllDataList.add(createFootBottomBar())
            }else->{
                mAllDataList.add(createHeadBottomBar())
                mAllDataList.add(createMicBottomBar())
                mAllDataList.add(createRaiseHandBottomBar())
                mAllDataList.add(createInviteBottomBar())
                mAllDataList.add(createRaiseBottomBar())
                mAllDataList.add(createTipBottomBar())
                mAllDataList.add(createOutLineBottomBar())
                mAllDataList.add(createMarkBottomBar())
                mAllDataList.add(createMoreBottomBar())
                mAllDataList.add(createFootBottomBar())
            }
        }
    }

    /**
     * The cache is rebuilt only when it is empty, so a cache built in the other order is reused
     * unless the caller clears it first.
     */
    private fun resetAddDataList() {
        mDataList.clear()
        if (mAllDataList.isEmpty()) {
            initDataList()
        }
        mDataList.addAll(mAllDataList)
    }

    /**
     * Returns the index of the first displayed model with this type. Returns -1 when type is 0,
     * when no model has the type, or when the list is empty.
     */
    fun getSpecialPositionByType(type: Int): Int {
        mDataList.forEachIndexed { index, model ->
            if(type ==0){
                return -1
            }
            val typeOfItem = model.type
            if (typeOfItem !=null && typeOfItem == type) {
                return index
            }
        }
        return -1
    }

    /**
     * Same lookup as getSpecialPositionByType but returns the model, or null in the same cases.
     */
    fun getSpecialModelByType(type: Int): ChitBottomBarModel? {
        val mDataList = mDataList
        mDataList.forEachIndexed { index, model ->
            if(type ==0){
                return null
            }
            val typeOfItem = model.type
            if (typeOfItem !=null && typeOfItem == type) {
                return model
            }
        }
        return null
    }

    /**
     * The index comes from indexOf, so a model that is not displayed for the current role triggers
     * no refresh.
     */
    fun notifyItemChanged(chitBottomBarModel: ChitBottomBarModel) {
        val indexOf = mDataList.indexOf(chitBottomBarModel)
        if(indexOf != -1){
            notifyItemChanged(indexOf)
        }
    }

    /**
     * raiseEnable only affects roles 3, 4 and 6. Each branch loops over mAllDataList while
     * removing from mDataList, so the list being traversed is never modified. Example: moving from
     * role 1 to role 2 clears the cache, rebuilds it in the role 1/2 order, then drops every model
     * whose isSpeakerType is false.
     */
    fun upDataListByRoleType(roleType: Int,raiseEnable:Boolean = true,tipEnable:Boolean = true) {
        // Only the role 1 branch reads the previous role.
        val lastRoleType = mRoleType
        mRoleType = roleType
        when (roleType) {
           // Role 1 reuses the cached list when it was built for role 1 or 2, which share the
           // same order; otherwise a new list is built in that order.
           1 -> {
                if (lastRoleType != 1 && lastRoleType != 2) {
                    mAllDataList.clear()
                }
                resetAddDataList()
                mAllDataList.forEachIndexed { _, trackModel ->
                    if (!trackModel.isHostType()) {
                        mDataList.remove(trackModel)
                    }
                }
            }
            2 -> {
                mAllDataList.clear()
                resetAddDataList()
                mAllDataList.forEachIndexed { _, trackModel ->
                    if (!trackModel.isSpeakerType()) {
                        mDataList.remove(trackModel)
                    }
                }
            }
            // Roles 3 and 4 share one filter, which also receives raiseEnable.
            3, 4 -> {
                mAllDataList.clear()
                resetAddDataList()
                mAllDataList.forEachIndexed { _, trackModel ->
                    if (!trackModel.isAudienceType(raiseEnable)) {
                        mDataList.remove(trackModel)
                    }
                }
            }
            6->{
                mAllDataList.clear()
                resetAddDataList()
                mAllDataList.forEachIndexed { _, trackModel ->
                    if (!trackModel.isTipAudienceType(raiseEnable)) {
                        mDataList.remove(trackModel)
                    }
                }
            }
        }
        // For a role outside 1 to 4 and 6, only mRoleType changes and the current list is redrawn
        // unchanged.
        notifyChanged()
    }

    /**
     * Every position gets TYPE_BOTTOM_SECTION, whatever item sits there.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        val toDataType = item is ChitBottomBarModel

        return TYPE_BOTTOM_SECTION
    }

    /**
     * The layout comes from getConvertViewId, and both branches build the same holder type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonRecyclerViewHolder {
        val convertViewId = getConvertViewId(viewType)
        val convertView = mInflater.inflate(convertViewId, parent, false)

        return when (viewType) {
            TYPE_BOTTOM_SECTION -> {
                 ChitBottomCommonViewHolder(context, convertView)
            }
            else -> {
                 ChitBottomCommonViewHolder(context, convertView)
            }
        }
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun getConvertViewId(viewType: Int): Int {
        return when (viewType) {
            TYPE_BOTTOM_SECTION -> R.layout.live_chitchat_room_bottom_item
            else -> {
                R.layout.live_chitchat_room_bottom_item
            }
        }
    }

    /**
     * A holder of another type is ignored. Head and foot clicks still reach the callback but are
     * not traced.
     */
    override fun onClick(view: View, model: ChitBottomBarModel?, position: Int, holder: CommonRecyclerViewHolder) {
        if(holder !is ChitBottomCommonAdapter.ChitBottomCommonViewHolder){
            return
        }
        model?.let {
            itemChitBottomEvent?.invoke(it,position)
            if(it.type != TYPE_BOTTOM_BAR_HEAD_TYPE && it.type != TYPE_BOTTOM_BAR_FOOT_TYPE){
                ChitRoomRelationTrace.clickChitRoomBottomItem(mRoleType,it.getTraceTitle())
            }
        }
    }

    /**
     * The model is read again through getItem(position) instead of using data, so the row reflects
     * mDataList at bind time.
     */
    override fun convert(holder: CommonRecyclerViewHolder, data: ChitBottomBarModel?, position: Int) {
        val item = getItem(position)
        val itemViewType = getItemViewType(position)
        when (itemViewType) {
            TYPE_BOTTOM_SECTION -> {
                if(holder !is ChitBottomCommonAdapter.ChitBottomCommonViewHolder){
                    return
                }
                if (item !is ChitBottomBarModel) {
                    return
                }
                // getFirstItemType scans the list on every bind, so each row finds out whether it
                // is the first named item.
                holder.bind(item,mRoleType,getFirstItemType())
                // The listener is attached again on each bind so it carries the current model and
                // position.
                setClickListener(holder.itemView, item, holder, position)
                if(item.type != TYPE_BOTTOM_BAR_HEAD_TYPE && item.type != TYPE_BOTTOM_BAR_FOOT_TYPE){
                    ChitRoomRelationTrace.exposeChitRoomMarkTrace(mRoleType,item.getTraceTitle())
                }
            }
        }
    }

    /**
     * Out of range this returns null, which convert rejects with its type check, so no row
     * is bound.
     */
    override fun getItem(position: Int): ChitBottomBarModel? {
        if (position < 0 || position >= mDataList.size) {
            return null
        }
        return mDataList[position]
    }

    /**
     * Rebuilds the list for the current role with raiseEnable at its default of true.
     */
    fun updateTipButton(){
        upDataListByRoleType(mRoleType)
    }

    /**
     * Returns the type of the first model with a non-empty name, or null if the list is empty or
     * no model is named. Example: if the first named model is at index 1, its type is returned and
     * that row gets a zero start margin.
     */
    fun getFirstItemType():Int?{
        var firstDisplayItem:ChitBottomBarModel? = null
        if(mDataList.isEmpty()){
            return null
        }
        for( i in 0 until mDataList.size){
            val item = mDataList[i]
            if(!item.name.isNullOrEmpty()){
                firstDisplayItem = item
                break
            }
        }
        return firstDisplayItem?.type
    }

    /**
     * Each view lookup runs once, on first access, and is then cached for later binds.
     */
    class ChitBottomCommonViewHolder(context: Context, itemView: View) : CommonRecyclerViewHolder(context, itemView) {
        private val mHeadView:View  by lazy { itemView.findViewById<View>(R.id.chit_bottom_bar_head_view)}
        private val mFootView: View  by lazy { itemView.findViewById<View>(R.id.chit_bottom_bar_foot_view)}
        val mBarItemView:View  by lazy { itemView.findViewById<View>(R.id.chit_bottom_bar_tem_view)}
        private val mIvCommonLogo: AppCompatImageView by lazy{itemView.findViewById(R.id.chit_bottom_common_iv)}
        private val mTvHandNum: TextView by lazy{itemView.findViewById(R.id.live_chit_tv_hand_num)}
        private val mIvCommonTitle: TextView  by lazy{itemView.findViewById(R.id.chit_bottom_common_title)}

        fun bind(bottomBarModel: ChitBottomBarModel,roleType: Int,firstType: Int?) {
            // type 1000 shows the head view, type 1008 the foot view; both hide the bar item
            mHeadView.visibility = if(bottomBarModel.type == TYPE_BOTTOM_BAR_HEAD_TYPE) View.VISIBLE else View.GONE
            mBarItemView.visibility = if(bottomBarModel.type == TYPE_BOTTOM_BAR_HEAD_TYPE || bottomBarModel.type == TYPE_BOTTOM_BAR_FOOT_TYPE) View.GONE else View.VISIBLE
            mFootView.visibility = if(bottomBarModel.type == TYPE_BOTTOM_BAR_FOOT_TYPE) View.VISIBLE else View.GONE

            mIvCommonLogo.setImageResource(bottomBarModel.resId)
            mIvCommonTitle.text = bottomBarModel.name
            mIvCommonTitle.visibility = if(TextUtils.isEmpty(bottomBarModel.name)) View.GONE else View.VISIBLE
            // Badge rules: 0 or below hides it; 1 to 99 shows the number on the round background;
            // above 99 shows "99+" on the other background. A negative count is first made visible
            // on this line, then hidden by the else branch.
            mTvHandNum.visibility = if(bottomBarModel.handNumber==0) View.GONE else View.VISIBLE
            if(bottomBarModel.handNumber>0){
                mTvHandNum.visibility = View.VISIBLE
                if(bottomBarModel.handNumber>99){
                    mTvHandNum.text = "99+"
                    mTvHandNum.setBackgroundResource(R.drawable.live_chit_shape_list_num_new)
                }else{
                    mTvHandNum.text = bottomBarModel.handNumber.toString()
                    mTvHandNum.setBackgroundResource(R.drawable.live_chit_shape_round_list_num)
                }
            }else{
                mTvHandNum.text = ""
                mTvHandNum.visibility = View.GONE
            }
            (mBarItemView.layoutParams as? ConstraintLayout.LayoutParams)?.marginStart = if(bottomBarModel.type == firstType) 0 else BaseUtil.dp2px(itemView.context,8f)
            // Head width is derived from screen width. Roles 1 and 2 use half the screen minus
            // 56dp. Other roles use the full screen minus 270dp when the room allows tips, else
            // half minus 10dp. Example: on a 1080px screen where 56dp is 168px, roles 1 and 2 get
            // 540 - 168 = 372px.
            val headLayoutParams = (mHeadView.layoutParams as? ConstraintLayout.LayoutParams)
            headLayoutParams?.let {
                when(roleType){
                    1, 2->{
                         it.width = ScreenUtils.getScreenWidth(mHeadView.context)/2- BaseUtil.dp2px(mHeadView.context,56f)
                    }else->{
                        val containsTipButton =
                            RoomStateManager.getInstance().roomInfo
                                ?.tipEnable == true
                        if(containsTipButton){
                            headLayoutParams.width = ScreenUtils.getScreenWidth(mHeadView.context)- BaseUtil.dp2px(mHeadView.context,270f)
                        }else{
                            headLayoutParams.width = ScreenUtils.getScreenWidth(mHeadView.context)/2- BaseUtil.dp2px(mHeadView.context,10f)
                        }
                     }
                }
            }
            // The flag is cleared before the animation starts, so a later rebind does not replay
            // it. The logo scales to 1.3 over 110 ms, and the end listener scales it back to 1
            // over another 110 ms.
            if(bottomBarModel.animation){
                bottomBarModel.animation = false
                mIvCommonLogo.animate().scaleX(1.3f).scaleY(1.3f).setDuration(110).setListener(object : AnimatorListenerAdapter(){
                    override fun onAnimationEnd(animation: Animator) {
                        mIvCommonLogo.animate().scaleX(1f).scaleY(1f).setDuration(110).start()
                    }
                })
            }
        }

    }

}
