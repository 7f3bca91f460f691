/*
 * A selectable item in a sub-vote, identified by a required id.
 */
package com.ximalaya.ting.android.host.model.play

data class SubVoteItem(val subVoteItemId: Long, val subVoteItemName: String? = null)
