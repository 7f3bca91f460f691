/*
 * Builds the footer of the invite-friends bottom sheet, made of a selected-count label and an
 * action button. The constructor's type picks the button label and whether the decorator view is
 * shown. init binds the lateinit views, so it must run before mSelectedList is assigned, because
 * the setter redraws through those views and would throw otherwise. A button click records a trace
 * event, dismisses the dialog and passes the current selection to listener.
 */
package com.ximalaya.chitchat.fragment.create

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.calvotix.ting.android.host.constant.Constants
import com.calvotix.ting.android.host.data.model.user.ChUserInfo
import com.calvotix.ting.android.host.manager.account.UserInfoManager
import com.ximalaya.chitchat.bottomsheetpack.interfaces.ContentBuilder
import com.ximalaya.chitchat.bottomsheetpack.util.gone
import com.ximalaya.chitchat.bottomsheetpack.util.visible
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.xmtrace.XMTraceApi

import java.util.Locale

/**
 * 页脚
 **/
class InviteFriendsFooterBuilder(@InviteFriendsDialogSource private val type: Int) :
    ContentBuilder() {
    internal var listener: ChoosePeopleDialogFragment.IOnChoosePeopleCallback? = null

    private lateinit var mActionContainer: LinearLayout
    private lateinit var mActionContent: TextView
    private lateinit var mActionDecorator: TextView
    private lateinit var mChooseCount: TextView

    /**
     * Stays -1 until the caller sets it, and is sent as-is in the click trace, for example as
     * "-1".
     */
    internal var roomId = -1L

    override fun getLayoutRes(): Int = R.layout.chitchat_invite_friends_footer

    /**
     * Each assignment redraws the count and button background; an empty list shows 0 and the
     * disabled background.
     */
    var mSelectedList: List<ChUserInfo> = emptyList()
        set(value) {
            field = value
            updateChooseCountView()
        }

    override fun init(view: View) {
        mChooseCount = view.findViewById(R.id.chitchat_tv_selected_num)
        mActionContainer = view.findViewById(R.id.chitchat_ly_submit_container)
        mActionDecorator = view.findViewById(R.id.live_chitchat_tv_decorate)
        mActionContent = view.findViewById(R.id.chitchat_tv_submit)
        // Draws the initial state, because the default empty list never passes through the setter.
        updateChooseCountView()
        // Type 1 gets the invite label with the decorator hidden; every other value gets the chat
        // label with the decorator shown.
        if (type == 1) {
            mActionContent.text = "发送邀请"
            gone(mActionDecorator)
        } else {
            mActionContent.text = "开聊吧"
            visible(mActionDecorator)
        }
        mActionContainer.setOnClickListener {
            // 1 if any selected user is not the assistant, otherwise 0
            var hasFriend = 0
            for (user in mSelectedList) {
                // Compared by value, so a list holding only uids at or below ASSISTANT_ID leaves
                // hasFriend at 0.
                if (user.uid > Constants.ASSISTANT_ID) {
                    hasFriend = 1
                    break
                }
            }
            XMTraceApi.Trace().setMetaId(35904)
                .setServiceId("dialogClick")
                .put("anchorId", UserInfoManager.getUid().toString())
                .put("roomId", roomId.toString())
                .put("anchorName", UserInfoManager.getName())
                .put("currModule", "")
                .put("graphicEditor_exist", hasFriend.toString())
                .put("currPage", "")
                .createTrace()
            // Only the background changes when nothing is selected, so a click still dismisses the
            // dialog and calls back with an empty list.
            dialog.dismissAllowingStateLoss()
            listener?.onChoosePeople(mSelectedList)
        }
    }

    private fun updateChooseCountView() {
        val isDisable = mSelectedList.isNullOrEmpty()
        if (isDisable) {
            mActionContainer.setBackgroundResource(R.drawable.chitchat_bg_btn_create_room_disable)
            mChooseCount.text = String.format(Locale.getDefault(), "已选择：%d人", 0)
        } else {
            mActionContainer.setBackgroundResource(R.drawable.chitchat_bg_btn_create_room_selector)
            mChooseCount.text = String.format(Locale.getDefault(), "已选择：%d人", mSelectedList.size)
        }
    }

    /**
     * Ignores both arguments; the footer is refreshed only through mSelectedList.
     */
    override fun updateContent(type: Int, data: Any?) {
    }
}
