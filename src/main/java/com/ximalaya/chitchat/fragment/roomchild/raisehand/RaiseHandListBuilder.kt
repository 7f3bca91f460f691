/*
 * Builds the bottom-sheet list of users who raised a hand, binding one row per UserInfo and
 * showing a hint when the list is empty. The ListAdapterBuilder base supplies rows from listData.
 * Avatar and nickname taps go to onClickUserInfo, and the invite button goes to
 * onClickInviteButton. Assigning raiseType calls updateContent with type 100, which rewrites the
 * hint; every updateContent call then shows or hides the hint by list size. init must run before
 * any updateContent, because mEmptyView is set there.
 */
package com.ximalaya.chitchat.fragment.roomchild.raisehand

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.calvotix.ting.android.host.view.UserNameImageView
import com.calvotix.ting.android.host.view.notifybar.NotifyBarManager
import com.ximalaya.chitchat.bottomsheetpack.builder.ListAdapterBuilder
import com.ximalaya.chitchat.bottomsheetpack.util.ObservableList
import com.ximalaya.chitchat.bottomsheetpack.util.invisible
import com.ximalaya.chitchat.bottomsheetpack.util.listenToUpdate
import com.ximalaya.chitchat.bottomsheetpack.util.visible
import com.ximalaya.ting.android.myclub.data.UserInfo
import com.ximalaya.ting.android.main.R

class RaiseHandListBuilder(
    val listData: ObservableList<UserInfo>,
    raiseType: Int,
    val raiseHandEventListener: OnItemClickListener
) :
    ListAdapterBuilder<UserInfo>(listData, false, null) {

    // 举手类型变化时以 100 类型刷新内容
    var raiseType: Int by listenToUpdate(raiseType, this, 100)

    /**
     * Assigned in init; updateContent reaching it before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mEmptyView: TextView

    override val itemView: (type: Int) -> Int = {
        R.layout.live_chitchat_item_raise_list
    }

    /**
     * Runs for each bound row; click listeners are set again on every bind, so a reused view
     * always reports its current user.
     */
    override val bindView: (view: View, data: UserInfo) -> Unit = { view, data ->

        var headView =
            view.findViewById<UserNameImageView>(R.id.live_chitchat_raise_item_avatar)

        headView.apply {
            this.displayUserInfo(data.logo, data.nickName)
            this.setOnClickListener {
                raiseHandEventListener.onClickUserInfo(data)
            }
        }

        var infoTv = view.findViewById<TextView>(R.id.live_chitchat_raise_item_des)

        val applyReason = data.extend["applyReason"]?.toString() ?: ""

        if (TextUtils.isEmpty(applyReason)) {
            // A missing applyReason key becomes "" and hides the line; GONE lets the row collapse
            // instead of leaving a blank gap.
            infoTv.visibility = View.GONE
        } else {
            infoTv.visibility = View.VISIBLE
            infoTv.text = applyReason
        }

        var nickTv = view.findViewById<TextView>(R.id.live_chitchat_raise_item_nick)
        nickTv.text = data.nickName
        nickTv.setOnClickListener {
            raiseHandEventListener.onClickUserInfo(data)
        }


        var invive = view.findViewById<TextView>(R.id.live_chitchat_raise_item_invite)
        invive.setOnClickListener {
            raiseHandEventListener.onClickInviteButton(data)
        }
    }

    override fun getLayoutRes(): Int = R.layout.chitchat_layout_raise_hand_list

    override fun init(view: View) {
        super.init(view)
        mEmptyView = view.findViewById(R.id.live_chit_hint)
    }

    override fun onDismiss() {
        NotifyBarManager.getInstance().dismissWithoutAnimation(dialog.view)
    }

    override fun updateContent(type: Int, data: Any?) {
        if (type == 100) {
            // raiseType 1 or 2 gives the "no one has raised a hand" hint, 3 gives "raising hands
            // disabled", and any other value clears the text.
            mEmptyView.text = when (raiseType) {
                1, 2 -> {
                    "还没有人举手"
                }
                3 -> {
                    "禁止举手"
                }
                else -> {
                    ""
                }
            }
        } else {
            // Types other than 100 are list updates handled by the base builder.
            super.updateContent(type, data)
        }

        // Checked after both branches, so the hint follows the list size on every update, e.g. an
        // empty list half-expands the sheet and shows the hint.
        if (listData.size == 0) {
            dialog.halfExpand()
            mEmptyView.visible()
        } else {
            // invisible keeps the hint's layout space instead of removing it.
            mEmptyView.invisible()
        }

    }


    interface OnItemClickListener {
        fun onClickUserInfo(data: UserInfo)
        fun onClickInviteButton(data: UserInfo)
    }


}
