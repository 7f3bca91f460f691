/*
 * Pairs a vote item with its count num; both default to zero.
 */
package com.ximalaya.ting.android.myclub.data

data class VoteItemNum(
    var voteItem: Int = 0,
    var num: Int = 0
)
