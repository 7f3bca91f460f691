/*
 * Holds a feed id, copywriting text, uid and logo string.
 */
package com.ximalaya.ting.android.host.model.user

class NewestUnReadFollowFeedModel {

    var feedId: Long = 0

    var copywriting: String? = null

    var uid: Long = 0

    var middleLoggo: String? = null


    /**
     * Valid only with a positive feedId and a non-blank middleLoggo; copywriting and uid are not
     * checked.
     */
    fun isValid(): Boolean {
        return feedId > 0 && !middleLoggo.isNullOrBlank()
    }
}
