package com.ximalaya.chitchat.fragment.room.components.userlist

import com.calvotix.ting.android.host.model.UserMultiModel

internal class ScoreDescComparator2 : Comparator<UserMultiModel>{
    /**
     * Higher score first, because the arguments are swapped. A null score ranks lowest, so it
     * sorts last.
     */
    override fun compare(p1: UserMultiModel, p2: UserMultiModel): Int {
        return compareValues(p2.score, p1.score)
    }
}
