/*
 * An IM message carrying per-item vote counts and per-user vote choices as two separate lists,
 * both empty by default.
 */
package com.ximalaya.ting.android.myclub.data

import com.ximalaya.ting.android.liveim.entity.ImMessage

data class VoteUpdateNotify(
    var voteItemNumList: MutableList<VoteItemNum> = mutableListOf(),
    var userVoteInfoList: MutableList<UserVoteInfo> = mutableListOf(),
): ImMessage()
