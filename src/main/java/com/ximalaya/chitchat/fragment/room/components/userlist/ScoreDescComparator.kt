/*
 * Orders users by score, highest first, because the arguments are swapped: scores 9 and 5 sort 9
 * first.
 */
package com.ximalaya.chitchat.fragment.room.components.userlist

import com.calvotix.ting.android.host.model.UserMultiModel

internal class ScoreDescComparator : Comparator<UserMultiModel>{
    override fun compare(o1: UserMultiModel, o2: UserMultiModel): Int {
        return compareValues(o2.score, o1.score)
    }
}
