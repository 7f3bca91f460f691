/*
 * Holds a non-null list of UserVoteInfo records under the records key.
 */
package com.ximalaya.chitchat.model

import com.ximalaya.ting.android.myclub.data.UserVoteInfo

data class FullVoteUserList(
    val records: List<UserVoteInfo>
)
