package com.ximalaya.chitchat.fragment.room.components.userlist.adapter

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calvotix.ting.android.host.model.UserMultiModel
import com.ximalaya.ting.android.main.R

/**
 * Binds the third-level title rows (viewType -3000), e.g. the heading above the listeners. The
 * adapter's diff puts a changed title into the payload under "thirdTitle".
 */
class ThirdTitleProvider : BaseItemProvider<UserMultiModel>() {
    override val itemViewType: Int
        get() = -3000
    override val layoutId: Int
        get() = R.layout.live_chit_item_type_third_title

    override fun convert(helper: BaseViewHolder, item: UserMultiModel) {
        helper.setText(R.id.live_chit_tv_title, item.thirdTitle)
    }

    override fun convert(helper: BaseViewHolder, item: UserMultiModel, payloads: List<Any>) {
        // Full and partial binds do the same: the title is the only content of the row.
        convert(helper, item)
    }
}
