/*
 * Describes a feed album's anchor by user id and optional nickname.
 */
package com.ximalaya.ting.android.host.model.accessibility

data class AccessibilityFeedAuthor(
    var nickName : String ?= null,
    var uid: Long
)
