/*
 * Orders users by getTotalTipAmount_2, highest first; right is compared before left, so 12.0 sorts
 * ahead of 4.5.
 */
package com.ximalaya.chitchat.fragment.room.components.userlist

import com.calvotix.ting.android.host.model.UserMultiModel

internal class TipAmountDescComparator: Comparator<UserMultiModel> {
    override fun compare(left: UserMultiModel, right: UserMultiModel): Int {
        return compareValues(right.getTotalTipAmount_2(), left.getTotalTipAmount_2())
    }
}
