/*
 * Renders second-level title rows of the user list: the title text comes from the item's
 * secondTitle, and an end text view is shown only when that title equals one fixed string. A full
 * bind also applies light-bold styling, while a payload bind only refreshes the text and the
 * end-text state. Tapping the end text finds the top MainActivity's room fragment. If that
 * fragment is a ChitChatRoomFragment, it opens a tabbed reward ranking dialog for the current room
 * id and the fragment's guest list.
 */
package com.ximalaya.chitchat.fragment.room.components.userlist.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calvotix.ting.android.host.activity.MainActivity
import com.calvotix.ting.android.host.model.UserMultiModel
import com.calvotix.ting.android.host.util.view.ViewUtil
import com.ximalaya.chitchat.fragment.room.ChitChatRoomFragment
import com.ximalaya.chitchat.fragment.room.reward.TabbedRewardRankingDialogFragment
import com.ximalaya.chitchat.manager.RoomStateManager
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.util.OneClickHelper
import com.ximalaya.ting.android.live.common.lib.utils.LiveHelper
import com.ximalaya.ting.android.main.R

class SecondTitleProvider : BaseItemProvider<UserMultiModel>() {
    /**
     * UserAdapter.getItemType returns each item's viewType as an Int, so only items whose viewType
     * is -2000 are bound by this provider.
     */
    override val itemViewType: Int
        get() = -2000
    override val layoutId: Int
        get() = R.layout.live_chit_item_type_second_title

    override fun convert(helper: BaseViewHolder, item: UserMultiModel) {
        ViewUtil.check2SetLightBold(helper.getView(R.id.live_chit_tv_title))
        helper.setText(R.id.live_chit_tv_title, item.secondTitle)
        setEndTxt(item, helper)
    }

    /**
     * UserAdapter's getChangePayload sends a payload here when secondTitle changes; that path
     * skips the bold styling and only resets the text and the end-text visibility.
     */
    override fun convert(helper: BaseViewHolder, item: UserMultiModel, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            convert(helper, item)
        } else {
            LiveHelper.Log.i("列表-SecondTitleProvider","payloads--\n$item")
            helper.setText(R.id.live_chit_tv_title, item.secondTitle)
            setEndTxt(item, helper)
        }
    }

    private fun setEndTxt(
        item: UserMultiModel,
        helper: BaseViewHolder
    ) {
        // Both branches set visibility because a recycled holder may still show the end text from
        // another title; INVISIBLE keeps the view's space in the layout.
        if (item.secondTitle == "本场赞赏席") {
            helper.getView<TextView>(R.id.live_chit_tv_end_txt)
                .visibility = View.VISIBLE
            helper.getView<TextView>(R.id.live_chit_tv_end_txt).setOnClickListener {
                // The dialog is opened only when OneClickHelper.onClick returns true for this
                // view.
                if (OneClickHelper.getInstance().onClick(it)) {
                    // If roomFragment is null, or if it is not a ChitChatRoomFragment, the
                    // listener returns without showing anything.
                    var mainFragment =
                        (BaseApplication.getTopActivity() as MainActivity).roomFragment
                            ?: return@setOnClickListener
                    var fragment = mainFragment as? ChitChatRoomFragment ?: return@setOnClickListener
                    // The room id is read from RoomStateManager at click time, not at bind time,
                    // so the dialog uses whichever room is current when the user taps.
                    val dialog = TabbedRewardRankingDialogFragment.newInstance(0,
                        RoomStateManager.getInstance().currentRoomId,
                        1,
                        fragment.getGuestList())
                    dialog.show((BaseApplication.getTopActivity() as MainActivity).supportFragmentManager,
                        dialog.javaClass.simpleName)
                }

            }
        } else {
            helper.getView<TextView>(R.id.live_chit_tv_end_txt)
                .visibility = View.INVISIBLE
        }
    }

}
