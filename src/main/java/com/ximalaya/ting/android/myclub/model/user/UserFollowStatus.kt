/*
 * Mutable holder of a uid and its two follow flags, starting at 0 and false.
 */
package com.ximalaya.ting.android.myclub.model.user

class UserFollowStatus{
    var uid : Long = 0
    var isFollowing : Boolean = false
    var isFollowed : Boolean = false
}
