/*
 * An IM message carrying only a vote id, which defaults to zero.
 */
package com.ximalaya.ting.android.myclub.data

import com.ximalaya.ting.android.liveim.entity.ImMessage

data class VoteInfoNotify(
    var voteId: Int = 0,
): ImMessage()
