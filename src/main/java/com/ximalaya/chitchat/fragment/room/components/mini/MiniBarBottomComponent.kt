package com.ximalaya.chitchat.fragment.room.components.mini

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvotix.ting.android.host.model.UserMultiModel
import com.ximalaya.chitchat.fragment.room.components.base.ChitchatComponent
import com.ximalaya.chitchat.model.ChitRoomDetail
import com.ximalaya.ting.android.main.R

/**
 * The room's mini bar, shown at the bottom of other pages while the room is minimised: the first
 * hosts/speakers with a "+N" count of the others (tapping them reopens the room), the mic button
 * for those on the mic, the raise-hand button for listeners, and leave.
 */
class MiniBarBottomComponent : ChitchatComponent<IMiniBottomComponent.IMiniBottomComponentView>(),
    IMiniBottomComponent {

    private var mUserList: RecyclerView? = null
    private var mAdapter: MiniBarUserListAdapter? = null
    private var mMicIv: ImageView? = null
    private var mRaiseHandIv: ImageView? = null
    private var mRaiseNumTv: TextView? = null
    private var mLeaveView: View? = null

    private var mEnableOperate = true
    private var mIsMute = true

    override fun findView(rootView: ViewGroup) {
        mUserList = rootView.findViewById(R.id.live_chit_mini_user_list)
        mMicIv = rootView.findViewById(R.id.live_chit_mini_iv_mic)
        mRaiseHandIv = rootView.findViewById(R.id.live_chit_mini_iv_raise_hand)
        mRaiseNumTv = rootView.findViewById(R.id.live_chit_mini_tv_raise_num)
        mLeaveView = rootView.findViewById(R.id.live_chit_mini_leave)
    }

    override fun initUI() {
        val context = mContext ?: return
        mAdapter = MiniBarUserListAdapter(context, ArrayList())
        mUserList?.let { list ->
            list.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            list.adapter = mAdapter
            // Any tap on the list reopens the room.
            list.setOnTouchListener { v, event ->
                if (event.action == android.view.MotionEvent.ACTION_UP) {
                    v.performClick()
                    mFragment.onMiniBarListUserClick()
                }
                true
            }
        }
        mMicIv?.setOnClickListener(this)
        mRaiseHandIv?.setOnClickListener(this)
        mLeaveView?.setOnClickListener(this)
        refreshOperateViews()
    }

    override fun onClick(v: View) {
        if (!mEnableOperate && v != mLeaveView) return
        when (v) {
            mMicIv -> mFragment.invokeMuteSelf(!mIsMute)
            mRaiseHandIv -> raiseHand()
            mLeaveView -> leaveRoom()
        }
    }

    override fun onRoomDetailChange(roomDetail: ChitRoomDetail) {
        updateMiniUserList()
    }

    override fun onRoomDetailQueryError(code: Int, msg: String?) {
    }

    override fun roleTypeChange(roleType: Int) {
        super.roleTypeChange(roleType)
        refreshOperateViews()
    }

    /** Shows the room's users as the mini list does: the first hosts/speakers and a count. */
    override fun updateMiniUserList() {
        val adapter = mAdapter ?: return
        val users: List<UserMultiModel> = mFragment.getAllUserList().filter { it.userId > 0 }
        adapter.setDataList(adapter.computeNum(users.toMutableList()))
        adapter.notifyDataSetChanged()
    }

    override fun raiseHandUserNum(num: Int) {
        val tv = mRaiseNumTv ?: return
        // Only hosts see how many listeners raised a hand.
        if (num > 0 && mMyRoleType == 1) {
            tv.visibility = View.VISIBLE
            tv.text = if (num > 99) "99+" else num.toString()
        } else {
            tv.visibility = View.GONE
        }
    }

    override fun onRaiseHandSuccess() {
        isRaise = true
        mRaiseHandIv?.setImageResource(R.drawable.live_chit_handup)
    }

    override fun onCancelRaiseHandSuccess() {
        isRaise = false
        mRaiseHandIv?.setImageResource(R.drawable.live_icon_un_raise_hand)
    }

    override fun enableUserOperate(enable: Boolean) {
        mEnableOperate = enable
        mMicIv?.isEnabled = enable
        mRaiseHandIv?.isEnabled = enable
    }

    override fun muteSelfSuccess(mute: Boolean) {
        mIsMute = mute
        if (isMyUsrInfoInitialised()) {
            mMyInfo.muteType = mute
        }
        mMicIv?.setImageResource(if (mute) R.drawable.live_icon_mic_close else R.drawable.live_icon_enable_mic)
    }

    /** Hosts and speakers get the mic button, everyone else the raise-hand button. */
    private fun refreshOperateViews() {
        val onMic = mMyRoleType == 1 || mMyRoleType == 2
        mMicIv?.visibility = if (onMic) View.VISIBLE else View.GONE
        mRaiseHandIv?.visibility = if (onMic) View.GONE else View.VISIBLE
        if (!onMic) {
            mRaiseNumTv?.visibility = View.GONE
        }
    }
}
