/*
 * Same descending score order as ScoreDescComparator: for scores 3 and 7, 7 comes first.
 */
package com.ximalaya.chitchat.fragment.room.components.userlist

import com.calvotix.ting.android.host.model.UserMultiModel

internal class ScoreDescComparator2 : Comparator<UserMultiModel>{
    override fun compare(o1: UserMultiModel, o2: UserMultiModel): Int {
        return compareValues(o2.score, o1.score)
    }
}
