/*
 * Pairs a user id with that user's vote item; both default to zero.
 */
package com.ximalaya.ting.android.myclub.data

data class UserVoteInfo(
    var uid: Long = 0L,
    var voteItem: Int = 0,
)
